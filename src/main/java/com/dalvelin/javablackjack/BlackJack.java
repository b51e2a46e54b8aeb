/*
 * Runs a Swing blackjack table: one instance builds the window, deals from a Deck into the player
 * and dealer Vectors, and responds to Hit, Stand and the menu commands through actionPerformed.
 * Card values live in shared int fields that checkForBlackJack, processHand and winBust read and
 * write in turn: the running totals, the card just drawn, and the flag for a dealer ace counted as
 * 11. A finished hand follows a fixed order: winBust shows the result and adds to a score, then
 * resetHands clears the slots, dealHand deals four new cards, and checkForBlackJack scores the
 * opening pairs and may end that hand at once. Stand draws dealer cards through processHand in a
 * loop until the Results flag marks the hand as decided. Results appear in modal dialogs, so each
 * step waits for the user before the next deal.
 */
package com.dalvelin.javablackjack;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.WindowConstants;

/**
 * BlackJack.java - This is the main application
 *
 */

class BlackJack implements ActionListener
{
    // Create Window Components

    JFrame mainFrame;

    JMenuBar menuBar;
    JMenu menu;

    /**
     * Each item carries an action command that actionPerformed matches on, and mnSound's text also
     * shows the current sound state.
     */
    JMenuItem mnNewGame, mnExit, mnAbout, mnSound, mnRules;

    /**
     * Headings, scores, card totals and the remaining-deck count; the scores and totals are
     * rewritten with setText as play goes on rather than being recreated.
     */
    JLabel plabel;
    JLabel dlabel;
    JLabel pscorelbl;
    JLabel dscorelbl;
    JLabel pcardstotal;
    JLabel dcardstotal;
    JLabel cardsInDeck;

    /**
     * Panel tree: the top section shows the deck, the middle section the dealer row, and the
     * bottom section the player row and the buttons; each section splits into west/center/east or
     * north/center/south FlowLayout panels.
     */
    JPanel  panelTop = new JPanel(new BorderLayout());
            JPanel  panelTopLeft = new JPanel(new FlowLayout());
            JPanel  panelTopMid = new JPanel(new BorderLayout());
                    JPanel  panelTopMidNorth = new JPanel(new FlowLayout());
                    JPanel  panelTopMidCntr = new JPanel(new FlowLayout());
            JPanel  panelTopRight = new JPanel(new FlowLayout());
    JPanel  panelMid = new JPanel(new BorderLayout());
            JPanel  panelMidNorth = new JPanel(new FlowLayout());
            JPanel  panelMidCntr = new JPanel(new FlowLayout());
            JPanel  panelMidSouth = new JPanel(new FlowLayout());
    JPanel  panelBot = new JPanel(new BorderLayout());
            JPanel  panelBotNorth = new JPanel(new FlowLayout());
            JPanel  panelBotCntr = new JPanel(new FlowLayout());
            JPanel  panelBotSouth = new JPanel(new FlowLayout());

    /**
     * Card slots are 75 by 100; buttonDimension2 sizes Hit, Stand and the spacer between them, and
     * buttonDimension3 sizes the narrow spacers in front of each card row.
     */
    Dimension buttonDimension = new Dimension(75, 100);
    Dimension buttonDimension2 = new Dimension(100, 25);
    Dimension buttonDimension3 = new Dimension(40, 104);

    /**
     * Disabled buttons with no content area, used only to pad the layout.
     */
    JButton spacerL = new JButton();
    JButton spacerR = new JButton();
    JButton spacerSmall1 = new JButton();
    JButton spacerSmall2 = new JButton();

    /**
     * Player card slots in deal order; slot n shows playArea element n-1 once that card is dealt.
     */
    JButton pp1 = new JButton();
    JButton pp2 = new JButton();
    JButton pp3 = new JButton();
    JButton pp4 = new JButton();
    JButton pp5 = new JButton();

    /**
     * Dealer card slots; dp2 holds the hole card, which stays disabled and shows the card back
     * until Stand enables it.
     */
    JButton dp1 = new JButton();
    JButton dp2 = new JButton();
    JButton dp3 = new JButton();
    JButton dp4 = new JButton();
    JButton dp5 = new JButton();

    JButton hit = new JButton("HIT ME!");
    JButton stand = new JButton("STAND!");
    JButton spacerV = new JButton();

    /**
     * collightgrn is the table color used by empty slots and panels; colblack is the background of
     * a slot that shows a card.
     */
    Color collightgrn = new Color(144, 238, 144);
    Color colblue = new Color(0, 0, 255);
    Color colblack = new Color(0, 0, 0);
    Color colred = new Color(255, 0, 0);
    Color colgray = new Color(192, 192, 192);

    /**
     * Fixed window size set in initialComponents and also used to center the frame on the screen.
     */
    int ScreenWidth;
    int ScreenHeight;

    /**
     * myDeck is the deck in play; reshuffleDeck builds newDeck and makes it the deck in play.
     */
    Deck myDeck, newDeck;

    /**
     * Cards of the current hand in deal order; resetHands empties both.
     */
    Vector<Card> playArea, dealerArea;

    /**
     * Running hand totals with face cards counted as 10; resetHands sets them to 0, and
     * checkForBlackJack and processHand build them up again.
     */
    int playerTotal, dealerTotal;
    /**
     * Scratch card values: checkForBlackJack stores the opening pairs here, and processHand reuses
     * dcard1 and pcard1 for the card just drawn.
     */
    int dcard1, dcard2, pcard1, pcard2;
    /**
     * Hands won by each side since start or the last New Game, plus a copy of the deck size
     * updated after each draw.
     */
    int pscore, dscore, numCardsInDeck;

    /**
     * Results is set true once a hand is decided, and the Stand loop in actionPerformed keeps
     * drawing dealer cards while it is false; soundOn is checked before every sound and flipped by
     * the Sound menu item.
     */
    boolean Results = false;
    boolean soundOn = true;
    boolean dealerAceIs11; //The dealer holds an ace counted as 11


