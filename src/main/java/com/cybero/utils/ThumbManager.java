package com.cybero.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the effect thumbnails and renders each one small, through its own filter.
 */
public class ThumbManager {

    private static final int THUMB_SIZE_DP = 64;

    private static List<EffectThumbItems> thumbs = new ArrayList<>();

    public static void clearThumbs() {
        thumbs = new ArrayList<>();
    }

    public static void addThumb(EffectThumbItems thumb) {
        thumbs.add(thumb);
    }

    /**
     * Replaces each thumb's image by a scaled copy run through its filter. The images handed in
     * are left as they were. Thumbs that share an image share one scaled copy, which the filters
     * do not change.
     */
    public static List<EffectThumbItems> processThumbs(Context context) {
        int size = (int) (THUMB_SIZE_DP * context.getResources().getDisplayMetrics().density);
        Bitmap source = null, small = null;
        for (EffectThumbItems thumb : thumbs) {
            if (thumb.image != source) {
                source = thumb.image;
                small = Bitmap.createScaledBitmap(source, size, size, false);
            }
            thumb.image = thumb.filter.processFilter(small);
        }
        return thumbs;
    }
}
