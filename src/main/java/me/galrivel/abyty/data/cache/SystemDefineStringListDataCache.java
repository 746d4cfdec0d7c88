/*
 * Caches string lists in the ABY preferences file, wrapping each list with its save time so reads
 * can expire it after a day. saveData stamps and writes the wrapper; getDataFromCache parses it
 * and returns the list only while it is still fresh.
 */
package me.galrivel.abyty.data.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SystemDefineStringListDataCache {

	protected static final String SHAREDPREFERENCES_NAME = "ABY";
	protected  Gson gson=new Gson();
	/**
	 * Static and reassigned by every constructor call, so all instances share the preferences
	 * object from the latest construction.
	 */
	protected static SharedPreferences preferences = null;

	public SystemDefineStringListDataCache(Context context) {
		preferences = context.getSharedPreferences(SHAREDPREFERENCES_NAME,
				Context.MODE_PRIVATE);
	}
	
	public static final String USER_GUID_JOBTYPE="jobType";
	public static final String USER_GUID_SKILLLEVEL="skillLevel";
	public static final String USER_GUID_LANGUAGE="languages";
    public static final String USER_GUID_BRANCHED="Branched";
    public static final String USER_TAG_LIST="userTagList";

	private static class CacheData
	{
		/**
		 * One day in milliseconds, 86,400,000; this field is serialized with each entry, so a
		 * changed default only applies to entries saved afterwards.
		 */
		int expiredTime=1000*60*60*24;	
		List<String> obj;
		long timestamp=0;
	}

	public List<String> getDataFromCache(String dataKey)
	{
		String jsonData = preferences.getString(dataKey, "");
		CacheData cacheData=null;
		if(!TextUtils.isEmpty(jsonData))
		{
			try {
				Type type=new TypeToken<CacheData>() {}.getType();
				cacheData=gson.fromJson(jsonData,type);
			} catch (Exception e) {
                e.getMessage();
			}
		}

		// Expired, missing or unparseable entries give a new empty list but stay stored. For
		// example, an entry saved at time T reads back until T plus 86,400,000 ms inclusive.
		if(cacheData!=null&&(System.currentTimeMillis()-cacheData.timestamp)<=cacheData.expiredTime)
		{
			return cacheData.obj;
		}
		return new ArrayList<String>();
	}

	public void saveData(String dataKey,List<String> obj)
	{
		// A null list is ignored, leaving any earlier entry for the key in place.
		if(obj!=null) {
			CacheData cache = new CacheData();
			cache.obj = obj;
			cache.timestamp = System.currentTimeMillis();
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString(dataKey, gson.toJson(cache));
			editor.commit();
		}

	}
}
