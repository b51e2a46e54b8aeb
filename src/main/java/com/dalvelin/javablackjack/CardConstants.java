package com.dalvelin.javablackjack;

//CardConstants Interface
//Card and Deck implement it; it holds no members
public interface CardConstants
{
}
