/*
 * Fetches a list of promotion entries from a SOAP web service, turns them into dialog data, and
 * shows one of several dialog kinds for the main, more and home slots. setupDialog is the entry
 * point: it makes the request and parses the reply on the calling thread, then posts dialog
 * creation to the UI thread. All state is held in static fields, so the show and status methods
 * only work after setupDialog has run with an Activity. Each slot has an ad type and an HTML flag
 * taken from the reply; the show methods pick a dialog from these, and the status methods report
 * whether that dialog has data.
 */
package com.obnerix.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Random;

import org.cocos2dx.lib.AISCommon;
import org.cocos2dx.lib.AISGeneral;
import org.cocos2dx.lib.R;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AISNewDialog2 {

    /**
     * Store codes sent as the StoreID parameter of the request; setupDialog stores the chosen one
     * in appStoreId.
     */
    public static final String STORE_TESTING = "1";
    public static final String STORE_PLAY = "2";
    public static final String STORE_AMAZON = "3";
    public static final String STORE_CHINESE = "4";
    public static final String STORE_KOREAN = "5";
    public static final String STORE_XIEOAMI = "6";
    public static final String STORE_NO_ADS = "7";

    /**
     * DisplayType values in the reply; each entry's DisplayType picks which slot or asset the
     * entry fills.
     */
    private static final int DISPLAY_TYPE_BACK_FROM_HOME = -2;

    private static final int DISPLAY_TYPE_FRAME_BUTTON = -1;

    private static final int DISPLAY_TYPE_MORE_BUTTONS = 0;

    private static final int DISPLAY_TYPE_MAIN_AD = 1;

    private static final int DISPLAY_TYPE_MORE_AD = 2;

    private static final int DISPLAY_TYPE_HOME_AD = 3;

    /**
     * AdsType values in the reply; each chooses which dialog class a slot uses and which
     * getDataFor method parses the entry.
     */
    private static final int AD_TYPE_ALERT = 1;

    private static final int AD_TYPE_IMAGE = 2;

    private static final int AD_TYPE_MORE = 3;

    private static final int AD_TYPE_HOME = 4;

    public static AISAlertDialog2 aisAlertDialog;

    public static AISDialog2 aisMoreApps;

    public static AISImageDialog2 aisImage;

    public static AISHomeDialog aisHome;

    public static int backAdType;

    public static int moreAdType;

    public static int mainAdType;

    public static int homeAdType;

    public static Bitmap frameBitmap;

    public static ArrayList<Bitmap> moreImagesList;

    public static ImageLoader imageLoader;

    /**
     * Endpoint for makeWebServiceCall, set in setupDialog before the request is made.
     */
    static String url;

    final static String localUrl = "http://192.168.10.11:8989/PromoService.asmx";

    final static String liveUrl = "http://www.promo-service.example/PromoService.asmx";

    static String METHOD_NAME = "GetAllPackageDetailByPackageIDAndInsertToken";

    static String NAMESPACE = "http://tempuri.org/";

    static String appStoreId;

    static String frameUrl;

    /**
     * These three lists are created lazily and never cleared, so entries from earlier setupDialog
     * calls stay and new ones are added only for package names not already present.
     */
    static ArrayList<Image> imageAdDataList;

    static ArrayList<Alert> alertAdDataList;

    public static ArrayList<HomeAd> homeAdDataList;

    static ArrayList<String> moreImagesUrlList;


    static Context context;

    /**
     * Set per slot from the IsHTMLView field; a true flag makes that slot show the web dialog
     * instead of its ad type.
     */
    static boolean isMainHtml, isMoreHtml, isHomeHtml;

    /**
     * Shared by all three slots: every HTML entry appends its URL here, and showWebDialog picks
     * from the whole list, so a slot can show a URL that came from another slot's entry.
     */
    private static ArrayList<String> webUrlList;

    private static String moreEnjoyMessage;

    private static Dialog webAlert;

    private static HTML5WebView webView;

    /**
     * These banner and more-games lists are recreated on every successful parse, so they hold only
     * the latest reply.
     */
    private static ArrayList<String> moreBannerImageList;

    private static ArrayList<String> moreBannerPkgList;

    private static ArrayList<String> moreBannerStoreLinkList;

    private static ArrayList<String> moreGamesNameList;

    private static ArrayList<String> moreGamesLogoUrlList;

    private static ArrayList<String> moreGamesPkgList;

    private static ArrayList<String> moreGameStoreLinkList;

    /**
     * Runs only when promotion is enabled and testing is not; con must be an Activity because it
     * is later cast for runOnUiThread.
     */
    public static void setupDialog(Context con, String pName, String storeId) {
        if (AISCommon.enableAisPromotion && !AISCommon.enableAisTesting) {
            // The endpoint depends on whether AISGeneral.isAisStoreInstalled reports true for this
            // context.
            if (AISGeneral.isAisStoreInstalled(con)) {
                url = localUrl;
            } else {
                url = liveUrl;
            }

            // Dropping the old dialog references means a show call before the posted runnable has
            // run finds null and does nothing, instead of showing a dialog built from an earlier
            // reply.
            aisAlertDialog = null;
            aisMoreApps = null;
            aisImage = null;
            aisHome = null;

            appStoreId = storeId;

            context = con;
            if (imageLoader == null) {
                imageLoader = new ImageLoader();
            }
            // The request, parsing and image downloads all finish here before anything is posted,
            // so the runnable below sees the new ad types and lists.
            GetObneRixListTask(pName);
            ((Activity) con).runOnUiThread(new Runnable() {

                @Override
                public void run() {

                    // One web dialog serves all slots that have an HTML flag set.
                    if (isMainHtml || isMoreHtml || isHomeHtml) {
                        createWebDialog();
                    }

                    // A dialog is built once if any of the three slots uses its ad type, so slots
                    // with the same type share one dialog instance.
                    if (mainAdType == AD_TYPE_ALERT || moreAdType == AD_TYPE_ALERT || homeAdType == AD_TYPE_ALERT) {
                        setupAlert();
                    }

                    if (mainAdType == AD_TYPE_MORE || moreAdType == AD_TYPE_MORE || homeAdType == AD_TYPE_MORE) {

                        aisMoreApps = new AISDialog2(context, moreBannerPkgList, moreBannerImageList, moreBannerStoreLinkList, moreGamesNameList, moreGamesLogoUrlList, moreGamesPkgList, moreGameStoreLinkList, moreEnjoyMessage);
                    }

                    // Image and home dialogs need at least one entry; with an empty or null list
                    // the reference stays null and the show methods skip it.
                    if ((mainAdType == AD_TYPE_IMAGE || moreAdType == AD_TYPE_IMAGE || homeAdType == AD_TYPE_IMAGE)
                            && imageAdDataList != null && imageAdDataList.size() != 0) {
                        aisImage = new AISImageDialog2(context, imageAdDataList);
                    }

                    if ((mainAdType == AD_TYPE_HOME || moreAdType == AD_TYPE_HOME || homeAdType == AD_TYPE_HOME)
                            && homeAdDataList != null && homeAdDataList.size() != 0) {
                        aisHome = new AISHomeDialog(context, homeAdDataList);
                    }
                }
            });
        }
    }

    /**
     * Posts to the UI thread; an HTML flag wins over the ad type, and each dialog is shown only if
     * built and not already on screen.
     */
    public static void showMainAd() {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isMainHtml) {
                    showWebDialog(webUrlList);

                } else if (mainAdType == AD_TYPE_ALERT) {
                    displayAlert();
                } else if (mainAdType == AD_TYPE_IMAGE) {
                    // The image dialog also needs getStatus() to be true.
                    if (aisImage != null) {
                        if (aisImage.getStatus()) {
                            if (!aisImage.isShowing()) {
                                aisImage.showDialog();
                            }
                        }
                    }
                } else if (mainAdType == AD_TYPE_MORE) {
                    if (aisMoreApps != null) {
                        if (!aisMoreApps.isShowing()) {
                            aisMoreApps.showDialog();
                        }
                    }

                } else if (mainAdType == AD_TYPE_HOME) {
                    if (aisHome != null) {
                        if (!aisHome.isShowing()) {
                            aisHome.showDialog();
                        }
                    }

                }
            }
        });
    }

    /**
     * Same order as showMainAd, but if homeAdType matches none of the four types it falls back to
     * showMainAd, which posts a second runnable that runs later on the UI thread.
     */
    public static void showHomeAd() {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isHomeHtml) {
                    showWebDialog(webUrlList);

                } else if (homeAdType == AD_TYPE_ALERT) {
                    displayAlert();
                } else if (homeAdType == AD_TYPE_IMAGE) {
                    if (aisImage != null) {
                        if (aisImage.getStatus()) {
                            if (!aisImage.isShowing()) {
                                aisImage.showDialog();
                            }
                        }
                    }
                } else if (homeAdType == AD_TYPE_MORE) {
                    if (aisMoreApps != null) {
                        if (!aisMoreApps.isShowing()) {
                            aisMoreApps.showDialog();
                        }
                    }

                } else if (homeAdType == AD_TYPE_HOME) {
                    if (aisHome != null) {
                        if (!aisHome.isShowing()) {
                            aisHome.showDialog();
                        }
                    }

                } else {
                    showMainAd();
                }
            }
        });
    }

    /**
     * Returns true as soon as the work is posted; the result says nothing about whether a dialog
     * was shown.
     */
    public static boolean showMoreAd() {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isMoreHtml) {
                    showWebDialog(webUrlList);

                } else if (moreAdType == AD_TYPE_ALERT) {
                    displayAlert();
                } else if (moreAdType == AD_TYPE_IMAGE) {
                    if (aisImage != null) {
                        if (aisImage.getStatus()) {
                            if (!aisImage.isShowing()) {
                                aisImage.showDialog();
                            }
                        }
                    }
                } else if (moreAdType == AD_TYPE_MORE) {
                    if (aisMoreApps != null) {
                        if (!aisMoreApps.isShowing()) {
                            aisMoreApps.showDialog();
                        }
                    }

                } else if (moreAdType == AD_TYPE_HOME) {
                    if (aisHome != null) {
                        if (!aisHome.isShowing()) {
                            aisHome.showDialog();
                        }
                    }

                }
            }
        });
        return true;
    }

    /**
     * Reports readiness for the more slot from its ad type alone; the HTML flag is not checked, so
     * an HTML slot with no matching type gives false.
     */
    public static boolean getMoreStatus() {
        boolean result = false;

        if (moreAdType == AD_TYPE_ALERT) {
            if (aisAlertDialog != null) {
                result = true;
            }

        } else if (moreAdType == AD_TYPE_IMAGE) {
            if (aisImage != null) {
                if (aisImage.getStatus()) {
                    result = true;
                }
            }

        } else if (moreAdType == AD_TYPE_MORE) {
            // The more-apps case checks the parsed package list rather than the dialog object, so
            // it can be true before the posted runnable has built aisMoreApps.
            if (moreGamesPkgList != null && moreGamesPkgList.size() != 0) {
                result = true;
            }

        } else if (moreAdType == AD_TYPE_HOME) {
            if (aisHome != null) {
                result = true;
            }
        }

        return result;
    }

    /**
     * Like getMoreStatus, but an unmatched homeAdType defers to getMainStatus, mirroring the
     * fallback in showHomeAd.
     */
    public static boolean getHomeStatus() {
        boolean result = false;
        if (homeAdType == AD_TYPE_ALERT) {
            if (aisAlertDialog != null) {
                result = true;
            }

        } else if (homeAdType == AD_TYPE_IMAGE) {
            if (aisImage != null) {
                if (aisImage.getStatus()) {
                    result = true;
                }
            }
        } else if (homeAdType == AD_TYPE_MORE) {
            if (moreGamesPkgList != null && moreGamesPkgList.size() != 0) {
                result = true;
            }

        } else if (homeAdType == AD_TYPE_HOME) {
            if (aisHome != null) {
                result = true;
            }

        } else {
            if (getMainStatus()) {
                result = true;
            }
        }
        return result;
    }

    public static boolean getMainStatus() {
        boolean result = false;
        if (mainAdType == AD_TYPE_ALERT) {
            if (aisAlertDialog != null) {
                result = true;
            }

        } else if (mainAdType == AD_TYPE_IMAGE) {
            if (aisImage != null) {
                if (aisImage.getStatus()) {
                    result = true;
                }
            }
        } else if (mainAdType == AD_TYPE_MORE) {
            if (moreGamesPkgList != null && moreGamesPkgList.size() != 0) {
                result = true;
            }

        } else if (mainAdType == AD_TYPE_HOME) {
            if (aisHome != null) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Does nothing when no alert dialog was built, which happens when no slot used the alert type.
     */
    static void displayAlert() {
        if (aisAlertDialog != null) {
            if (!aisAlertDialog.isShowing()) {
                aisAlertDialog.showDialog();
            }
        }
    }

    /**
     * Built from every alert entry collected so far, including ones kept from earlier setups.
     */
    static void setupAlert() {
        aisAlertDialog = new AISAlertDialog2(context, alertAdDataList);

    }

    /**
     * Builds the single web dialog; it stays hidden until showWebDialog loads a URL and shows it.
     */
    private static void createWebDialog() {
        webAlert = new Dialog(context);
        // Returning false leaves key handling to the dialog, so the back key still cancels it and
        // triggers the cancel listener below.
        webAlert.setOnKeyListener(new OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return false;
            }
        });
        webAlert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        webAlert.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
        webAlert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        webView = new HTML5WebView(context);
        webView.setVerticalFadingEdgeEnabled(false);
        webView.setHorizontalFadingEdgeEnabled(false);
        webAlert.setContentView(webView.getLayout());
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true below means the WebView never navigates by itself; each link is
                // either sent to an external app, closes the dialog, or is reloaded here.
                Log.e("MoreClick:", url);
                // A click on an app opens the store link that follows "RedirectURL="
                if (!url.contains("IsCancel=1") && url.contains("com.") && url.contains("RedirectURL=")) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url.substring(url.indexOf("RedirectURL=") + "RedirectURL=".length()))));
                    webAlert.dismiss();
                } else if (url.contains("IsCancel=1")) {
                    webAlert.cancel();
                } else {
                    view.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Any load error cancels the dialog, which also runs the cancel listener and
                // blanks the page.
                webAlert.cancel();
            }
        });

        // Size is a percentage of the screen: a 1920x1080 landscape screen gives 1728x1026 (90%
        // width, 95% height), and a portrait height of 1920 gives full width and 1728 high.
        int width = new AISCommon(context).getScreenSizeInPixels()[0];
        int height = new AISCommon(context).getScreenSizeInPixels()[1];
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            webAlert.getWindow().setLayout((width * 90) / 100, (height * 95) / 100);
        } else {
            webAlert.getWindow().setLayout(LayoutParams.MATCH_PARENT, (height * 90) / 100);
        }
        webAlert.setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                Log.e("dialog", "Cancel");
                // Writing an empty document clears the page, so the next show does not briefly
                // display the old content.
                webView.loadUrl("javascript:document.open();document.close();");
            }
        });

    }

    /**
     * Shows nothing if the web dialog was never built or is already visible.
     */
    static void showWebDialog(ArrayList<String> urlList) {
        if (webAlert != null) {
            if (!webAlert.isShowing()) {

                // Picks a URL uniformly from the shared list; with three URLs nextInt(3) returns
                // 0, 1 or 2. An empty list makes nextInt throw.
                String webLink = urlList.get((new Random()).nextInt(urlList.size()));

                // The page is blanked before the new URL loads so the previous page is not visible
                // while it loads.
                webView.loadUrl("javascript:document.open();document.close();");
                webView.loadUrl(webLink);
                webAlert.show();
            }
        }
    }

    /**
     * Sends the request, then fills the shared lists and ad types from the reply. The reply body
     * must be a JSON array of entry objects.
     */
    private static void GetObneRixListTask(String packageName) {
        ArrayList<String> nameList = new ArrayList<String>();
        ArrayList<String> valueList = new ArrayList<String>();
        nameList.add("PackageID");
        valueList.add(packageName);
        nameList.add("DeviceType");
        // DeviceType and DeviceToken are fixed strings; only PackageID and StoreID vary.
        valueList.add("0");
        nameList.add("DeviceToken");
        valueList.add("token");
        nameList.add("StoreID");
        valueList.add(appStoreId);
        String response = makeWebServiceCall(nameList, valueList);
        if (response == null) {
            Log.e("WebService Error", "Response null");
        } else {
            try {
                // The reply is parsed once only to log it with indent 4; a parse failure here is
                // logged and the second parse below fails the same way.
                Log.e("GetObneRixListTask KSOP Response", new JSONArray(response).toString(4));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (response != null) {
            try {
                // getInt, getBoolean and getString throw on a missing or mistyped key, so one bad
                // entry ends the loop through the catch below, keeping entries parsed so far and
                // skipping the image downloads.
                JSONArray jArray = new JSONArray(response);
                moreBannerImageList = new ArrayList<String>();
                moreBannerPkgList = new ArrayList<String>();
                moreBannerStoreLinkList = new ArrayList<String>();

                moreGamesNameList = new ArrayList<String>();
                moreGamesLogoUrlList = new ArrayList<String>();
                moreGamesPkgList = new ArrayList<String>();
                moreGameStoreLinkList = new ArrayList<String>();
                // An empty array leaves moreImagesUrlList and the image lists from any earlier
                // reply unchanged.
                if (jArray.length() > 0) {
                    moreImagesUrlList = new ArrayList<String>();
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject jObj = jArray.getJSONObject(i);
                        Log.d("Response:", jObj.toString(4));
                        // This check stands apart from the chain below, so a back-from-home entry
                        // sets backAdType and then matches none of the other DisplayType branches.
                        if (jObj.getInt("DisplayType") == DISPLAY_TYPE_BACK_FROM_HOME) {
                            backAdType = jObj.getInt("AdsType");
                        }
                        if (jObj.getInt("DisplayType") == DISPLAY_TYPE_FRAME_BUTTON) {
                            frameUrl = jObj.getString("Url");
                        } else if (jObj.getInt("DisplayType") == DISPLAY_TYPE_MORE_BUTTONS) {
                            moreImagesUrlList.add(jObj.getString("Url"));
                        } else if (jObj.getInt("DisplayType") == DISPLAY_TYPE_MAIN_AD) {
                            mainAdType = jObj.getInt("AdsType");
                            isMainHtml = jObj.getBoolean("IsHTMLView");
                            if (isMainHtml) {
                                // The slot URL gets fixed query parameters appended; for example a
                                // Url of "u" with store "2" becomes "u?DeviceType=0&PkgName=<app
                                // package>&StoreID=2". Unlike the other lists, webUrlList adds
                                // duplicates.
                                String mainUrl = jObj.getString("Url") + "?DeviceType=0&PkgName=" + context.getPackageName() + "&StoreID=" + appStoreId;
                                if (webUrlList == null) {
                                    webUrlList = new ArrayList<String>();
                                }
                                webUrlList.add(mainUrl);
                            }
                            // The same entry supplies both the slot's ad type and the data for it;
                            // if several entries target one slot, the last one's type and HTML
                            // flag win, while data from all of them is collected.
                            if (mainAdType == AD_TYPE_ALERT) {
                                getDataForAlertDialog(jObj);
                            } else if (mainAdType == AD_TYPE_IMAGE) {
                                getDataForImageDialog(jObj);
                            } else if (mainAdType == AD_TYPE_MORE) {
                                getDataForMoreDialog(jObj);
                            } else if (mainAdType == AD_TYPE_HOME) {
                                getDataForHomeDialog(jObj);
                            }
                        } else if (jObj.getInt("DisplayType") == DISPLAY_TYPE_MORE_AD) {
                            moreAdType = jObj.getInt("AdsType");
                            isMoreHtml = jObj.getBoolean("IsHTMLView");
                            if (isMoreHtml) {
                                String moreUrl = jObj.getString("Url") + "?DeviceType=0&PkgName=" + context.getPackageName() + "&StoreID=" + appStoreId;
                                if (webUrlList == null) {
                                    webUrlList = new ArrayList<String>();
                                }
                                webUrlList.add(moreUrl);
                            }
                            if (moreAdType == AD_TYPE_ALERT) {
                                getDataForAlertDialog(jObj);
                            } else if (moreAdType == AD_TYPE_IMAGE) {
                                getDataForImageDialog(jObj);
                            } else if (moreAdType == AD_TYPE_MORE) {
                                getDataForMoreDialog(jObj);
                            } else if (moreAdType == AD_TYPE_HOME) {
                                getDataForHomeDialog(jObj);
                            }
                        } else if (jObj.getInt("DisplayType") == DISPLAY_TYPE_HOME_AD) {
                            homeAdType = jObj.getInt("AdsType");
                            isHomeHtml = jObj.getBoolean("IsHTMLView");
                            if (isHomeHtml) {
                                String homeUrl = jObj.getString("Url") + "?DeviceType=0&PkgName=" + context.getPackageName() + "&StoreID=" + appStoreId;
                                if (webUrlList == null) {
                                    webUrlList = new ArrayList<String>();
                                }
                                webUrlList.add(homeUrl);
                            }
                            if (homeAdType == AD_TYPE_ALERT) {
                                getDataForAlertDialog(jObj);
                            } else if (homeAdType == AD_TYPE_IMAGE) {
                                getDataForImageDialog(jObj);
                            } else if (homeAdType == AD_TYPE_MORE) {
                                getDataForMoreDialog(jObj);
                            } else if (homeAdType == AD_TYPE_HOME) {
                                getDataForHomeDialog(jObj);
                            }
                        }

                        // IsBanner is read for every entry, whatever its DisplayType, so each
                        // entry must carry it or parsing stops at that entry.
                        boolean isBanner = jObj.getBoolean("IsBanner");
                        if (isBanner) {
                            moreBannerImageList.add(jObj.getString("BannerImageURL"));
                            moreBannerPkgList.add(jObj.getString("PackageName"));
                            moreBannerStoreLinkList.add(jObj.getString("StoreURL"));
                        }
                    }
                    // Runs only after the whole array parsed without an exception.
                    getImageFromUrltask();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads all eleven alert fields; if any is missing, the exception is caught here and this
     * entry adds nothing, while the caller's loop continues.
     */
    private static void getDataForAlertDialog(JSONObject jObj) {
        try {
            String alertGameName = jObj.getString("GameName");
            String alertGamePackageName = jObj.getString("PackageName");
            String alertButtonColor = jObj.getString("ButtonColor");
            String alertButtonTextColor = jObj.getString("ButtonTextColor");
            String alertButtonText = jObj.getString("ButtonText");
            String alertHeaderColor = jObj.getString("HeaderColor");
            String alertHeaderTextColor = jObj.getString("HeaderTextColor");
            String alertBackgroundColor = jObj.getString("BackgroundColor");
            String alertBackgroundTextColor = jObj.getString("BackgroundTextColor");
            String alertMessage = jObj.getString("BackgroundMessage");
            String alertStoreUrl = jObj.getString("StoreURL");

            Alert alert = new Alert(alertGameName, alertGamePackageName, alertButtonColor, alertButtonTextColor, alertButtonText, alertHeaderColor, alertHeaderTextColor,
                    alertBackgroundColor, alertBackgroundTextColor, alertMessage, alertStoreUrl);
            if (alertAdDataList == null) {
                alertAdDataList = new ArrayList<Alert>();
            }
            // Deduplicates by package name, so a later entry for the same game does not replace
            // the first one's colors or text.
            boolean needToInsert = true;
            for (int i = 0; i < alertAdDataList.size(); i++) {
                if (alertGamePackageName.equals(alertAdDataList.get(i).getAlertGamePackageName())) {
                    needToInsert = false;
                    break;
                }
            }
            if (needToInsert) {
                alertAdDataList.add(alert);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The image is downloaded while parsing; when getBitmap returns null the entry is dropped.
     */
    private static void getDataForImageDialog(JSONObject jObj) {
        try {
            Bitmap adImageBitmap = imageLoader.getBitmap(jObj.getString("ImageURL"));
            String adImagePackageName = jObj.getString("PackageName");
            String adImageStoreLink = jObj.getString("StoreURL");

            if (adImageBitmap != null) {
                Image image = new Image(adImageBitmap, adImagePackageName, adImageStoreLink);

                if (imageAdDataList == null) {
                    imageAdDataList = new ArrayList<Image>();
                }
                boolean needToInsert = true;
                for (int i = 0; i < imageAdDataList.size(); i++) {
                    if (adImagePackageName.equals(imageAdDataList.get(i).getPackageName())) {
                        needToInsert = false;
                        break;
                    }
                }
                if (needToInsert) {
                    imageAdDataList.add(image);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Relies on the more-games lists having been created by GetObneRixListTask before the loop; an
     * entry is kept only when name, logo URL, package and store URL are all non-empty.
     */
    private static void getDataForMoreDialog(JSONObject jObj) {
        try {
            String gameName = jObj.getString("GameName");
            String imageLogoUrl = jObj.getString("ImageLogoURL");
            String packageName = jObj.getString("PackageName");
            String storeUrl = jObj.getString("StoreURL");
            String headerText = jObj.getString("HeaderText");

            if (gameName != null && !gameName.isEmpty() && imageLogoUrl != null && !imageLogoUrl.isEmpty() && packageName != null && !packageName.isEmpty() && storeUrl != null
                    && !storeUrl.isEmpty()) {
                boolean needToInsert = true;
                for (int i = 0; i < moreGamesPkgList.size(); i++) {
                    if (packageName.equals(moreGamesPkgList.get(i))) {
                        needToInsert = false;
                        break;
                    }
                }
                // The four lists are appended together so index i refers to the same game in each;
                // moreEnjoyMessage takes the header text of the last entry added.
                if (needToInsert) {
                    moreGamesNameList.add(gameName);
                    moreGamesLogoUrlList.add(imageLogoUrl);
                    moreGamesPkgList.add(packageName);
                    moreGameStoreLinkList.add(storeUrl);
                    moreEnjoyMessage = headerText;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The package name is not part of the emptiness check, so an entry with an empty package is
     * still kept, and later entries with an empty package are then treated as duplicates of it.
     */
    private static void getDataForHomeDialog(JSONObject jObj) {
        try {
            String gameName = jObj.getString("GameName");
            String imageLogoUrl = jObj.getString("ImageLogoURL");
            String packageName = jObj.getString("PackageName");
            String storeUrl = jObj.getString("StoreURL");
            String textColor = jObj.getString("BackgroundTextColor");
            String downloadText = jObj.getString("HeaderText");
            String headerColor = jObj.getString("HeaderColor");

            if (gameName != null && !gameName.isEmpty() && imageLogoUrl != null && !imageLogoUrl.isEmpty() && storeUrl != null && !storeUrl.isEmpty()) {
                HomeAd homeAd = new HomeAd(gameName, imageLogoUrl, storeUrl, headerColor, textColor, downloadText, packageName);

                if (homeAdDataList == null) {
                    homeAdDataList = new ArrayList<HomeAd>();
                }
                boolean needToInsert = true;
                for (int i = 0; i < homeAdDataList.size(); i++) {
                    if (packageName.equals(homeAdDataList.get(i).packageName)) {
                        needToInsert = false;
                        break;
                    }
                }
                if (needToInsert) {
                    homeAdDataList.add(homeAd);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Downloads the frame image and the button images after parsing; failed downloads are skipped,
     * so moreImagesList can be shorter than moreImagesUrlList and its indexes need not match.
     */
    private static void getImageFromUrltask() {
        if (frameUrl != null) {
            frameBitmap = imageLoader.getBitmap(frameUrl);
        }
        if (moreImagesUrlList != null) {
            moreImagesList = new ArrayList<Bitmap>();
            for (int i = 0; i < moreImagesUrlList.size(); i++) {
                Bitmap bitmap = imageLoader.getBitmap(moreImagesUrlList.get(i));
                if (bitmap != null) {
                    moreImagesList.add(bitmap);
                }
            }
            Log.e("bitmap size:", "" + moreImagesList.size());
        }
    }

    /**
     * Posts a SOAP envelope wrapping one element per name/value pair and returns the reply body,
     * or null on any exception, including connection and HTTP errors.
     */
    private static String makeWebServiceCall(ArrayList<String> nameList, ArrayList<String> valueList) {
        try {
            URL oURL = new URL(url);
            HttpURLConnection con = (HttpURLConnection) oURL.openConnection();
            con.setDoOutput(true);
            con.setRequestMethod("POST");
            con.setRequestProperty("Content-type", "text/xml; charset=utf-8");
            con.setRequestProperty("SOAPAction", NAMESPACE + METHOD_NAME);
            // The method element carries the namespace, and the SOAPAction header combines the
            // same two values, so both must change together.
            String reqXML = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body><" + METHOD_NAME + " xmlns=\"" + NAMESPACE + "\">";
            for (int i = 0; i < nameList.size(); i++) {
                String value = valueList.get(i);
                // Escape XML markup in the parameter values
                if (value != null) {
                    // The ampersand is replaced first so the entities added for < and > are not
                    // escaped again; for example "a<b&c" becomes "a&lt;b&amp;c". A null value is
                    // written as the text "null" by the concatenation below.
                    value = value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
                }
                reqXML += "<" + nameList.get(i) + ">" + value + "</" + nameList.get(i) + ">";
            }
            reqXML += "</" + METHOD_NAME + "></soap:Body></soap:Envelope>";
            OutputStream reqStream = con.getOutputStream();
            // getBytes uses the platform default charset, which on Android is UTF-8 and matches
            // the declared content type.
            reqStream.write(reqXML.getBytes());
            reqStream.close();
            InputStream resStream = con.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(resStream));
            StringBuilder out = new StringBuilder();
            String line;
            // Lines are joined without their line breaks; the JSON parse in the caller does not
            // depend on them.
            while ((line = reader.readLine()) != null) {
                out.append(line);
            }
            reader.close();
            return out.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
