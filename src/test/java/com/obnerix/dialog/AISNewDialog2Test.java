/*
 * Drives setupDialog and the show calls the way a game would, against a local PromoServiceStub
 * server that the JVM's plain HTTP is proxied through, then inspects dialog views and started
 * intents under Robolectric. Each test builds the JSON the server answers with and runs
 * setupDialog on its own thread, joining it. It then idles the main looper before checking
 * anything. The server and its data are made once and reused, and lastRequest is cleared before
 * each test so a test can tell whether any request was sent.
 */
package com.obnerix.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.AISCommon;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import promoservice.PromoServiceStub;

/** The jobs as a game runs them. The library's statics outlive a test: each test sets every slot. */
@RunWith(RobolectricTestRunner.class)
public class AISNewDialog2Test {

    /**
     * Static so that a single server serves every test in the JVM; binding to port 0 lets the
     * system choose a free port.
     */
    static PromoServiceStub stub;
    /**
     * The data file with ":8990/" rewritten to the server's real port, so URLs in the entries
     * reach this server; on port 54321 it becomes ":54321/".
     */
    static String data;
    Activity activity;

    @Before
    public void startStub() throws Exception {
        // Only the first test creates the server and reads the file, but the proxy properties are
        // set again before every test.
        if (stub == null) {
            stub = new PromoServiceStub(0, "[]");
            data = Files.readString(PromoServiceStub.FOLDER.toPath().resolve("promos.json")).replace(":8990/", ":" + stub.getPort() + "/");
        }
        stub.useAsHttpProxy();
        // Cleared so that a test expecting no request can assert null afterwards.
        stub.lastRequest = null;
    }

    /** Entry i of the stand-in's data file, moved to the given DisplayType. */
    static JSONObject entry(int i, int displayType) throws Exception {
        // Parses the whole file on each call, so callers get a fresh object to change with put
        // without touching other tests; entry(4, 1) takes the fifth entry and sets its DisplayType
        // to 1.
        return new JSONArray(data).getJSONObject(i).put("DisplayType", displayType);
    }

    /** Every slot empty, then the given entries; setupDialog off the UI thread, then the UI thread's work. */
    void setup(JSONObject... entries) throws Exception {
        // Entries for DisplayType 1, 2 and 3 with AdsType 0 always come first, and the given
        // entries follow them in the array; setup() with no arguments answers with only these
        // three.
        JSONArray answer = new JSONArray();
        for (int displayType = 1; displayType <= 3; displayType++) {
            answer.put(new JSONObject().put("DisplayType", displayType).put("AdsType", 0).put("IsHTMLView", false).put("IsBanner", false));
        }
        for (JSONObject entry : entries) {
            answer.put(entry);
        }
        stub.answer = answer.toString();
        setupFromStub();
    }

