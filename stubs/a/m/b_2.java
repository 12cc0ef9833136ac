// Stand-in (stubs/) for the minified MultiDexApplication name the app extends.
package a.m;

import androidx.multidex.MultiDexApplication;

public class b_2 extends MultiDexApplication {
}
