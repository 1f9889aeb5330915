/*
 * Directions chosen by CardStackView's release handling or by swipe() callers, and reported to
 * onCardSwiped.
 */
package com.alvalix.shaadiswipe.cardstackview;

/**
 * The ways a card can leave the stack.
 */
public enum SwipeDirection {
    Left, Right, Top, Bottom
}
