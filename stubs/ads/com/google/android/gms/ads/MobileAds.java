// Stand-in for the Google Mobile Ads SDK, an ad service that is not served here: it only lets the app run.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    /**
     * Empty here; the SDK version sets up the ads library.
     */
    public static void initialize(Context context, String applicationId) {
    }
}
