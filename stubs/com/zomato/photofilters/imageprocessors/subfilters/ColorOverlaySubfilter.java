// Stand-in for the photo filters library, which no registry here serves: only what the app calls.
package com.zomato.photofilters.imageprocessors.subfilters;

import android.graphics.Color;

import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.imageprocessors.SubFilter;

/**
 * Adds depth times each channel's weight (0 to 1) to that channel, tinting the picture.
 */
public class ColorOverlaySubfilter implements SubFilter {

    private final int depth;
    private final float red, green, blue;

    public ColorOverlaySubfilter(int depth, float red, float green, float blue) {
        this.depth = depth;
        this.red = red;
        this.green = green;
        this.blue = blue;
    }

    @Override
    public void process(int[] pixels) {
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            pixels[i] = Color.argb(Color.alpha(p), Filter.clamp(Color.red(p) + depth * red),
                    Filter.clamp(Color.green(p) + depth * green), Filter.clamp(Color.blue(p) + depth * blue));
        }
    }
}
