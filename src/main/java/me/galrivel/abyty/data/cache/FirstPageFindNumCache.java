/*
 * Stores one FirstPageFindNumModel of counts under "FirstPageFindNum" through BaseCache. getData
 * parses it and falls back to a fresh model when nothing is stored or parsing throws. The two
 * count getters read from that result. clearNumByKey zeroes one count and writes the whole model
 * back.
 */
package me.galrivel.abyty.data.cache;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import me.galrivel.abyty.data.model.FirstPageFindNumModel;

public class FirstPageFindNumCache extends BaseCache<FirstPageFindNumModel> {
    static final String DATA_KEY = "FirstPageFindNum";
    Context context;

    public FirstPageFindNumCache(Context context) {
        super(context);
    }

    public void saveData(FirstPageFindNumModel model) {
        this.saveData(DATA_KEY, model);
    }

    public FirstPageFindNumModel getData() {
        // Logs the raw JSON under the tag "TipsModel" on every read.
        String jsonData = preferences.getString(DATA_KEY, "");
        Log.d("TipsModel", "jsonData=" + jsonData);
        if (!TextUtils.isEmpty(jsonData)) {
            try {
                Type type = new TypeToken<FirstPageFindNumModel>() {
                }.getType();
                return gson.fromJson(jsonData, type);
            } catch (Exception e) {
                Log.d("TipsModel", "Exception=" + e.getMessage());
            }
        }
        // Blank or unreadable data gives a new model rather than null, so a cleared cache still
        // yields counts from a default model.
        return new FirstPageFindNumModel();
    }

    /**
     * 获取精选页面上提示的num
     *
     * @return
     */
    public int getSelectNum() {
        int num = 0;
        FirstPageFindNumModel data = getData();
        if (data != null) {
            num = data.getSelectCnt();
        }
        return num;
    }

    /**
     * 获取下一页面提示的num
     *
     * @return
     */
    public int getOverplusNum() {
        int num = 0;
        FirstPageFindNumModel data = getData();
        if (data != null) {
            num = data.getOverPlusCnt();
        }
        return num;
    }

    public void clearNumByKey(String key){
        FirstPageFindNumModel data = getData();

        // Only "select" and "overplus" reset a count. Any other key leaves both counts as read,
        // but the model is still saved back.
        switch (key) {
            case "select":
                data.setSelectCnt(0);
                break;
            case "overplus":
                data.setOverPlusCnt(0);
                break;
        }
        this.saveData(DATA_KEY, data);
    }
    public void clear() {
        // Blanks the stored JSON, after which getData returns a new model.
        clearCache(DATA_KEY);
    }
}
