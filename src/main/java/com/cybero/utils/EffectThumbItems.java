/*
 * Pairs a thumbnail bitmap, null until set, with its Filter.
 */
package com.cybero.utils;

import android.graphics.Bitmap;

import com.zomato.photofilters.imageprocessors.Filter;

public class EffectThumbItems {

    public Bitmap image = null;
    public Filter filter = new Filter();
}
