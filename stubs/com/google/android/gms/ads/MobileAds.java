/* Stand-in for the ad service's start-up: nothing is reached and no ads are shown. */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context, String applicationId) {
    }
}
