/*
 * Stores boolean flags per key in the "ABY_FIRST" preference file, keyed by the constants declared
 * here. A key that was never written reads as true; savaData stores the caller's value and
 * clearCache sets the flag back to true.
 */
package me.galrivel.abyty.data.cache;

import android.content.Context;
import android.content.SharedPreferences;

public class FirstEnterPageCache {
    public static final String FIRST_ENTER_MAINPAGE = "firstEnterMainpage";
    public static final String FIRST_CLICK_CIRCLE = "firstClickCircle";
    public static final String FIRST_CLICK_DEMAN = "firstClickDemand";
    public static final String FIRST_CLICK_EXPLAND = "firstClickExpland";
    public static final String FIRST_CLICK_THREE_MINUTES = "threeMinutes";
    public static final String FIRST_CLICK_OVERPLUS = "firstClickOverplus";
    Context context;
    private SharedPreferences.Editor editor;
    protected static final String SHAREDPREFERENCES_NAME = "ABY_FIRST";
    protected static SharedPreferences preferences = null;

    public FirstEnterPageCache(Context context) {
        this.context = context;
        preferences = this.context.getSharedPreferences(SHAREDPREFERENCES_NAME, Context.MODE_MULTI_PROCESS);
    }

    public boolean getData(String KEY) {
        // With the default of true, an unwritten key and a cleared key read the same.
        return preferences.getBoolean(KEY, true);
    }

    public void savaData(String KEY,boolean isFirst) {
        editor = preferences.edit();
        editor.putBoolean(KEY, isFirst);
        editor.commit();
    }
    public void clearCache(String KEY) {
        editor = preferences.edit();
        // Resets to the value a never-written key reads as, rather than removing the key.
        editor.putBoolean(KEY,true);
        editor.commit();
    }
}
