package com.cybero.stickerview;

import com.speedoopapps.dphotocollagemaker.R;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The stickers of the category shown in the picker, in one shared list.
 */
public class StickerUtils {

    public static ArrayList<Integer> stickerlist = new ArrayList<>();

    public static void clearStickerList() {
        stickerlist.clear();
    }

    public static void setStickerList1() {
        stickerlist.addAll(Arrays.asList(R.drawable.sticker_1_1, R.drawable.sticker_1_2, R.drawable.sticker_1_3));
    }

    public static void setStickerList2() {
        stickerlist.addAll(Arrays.asList(R.drawable.sticker_2_1, R.drawable.sticker_2_2, R.drawable.sticker_2_3));
    }

    public static void setStickerList3() {
        stickerlist.addAll(Arrays.asList(R.drawable.sticker_3_1, R.drawable.sticker_3_2, R.drawable.sticker_3_3));
    }

    public static void setStickerList4() {
        stickerlist.addAll(Arrays.asList(R.drawable.sticker_4_1, R.drawable.sticker_4_2, R.drawable.sticker_4_3));
    }

    public static void setStickerList5() {
        stickerlist.addAll(Arrays.asList(R.drawable.sticker_5_1, R.drawable.sticker_5_2, R.drawable.sticker_5_3));
    }

    public static void setStickerList6() {
        stickerlist.addAll(Arrays.asList(R.drawable.sticker_6_1, R.drawable.sticker_6_2, R.drawable.sticker_6_3));
    }
}
