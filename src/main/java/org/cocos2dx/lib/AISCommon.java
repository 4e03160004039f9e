package org.cocos2dx.lib;

import android.content.Context;
import android.util.DisplayMetrics;

public class AISCommon {

    /** A game sets these before it calls AISNewDialog2.setupDialog(). */
    public static boolean enableAisPromotion = true;

    public static boolean enableAisTesting = false;

    private Context context;

    public AISCommon(Context context) {
        this.context = context;
    }

    /** The screen's {width, height} in pixels. */
    public int[] getScreenSizeInPixels() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new int[] { metrics.widthPixels, metrics.heightPixels };
    }
}
