/*
 * Holds one home ad's strings in public fields, which AISHomeDialog reads directly; packageName is
 * not read there.
 */
package com.obnerix.dialog;

/** One home ad (AdsType 4) as the PromoService sends it. */
public class HomeAd {

    public String gameName;
    public String imageLogoUrl;
    public String storeUrl;
    /**
     * Colour strings, parsed with Color.parseColor when the dialog is built; the download text's
     * own colour is fixed to white there.
     */
    public String headerColor;
    public String textColor;
    public String downloadText;
    public String packageName;

    public HomeAd(String gameName, String imageLogoUrl, String storeUrl, String headerColor, String textColor, String downloadText, String packageName) {
        this.gameName = gameName;
        this.imageLogoUrl = imageLogoUrl;
        this.storeUrl = storeUrl;
        this.headerColor = headerColor;
        this.textColor = textColor;
        this.downloadText = downloadText;
        this.packageName = packageName;
    }
}
