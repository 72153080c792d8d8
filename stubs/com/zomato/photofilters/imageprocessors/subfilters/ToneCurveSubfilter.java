// Stand-in for the photo filters library, which no registry here serves: only what the app calls.
package com.zomato.photofilters.imageprocessors.subfilters;

import android.graphics.Color;

import com.zomato.photofilters.geometry.Point;
import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.imageprocessors.SubFilter;

/**
 * Maps levels through curves drawn straight between their points (sorted by x): the rgb curve
 * on every channel, then each channel's own curve. A null curve leaves its channels alone.
 */
public class ToneCurveSubfilter implements SubFilter {

    private final int[] rgb, red, green, blue;

    public ToneCurveSubfilter(Point[] rgb, Point[] red, Point[] green, Point[] blue) {
        this.rgb = table(rgb);
        this.red = table(red);
        this.green = table(green);
        this.blue = table(blue);
    }

    private static int[] table(Point[] points) {
        if (points == null) {
            return null;
        }
        int[] table = new int[256];
        for (int level = 0; level < 256; level++) {
            int k = 0;
            while (k < points.length - 2 && level > points[k + 1].x) {
                k++;
            }
            Point a = points[k], b = points[Math.min(k + 1, points.length - 1)];
            float t = b.x == a.x ? 0 : (level - a.x) / (b.x - a.x);
            table[level] = Filter.clamp(a.y + t * (b.y - a.y));
        }
        return table;
    }

    private static int map(int[] table, int level) {
        return table == null ? level : table[level];
    }

    @Override
    public void process(int[] pixels) {
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            pixels[i] = Color.argb(Color.alpha(p), map(red, map(rgb, Color.red(p))),
                    map(green, map(rgb, Color.green(p))), map(blue, map(rgb, Color.blue(p))));
        }
    }
}
