// Stand-in for the photo filters library, which no registry here serves: only what the app calls.
package com.zomato.photofilters.imageprocessors.subfilters;

import android.graphics.Color;

import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.imageprocessors.SubFilter;

/**
 * Adds the same amount to red, green and blue.
 */
public class BrightnessSubfilter implements SubFilter {

    private final int brightness;

    public BrightnessSubfilter(int brightness) {
        this.brightness = brightness;
    }

    @Override
    public void process(int[] pixels) {
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            pixels[i] = Color.argb(Color.alpha(p), Filter.clamp(Color.red(p) + brightness),
                    Filter.clamp(Color.green(p) + brightness), Filter.clamp(Color.blue(p) + brightness));
        }
    }
}