    void setupFromStub() throws Exception {
        // A fresh activity for each setup, so intents started under an earlier setup do not reach
        // assertStoreOpened.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // setupDialog is run off the main thread, as the example activity does; join waits for it
        // to return before the looper is idled.
        Thread game = new Thread(() -> AISNewDialog2.setupDialog(activity, activity.getPackageName(), AISNewDialog2.STORE_PLAY));
        game.start();
        game.join();
        // Runs whatever was queued on the main looper during setup before any assertion looks at
        // the results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first, counting the root itself and nested matches; Button extends TextView, so text
     * counts include buttons.
     */
    static <T extends View> List<T> views(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                views(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
        return found;
    }

    /**
     * Takes the last dialog Robolectric recorded and fails unless it is showing.
     */
    static Dialog shown() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /**
     * Exact, whole-text match; the first matching view wins, and a missing text fails the test
     * with that text in the message.
     */
    static TextView text(Dialog dialog, String text) {
        for (TextView view : views(dialog.getWindow().getDecorView(), TextView.class, new ArrayList<>())) {
            if (view.getText().toString().equals(text)) {
                return view;
            }
        }
        throw new AssertionError("no text " + text);
    }

    void assertStoreOpened(String storeUrl) {
        // Takes the next intent the activity started; when there is none it returns null, and
        // getAction then throws, failing the test.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(storeUrl, intent.getDataString());
    }

    @Test
    public void setupAsksThePromoServiceAndFillsTheAds() throws Exception {
        // The raw data file rather than setup(), so every slot takes what the file holds.
        stub.answer = data;
        setupFromStub();

        // lastRequest is the URI, a space and then the body, so the URI is checked by prefix and
        // the four parameters by containment.
        assertTrue(stub.lastRequest.startsWith("http://www.promo-service.example/PromoService.asmx "));
        for (String parameter : new String[] { "<PackageID>" + activity.getPackageName() + "</PackageID>", "<DeviceType>0</DeviceType>",
                "<DeviceToken>token</DeviceToken>", "<StoreID>2</StoreID>" }) {
            assertTrue(stub.lastRequest, stub.lastRequest.contains(parameter));
        }
        assertEquals(3, AISNewDialog2.backAdType);
        assertEquals(96, AISNewDialog2.frameBitmap.getWidth());
        assertEquals(1, AISNewDialog2.moreImagesList.size());
        assertEquals("Tower Builder", AISNewDialog2.homeAdDataList.get(0).gameName);
        assertTrue(AISNewDialog2.aisAlertDialog != null && AISNewDialog2.aisMoreApps != null && AISNewDialog2.aisHome != null);
        assertTrue(AISNewDialog2.getMainStatus() && AISNewDialog2.getMoreStatus() && AISNewDialog2.getHomeStatus());
    }

    @Test
    public void urlAndSwitchesDecideWhatIsFetched() throws Exception {
        // With this package installed, setup is expected to call the other endpoint.
        PackageInfo store = new PackageInfo();
        store.packageName = "com.obnerix.store";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(store);
        setup();
        assertTrue(stub.lastRequest.startsWith("http://192.168.10.11:8989/PromoService.asmx "));

        // Reset so that only the next two setups are observed.
        stub.lastRequest = null;
        // Each switch is restored straight away because the statics outlive this test; with either
        // switch set, no request is expected.
        AISCommon.enableAisPromotion = false;
        setup();
        AISCommon.enableAisPromotion = true;
        AISCommon.enableAisTesting = true;
        setup();
        AISCommon.enableAisTesting = false;
        assertNull(stub.lastRequest);
    }

    @Test
    public void anImageThatCannotBeLoadedIsLeftOut() throws Exception {
        setup(entry(2, 0).put("Url", "http://127.0.0.1:" + stub.getPort() + "/missing.png"));
        assertEquals(0, AISNewDialog2.moreImagesList.size());
    }

    @Test
    public void statusOfEachSlotAndHomeFallsBackToMain() throws Exception {
        // An alert in DisplayType 1 only: main is expected ready, more not, and home ready through
        // its fallback to main.
        setup(entry(4, 1));
        assertTrue(AISNewDialog2.getMainStatus());
        assertFalse(AISNewDialog2.getMoreStatus());
        assertTrue(AISNewDialog2.getHomeStatus());

        // Only DisplayType 2 is filled here; home does not fall back to more, so it reports not
        // ready.
        setup(entry(5, 2));
        assertFalse(AISNewDialog2.getMainStatus());
        assertTrue(AISNewDialog2.getMoreStatus());
        assertFalse(AISNewDialog2.getHomeStatus());
    }

    @Test
    public void alertAdShowsTheServiceTextsAndItsButtonOpensTheStore() throws Exception {
        setup(entry(4, 1));
        AISNewDialog2.showMainAd();
        Dialog dialog = shown();
        // The header text colour must come from the entry's own colour string.
        assertEquals(Color.parseColor("#FFFFFF"), text(dialog, "Space Racer").getCurrentTextColor());
        text(dialog, "Race through the stars, free!");
        // performClick runs the listener directly, so the intent and the dismissal can be checked
        // without touch events.
        text(dialog, "Get it").performClick();
        assertStoreOpened("market://details?id=com.example.racer");
        assertFalse(dialog.isShowing());
    }

    @Test
    public void imageAdShowsTheImageAndATapOpensTheStore() throws Exception {
        setup(entry(3, 2));
        AISNewDialog2.showMoreAd();
        ImageView image = views(shown().getWindow().getDecorView(), ImageView.class, new ArrayList<>()).get(0);
        // A width of 240 shows that the real file was fetched and decoded.
        assertEquals(240, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        image.performClick();
        assertStoreOpened("market://details?id=com.example.racer");
    }

    @Test
    public void moreGamesAdShowsEveryNamedGameAndATapOpensItsStoreLink() throws Exception {
        // Two copies of entry 6, the last one with an empty name: four TextViews are expected
        // (header, two game names and the Close button), so the nameless game adds no row.
        setup(entry(5, 3), entry(6, 3), entry(6, 3).put("GameName", "").put("PackageName", "com.example.unnamed"));
        AISNewDialog2.showHomeAd();
        Dialog dialog = shown();
        text(dialog, "Enjoy our other games");
        text(dialog, "Puzzle Farm");
        assertEquals(4, views(dialog.getWindow().getDecorView(), TextView.class, new ArrayList<>()).size());
        ((View) text(dialog, "Word Quest").getParent()).performClick();
        assertStoreOpened("market://details?id=com.example.words");
    }

    @Test
    public void homeAdShowsTheGameAndATapOpensTheStore() throws Exception {
        // A home ad placed in DisplayType 1 is shown by showMainAd; the click goes to the name's
        // parent, the whole column.
        setup(entry(8, 1));
        AISNewDialog2.showMainAd();
        Dialog dialog = shown();
        text(dialog, "Download now");
        ((View) text(dialog, "Tower Builder").getParent()).performClick();
        assertStoreOpened("market://details?id=com.example.tower");
        assertFalse(dialog.isShowing());
    }

    @Test
    public void htmlAdLoadsItsLinkAndTheClientFollowsAppAndCancelLinks() throws Exception {
        // The loaded URL is expected to carry device type 0, the game's package and store ID 2 as
        // query parameters.
        setup(entry(7, 2));
        AISNewDialog2.showMoreAd();
        Dialog dialog = shown();
        WebView web = views(dialog.getWindow().getDecorView(), WebView.class, new ArrayList<>()).get(0);
        assertEquals("http://127.0.0.1:" + stub.getPort() + "/promo.html?DeviceType=0&PkgName=" + activity.getPackageName() + "&StoreID=2",
                shadowOf(web).getLastLoadedUrl());

        // A plain link is expected to load in the same WebView.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://127.0.0.1/page2");
        assertEquals("http://127.0.0.1/page2", shadowOf(web).getLastLoadedUrl());
        // A link with App and RedirectURL is expected to open RedirectURL through the store intent
        // and close the dialog.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://127.0.0.1/go?App=com.example.farm&RedirectURL=market://details?id=com.example.farm");
        assertStoreOpened("market://details?id=com.example.farm");
        assertFalse(dialog.isShowing());

        // Shown again with the same WebView, to check that an IsCancel link also closes it.
        AISNewDialog2.showMoreAd();
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://127.0.0.1/close?IsCancel=1");
        assertFalse(dialog.isShowing());

        // A load error is expected to close the dialog as well.
        AISNewDialog2.showMoreAd();
        shadowOf(web).getWebViewClient().onReceivedError(web, WebViewClient.ERROR_CONNECT, "unreachable", "http://127.0.0.1/page2");
        assertFalse(dialog.isShowing());
    }

    @Test
    public void htmlAdInTheHomeSlotAloneShows() throws Exception {
        // The HTML ad in DisplayType 3 is the only ad in the home slot; its dialog's context must
        // wrap the activity that setup was given.
        setup(entry(7, 3));
        AISNewDialog2.showHomeAd();
        assertSame(activity, ((ContextWrapper) shown().getContext()).getBaseContext());
    }
}
