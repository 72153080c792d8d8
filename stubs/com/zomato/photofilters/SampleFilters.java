// Stand-in for the photo filters library, which no registry here serves: only what the app calls.
// The five looks are this stand-in's own mixes of its subfilters, made from their names.
package com.zomato.photofilters;

import com.zomato.photofilters.geometry.Point;
import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.imageprocessors.subfilters.BrightnessSubfilter;
import com.zomato.photofilters.imageprocessors.subfilters.ColorOverlaySubfilter;
import com.zomato.photofilters.imageprocessors.subfilters.ContrastSubfilter;
import com.zomato.photofilters.imageprocessors.subfilters.SaturationSubfilter;
import com.zomato.photofilters.imageprocessors.subfilters.ToneCurveSubfilter;

public class SampleFilters {

    /** Cool, washed blue. */
    public static Filter getBlueMessFilter() {
        Filter filter = new Filter();
        filter.addSubFilter(new SaturationSubfilter(0.6f));
        filter.addSubFilter(new ColorOverlaySubfilter(60, 0.0f, 0.2f, 0.8f));
        return filter;
    }

    /** Green tint with hard contrast. */
    public static Filter getLimeStutterFilter() {
        Filter filter = new Filter();
        filter.addSubFilter(new ColorOverlaySubfilter(50, 0.3f, 0.8f, 0.0f));
        filter.addSubFilter(new ContrastSubfilter(1.3f));
        return filter;
    }

    /** Dark, muted and a little blue. */
    public static Filter getNightWhisperFilter() {
        Filter filter = new Filter();
        filter.addSubFilter(new BrightnessSubfilter(-40));
        filter.addSubFilter(new SaturationSubfilter(0.4f));
        filter.addSubFilter(new ColorOverlaySubfilter(30, 0.1f, 0.1f, 0.5f));
        return filter;
    }

    /** Bright, with lifted shadows. */
    public static Filter getStarLitFilter() {
        Filter filter = new Filter();
        filter.addSubFilter(new ToneCurveSubfilter(new Point[]{new Point(0, 40), new Point(128, 170),
                new Point(255, 255)}, null, null, null));
        return filter;
    }

    /** Strong colour, warm reds. */
    public static Filter getAweStruckVibeFilter() {
        Filter filter = new Filter();
        filter.addSubFilter(new SaturationSubfilter(1.6f));
        filter.addSubFilter(new ToneCurveSubfilter(null, new Point[]{new Point(0, 20), new Point(255, 255)},
                null, null));
        return filter;
    }
}
