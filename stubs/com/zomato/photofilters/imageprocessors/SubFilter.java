// Stand-in for the photo filters library, which no registry here serves: only what the app calls.
package com.zomato.photofilters.imageprocessors;

/**
 * One step of a Filter, done in place on packed ARGB pixels.
 */
public interface SubFilter {

    void process(int[] pixels);
}
