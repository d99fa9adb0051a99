/*
 * Stand-in for the Google Mobile Ads SDK entry point, which no registry here serves: initializing
 * it does nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context, String applicationId) {
    }
}
