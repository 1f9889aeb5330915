/*
 * Two stacking directions, with DEFAULT naming Top for callers that pick none.
 */
package com.alvalix.shaadiswipe.cardstackview;

public enum StackFrom {
    Bottom,
    Top;

    public static final StackFrom DEFAULT = StackFrom.Top;
}
