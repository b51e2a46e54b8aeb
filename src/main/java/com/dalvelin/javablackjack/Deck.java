package com.dalvelin.javablackjack;

import java.util.Collections;
import java.util.Vector;

//Deck Class
public class Deck implements CardConstants
{
 /**
  * 4 suits times 13 values gives exactly 52 cards.
  */
 static final int INITIAL_CAPACITY = 52;

 Vector deck = new Vector(INITIAL_CAPACITY);
	
 public Deck()
 {
  //Clear out any Card objects that are left over
  //from a previous Deck
  deck.removeAllElements();
    		
  //the value of each card in the deck
  //1.->Ace 
  //2-10 -> 2-10
  //11.->Jack
  //12.->Queen
  //13.->King
    		
  //the suit of each card in the deck
  //1. -> Clubs
  //2. -> Diamonds
  //3. -> Hearts
  //4. -> Spades
    		
  for (int suit=1;suit<=4;suit++)
  {
   // Values 1 to 13 must match the value part of the card image file names.
   for(int value=1;value<=13;value++)
   {
    //Create a Card Object from each combination
    Card card=new Card(suit,value);
            	
    //Add the Card Object to the Vector that represents
    //the Deck
    deck.add(card);
   }
  }
    		
  //Randomize the Card Objects thus mixing the deck up
  Collections.shuffle(deck);
  Collections.shuffle(deck);
  Collections.shuffle(deck);
 }

 /**
  * The index must be from 0 to size minus 1. Later cards shift down one place and the deck shrinks
  * by one.
  */
 public Card removeCard(int index)
 {
  //retreive the desired Card
  Card card=(Card)deck.get(index);
    		
  //remove the desired Card from the Deck
  deck.remove(index);
    		
  //give the desired Card back to the method caller
  return card;
}


}
