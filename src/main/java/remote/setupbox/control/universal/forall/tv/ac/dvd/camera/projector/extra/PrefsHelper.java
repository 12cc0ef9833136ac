/*
 * Static boolean accessors over the same preferences file that AlarmReceiver uses for its count.
 */
package remote.setupbox.control.universal.forall.tv.ac.dvd.camera.projector.extra;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {
	private static String prefsName="AC_remote_control_shared_prefs";
 
    static SharedPreferences getPrefs(Context con) {
        return con.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }
 
    public static void setBoolean(Context con, String key, boolean value){
        // commit writes synchronously; its success result is dropped.
        getPrefs(con).edit().putBoolean(key, value).commit();
    }

    public static boolean hasKey(Context con, String key){
    	
		SharedPreferences chkPrefs = getPrefs(con);
		
        return chkPrefs.contains(key);
    }
    
    
    public static boolean getBoolean2(Context con, String key){
        // An absent key reads as false; use hasKey to tell absent from stored false.
        return getPrefs(con).getBoolean(key, false);
    }
}
