package com.cybero.adapter;

import android.content.Context;

import java.util.ArrayList;

/**
 * Grid of text pattern thumbnails, shown like the stickers.
 */
public class FontPatternAdapter extends StickerAdapter {

    public FontPatternAdapter(Context mContext, int[] thumbs) {
        super(mContext, toList(thumbs));
    }

    private static ArrayList<Integer> toList(int[] thumbs) {
        ArrayList<Integer> list = new ArrayList<>();
        for (int thumb : thumbs) {
            list.add(thumb);
        }
        return list;
    }
}
