/*
 * Lays out a scrolling more-games ad once, in the constructor: the header message, one image per
 * banner URL, one row of logo and name per game, and a close button at the end. Each banner and
 * game row gets a listener that opens its store link and leaves the dialog open. Logos and banners
 * are drawn later by the shared image loader's background threads, so the dialog can appear before
 * they arrive. showDialog only shows what was built.
 */
package com.obnerix.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;

import org.cocos2dx.lib.R;

/** The more-games ad (AdsType 3): the header message, the banners and the games, each opening its store link. */
public class AISDialog2 extends Dialog {

    /**
     * The vertical column that addToLayout appends to; it is wrapped in a ScrollView so a long
     * list of banners and games can still be reached.
     */
    private LinearLayout layout;

    public AISDialog2(Context context, ArrayList<String> bannerPkgList, ArrayList<String> bannerImageList, ArrayList<String> bannerStoreLinkList, ArrayList<String> gamesNameList,
            ArrayList<String> gamesLogoUrlList, ArrayList<String> gamesPkgList, ArrayList<String> gameStoreLinkList, String enjoyMessage) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;

        layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);

        TextView header = new TextView(context);
        header.setText(enjoyMessage);
        header.setGravity(Gravity.CENTER);
        header.setPadding(20, 20, 20, 20);
        layout.addView(header);

        // The banner lists are parallel: index i of bannerImageList pairs with index i of
        // bannerStoreLinkList, so a shorter link list throws IndexOutOfBoundsException.
        // bannerPkgList is not read here.
        for (int i = 0; i < bannerImageList.size(); i++) {
            ImageView banner = new ImageView(context);
            AISNewDialog2.imageLoader.displayImage(bannerImageList.get(i), banner);
            addToLayout(banner, bannerStoreLinkList.get(i));
        }

        // gamesPkgList sets the count; with three packages, indices 0 to 2 are also read from the
        // logo, name and link lists, and each of those must be at least that long.
        for (int i = 0; i < gamesPkgList.size(); i++) {
            LinearLayout game = new LinearLayout(context);
            game.setGravity(Gravity.CENTER_VERTICAL);
            ImageView logo = new ImageView(context);
            AISNewDialog2.imageLoader.displayImage(gamesLogoUrlList.get(i), logo);
            game.addView(logo);
            TextView name = new TextView(context);
            name.setText(gamesNameList.get(i));
            name.setPadding(20, 0, 0, 0);
            game.addView(name);
            addToLayout(game, gameStoreLinkList.get(i));
        }

        // Added after every banner and game, so it is always the last row.
        layout.addView(closeButton(this));

        ScrollView scrollView = new ScrollView(context);
        scrollView.addView(layout);
        setContentView(scrollView);
    }

    /**
     * Unlike the other ad dialogs, a tap here does not dismiss, so several store links can be
     * opened from one showing.
     */
    private void addToLayout(View view, final String storeLink) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(storeLink)));
            }
        });
        layout.addView(view);
    }

    /** A button with a word that closes the dialog. */
    static Button closeButton(final Dialog dialog) {
        // Shared by the image and home dialogs as well; it only closes the dialog and opens
        // nothing.
        Button close = new Button(dialog.getContext());
        close.setText("Close");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        return close;
    }

    /**
     * Builds nothing, so every call shows the same content the constructor made.
     */
    public void showDialog() {
        show();
    }
}
