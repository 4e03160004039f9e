/*
 * Shows one image ad picked at random, with the shared close button below it. Tapping the image
 * opens its store link and dismisses. Each Image already holds a decoded bitmap, so nothing is
 * fetched when the dialog is shown.
 */
package com.obnerix.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Random;

import org.cocos2dx.lib.R;

/** The image ad (AdsType 2): one ad's image, a tap on it opens its store link. */
public class AISImageDialog2 extends Dialog {

    /**
     * Either null or empty means there is nothing to show; getStatus reports this, and showDialog
     * must not be called then.
     */
    private ArrayList<Image> imageList;

    public AISImageDialog2(Context context, ArrayList<Image> imageList) {
        super(context);
        this.imageList = imageList;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
    }

    /**
     * True only for a non-null, non-empty list, which is exactly when the random pick in
     * showDialog can succeed.
     */
    public boolean getStatus() {
        return imageList != null && imageList.size() != 0;
    }

    public void showDialog() {
        final Image image = imageList.get((new Random()).nextInt(imageList.size()));
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);

        ImageView imageView = new ImageView(getContext());
        // A null bitmap leaves the view blank but still clickable.
        imageView.setImageBitmap(image.getBitmap());
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(image.getStoreLink())));
                dismiss();
            }
        });
        layout.addView(imageView);

        layout.addView(AISDialog2.closeButton(this));

        setContentView(layout);
        show();
    }
}
