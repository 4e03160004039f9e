/*
 * Builds and shows one home ad, chosen at random on each showDialog call: a header with the
 * download text on the ad's header colour, the game's logo loaded in the background, its name, and
 * the shared close button. The click listener sits on the whole column and opens the store URL,
 * then dismisses. The close button has its own listener and only dismisses.
 */
package com.obnerix.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Random;

import org.cocos2dx.lib.R;

/** The home ad (AdsType 4): the download text, the game's logo and name; a tap opens its store link. */
public class AISHomeDialog extends Dialog {

    /**
     * Must hold at least one ad when showDialog runs, because nextInt(0) throws.
     */
    private ArrayList<HomeAd> homeAdList;

    public AISHomeDialog(Context context, ArrayList<HomeAd> homeAdList) {
        super(context);
        this.homeAdList = homeAdList;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
    }

    public void showDialog() {
        final HomeAd homeAd = homeAdList.get((new Random()).nextInt(homeAdList.size()));
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        // Placed on the column rather than on a single child, so the header, logo and name are not
        // wired one by one.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(homeAd.storeUrl)));
                dismiss();
            }
        });

        TextView header = new TextView(getContext());
        header.setText(homeAd.downloadText);
        // Only the header's text colour is fixed; the header background and the name's colour are
        // parsed from the ad's strings, and an unreadable one throws before show.
        header.setTextColor(Color.WHITE);
        header.setBackgroundColor(Color.parseColor(homeAd.headerColor));
        header.setGravity(Gravity.CENTER);
        header.setPadding(20, 20, 20, 20);
        // The MATCH_PARENT width stretches the header's background across the column, while the
        // logo and name keep their own sizes.
        layout.addView(header, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        ImageView logo = new ImageView(getContext());
        AISNewDialog2.imageLoader.displayImage(homeAd.imageLogoUrl, logo);
        layout.addView(logo);

        TextView name = new TextView(getContext());
        name.setText(homeAd.gameName);
        name.setTextColor(Color.parseColor(homeAd.textColor));
        name.setPadding(20, 20, 20, 20);
        layout.addView(name);

        layout.addView(AISDialog2.closeButton(this));

        setContentView(layout);
        show();
    }
}
