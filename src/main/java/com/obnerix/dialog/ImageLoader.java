/*
 * Fetches images over HTTP and decodes them, either directly for a caller that can wait or on a
 * new thread that hands the bitmap to the main looper for display. Failures are printed and become
 * null, so callers never see an exception.
 */
package com.obnerix.dialog;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageLoader {

    /** Downloads and decodes the image at url; null where it can't. */
    public Bitmap getBitmap(String url) {
        // Every failure lands in the catch: a malformed URL, an HTTP error status raised by
        // getInputStream, or an I/O error. decodeStream can also return null for data that is not
        // an image.
        try {
            HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
            InputStream in = con.getInputStream();
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                // Closed in finally, so a failed decode does not leave the stream open.
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /** Loads the image off the UI thread and shows it in the view when loaded. */
    public void displayImage(final String url, final ImageView imageView) {
        // One new thread per call and no cache, so a URL shown twice is fetched twice.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = getBitmap(url);
                if (bitmap != null) {
                    // Views may only be changed on the UI thread, so the bitmap is posted to the
                    // main looper. When loading fails nothing is posted, and the view keeps what
                    // it had.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            imageView.setImageBitmap(bitmap);
                        }
                    });
                }
            }
        }).start();
    }
}
