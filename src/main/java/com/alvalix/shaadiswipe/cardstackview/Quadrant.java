/*
 * Lists the four quadrants: top or bottom, each split into left and right.
 */
package com.alvalix.shaadiswipe.cardstackview;

public enum Quadrant {
    TopLeft,
    TopRight,
    BottomLeft,
    BottomRight
}
