/*
 * Plays the blackjack game end to end on the Swing event thread, starting it through main and
 * reading its state from package-visible fields. A window listener registered before main answers
 * each dialog as it opens, so every action returns instead of blocking, and it logs each dialog
 * for the assertions. Each test stacks chosen cards on top of the deck through deal, then presses
 * buttons or menu items through act. act snapshots the scores first, so assertScoresGained can
 * check the change. Blackjacks on random deals trigger extra deals, so counts that depend on them
 * are derived from the logged dialogs.
 */
package com.dalvelin.javablackjack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.AWTEvent;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.WindowEvent;
import java.lang.reflect.InvocationTargetException;
import java.security.Permission;
import java.util.HashSet;
import java.util.List;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.LineEvent;
import javax.sound.sampled.Mixer;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * BlackJackTest.java - Plays the game as main starts it, under Xvfb.
 */
public class BlackJackTest
{
    // Closes each modal dialog as it opens and records "title: message";
    // "Choose Ace Value" takes the next answer, or is closed without a choice.
    static class DialogCloser implements AWTEventListener
    {
        /**
         * Written on the event thread and read from the test thread; act clears it before each
         * action.
         */
        List<String> shown = new CopyOnWriteArrayList<>();
        /**
         * Each "Choose Ace Value" dialog takes one entry in order; once the queue is empty the
         * dialog is closed without a choice, and the tests show the ace then counts 1.
         */
        Queue<String> aceAnswers = new ConcurrentLinkedQueue<>();

        @Override
        public void eventDispatched(AWTEvent e)
        {
            // Only the opening of a JDialog matters, so each dialog is logged once and other
            // window events fall through.
            if (e.getID() != WindowEvent.WINDOW_OPENED || !(e.getSource() instanceof JDialog))
                return;

            JDialog dialog = (JDialog) e.getSource();
            // Assumes every dialog is built by JOptionPane, whose pane is the first component of
            // the content pane; any other dialog would fail this cast.
            JOptionPane pane = (JOptionPane) dialog.getContentPane().getComponent(0);
            shown.add(dialog.getTitle() + ": " + pane.getMessage());

            // Other dialogs get an empty answer, so they are confirmed with OK like a message box.
            String answer = dialog.getTitle().equals("Choose Ace Value") ? aceAnswers.poll() : "";
            if (answer != null)
                pane.setInputValue(answer);
            // Setting the pane's value ends the modal loop the dialog is about to enter, returning
            // OK, or closed when no ace answer was queued.
            pane.setValue(answer == null ? JOptionPane.CLOSED_OPTION : JOptionPane.OK_OPTION);
        }
    }

    DialogCloser closer = new DialogCloser();
    BlackJack game;
    int p0, d0; // the scores before the last action

    @Before
    public void start() throws Exception
    {
        // On the event thread, a dialog cannot be closed before its modal loop is entered.
        Toolkit.getDefaultToolkit().addAWTEventListener(closer, AWTEvent.WINDOW_EVENT_MASK);
        // invokeAndWait returns only after main and any dialogs it raised, such as one for a
        // blackjack on the first deal, have finished.
        SwingUtilities.invokeAndWait(() -> BlackJack.main(new String[0]));
        // The BlackJack instance is reached as the listener on the first item of the first menu,
        // which assumes main registers the game itself there.
        for (Frame f : Frame.getFrames())
            if (f.isVisible() && f instanceof JFrame)
                game = (BlackJack) ((JFrame) f).getJMenuBar().getMenu(0).getItem(0).getActionListeners()[0];
    }

    @After
    public void close()
    {
        Toolkit.getDefaultToolkit().removeAWTEventListener(closer);
        // Each test starts its own game, so this test's window is disposed here.
        game.mainFrame.dispose();
    }

    void act(Runnable action) throws Exception
    {
        // Clearing the log and snapshotting the scores first means assertions see only what this
        // action caused, including any redeal after a blackjack within it.
        closer.shown.clear();
        p0 = game.pscore;
        d0 = game.dscore;
        // Blocks until the action and every dialog it opened are done, since the closer answers
        // them on the same thread.
        SwingUtilities.invokeAndWait(action);
    }

