/*
 * Builds and shows an alert-style ad, picked at random from the list given at construction: a
 * header with the game name, the message, and a button that opens the store URL and closes the
 * dialog. The constructor only removes the title bar and sets the window animation. The views are
 * rebuilt on every showDialog call, so repeated calls may show different alerts.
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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Random;

import org.cocos2dx.lib.R;

/** The alert ad (AdsType 1): a header with the game's name, the message, and a button to the store. */
public class AISAlertDialog2 extends Dialog {

    /**
     * Must hold at least one alert when showDialog runs, because Random.nextInt(0) throws
     * IllegalArgumentException.
     */
    private ArrayList<Alert> alertList;

    public AISAlertDialog2(Context context, ArrayList<Alert> alertList) {
        super(context);
        this.alertList = alertList;
        // A window feature has to be requested before any content is set, which is why this sits
        // in the constructor and not in showDialog.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
    }

    public void showDialog() {
        // Uniform pick: with three alerts, nextInt(3) yields 0, 1 or 2.
        final Alert alert = alertList.get((new Random()).nextInt(alertList.size()));
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);

        TextView header = new TextView(getContext());
        header.setText(alert.getAlertGameName());
        // Color.parseColor throws IllegalArgumentException for a string it cannot read, such as
        // one without the leading '#', so a single bad colour in the alert stops the dialog from
        // showing.
        header.setTextColor(Color.parseColor(alert.getAlertHeaderTextColor()));
        header.setBackgroundColor(Color.parseColor(alert.getAlertHeaderColor()));
        header.setGravity(Gravity.CENTER);
        header.setPadding(20, 20, 20, 20);
        layout.addView(header);

        TextView message = new TextView(getContext());
        message.setText(alert.getAlertMessage());
        message.setTextColor(Color.parseColor(alert.getAlertBackgroundTextColor()));
        message.setBackgroundColor(Color.parseColor(alert.getAlertBackgroundColor()));
        message.setPadding(20, 20, 20, 20);
        layout.addView(message);

        Button button = new Button(getContext());
        button.setText(alert.getAlertButtonText());
        button.setTextColor(Color.parseColor(alert.getAlertButtonTextColor()));
        button.setBackgroundColor(Color.parseColor(alert.getAlertButtonColor()));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The store URL goes out as an ACTION_VIEW intent from the dialog's context, and
                // the dialog closes after it.
                getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(alert.getAlertStoreUrl())));
                dismiss();
            }
        });
        layout.addView(button);

        setContentView(layout);
        show();
    }
}
