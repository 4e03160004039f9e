package com.obnerix.dialog;

import android.graphics.Bitmap;

/** One image ad (AdsType 2): its loaded bitmap and the store link that a tap opens. */
public class Image {

    private Bitmap bitmap;
    private String packageName;
    private String storeLink;

    public Image(Bitmap bitmap, String packageName, String storeLink) {
        this.bitmap = bitmap;
        this.packageName = packageName;
        this.storeLink = storeLink;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getStoreLink() {
        return storeLink;
    }
}
