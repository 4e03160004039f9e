/*
 * Sets up the ad library on a worker thread when the activity is created, then posts showAds back
 * to the UI thread, so the slots are read and shown only after setupDialog has returned. showAds
 * prints whether each slot is ready, then shows the main, more and home slots in turn. After each
 * show, printShownDialog checks the library's four public dialog fields, prints the texts of any
 * dialog that is showing, and dismisses it before the next slot is shown.
 */
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obnerix.dialog.AISNewDialog2;

/** A game's part: set the library up off the UI thread, then show each slot's ad in turn. */
public class ExampleActivity extends Activity {

    /**
     * Kept in a field so a host can join the worker before draining the main looper, as ExampleRun
     * does, and so run showAds.
     */
    Thread setup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setupDialog runs on this thread, and the UI work is queued only once it returns, so
        // showAds never sees a half-finished setup.
        setup = new Thread(new Runnable() {
            @Override
            public void run() {
                AISNewDialog2.setupDialog(ExampleActivity.this, getPackageName(), AISNewDialog2.STORE_PLAY);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showAds();
                    }
                });
            }
        });
        setup.start();
    }

    void showAds() {
        System.out.println("main ad ready: " + AISNewDialog2.getMainStatus() + ", more ad ready: " + AISNewDialog2.getMoreStatus() + ", home ad ready: "
                + AISNewDialog2.getHomeStatus());
        AISNewDialog2.showMainAd();
        printShownDialog("main");
        AISNewDialog2.showMoreAd();
        printShownDialog("more");
        AISNewDialog2.showHomeAd();
        printShownDialog("home");
    }

    void printShownDialog(String slot) {
        // All four fields are checked, not only the slot's own type, because a slot can show any
        // ad type; null fields are skipped.
        for (Dialog dialog : new Dialog[] { AISNewDialog2.aisAlertDialog, AISNewDialog2.aisImage, AISNewDialog2.aisMoreApps, AISNewDialog2.aisHome }) {
            if (dialog != null && dialog.isShowing()) {
                StringBuilder texts = new StringBuilder();
                collectTexts(dialog.getWindow().getDecorView(), texts);
                System.out.println(slot + " ad (" + dialog.getClass().getSimpleName() + "):" + texts);
                // Dismissing here keeps a dialog from one slot from being printed again under the
                // next slot's name.
                dialog.dismiss();
            }
        }
    }

    /**
     * Depth-first walk: a TextView, which includes a Button, appends " [text]", a ViewGroup
     * recurses into its children, and any other view adds nothing; an alert ad gives " [Space
     * Racer] [Race through the stars, free!] [Get it]".
     */
    static void collectTexts(View view, StringBuilder texts) {
        if (view instanceof TextView) {
            texts.append(" [").append(((TextView) view).getText()).append(']');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
