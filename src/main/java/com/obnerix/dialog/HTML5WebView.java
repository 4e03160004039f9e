package com.obnerix.dialog;

import android.content.Context;
import android.webkit.WebView;
import android.widget.FrameLayout;

/** A WebView for the HTML ads, held in a layout that the web dialog takes as its content. */
public class HTML5WebView extends WebView {

    private FrameLayout layout;

    public HTML5WebView(Context context) {
        super(context);
        layout = new FrameLayout(context);
        layout.addView(this);
    }

    public FrameLayout getLayout() {
        return layout;
    }
}
