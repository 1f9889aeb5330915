/*
 * Holds one placement ID as an interface field, implicitly public, static and final.
 */
package com.alvalix.shaadiswipe.utilities;

public interface PlacementId {

    static long
        YOUR_PLACEMENT_ID_HERE = 1515978435684L;

}
