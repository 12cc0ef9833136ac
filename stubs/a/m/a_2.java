// Stand-in (stubs/) for the minified MultiDex name the app calls; hands on to androidx.multidex.
package a.m;

import android.content.Context;

import androidx.multidex.MultiDex;

public class a_2 {
    public static void d(Context context) {
        MultiDex.install(context);
    }
}
