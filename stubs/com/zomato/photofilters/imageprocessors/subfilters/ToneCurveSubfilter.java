// Stand-in for the photo filters library, which no registry here serves: only what the app calls.
package com.zomato.photofilters.imageprocessors.subfilters;

import com.zomato.photofilters.geometry.Point;

/**
 * Maps levels through curves drawn straight between their points (sorted by x): the rgb curve
 * on every channel, then each channel's own curve. A null curve leaves its channels alone.
 */
public class ToneCurveSubfilter extends ChannelTableSubfilter {

    private final Point[] rgb;
    private final Point[][] channels;

    public ToneCurveSubfilter(Point[] rgb, Point[] red, Point[] green, Point[] blue) {
        this.rgb = rgb;
        channels = new Point[][]{red, green, blue};
        fillTables();
    }

    @Override
    protected float level(int channel, int value) {
        return curve(channels[channel], curve(rgb, value));
    }

    private static float curve(Point[] points, float level) {
        if (points == null) {
            return level;
        }
        int k = 0;
        while (k < points.length - 2 && level > points[k + 1].x) {
            k++;
        }
        Point a = points[k], b = points[Math.min(k + 1, points.length - 1)];
        float t = b.x == a.x ? 0 : (level - a.x) / (b.x - a.x);
        return a.y + t * (b.y - a.y);
    }
}