    // Puts these card values first in the deck, then a hand with no ace and no 21
    // (player 2 + 4, dealer 3 + 5), and deals as the game does between hands.
    void deal(int... values) throws Exception
    {
        // These follow the chosen cards so that a blackjack among them is followed by a known
        // deal. For deal(1, 2, 13, 3) the deck starts 1, 2, 13, 3, 2, 3, 4, 5: the player gets ace
        // and 13, the dealer 2 and 3.
        int[] next = {2, 3, 4, 5};
        // Inserting at index 0 in reverse order leaves the cards on top in the given order.
        for (int i = next.length - 1; i >= 0; i--)
            game.myDeck.deck.add(0, new Card(1, next[i]));
        for (int i = values.length - 1; i >= 0; i--)
            game.myDeck.deck.add(0, new Card(1, values[i]));

        act(() -> { game.resetHands(); game.dealHand(); game.checkForBlackJack(); });
    }

    void assertShown(String... dialogs)
    {
        // No arguments means no dialog opened at all; otherwise titles and messages must match
        // exactly and in order.
        assertEquals(List.of(dialogs), closer.shown);
    }

    void assertScoresGained(int player, int dealer)
    {
        // The labels use two spaces after the colon.
        assertEquals("Score:  " + (p0 + player), game.pscorelbl.getText());
        assertEquals("Score:  " + (d0 + dealer), game.dscorelbl.getText());
    }

    // A blackjack on a random deal scores and deals the next hand.
    int blackjacks()
    {
        // Counts from the log since it was last cleared. Each blackjack deals four more cards,
        // which is why expected deck counts use 48 - 4 * blackjacks().
        return (int) closer.shown.stream().filter(s -> s.startsWith("BLACKJACK!")).count();
    }

    @Test
    public void startOpensTheWindowWithADeal()
    {
        assertTrue(game.mainFrame.isVisible());
        assertEquals("Java BlackJack 2022", game.mainFrame.getTitle());
        assertEquals(new Dimension(700, 570), game.mainFrame.getSize());
        assertEquals(2, game.playArea.size());
        assertEquals(2, game.dealerArea.size());
        // 52 cards, less the 4 of the first deal and 4 more per blackjack redeal. The log was
        // never cleared, so dialogs raised by main are counted.
        assertEquals("Cards remaining:  " + (48 - 4 * blackjacks()), game.cardsInDeck.getText());
        assertEquals(blackjacks(), game.pscore + game.dscore);
    }

    @Test
    public void blackjackOnTheDealWins() throws Exception
    {
        deal(1, 2, 13, 3);
        assertShown("BLACKJACK!: Player Wins!");
        assertScoresGained(1, 0);

        // The player gets 2 and 3 and the dealer ace and 12, so the blackjack is the dealer's.
        deal(2, 1, 3, 12);
        assertShown("BLACKJACK!: Dealer Wins!");
        assertScoresGained(0, 1);
    }

    @Test
    public void theAceCountsAsChosen() throws Exception
    {
        closer.aceAnswers.add("11");
        // Player ace and 5, dealer 2 and 3; the ace taken as 11 gives 16.
        deal(1, 2, 5, 3);
        assertEquals("Player Card Total:  16", game.pcardstotal.getText());

        // With no answer queued, the ace dialog is the only one shown, and the ace counts 1 for a
        // total of 6.
        deal(1, 2, 5, 3);
        assertEquals(1, closer.shown.size());
        assertEquals("Player Card Total:  6", game.pcardstotal.getText());
    }

