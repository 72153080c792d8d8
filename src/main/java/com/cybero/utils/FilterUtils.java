/*
 * Builds the app's 25 photo filters from the photofilters library. Five come ready-made from
 * SampleFilters. The rest wrap one subfilter each, mostly colour overlays, plus saturation,
 * contrast, brightness and tone-curve changes. Each getter is static and can be called alone. The
 * constructor calls all 25 in order and stores them in the static filters list, which replaces the
 * list built by any earlier instance.
 */
package com.cybero.utils;

import android.content.Context;

import com.zomato.photofilters.SampleFilters;
import com.zomato.photofilters.geometry.Point;
import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.imageprocessors.subfilters.BrightnessSubfilter;
import com.zomato.photofilters.imageprocessors.subfilters.ColorOverlaySubfilter;
import com.zomato.photofilters.imageprocessors.subfilters.ContrastSubfilter;
import com.zomato.photofilters.imageprocessors.subfilters.SaturationSubfilter;
import com.zomato.photofilters.imageprocessors.subfilters.ToneCurveSubfilter;

import java.util.ArrayList;
import java.util.List;

public class FilterUtils {

    /**
     * Every FilterUtils instance shares this list, and each constructor call swaps in a new one. A
     * filter's index is its getter number minus one, so getFilter7 sits at index 6.
     */
    public static List<Filter> filters;
    private Context context;

    public FilterUtils(Context context) {
        this.context = context;
        // A new list rather than a cleared one, so code still holding the previous list keeps its
        // old contents.
        filters = new ArrayList<>();
        filters.add(getFilter1());
        filters.add(getFilter2());
        filters.add(getFilter3());
        filters.add(getFilter4());
        filters.add(getFilter5());

        filters.add(getFilter6());
        filters.add(getFilter7());
        filters.add(getFilter8());
        filters.add(getFilter9());
        filters.add(getFilter10());

        filters.add(getFilter11());
        filters.add(getFilter12());
        filters.add(getFilter13());
        filters.add(getFilter14());
        filters.add(getFilter15());
        filters.add(getFilter16());
        filters.add(getFilter17());
        filters.add(getFilter18());
        filters.add(getFilter19());
        filters.add(getFilter20());
        filters.add(getFilter21());
        filters.add(getFilter22());
        filters.add(getFilter23());
        filters.add(getFilter24());
        filters.add(getFilter25());
    }

    public static Filter getFilter1() {
        return SampleFilters.getBlueMessFilter();
    }

    public static Filter getFilter2() {
        return SampleFilters.getLimeStutterFilter();
    }

    public static Filter getFilter3() {
        return SampleFilters.getNightWhisperFilter();
    }

    public static Filter getFilter4() {
        return SampleFilters.getStarLitFilter();
    }

    public static Filter getFilter5() {
        return SampleFilters.getAweStruckVibeFilter();
    }

    /**
     * Returns the same sample filter as getFilter1, so indexes 0 and 5 hold filters built the same
     * way.
     */
    public static Filter getFilter6() {
        return SampleFilters.getBlueMessFilter();

    }

    public static Filter getFilter7() {
        // Each custom getter builds a fresh Filter on every call, so changing a returned filter
        // leaves later calls unaffected.
        Filter myFilter = new Filter();
        myFilter.addSubFilter(new SaturationSubfilter(2.3f));
        return myFilter;
    }

    public static Filter getFilter8() {
        Filter myFilter = new Filter();
        // The overlay filters all pass 100 as the first argument and differ only in the three
        // float values that follow.
        myFilter.addSubFilter(new ColorOverlaySubfilter(100, .7f, 0.0f, 1.0f));
        return myFilter;
    }

    public static Filter getFilter9() {
        Filter myFilter = new Filter();
        myFilter.addSubFilter(new ColorOverlaySubfilter(100, .2f, .2f, .0f));
        return myFilter;
    }

