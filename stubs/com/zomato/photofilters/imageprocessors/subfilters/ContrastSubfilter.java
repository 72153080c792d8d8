// Stand-in for the photo filters library, which no registry here serves: only what the app calls.
package com.zomato.photofilters.imageprocessors.subfilters;

/**
 * Stretches each channel away from mid-grey by the factor (above 1 more contrast, below 1 less).
 */
public class ContrastSubfilter extends ChannelTableSubfilter {

    private final float contrast;

    public ContrastSubfilter(float contrast) {
        this.contrast = contrast;
        fillTables();
    }

    @Override
    protected float level(int channel, int value) {
        return (value - 128) * contrast + 128;
    }
}
