/*
 * Holds a card stack's mutable state in public fields: top index, last point, last count and a
 * pagination flag.
 */
package com.alvalix.shaadiswipe.cardstackview;

import android.graphics.Point;

public class CardStackState {
    public int topIndex = 0;
    public Point lastPoint = null;
    public Integer lastCount = null;
    public boolean isPaginationReserved = false;
}
