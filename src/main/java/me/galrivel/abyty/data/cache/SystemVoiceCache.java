/*
 * Persists one on/off voice flag in the ABY preferences file, opened with MODE_MULTI_PROCESS.
 */
package me.galrivel.abyty.data.cache;

import android.content.Context;
import android.content.SharedPreferences;

public class SystemVoiceCache
{

	public SystemVoiceCache(Context context) {
		this.context=context;
		preferences = context.getSharedPreferences(SHAREDPREFERENCES_NAME,
				 Context.MODE_MULTI_PROCESS);
	}
	Context context;

	protected static final String SHAREDPREFERENCES_NAME = "ABY";
	protected static SharedPreferences preferences = null;
    private SharedPreferences.Editor editor;
	
	public static final String DATA_KEY="sysytemVoiceCache";
	
	public boolean getData()
	{
		// Defaults to true when the key is absent, so after clearCache the flag reads as on.
		return preferences.getBoolean(DATA_KEY, true);
	}
	
	public void savaData(boolean voice){
		editor = preferences.edit();
		editor.putBoolean(DATA_KEY,voice);
		editor.commit();
	}

	
	public void clearCache()
	{
		editor = preferences.edit();
		editor.remove(DATA_KEY);
		editor.commit();
	}

}