    @Test
    public void afterAPlayerBlackjackTheNextAceIsAskedOnce() throws Exception
    {
        closer.aceAnswers.add("11");
        closer.aceAnswers.add("1");
        // The first hand gives the player ace and 12 for a blackjack. The redeal gives the player
        // ace and 5 and the dealer 2 and 3. Two dialogs in all and a total of 16 mean that ace
        // counted 11.
        deal(1, 2, 12, 3, 1, 2, 5, 3);
        assertEquals(2, closer.shown.size());
        assertEquals("Player Card Total:  16", game.pcardstotal.getText());
    }

    @Test
    public void hitWinsWith21BustsOrWinsWithFiveCards() throws Exception
    {
        // Player 10 and 6, dealer 10 and 7; the hit draws 5 for 21.
        deal(10, 10, 6, 7, 5);
        act(() -> game.hit.doClick());
        assertShown("We have a WINNER!: Player Wins\nwith 21!");
        assertScoresGained(1, 0);

        // Drawing 13 instead makes 26.
        deal(10, 10, 6, 7, 13);
        act(() -> game.hit.doClick());
        assertShown("OH NO! You lose!: Player BUSTED!");
        assertScoresGained(0, 1);

        // Player 2 and 3 draws 2, 2 and 3, five cards totalling 12; no dialog opens before the
        // fifth card.
        deal(2, 10, 3, 7, 2, 2, 3);
        act(() -> game.hit.doClick());
        act(() -> game.hit.doClick());
        assertShown();
        act(() -> game.hit.doClick());
        assertShown("Exceptional WIN!: Player Wins!\nFive Cards without busting!");
        assertScoresGained(1, 0);
    }

    @Test
    public void standPlaysTheDealerAndScores() throws Exception
    {
        // Player holds 19. The dealer, with 10 and 2, draws 5 and stops at 17, leaving the 9
        // undrawn.
        deal(10, 10, 9, 2, 5, 9);
        act(() -> game.stand.doClick());
        assertShown("We have a WINNER!: Player Wins!");
        assertScoresGained(1, 0);

        // The dealer's 10 and 6 draw 5 for 21 against the player's 19.
        deal(10, 10, 9, 6, 5);
        act(() -> game.stand.doClick());
        assertShown("We have a WINNER!: Dealer Wins\nwith 21!");
        assertScoresGained(0, 1);

        // Drawing 13 makes 26.
        deal(10, 10, 9, 6, 13);
        act(() -> game.stand.doClick());
        assertShown("OH NO! Dealer lost!: Dealer BUSTED!");
        assertScoresGained(1, 0);

        // Both hold 17, and the dealer takes the tie.
        deal(10, 10, 7, 7);
        act(() -> game.stand.doClick());
        assertShown("We have a WINNER!: Dealer Wins!");
        assertScoresGained(0, 1);

        // The dealer's 2 and 3 draw 2, 2 and 3: five cards totalling 12, below the player's 19.
        deal(10, 2, 9, 3, 2, 2, 3);
        act(() -> game.stand.doClick());
        assertShown("Can the dealer do this?: Dealer Wins!\nFive cards without busting!");
        assertScoresGained(0, 1);

        // An ace counted as 11 counts 1 when 11 would bust: two aces dealt make 12,
        // then 10 and 7 make 19; a third-card ace makes 2 + 3 + 11, then 10 and 4 make 20.
        deal(2, 1, 3, 1, 10, 7);
        act(() -> game.stand.doClick());
        assertShown("We have a WINNER!: Dealer Wins!");

        deal(10, 2, 9, 3, 1, 10, 4);
        act(() -> game.stand.doClick());
        assertShown("Can the dealer do this?: Dealer Wins!\nFive cards without busting!");
    }

    @Test
    public void newGameClearsTheScoresAndTakesAFreshDeck() throws Exception
    {
        deal(1, 2, 13, 3, 2, 1, 3, 12);
        act(() -> game.mnNewGame.doClick());
        assertEquals("Cards remaining:  " + (48 - 4 * blackjacks()), game.cardsInDeck.getText());
        assertEquals(blackjacks(), game.pscore + game.dscore);
        assertEquals("Score:  " + game.pscore, game.pscorelbl.getText());
    }

