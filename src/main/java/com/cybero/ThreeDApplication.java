/*
 * Application subclass that records itself in a static field at startup and builds a FileUtils
 * with its context; its static fields hold selection state shared between screens.
 */
package com.cybero;

import android.app.Application;
import android.graphics.Bitmap;

import com.cybero.utils.FileUtils;

public class ThreeDApplication extends Application {


    private static ThreeDApplication application;

    public static int SELECTED_FRAME = -1;

    public static int SELECTED_FILTER = 0;

    /**
     * ImageProcessActivity fills this with a copy of the composed view before opening the sticker
     * screen.
     */
    public static Bitmap bitmap = null;

    @Override
    public void onCreate() {
        super.onCreate();
        init();
        new FileUtils(this);
    }


    private void init() {
        application = this;
    }

}
