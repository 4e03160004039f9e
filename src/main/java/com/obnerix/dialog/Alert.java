/*
 * Holds one alert ad's strings, set once by the constructor and read through getters by
 * AISAlertDialog2. With no setters, an Alert does not change after it is built. The six colour
 * fields stay as text and are only parsed when the dialog is built, so a malformed colour fails
 * there, not here.
 */
package com.obnerix.dialog;

/** One alert ad (AdsType 1) as the PromoService sends it; colours are strings such as #RRGGBB. */
public class Alert {

    /**
     * Shown as the dialog's header text.
     */
    private String alertGameName;
    /**
     * Stored, but not read by AISAlertDialog2.
     */
    private String alertGamePackageName;
    /**
     * Button background; this and the other colours are parsed with Color.parseColor at show time.
     */
    private String alertButtonColor;
    private String alertButtonTextColor;
    private String alertButtonText;
    /**
     * Header background; alertHeaderTextColor colours the game name on it.
     */
    private String alertHeaderColor;
    private String alertHeaderTextColor;
    /**
     * Despite the name, these two colour the message row: its background and the message text.
     */
    private String alertBackgroundColor;
    private String alertBackgroundTextColor;
    private String alertMessage;
    /**
     * Parsed with Uri.parse and opened as an ACTION_VIEW intent when the button is tapped.
     */
    private String alertStoreUrl;

    /**
     * Eleven strings in field order; swapping two colour arguments still compiles but paints the
     * wrong part of the dialog.
     */
    public Alert(String alertGameName, String alertGamePackageName, String alertButtonColor, String alertButtonTextColor, String alertButtonText, String alertHeaderColor,
            String alertHeaderTextColor, String alertBackgroundColor, String alertBackgroundTextColor, String alertMessage, String alertStoreUrl) {
        this.alertGameName = alertGameName;
        this.alertGamePackageName = alertGamePackageName;
        this.alertButtonColor = alertButtonColor;
        this.alertButtonTextColor = alertButtonTextColor;
        this.alertButtonText = alertButtonText;
        this.alertHeaderColor = alertHeaderColor;
        this.alertHeaderTextColor = alertHeaderTextColor;
        this.alertBackgroundColor = alertBackgroundColor;
        this.alertBackgroundTextColor = alertBackgroundTextColor;
        this.alertMessage = alertMessage;
        this.alertStoreUrl = alertStoreUrl;
    }

    public String getAlertGameName() {
        return alertGameName;
    }

    public String getAlertGamePackageName() {
        return alertGamePackageName;
    }

    public String getAlertButtonColor() {
        return alertButtonColor;
    }

    public String getAlertButtonTextColor() {
        return alertButtonTextColor;
    }

    public String getAlertButtonText() {
        return alertButtonText;
    }

    public String getAlertHeaderColor() {
        return alertHeaderColor;
    }

    public String getAlertHeaderTextColor() {
        return alertHeaderTextColor;
    }

    public String getAlertBackgroundColor() {
        return alertBackgroundColor;
    }

    public String getAlertBackgroundTextColor() {
        return alertBackgroundTextColor;
    }

    public String getAlertMessage() {
        return alertMessage;
    }

    public String getAlertStoreUrl() {
        return alertStoreUrl;
    }
}
