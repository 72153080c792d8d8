// Stand-in for the photo filters library, which no registry here serves: only what the app calls.
package com.zomato.photofilters.geometry;

/**
 * A point of a tone curve: input level x maps to output level y, both from 0 to 255.
 */
public class Point {

    public final float x;
    public final float y;

    public Point(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