    /**
     * Card-back images loaded from the classpath relative to this class's package; imageURL fills
     * the deck display and the hidden dealer card, and imIcon is the icon of every dialog.
     */
    URL imageURL = BlackJack.class.getResource("images/b1fv.gif");
    URL imIcon = BlackJack.class.getResource("images/bjcardback.gif");

    ImageIcon msgIcon = new ImageIcon(imIcon);

    /**
     * Screen size is read once when the instance is created and is used only to center the frame.
     */
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    int height = screenSize.height;
    int width = screenSize.width;

    // Application entry point.
    public static void main(String[] args)
    {
        // A look-and-feel failure is only printed, and the game still starts with the default
        // look.
        try
        {

            // Set System Look and Feel
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());

            // Set look and feel for various objects.
            UIManager.put("OptionPane.background",Color.decode("#90EE90"));
            // The same light green as collightgrn, so dialogs and panels match the table.
            UIManager.put("OptionPane.messagebackground",Color.decode("#90EE90"));
            UIManager.put("Panel.background",Color.decode("#90EE90"));
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }
        // Construct new BlackJack class
        new BlackJack();
    }

    /**
     * All setup happens in initialComponents, including the first deal and the blackjack check,
     * and the window is made visible before any result dialog can open.
     */
    public BlackJack()
    {
        // Initialize the main components
        initialComponents();
    }

    // Initialize components
    void initialComponents()
    {
        playArea = new Vector<>();    // Vector to store hand values
        dealerArea = new Vector<>();  // Vector to store hand values

        // Cards are always taken from index 0 of this deck.
        myDeck = new Deck(); // new deck

        pscore = 0;    // Score of user (player)
        dscore = 0;    // Score of dealer

        // A new SoundTest is created for each sound, and only when sound is on.
        if (soundOn)
            new SoundTest("sounds/shuffle.aif");

        // Deals alternately with the player first, the same order dealHand uses; the first hand is
        // dealt here directly because the card slots for it are set up further down in this
        // method.
        playArea.add( myDeck.removeCard(0) );
        dealerArea.add( myDeck.removeCard(0) );
        playArea.add( myDeck.removeCard(0) );
        dealerArea.add( myDeck.removeCard(0) );

        // numCardsInDeck is kept equal to the deck size after every draw.
        numCardsInDeck = myDeck.deck.size();

        pcardstotal = new JLabel("Player Card Total: ");
        pcardstotal.setFont(new Font("Serif", Font.BOLD, 20));
        dcardstotal = new JLabel("Dealer Card Total: ");
        dcardstotal.setFont(new Font("Serif", Font.BOLD, 20));

        plabel = new JLabel("PLAYER HAND");
        plabel.setFont(new Font("Serif", Font.BOLD, 20));
        dlabel = new JLabel("DEALER HAND");
        dlabel.setFont(new Font("Serif", Font.BOLD, 20));

        pscorelbl = new JLabel("Score:  " + pscore);
        pscorelbl.setFont(new Font("Serif", Font.BOLD, 20));
        dscorelbl = new JLabel("Score:  " + dscore);
        dscorelbl.setFont(new Font("Serif", Font.BOLD, 20));

        cardsInDeck = new JLabel("Cards remaining:  " + myDeck.deck.size());
        cardsInDeck.setFont(new Font("Serif", Font.BOLD, 20));

        // The frame is created on the default configuration of the default screen device.
        GraphicsEnvironment env =
           GraphicsEnvironment.getLocalGraphicsEnvironment();

        GraphicsDevice dev = env.getDefaultScreenDevice();
        GraphicsConfiguration config = dev.getDefaultConfiguration();

        // Create a card sized button with the card back image

        JButton cardOrig = new JButton(new ImageIcon(imageURL));
        // cardOrig only shows the back of the deck in the top row and has no listener.
        cardOrig.setPreferredSize(buttonDimension);
        cardOrig.setBackground(colblack);
        cardOrig.setBorderPainted(false);
        cardOrig.setEnabled(true);

        // Each spacer is disabled and unfilled, so only its preferred size affects the layout.
        spacerL.setPreferredSize(buttonDimension);
        spacerL.setBackground(collightgrn);
        spacerL.setBorderPainted(false);
        spacerL.setEnabled(false);
        spacerL.setContentAreaFilled(false);

        spacerR.setPreferredSize(buttonDimension);
        spacerR.setBackground(collightgrn);
        spacerR.setBorderPainted(false);
        spacerR.setEnabled(false);
        spacerR.setContentAreaFilled(false);

        spacerSmall1.setPreferredSize(buttonDimension3);
        spacerSmall1.setBackground(collightgrn);
        spacerSmall1.setBorderPainted(false);
        spacerSmall1.setEnabled(false);
        spacerSmall1.setContentAreaFilled(false);

        spacerSmall2.setPreferredSize(buttonDimension3);
        spacerSmall2.setBackground(collightgrn);
        spacerSmall2.setBorderPainted(false);
        spacerSmall2.setEnabled(false);
        spacerSmall2.setContentAreaFilled(false);

        //Player's first two cards.  Viewable
        pp1.setIcon(new ImageIcon( playArea.firstElement().CardImage ));
        // The player's two opening cards are shown face up from the start.
        pp1.setPreferredSize(buttonDimension);
        pp1.setBackground(colblack);
        pp1.setBorderPainted(false);
        pp1.setContentAreaFilled(false);

        pp2.setIcon(new ImageIcon( playArea.get(1).CardImage ));
        pp2.setPreferredSize(buttonDimension);
        pp2.setBackground(colblack);
        pp2.setBorderPainted(false);
        pp2.setContentAreaFilled(false);

        //Player's other cards.  Disabled initially
        pp3.setPreferredSize(buttonDimension);
        // Empty slots stay disabled and table-colored until processHand puts a drawn card in them.
        pp3.setBackground(collightgrn);
        pp3.setBorderPainted(false);
        pp3.setEnabled(false);
        pp3.setContentAreaFilled(false);

        pp4.setPreferredSize(buttonDimension);
        pp4.setBackground(collightgrn);
        pp4.setBorderPainted(false);
        pp4.setEnabled(false);
        pp4.setContentAreaFilled(false);

        pp5.setPreferredSize(buttonDimension);
        pp5.setBackground(collightgrn);
        pp5.setBorderPainted(false);
        pp5.setEnabled(false);
        pp5.setContentAreaFilled(false);

        //Dealer's cards.  First card is viewable.. others are images.
        dp1.setIcon(new ImageIcon( dealerArea.firstElement().CardImage ));
        dp1.setPreferredSize(buttonDimension);
        dp1.setBackground(colblack);
        dp1.setBorderPainted(false);
        dp1.setContentAreaFilled(false);

        // The hole card holds its real image but is disabled, so Swing paints the disabled icon,
        // the card back, until Stand enables it.
        dp2.setIcon(new ImageIcon( dealerArea.get(1).CardImage ));
        dp2.setDisabledIcon(new ImageIcon(imageURL));
        dp2.setPreferredSize(buttonDimension);
        dp2.setBackground(colblack);
        dp2.setBorderPainted(false);
        dp2.setEnabled(false);
        dp2.setContentAreaFilled(false);

        dp3.setPreferredSize(buttonDimension);
        dp3.setBackground(collightgrn);
        dp3.setBorderPainted(false);
        dp3.setEnabled(false);
        dp3.setContentAreaFilled(false);

        dp4.setPreferredSize(buttonDimension);
        dp4.setBackground(collightgrn);
        dp4.setBorderPainted(false);
        dp4.setEnabled(false);
        dp4.setContentAreaFilled(false);

        dp5.setPreferredSize(buttonDimension);
        dp5.setBackground(collightgrn);
        dp5.setBorderPainted(false);
        dp5.setEnabled(false);
        dp5.setContentAreaFilled(false);

        // Hit and Stand reach actionPerformed, which tells them apart by their action commands.
        hit.setPreferredSize(buttonDimension2);
        hit.setBackground(colgray);
        hit.setBorderPainted(true);
        hit.addActionListener(this);
        hit.setActionCommand("hit");
        hit.setEnabled(true);
        hit.setSelected(false);

        stand.setPreferredSize(buttonDimension2);  //Sets button size
        stand.setBackground(colgray); // Sets button body to gray
        stand.setBorderPainted(true);     // Border around button
        stand.addActionListener(this);    // Assign action listener
        stand.setActionCommand("stand");  // Assign action command
        stand.setEnabled(true);           // Button is enabled.
        stand.setSelected(false);

        spacerV.setPreferredSize(buttonDimension2);
        spacerV.setBackground(collightgrn);
        spacerV.setBorderPainted(false);
        spacerV.setEnabled(false);
        spacerV.setSelected(false);
        spacerV.setContentAreaFilled(false);

        // Menu objects

        // __________________________________________________

        menuBar = new JMenuBar();

        //Build the first menu.
        menu = new JMenu("Game Commands");
        // The menu variable is reused: once this menu is in the bar it is replaced by the Help
        // menu below, and the bar keeps both.
        menuBar.add(menu);

        mnNewGame = new JMenuItem("New Game");
        mnNewGame.addActionListener(this);
        mnNewGame.setActionCommand("NewGame");
        menu.add(mnNewGame);

        mnSound = new JMenuItem("Sound: On");
        mnSound.addActionListener(this);
        mnSound.setActionCommand("Sound");
        menu.add(mnSound);

        mnExit = new JMenuItem("Exit");
        mnExit.addActionListener(this);
        mnExit.setActionCommand("Exit");
        menu.add(mnExit);

        menu = new JMenu("Help");
        menuBar.add(menu);

        mnAbout = new JMenuItem("About Java BlackJack");
        mnAbout.addActionListener(this);
        mnAbout.setActionCommand("About");
        menu.add(mnAbout);

        mnRules = new JMenuItem("How to play");
        mnRules.addActionListener(this);
        mnRules.setActionCommand("Rules");
        menu.add(mnRules);

        // __________________________________________________

        // Create a new window on this display device with its
        // default configuration.
        mainFrame = new JFrame(config);

        // Set the menuBar for mainFrame.
        mainFrame.setJMenuBar(menuBar);

        // Exit the application when the frame is closed.
        mainFrame.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);

        // Get the contentPane of mainFrame and set its layout to be a BorderLayout
        mainFrame.getContentPane().setLayout(new BorderLayout());

        // Set the backgorund color for mainFrame.
        mainFrame.setBackground(collightgrn);

        // Set mainFrame to be not resizable.
        mainFrame.setResizable(false);

        // Let Swing/AWT handle repaint requests normally.
        mainFrame.setIgnoreRepaint(false);

        // Set the title and size, and center the frame on the screen.
        mainFrame.setTitle("Java BlackJack 2022");
        // The window is 700 by 570 and cannot be resized.
        ScreenWidth = 700;
        ScreenHeight = 570;
        mainFrame.setSize(new Dimension(ScreenWidth, ScreenHeight));

        // Centers the frame; on a 1920 by 1080 screen this gives x = 960 - 350 = 610 and y = 540 -
        // 285 = 255.
        mainFrame.setLocation(width/2 - ((ScreenWidth)/2) , height/2 - ((ScreenHeight)/2));

        // The top, middle and bottom sections fill the north, center and south of the frame.
        mainFrame.getContentPane().add(panelTop, BorderLayout.NORTH);
        mainFrame.getContentPane().add(panelMid, BorderLayout.CENTER);
        mainFrame.getContentPane().add(panelBot, BorderLayout.SOUTH);

        // Every panel is made opaque with the table color so no default background shows between
        // components.
        panelTop.setBackground(collightgrn);
        panelTop.setOpaque(true);
        panelTopLeft.setBackground(collightgrn);
        panelTopLeft.setOpaque(true);
        panelTopMid.setBackground(collightgrn);
        panelTopMid.setOpaque(true);
        panelTopMidNorth.setBackground(collightgrn);
        panelTopMidNorth.setOpaque(true);
        panelTopMidCntr.setBackground(collightgrn);
        panelTopMidCntr.setOpaque(true);
        panelTopRight.setBackground(collightgrn);
        panelTopRight.setOpaque(true);

        panelMid.setBackground(collightgrn);
        panelMid.setOpaque(true);
        panelMidNorth.setBackground(collightgrn);
        panelMidNorth.setOpaque(true);
        panelMidCntr.setBackground(collightgrn);
        panelMidCntr.setOpaque(true);
        panelMidSouth.setBackground(collightgrn);
        panelMidSouth.setOpaque(true);

        panelBot.setBackground(collightgrn);
        panelBot.setOpaque(true);
        panelBotNorth.setBackground(collightgrn);
        panelBotNorth.setOpaque(true);
        panelBotCntr.setBackground(collightgrn);
        panelBotCntr.setOpaque(true);
        panelBotSouth.setBackground(collightgrn);
        panelBotSouth.setOpaque(true);

        panelTop.add(panelTopLeft, BorderLayout.WEST);
        panelTop.add(panelTopMid, BorderLayout.CENTER);
        panelTop.add(panelTopRight, BorderLayout.EAST);

        // Top-left row: a spacer, the face-down deck and the count of cards remaining.
        panelTopLeft.add(spacerL);  //This is a spacer for better graphical appearance.
        panelTopLeft.add(cardOrig);
        panelTopLeft.add(cardsInDeck);

        panelTopMid.add(panelTopMidNorth, BorderLayout.NORTH);
        panelTopMid.add(panelTopMidCntr, BorderLayout.CENTER);

        panelMid.add(panelMidNorth, BorderLayout.NORTH);
        panelMid.add(panelMidCntr, BorderLayout.CENTER);
        panelMid.add(panelMidSouth, BorderLayout.SOUTH);

        // Dealer row: heading and score above, then the total label, a narrow spacer and the five
        // card slots.
        panelMidNorth.add(dlabel);
        panelMidNorth.add(dscorelbl);

        panelMidCntr.add(dcardstotal);
        panelMidCntr.add(spacerSmall1);
        panelMidCntr.add(dp1);
        panelMidCntr.add(dp2);
        panelMidCntr.add(dp3);
        panelMidCntr.add(dp4);
        panelMidCntr.add(dp5);

        panelBot.add(panelBotNorth, BorderLayout.NORTH);
        panelBot.add(panelBotCntr, BorderLayout.CENTER);
        panelBot.add(panelBotSouth, BorderLayout.SOUTH);

        // Player row: heading and score above, then the total label, a narrow spacer and the five
        // card slots.
        panelBotNorth.add(plabel);
        panelBotNorth.add(pscorelbl);

        panelBotCntr.add(pcardstotal);
        panelBotCntr.add(spacerSmall2);
        panelBotCntr.add(pp1);
        panelBotCntr.add(pp2);
        panelBotCntr.add(pp3);
        panelBotCntr.add(pp4);
        panelBotCntr.add(pp5);

        // Hit and Stand sit below the player's cards, separated by an invisible spacer.
        panelBotSouth.add(hit);
        panelBotSouth.add(spacerV);
        panelBotSouth.add(stand);

        // Make the mainFrame visible.
        mainFrame.setVisible(true);

        //Check for Black Jack 2 cards each.
        checkForBlackJack();
    }

    /**
     * Asks the player through a modal list dialog whether an ace counts 1 or 11, and returns 1 or
     * 11; the argument is overwritten, so only the dialog decides the result.
     */
    int chooseAceValue(int aceValue)
    {
        String[] choices = {"1", "11"};

        String s1 = (String)JOptionPane.showInputDialog( mainFrame,
                                "Player, choose what value\n"
                                + "you want for this ACE,\n"
                                + "1 or 11",
                                "Choose Ace Value",
                                JOptionPane.QUESTION_MESSAGE,
                                null,
                                choices,
                                choices[0] );

            // toUpperCase leaves the digit strings unchanged.
            if (s1 != null)
                s1 = s1.toUpperCase();

            // Closing or cancelling the dialog returns null, and the ace then counts as 1.
            if (s1 == null)
            {
                return 1;
            }
            else
            {
                boolean done = true;

                // The dialog only offers "1" and "11", so a choice from it matches one of the two
                // branches and the loop ends after one pass.
                while (done)
                {
                    if (s1.equals("1"))
                    {
                        aceValue = 1;
                        done = false;
                    }
                    else if (s1.equals("11"))
                    {
                        aceValue = 11;
                        done = false;
                    }
                }
                return aceValue;
            }
    }


    /**
     * Scores both opening pairs; a 21 for either side ends the hand, scores it and deals the next
     * one, otherwise the aces are settled for normal play and the player total is shown.
     */
    void checkForBlackJack()
    {
        // check the first 2 cards if blackjack or not
        // for the player and the dealer.

        boolean dFinished;

        dFinished = false;

        // The raw card values are read again here because dealHand does not compute any totals.
        dcard1 = dealerArea.get(0).value;     //First Card for dealer
        dcard2 = dealerArea.get(1).value;     //Second Card for dealer
        pcard1 = playArea.get(0).value;       //First Card for player
        pcard2 = playArea.get(1).value;       //Second Card for player

        // Faces count 10 and aces 11 in this method, so an ace with any ten-valued card makes 21;
        // for example, a dealer ace and queen give 11 + 10 = 21.
        if ((dcard1 == 11) || (dcard1 == 12) || (dcard1 == 13))  {dcard1 = 10;} //Jack, Queen, King= 10
        if ((dcard2 == 11) || (dcard2 == 12) || (dcard2 == 13))  {dcard2 = 10;}
        if ((pcard1 == 11) || (pcard1 == 12) || (pcard1 == 13))  {pcard1 = 10;}
        if ((pcard2 == 11) || (pcard2 == 12) || (pcard2 == 13))  {pcard2 = 10;}

        if (dcard1 == 1)  {dcard1 = 11;} //This adds most possible points
        if (dcard2 == 1)  {dcard2 = 11;} //Ace=1 or 11.  Special case for Black Jack
        if (pcard1 == 1)  {pcard1 = 11;} //All other aces treated otherwise.
        if (pcard2 == 1)  {pcard2 = 11;}

        dealerTotal = dcard1 + dcard2;
        playerTotal = pcard1 + pcard2;

        // The dealer's blackjack is checked first, so when both sides hold 21 the dealer wins and
        // the player check is skipped.
        if (dealerTotal == 21)
        {
            if (soundOn)
                new SoundTest("sounds/loose.aif");

            // Enabling dp2 turns the hole card face up so the winning pair is visible.
            dp2.setEnabled(true);

            dcardstotal.setText("Dealer Card Total:  " + dealerTotal);
            displayDialog("Dealer Wins!", mainFrame, "BLACKJACK!");

            dscore++;
            dscorelbl.setText("Score:  " + dscore);

            dFinished = true;

            // The next hand is dealt and checked recursively; when that call returns, dFinished
            // keeps this call from acting on the new hand's values a second time.
            resetHands();
            dealHand();
            checkForBlackJack();
        }

        if (!dFinished)
            if (playerTotal == 21)
            {
                if (soundOn)
                    new SoundTest("sounds/applause.wav");

                pcardstotal.setText("Player Card Total:  " + playerTotal);
                displayDialog("Player Wins!", mainFrame, "BLACKJACK!");

                pscore++;
                pscorelbl.setText("Score:  " + pscore);

                dFinished = true;

                // A player blackjack ends the hand in the same way, with the next hand dealt and
                // checked recursively.
                resetHands();
                dealHand();
                checkForBlackJack();
            }

        // Neither side has blackjack, so the aces are adjusted for the rest of the hand.
        if (!dFinished)
        {
            // Two aces would total 22, so the second one becomes 1 and the pair counts 12; the
            // dealer pair is treated the same way.
            if ((pcard1 == 11) && (pcard2 == 11))
                pcard2 = 1;
            if ((dcard1 == 11) && (dcard2 == 11))
                dcard2 = 1;
            // Recorded before the player's choice so that processHand can later drop a dealer ace
            // from 11 to 1 if a draw would bust the dealer.
            dealerAceIs11 = (dcard1 == 11) || (dcard2 == 11);
            // With two aces pcard2 is now 1, so the player still chooses a value for the first
            // ace; the second test applies only when the player's ace is the second card.
            if ((pcard1 == 11) && (pcard2 != 11))
                pcard1 = chooseAceValue(pcard1);
            if ((pcard2 == 11) && (pcard1 != 11))
                pcard2 = chooseAceValue(pcard2);

            // Only the player total is shown; the dealer total appears when Stand is pressed.
            dealerTotal = dcard1 + dcard2;
            playerTotal = pcard1 + pcard2;

            pcardstotal.setText("Player Card Total:  " + playerTotal);
        }
    }


    /**
     * Decides and scores a hand for the named side; the Player branch also deals the next hand
     * itself, while the Dealer branch leaves that to its callers.
     */
    void winBust(String winner)
    {

        // Runs after every hit; if none of the three conditions holds, nothing happens and the
        // player can hit or stand again.
        if (winner == "Player")
        {
            // 21 with fewer than five cards wins here; 21 reached on the fifth card falls through
            // to the five-card branch below.
            if ((playerTotal == 21) && (playArea.size() < 5))
            {
                if (soundOn)
                    new SoundTest("sounds/win.aif");

                displayDialog(winner + " Wins\nwith 21!", mainFrame, "We have a WINNER!");

                pscore++;
                pscorelbl.setText("Score:  " + pscore);

                resetHands();
                dealHand();
                checkForBlackJack();
                // Results marks the old hand as decided once the new hand has been dealt.
                Results = true;
            }
            else if (playerTotal > 21)
            {
                if (soundOn)
                    new SoundTest("sounds/loose.aif");

                // A bust scores for the dealer at once, before the dealer draws any cards.
                displayDialog(winner + " BUSTED!", mainFrame, "OH NO! You lose!");

                dscore++;
                dscorelbl.setText("Score:  " + dscore);

                resetHands();
                dealHand();
                checkForBlackJack();
                Results = true;
            }
            else if ((playerTotal <= 21) && (playArea.size() == 5))
            {
                if (soundOn)
                    new SoundTest("sounds/applause.wav");

                // Five cards totalling 21 or less win for the player whatever the dealer holds.
                displayDialog(winner + " Wins!\nFive Cards without busting!", mainFrame, "Exceptional WIN!");

                pscore++;
                pscorelbl.setText("Score:  " + pscore);

                resetHands();
                dealHand();
                checkForBlackJack();
                Results = true;
            }
        }


        // Branches are tried in order: dealer 21, dealer bust, five dealer cards, then a plain
        // comparison in which ties go to the dealer; for example, dealer 18 against player 18
        // reaches the >= branch and the dealer scores.
        if (winner == "Dealer")
        {
            if (dealerTotal == 21)
            {
                if (soundOn)
                    new SoundTest("sounds/loose.aif");

                displayDialog(winner + " Wins\nwith 21!", mainFrame, "We have a WINNER!");

                dscore++;
                dscorelbl.setText("Score:  " + dscore);
            }
            else if (dealerTotal > 21)
            {
                if (soundOn)
                    new SoundTest("sounds/win.aif");

                // A dealer bust adds to the player's score.
                displayDialog(winner + " BUSTED!", mainFrame, "OH NO! Dealer lost!");

                pscore++;
                pscorelbl.setText("Score:  " + pscore);
            }
            else if ((dealerTotal <= 21) && (dealerArea.size() == 5))
            {
                if (soundOn)
                    new SoundTest("sounds/loose.aif");

                displayDialog(winner + " Wins!\nFive cards without busting!", mainFrame, "Can the dealer do this?");

                dscore++;
                dscorelbl.setText("Score:  " + dscore);
            }
            else if (dealerTotal >= playerTotal)
            {
                if (soundOn)
                    new SoundTest("sounds/loose.aif");

                displayDialog(winner + " Wins!", mainFrame, "We have a WINNER!");

                dscore++;
                dscorelbl.setText("Score:  " + dscore);
            }
            else if (dealerTotal < playerTotal)
            {
                // Reached only when the player's total is higher, for example dealer 17 against
                // player 20.
                if (soundOn)
                    new SoundTest("sounds/win.aif");

                displayDialog("Player Wins!", mainFrame, "We have a WINNER!");

                pscore++;
                pscorelbl.setText("Score:  " + pscore);
            }
        }
    }


    /**
     * Draws one card for the named hand, shows it in the next slot and adds it to that hand's
     * total; for the dealer it also ends the hand once the total reaches 17.
     */
    void processHand(String whichHand)
    {

        if (whichHand == "Dealer")
        {
            // One dealer card per call; the Stand loop in actionPerformed calls this again until
            // the hand is decided.
            dealerArea.add( myDeck.removeCard(0) );

            numCardsInDeck = myDeck.deck.size();
            cardsInDeck.setText("Cards remaining:  " + myDeck.deck.size());

            // dcard1 now holds the card just drawn, with faces changed to 10 by the switch below.
            dcard1 = dealerArea.lastElement().value;

            switch (dcard1)
            {
                case 11:
                case 12:
                case 13:
                    dcard1 = 10;
                    break;
                default:
                    break;
            }

            //Dealers must hit up to 16 and stand on 17 and above
            //If the dealer goes over 21 player wins. Dealer busts
            //If dealer gets 21 player losses.
            //If the player goes over 21 player loses. Player busts
            //If player gets 21 player wins.

            //An ace counted as 11 counts 1 when 11 would bust the dealer.
            if (dealerAceIs11 && (dealerTotal + dcard1 > 21))
            {
                // A dealer hand with an ace counted as 11 drops that ace to 1 before adding a card
                // that would bust it; for example, ace (11) + 5 = 16, and drawing a 9 would give
                // 25, so the total becomes 6 and then 15.
                dealerTotal -= 10;
                dealerAceIs11 = false;
            }

            // The slot to fill follows the dealer's card count; the two opening cards come from
            // dealHand, so only counts 3 to 5 are handled here.
            switch (dealerArea.size())
            {
                case 3:
                    dp3.setIcon(new ImageIcon( dealerArea.lastElement().CardImage ));
                    dp3.setBackground(colblack);
                    dp3.setEnabled(true);

                    // On the third card a drawn ace counts 11 when the total is under 11 and then
                    // marks the dealer's ace as 11; for example, a total of 8 plus an ace gives
                    // 19.
                    if ((dealerTotal < 11) && (dcard1 == 1))
                        dcard1 = 11;
                    if (dcard1 == 11)
                        dealerAceIs11 = true;

                    dealerTotal += dcard1;

                    dcardstotal.setText("Dealer Card Total:  " + dealerTotal);

                    // Dealer stands at 17 or more: the hand is scored, the next one is dealt, and
                    // Results stops the Stand loop.
                    if (dealerTotal >= 17)
                    {
                        winBust("Dealer");
                        resetHands();
                        dealHand();
                        checkForBlackJack();
                        Results = true;
                    }
                    break;
                case 4:
                    dp4.setIcon(new ImageIcon( dealerArea.lastElement().CardImage ));
                    dp4.setBackground(colblack);
                    dp4.setEnabled(true);

                    // On the fourth and fifth cards a drawn ace adds its card value of 1, and
                    // dealerAceIs11 is not changed.
                    dealerTotal += dcard1;

                    dcardstotal.setText("Dealer Card Total:  " + dealerTotal);

                    if (dealerTotal >= 17)
                    {
                        winBust("Dealer");
                        resetHands();
                        dealHand();
                        checkForBlackJack();
                        Results = true;
                    }
                    break;
                case 5:
                    dp5.setIcon(new ImageIcon( dealerArea.lastElement().CardImage ));
                    dp5.setBackground(colblack);
                    dp5.setEnabled(true);

                    dealerTotal += dcard1;

                    dcardstotal.setText("Dealer Card Total:  " + dealerTotal);

                    if (dealerTotal >= 17)
                    {
                        winBust("Dealer");
                        resetHands();
                        dealHand();
                        checkForBlackJack();
                        Results = true;
                    }
                    break;
                default:
                    break;
            }
        }

        if (whichHand == "Player")
        {
            // Only a hand of two to four cards takes a new card, so a hit with five cards adds
            // nothing.
            switch (playArea.size())
            {
                case 2:
                case 3:
                case 4:
                    playArea.add( myDeck.removeCard(0) );

                    numCardsInDeck = myDeck.deck.size();
                    cardsInDeck.setText("Cards remaining:  " + myDeck.deck.size());

                    // pcard1 now holds the card just drawn, with faces changed to 10 by the switch
                    // below.
                    pcard1 = playArea.lastElement().value;

                    switch (pcard1)
                    {
                        case 11:
                        case 12:
                        case 13:
                            pcard1 = 10;
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }

            // The card count after the draw selects the slot that shows the new card.
            switch (playArea.size()) //Determine number of cards dealt.
            {
                case 3: //Third card dealt to player
                    pp3.setIcon(new ImageIcon( playArea.lastElement().CardImage ));
                    pp3.setBackground(colblack);
                    pp3.setEnabled(true);

                    // An ace is offered as 11 only when the total is 10 or less, so choosing 11
                    // reaches at most 21; otherwise it adds 1. For example, a total of 9 plus an
                    // ace chosen as 11 gives 20.
                    if ((pcard1 == 1) && (playerTotal <= 10))
                            pcard1 = chooseAceValue(pcard1);

                    playerTotal += pcard1;

                    pcardstotal.setText("Player Card Total:  " + playerTotal);
                    break;
                case 4: //The fourth card dealt to player
                    pp4.setIcon(new ImageIcon( playArea.lastElement().CardImage ));
                    pp4.setBackground(colblack);
                    pp4.setEnabled(true);

                    if ((pcard1 == 1) && (playerTotal <= 10))
                            pcard1 = chooseAceValue(pcard1);

                    playerTotal += pcard1;

                    pcardstotal.setText("Player Card Total:  " + playerTotal);
                    break;
                case 5: //The fifth card dealt to player
                    pp5.setIcon(new ImageIcon( playArea.lastElement().CardImage ));
                    pp5.setBackground(colblack);
                    pp5.setEnabled(true);

                    if ((pcard1 == 1) && (playerTotal <= 10))
                            pcard1 = chooseAceValue(pcard1);

                    playerTotal += pcard1;

                    pcardstotal.setText("Player Card Total:  " + playerTotal);
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Empties both hands, turns every card slot back into an empty, disabled, table-colored
     * button, and zeroes the totals and scratch values; the scores and the deck are left as they
     * are.
     */
    void resetHands()
    {
        //Delete current hands
        playArea.removeAllElements();
        dealerArea.removeAllElements();

        dp1.setIcon(null); //Remove image from previous hand
        dp1.setPreferredSize(buttonDimension);//Resize for 1st card
        dp1.setBackground(collightgrn);
        dp1.setBorderPainted(false);
        dp1.setEnabled(false);

        dp2.setIcon(null); //Remove image
        dp2.setPreferredSize(buttonDimension);//Resize for 2nd card
        dp2.setBackground(collightgrn);
        dp2.setBorderPainted(false);
        dp2.setEnabled(false);

        dp3.setIcon(null); //Remove image
        dp3.setPreferredSize(buttonDimension);//Resize for 3rd card
        dp3.setBackground(collightgrn);
        dp3.setBorderPainted(false);
        dp3.setEnabled(false);

        dp4.setIcon(null); //Remove image
        dp4.setPreferredSize(buttonDimension);//Resize for 4th card
        dp4.setBackground(collightgrn);
        dp4.setBorderPainted(false);
        dp4.setEnabled(false);

        dp5.setIcon(null); //Remove image
        dp5.setPreferredSize(buttonDimension);//Resize for 5th card
        dp5.setBackground(collightgrn);
        dp5.setBorderPainted(false);
        dp5.setEnabled(false);

        pp1.setIcon(null);// Remove image.
        pp1.setPreferredSize(buttonDimension);
        pp1.setBackground(collightgrn);
        pp1.setBorderPainted(false);
        pp1.setEnabled(false);

        pp2.setIcon(null);// Remove image.
        pp2.setPreferredSize(buttonDimension);
        pp2.setBackground(collightgrn);
        pp2.setBorderPainted(false);
        pp2.setEnabled(false);

        pp3.setIcon(null); //Remove image
        pp3.setPreferredSize(buttonDimension);//Resize for 3rd card
        pp3.setBackground(collightgrn);
        pp3.setBorderPainted(false);
        pp3.setEnabled(false);

        pp4.setIcon(null); //Remove image
        pp4.setPreferredSize(buttonDimension);//Resize for 4th card
        pp4.setBackground(collightgrn);
        pp4.setBorderPainted(false);
        pp4.setEnabled(false);

        pp5.setIcon(null); //Remove image
        pp5.setPreferredSize(buttonDimension);//Resize for 5th card
        pp5.setBackground(collightgrn);
        pp5.setBorderPainted(false);
        pp5.setEnabled(false);

        // Zeroed so that checkForBlackJack and processHand start the next hand from nothing.
        dealerTotal = 0;
        playerTotal = 0;
        dcard1 = 0; dcard2 = 0; pcard1 = 0; pcard2 = 0;
    }


    /**
     * Deals the four opening cards of a new hand and shows them; it expects resetHands to have
     * emptied both hands, since the slots are filled from indices 0 and 1.
     */
    void dealHand()
    {
        // Below ten cards the deck is replaced before dealing, so the opening four cards come from
        // a new deck.
        if (myDeck.deck.size() < 10)
        {
            reshuffleDeck();
        }

        playArea.add( myDeck.removeCard(0) );
        dealerArea.add( myDeck.removeCard(0) );
        playArea.add( myDeck.removeCard(0) );
        dealerArea.add( myDeck.removeCard(0) );

        numCardsInDeck = myDeck.deck.size();
        cardsInDeck.setText("Cards remaining:  " + myDeck.deck.size());

        //Dealer's first card.  Viewable
        dp1.setIcon(new ImageIcon( dealerArea.firstElement().CardImage ));
        dp1.setPreferredSize(buttonDimension);
        dp1.setBackground(colblack);
        dp1.setBorderPainted(false);
        dp1.setEnabled(true);

        //Dealer's second card.  Shows the card back while disabled.
        dp2.setIcon(new ImageIcon( dealerArea.get(1).CardImage ));
        dp2.setPreferredSize(buttonDimension);
        dp2.setBackground(colblack);
        dp2.setBorderPainted(false);
        dp2.setEnabled(false);

        //Player's first two cards.  Viewable
        pp1.setIcon(new ImageIcon( playArea.firstElement().CardImage ));
        pp1.setPreferredSize(buttonDimension);
        pp1.setBackground(colblack);
        pp1.setBorderPainted(false);
        pp1.setEnabled(true);

        pp2.setIcon(new ImageIcon( playArea.get(1).CardImage ));
        pp2.setPreferredSize(buttonDimension);
        pp2.setBackground(colblack);
        pp2.setBorderPainted(false);
        pp2.setEnabled(true);

        // Every caller runs resetHands first, so both labels read 0 here; checkForBlackJack then
        // sets the player total.
        pcardstotal.setText("Player Card Total:  " + playerTotal);
        dcardstotal.setText("Dealer Card Total:  " + dealerTotal);
    }

    //Replace the current deck with a freshly created one.
    void reshuffleDeck()
    {
        if (soundOn)
            new SoundTest("sounds/shuffle.aif");

        // The old deck's remaining cards are cleared before a new Deck takes its place.
        myDeck.deck.removeAllElements();
        newDeck = new Deck();
        myDeck = newDeck;
        numCardsInDeck = myDeck.deck.size();
    }


    /**
     * Shows msg in a modal information dialog titled with message, using the card-back icon, and
     * returns only after the user closes it.
     */
    void displayDialog(String msg, JFrame parent, String message)
    {
        // createDialog makes the dialog modal;
        // in other words, it freezes the program until the dialog is dismissed
        // The dialog's location is related to the location of the main window:
        // centered horizontally, and placed just above it.

        JDialog dialog =
                new JOptionPane(msg, JOptionPane.INFORMATION_MESSAGE,
                JOptionPane.DEFAULT_OPTION,msgIcon).createDialog(parent, message);

        // The dialog is centered horizontally on the frame, with its bottom edge at the frame's
        // top; for example, a frame at x = 100 and 700 wide with a 300-wide dialog gives x = 100 +
        // 350 - 150 = 300.
        dialog.setLocation(parent.getX() + parent.getSize().width/2 -
                dialog.getSize().width/2, parent.getY() - dialog.getSize().height);
        // finally, show the dialog
        dialog.setVisible(true);
    }

    /**
     * Dispatches on the action command strings set on the buttons and menu items in
     * initialComponents.
     */
    @Override
    public void actionPerformed(ActionEvent e)
    {
        if (e.getActionCommand() == "hit")
        {
            // Hit draws one card, then winBust checks for 21, a bust or five cards.
            processHand("Player");
            winBust("Player");
        }

        if (e.getActionCommand() == "stand")
        {
            // Cleared so the dealer loop below runs unless the hand ends first.
            Results = false;

            // Turns the hole card face up and shows the dealer total before any dealer draw.
            dp2.setEnabled(true);

            dcardstotal.setText("Dealer Card Total:  " + dealerTotal);
            // A dealer already at 17 or more draws nothing: the hand is scored and the next one
            // dealt, and Results skips the loop.
            if (dealerTotal >= 17)
            {
                winBust("Dealer");
                resetHands();
                dealHand();
                checkForBlackJack();
                Results = true;
            }

            // Each pass draws one dealer card; processHand sets Results once the dealer reaches
            // 17, and a fifth card below 17 ends the hand here, where winBust counts it as a
            // five-card dealer win.
            while (Results == false)
            {
                processHand("Dealer");

                if (dealerArea.size() == 5)
                {
                    winBust("Dealer");
                    resetHands();
                    dealHand();
                    checkForBlackJack();
                    Results = true;
                }
            }
        }

        if (e.getActionCommand() == "NewGame")
        {
            if (soundOn)
                new SoundTest("sounds/shuffle.aif");

            // New Game resets both scores before a fresh deal.
            dscore = 0;
            pscore = 0;
            dscorelbl.setText("Score:  " + dscore);
            pscorelbl.setText("Score:  " + pscore);

            resetHands();
            // resetHands runs before reshuffleDeck so both hands are empty when the new deck is
            // dealt from.
            reshuffleDeck();
            dealHand();
            checkForBlackJack();
            Results = true;
        }

        if (e.getActionCommand() == "Exit")
        {
            if (soundOn)
                new SoundTest("sounds/loose.aif");

            // The modal dialog has to be closed before the program exits.
            displayDialog("Thanks for playing Java BlackJack 2022\n"
                            + "Please tell your friends!\n"
                            + "Copyright © 2005 - 2022 Acme Card Games",
                            mainFrame, "Thanks for playing!");
            System.exit(0);
        }

        if (e.getActionCommand() == "About")
        {
            if (soundOn)
                new SoundTest("sounds/win.aif");

            // About only shows a dialog and does not touch the game state.
            displayDialog("Version 2.0\n"
                            + "Java BlackJack 2022.\n"
                            + "Program Design & Development by:\n"
                            + "Acme Card Games Copyright © 2005 - 2022 ", mainFrame, "About Java BlackJack 2022");
        }

        if (e.getActionCommand() == "Rules")
        {
            // The rule text matches winBust: the dealer stands on 17 and wins ties.
            displayDialog("                         Rule Card!\n\n"
                            + "You have to get as close to 21 as you can without busting. \n"
                            + "The dealer has to hit 16 and below, and stands on 17 or higher.\n"
                            + "You win if you have one or more higher than the dealer or\n"
                            + "you get a 21. The dealer wins all ties.\n"
                            + "GOOD LUCK PLAYER!", mainFrame, "Rules of the Game");
        }

        if (e.getActionCommand() == "Sound")
        {
            // Flips the sound flag and updates the menu text to match; every sound in this class
            // checks soundOn first.
            if (soundOn)
            {
                mnSound.setText("Sound: Off");
                soundOn = false;
            }
            else
            {
                mnSound.setText("Sound: On");
                soundOn = true;
            }
        }
    }
}
