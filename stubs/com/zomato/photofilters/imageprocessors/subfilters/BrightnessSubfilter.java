// Stand-in for the photo filters library, which no registry here serves: only what the app calls.
package com.zomato.photofilters.imageprocessors.subfilters;

/**
 * Adds the same amount to red, green and blue.
 */
public class BrightnessSubfilter extends ChannelTableSubfilter {

    private final int brightness;

    public BrightnessSubfilter(int brightness) {
        this.brightness = brightness;
        fillTables();
    }

    @Override
    protected float level(int channel, int value) {
        return value + brightness;
    }
}
