// Stand-in for the photo filters library, which no registry here serves: only what the app calls.
package com.zomato.photofilters.imageprocessors.subfilters;

/**
 * Adds depth times each channel's weight (0 to 1) to that channel, tinting the picture.
 */
public class ColorOverlaySubfilter extends ChannelTableSubfilter {

    private final float[] amounts;

    public ColorOverlaySubfilter(int depth, float red, float green, float blue) {
        amounts = new float[]{depth * red, depth * green, depth * blue};
        fillTables();
    }

    @Override
    protected float level(int channel, int value) {
        return value + amounts[channel];
    }
}
