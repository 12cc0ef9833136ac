// Stand-in (stubs/) for the ad service the app calls: no ad ever loads here.
package com.facebook.ads;

public enum AdSize {
    BANNER_HEIGHT_50
}
