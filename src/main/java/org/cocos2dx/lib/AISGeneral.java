/*
 * Reports whether one fixed package is installed on the device.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.content.pm.PackageManager;

public class AISGeneral {

    /** The package of the maker's own store app. */
    static final String AIS_STORE_PACKAGE = "com.obnerix.store";

    public static boolean isAisStoreInstalled(Context context) {
        // getPackageInfo throws NameNotFoundException for an absent package, which becomes false.
        try {
            context.getPackageManager().getPackageInfo(AIS_STORE_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
