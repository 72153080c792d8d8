// Stand-in for the photo filters library, which no registry here serves: only what the app calls.
package com.zomato.photofilters.imageprocessors.subfilters;

import android.graphics.Color;

import com.zomato.photofilters.imageprocessors.SubFilter;

/**
 * Maps red, green and blue each through its own table of the 256 levels. A subclass fills the
 * tables at the end of its constructor.
 */
abstract class ChannelTableSubfilter implements SubFilter {

    private final int[][] tables = new int[3][256];

    /**
     * Clamps a channel value to 0..255.
     */
    static int clamp(float value) {
        return value < 0 ? 0 : value > 255 ? 255 : Math.round(value);
    }

    /**
     * The new level of a channel (0 red, 1 green, 2 blue) at the given level; clamped to 0..255.
     */
    protected abstract float level(int channel, int value);

    protected void fillTables() {
        for (int channel = 0; channel < 3; channel++) {
            for (int value = 0; value < 256; value++) {
                tables[channel][value] = clamp(level(channel, value));
            }
        }
    }

    @Override
    public void process(int[] pixels) {
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            pixels[i] = Color.argb(Color.alpha(p), tables[0][Color.red(p)], tables[1][Color.green(p)],
                    tables[2][Color.blue(p)]);
        }
    }
}
