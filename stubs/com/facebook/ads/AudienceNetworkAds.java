// Stand-in (stubs/) for the ad service the app calls: no ad ever loads here.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    public static void initialize(Context context) {
    }
}
