// Stand-in for the photo filters library, which no registry here serves: only what the app calls.
package com.zomato.photofilters.imageprocessors.subfilters;

import android.graphics.Color;

import com.zomato.photofilters.imageprocessors.SubFilter;

/**
 * Moves each channel away from the pixel's grey level by the factor (0 grey, 1 unchanged).
 */
public class SaturationSubfilter implements SubFilter {

    private final float saturation;

    public SaturationSubfilter(float saturation) {
        this.saturation = saturation;
    }

    @Override
    public void process(int[] pixels) {
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            float grey = 0.299f * Color.red(p) + 0.587f * Color.green(p) + 0.114f * Color.blue(p);
            pixels[i] = Color.argb(Color.alpha(p), ChannelTableSubfilter.clamp(grey + (Color.red(p) - grey) * saturation),
                    ChannelTableSubfilter.clamp(grey + (Color.green(p) - grey) * saturation),
                    ChannelTableSubfilter.clamp(grey + (Color.blue(p) - grey) * saturation));
        }
    }
}