    @Test
    public void aLowDeckIsReshuffledOnTheDeal() throws Exception
    {
        // Leaves 9 cards. The count after the deal matches a full deck less the dealt cards, so
        // the deal took a new deck instead of drawing from the 9.
        while (game.myDeck.deck.size() > 9)
            game.myDeck.removeCard(0);
        act(() -> { game.resetHands(); game.dealHand(); game.checkForBlackJack(); });
        assertEquals("Cards remaining:  " + (48 - 4 * blackjacks()), game.cardsInDeck.getText());
    }

    @Test
    public void soundMenuTurnsTheClipsOffAndOn() throws Exception
    {
        // A clip releases its line once played, and the device closes with the last line.
        Mixer device = AudioSystem.getMixer(null);
        // Waits up to five seconds for clips played at startup to release the default mixer.
        for (int i = 0; i < 50 && device.isOpen(); i++)
            Thread.sleep(100);
        assertFalse("a played clip still holds the device", device.isOpen());
        List<LineEvent.Type> events = new CopyOnWriteArrayList<>();
        device.addLineListener(e -> events.add(e.getType()));

        act(() -> game.mnSound.doClick());
        assertEquals("Sound: Off", game.mnSound.getText());
        assertFalse(game.soundOn);
        // With sound off, About must leave the device closed.
        act(() -> game.mnAbout.doClick());
        assertFalse(device.isOpen());

        act(() -> game.mnSound.doClick());
        assertEquals("Sound: On", game.mnSound.getText());
        assertTrue(game.soundOn);
        act(() -> game.mnAbout.doClick());
        // With sound on, the clip should open and then close the device, once each.
        for (int i = 0; i < 50 && events.size() < 2; i++)
            Thread.sleep(100);
        assertEquals(List.of(LineEvent.Type.OPEN, LineEvent.Type.CLOSE), events);
    }

    @Test
    public void aboutAndHowToPlayShowTheirDialogs() throws Exception
    {
        act(() -> game.mnAbout.doClick());
        assertTrue(closer.shown.get(0).startsWith("About Java BlackJack 2022: Version 2.0\n"));
        act(() -> game.mnRules.doClick());
        assertTrue(closer.shown.get(0).startsWith("Rules of the Game: "));
        assertTrue(closer.shown.get(0).contains("The dealer wins all ties."));
    }

    @Test
    public void exitThanksTheUserThenExits() throws Exception
    {
        // Grants every permission but turns System.exit into a SecurityException carrying the
        // status, so the JVM keeps running.
        System.setSecurityManager(new SecurityManager()
        {
            @Override
            public void checkPermission(Permission perm) { }

            @Override
            public void checkExit(int status) { throw new SecurityException("exit " + status); }
        });
        try
        {
            act(() -> game.mnExit.doClick());
            fail("Exit did not exit");
        }
        catch (InvocationTargetException e)
        {
            // invokeAndWait wraps the exception thrown on the event thread.
            assertEquals("exit 0", e.getCause().getMessage());
        }
        finally
        {
            // Cleared in finally so later tests run without the manager.
            System.setSecurityManager(null);
        }
        // The thanks dialog opened exactly once, before exit was called.
        assertEquals(1, closer.shown.size());
        assertTrue(closer.shown.get(0).startsWith("Thanks for playing!: "));
    }

    @Test
    public void aNewDeckHoldsFiftyTwoDistinctCardsWithImages()
    {
        Deck deck = new Deck();
        Set<String> cards = new HashSet<>();
        // The list is untyped, so each element is cast.
        for (Object o : deck.deck)
        {
            Card card = (Card) o;
            cards.add(card.value + "/" + card.suit);
            assertEquals(71, card.CardImage.getWidth(null));
        }
        assertEquals(52, cards.size());

        Object fifth = deck.deck.get(5);
        // removeCard returns the very element it takes out.
        assertSame(fifth, deck.removeCard(5));
        assertEquals(51, deck.deck.size());
        assertFalse(deck.deck.contains(fifth));
    }
}