    public static Filter getFilter10() {
        Filter myFilter = new Filter();
        myFilter.addSubFilter(new ContrastSubfilter(1.2f));
        return myFilter;
    }

    public static Filter getFilter11() {
        Filter myFilter = new Filter();
        // Brightness takes an integer amount, 30, unlike the float factors given for saturation
        // and contrast.
        myFilter.addSubFilter(new BrightnessSubfilter(30));
        return myFilter;
    }

    public static Filter getFilter12() {
        Filter myFilter = new Filter();
        myFilter.addSubFilter(new ColorOverlaySubfilter(100, 0.0f, 0.4f, 1.0f));
        return myFilter;
    }

    public static Filter getFilter13() {
        Filter myFilter = new Filter();
        myFilter.addSubFilter(new ColorOverlaySubfilter(100, .5f, .5f, .5f));
        return myFilter;
    }

    public static Filter getFilter14() {
        Filter myFilter = new Filter();
        myFilter.addSubFilter(new ColorOverlaySubfilter(100, .1f, 1.0f, 0.8f));
        return myFilter;
    }

    public static Filter getFilter15() {
        Filter myFilter = new Filter();
        myFilter.addSubFilter(new ColorOverlaySubfilter(100, .3f, .5f, 0.0f));
        return myFilter;
    }

    public static Filter getFilter16() {
        Filter myFilter = new Filter();
        myFilter.addSubFilter(new ColorOverlaySubfilter(100, .8f, 0.0f, .5f));
        return myFilter;
    }

    public static Filter getFilter17() {
        Filter myFilter = new Filter();
        myFilter.addSubFilter(new ColorOverlaySubfilter(100, 1.0f, .5f, 0.0f));
        return myFilter;
    }

    public static Filter getFilter18() {
        Filter myFilter = new Filter();
        myFilter.addSubFilter(new ColorOverlaySubfilter(100, 0.0f, .0f, 1.0f));
        return myFilter;
    }

    public static Filter getFilter19() {
        Filter myFilter = new Filter();
        // Passes the same overlay values as getFilter17, so indexes 16 and 18 are built alike.
        myFilter.addSubFilter(new ColorOverlaySubfilter(100, 1.0f, .5f, 0.0f));
        return myFilter;
    }

    public static Filter getFilter20() {
        Filter myFilter = new Filter();
        myFilter.addSubFilter(new ColorOverlaySubfilter(100, 0.3f, .0f, 0.8f));
        return myFilter;
    }

    public static Filter getFilter21() {
        Filter myFilter = new Filter();
        // Only the first array of knots is given. The ends stay at (0,0) and (255,255) while an
        // input of 100 is raised to 159, which lifts the darker and middle tones.
        myFilter.addSubFilter(new ToneCurveSubfilter(new Point[]{new Point(0, 0),
                new Point(100, 159),
                new Point(255, 255)}, null, null, null));
        return myFilter;
    }

    public static Filter getFilter22() {
        Filter myFilter = new Filter();
        myFilter.addSubFilter(new ColorOverlaySubfilter(100, .8f, 0.0f, 0.0f));
        return myFilter;
    }

    public static Filter getFilter23() {
        Filter myFilter = new Filter();
        myFilter.addSubFilter(new ColorOverlaySubfilter(100, 0.0f, 0.6f, 0.0f));
        return myFilter;
    }

    public static Filter getFilter24() {
        Filter myFilter = new Filter();
        // Same curve shape as getFilter21, but input 100 is raised to 200, a stronger lift.
        myFilter.addSubFilter(new ToneCurveSubfilter(new Point[]{new Point(0, 0),
                new Point(100, 200),
                new Point(255, 255)}, null, null, null));
        return myFilter;
    }

    public static Filter getFilter25() {
        Filter myFilter = new Filter();
        // The largest saturation factor here, 4.3 against 2.3 in getFilter7.
        myFilter.addSubFilter(new SaturationSubfilter(4.3f));
        return myFilter;
    }
}
