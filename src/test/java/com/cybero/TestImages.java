/*
 * Makes test photos of three vertical bands, red, green and blue, and writes them as PNG temp
 * files. The tests read colours at fixed places from these, e.g. at width 320 pixel x 136 lies in
 * the green band.
 */
package com.cybero;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Writes test photos: three vertical bands, red, green and blue, left to right.
 */
public class TestImages {

    public static Bitmap bands(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < width; x++) {
            // Integer division sets the band edges. For width 320, width/3 is 106 and 2*width/3 is
            // 213, so x 0–105 is red, 106–212 green and 213–319 blue.
            int color = x < width / 3 ? Color.RED : x < 2 * width / 3 ? Color.GREEN : Color.BLUE;
            for (int y = 0; y < height; y++) {
                bitmap.setPixel(x, y, color);
            }
        }
        return bitmap;
    }

    public static File writePng(int width, int height) throws Exception {
        File file = File.createTempFile("photo", ".png");
        file.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so reading the file back gives the same pixels.
            bands(width, height).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
