/*
 * Keeps one FirstPageTipsModel as JSON under a single preferences key and gives callers its
 * counters and type lists. Every getter re-reads and parses the stored JSON through getData, so
 * there is no in-memory copy to go stale. Every clear method uses the same read-modify-write
 * order. It loads the current model (or starts a fresh one), resets one field, removes the stored
 * entry, then saves the whole model back, which keeps the other counters. The type-list getters
 * turn stored type codes into display labels through getClearTypeValue.
 */
package me.galrivel.abyty.data.cache;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import me.galrivel.abyty.data.model.BargainPriceModel;
import me.galrivel.abyty.data.model.FirstPageTipsModel;

public class NewTipsCache extends BaseCache<FirstPageTipsModel> {

    public NewTipsCache(Context context) {
        super(context);
    }

    static final String DATA_KEY="firstPageTipsModel";
    Context context;
    public void saveData(FirstPageTipsModel model)
    {
        saveData(DATA_KEY,model);
    }
    /**
     * Returns the parsed model, or null when nothing is stored under the key or the JSON cannot be
     * parsed; the methods below treat null as every counter being zero.
     */
    public FirstPageTipsModel getData()
    {
        String jsonData=preferences.getString(DATA_KEY, "");
        Log.d("TipsModel", "jsonData=" + jsonData);
        if(!TextUtils.isEmpty(jsonData))
        {
            try {
                Type type=new TypeToken<FirstPageTipsModel>() {}.getType();
                return gson.fromJson(jsonData,type);
            } catch (Exception e) {
                Log.d("TipsModel", "Exception=" + e.getMessage());
            }
        }
        return null;
    }
    /**
     * Yields the stored count only when it is positive; a missing model and a count of zero or
     * below both give 0, so callers can test the result with > 0.
     */
    public int getDiscussCntTips(){
        FirstPageTipsModel model= getData();
        if(model!=null&& model.getDiscussCnt()>0)
        {
            return model.getDiscussCnt();
        }
        return 0;
    }
    /**
     * Reading before clear() matters because clear() deletes the whole stored model. The other
     * counters survive only because they were loaded first and are written back by saveData. When
     * nothing was stored, a new model is saved with this count at 0.
     */
    public void clearDiscussCnt(){
        FirstPageTipsModel model= getData();
        if(model==null)
        {
            model=new FirstPageTipsModel();
        }
        model.setDiscussCnt(0);
        clear();
        saveData(model);
    }

    public int getSelectCntTips(){
        FirstPageTipsModel model= getData();
        if(model!=null&& model.getSelectCnt()>0)
        {
            return model.getSelectCnt();
        }
        return 0;
    }
    public void clearSelectCnt(){
        FirstPageTipsModel model= getData();
        if(model==null)
        {
            model=new FirstPageTipsModel();
        }
        model.setSelectCnt(0);
        clear();
        saveData(model);
    }

    public int getSelectReplyCnt(){
        FirstPageTipsModel model= getData();
        if(model!=null&& model.getSelectReplyCnt()>0)
        {
            return model.getSelectReplyCnt();
        }
        return 0;
    }
    public void clearSelectReplyCnt(){
        FirstPageTipsModel model= getData();
        if(model==null)
        {
            model=new FirstPageTipsModel();
        }
        model.setSelectReplyCnt(0);
        clear();
        saveData(model);
    }


    public int getOverplusTips(){
        FirstPageTipsModel model= getData();
        if(model!=null&& model.getOverplusCnt()>0)
        {
            return model.getOverplusCnt();
        }
        return 0;
    }

    public int getClearanceTips(){
        FirstPageTipsModel model= getData();
        if(model!=null&& model.getClearanceCnt()>0)
        {
            return model.getClearanceCnt();
        }
        return 0;
    }


    /*Spread*/
    public int getSpreadTips(){
        FirstPageTipsModel model= getData();
        if(model!=null&& model.getSpreadCnt()>0)
        {
            return model.getSpreadCnt();
        }
        return 0;
    }

    public void clearSpread(){
        FirstPageTipsModel model= getData();
        if(model==null)
        {
            model=new FirstPageTipsModel();
        }
        model.setSpreadCnt(0);
        clear();
        saveData(model);
    }

    public int getGllNewsTips(){
        FirstPageTipsModel model= getData();
        if(model!=null&& model.getGllNews()>0)
        {
            return model.getGllNews();
        }
        return 0;
    }

    public void clearGllNews(){
        FirstPageTipsModel model= getData();
        if(model==null)
        {
            model=new FirstPageTipsModel();
        }
        model.setGllNews(0);
        clear();
        saveData(model);
    }


    /**
     * Builds a fresh list of labels from the stored overplus type codes. Codes with no label and
     * codes mapped to 线路 are dropped, so the result can be empty but is never null. For example,
     * stored codes equal to TYPE_AIR, TYPE_ROAD and TYPE_HOTEL give [机票, 酒店].
     */
    public List<String> getOverplusType()
    {

        FirstPageTipsModel model= getData();

        List<String> types=new ArrayList<String>();
        if(model!=null)
        {
            List<String> models= model.getOverplusType();
            if(models!=null) {
                for (String s : models) {
                    if (!TextUtils.isEmpty( getClearTypeValue(s))&&!getClearTypeValue(s).equals("线路")) {
                        types.add(getClearTypeValue(s));
                    }
                }
            }
        }
        return types;
    }
    /**
     * Same mapping and filtering as getOverplusType, applied to the stored clearance type codes.
     */
    public List<String> getClearanceType()
    {
        FirstPageTipsModel model= getData();
        List<String> types=new ArrayList<String>();
        if(model!=null)

        {
            List<String> overplusTypeList = model.getClearanceType();
            if (overplusTypeList != null) {
                for (String name : overplusTypeList) {
                    if (!TextUtils.isEmpty(getClearTypeValue(name))&&!getClearTypeValue(name).equals("线路")) {
                        types.add(getClearTypeValue(name));
                    }
                }
            }
        }
        return types;
    }

    //余位类型:20线路,30酒店,40门票,10机票
    public String getClearTypeValue(String type){
        String clearanceType=null;
        switch (type){
            case BargainPriceModel.TYPE_AIR:
                clearanceType="机票";
                break;
            case BargainPriceModel.TYPE_HOTEL:
                clearanceType="酒店";
                break;

            case BargainPriceModel.TYPE_ROAD:
                clearanceType="线路";
                break;

            case BargainPriceModel.TYPE_TICKET:
                clearanceType="门票";
                break;

        }
        return clearanceType;
    }

    public void clearOverplus()
    {
        FirstPageTipsModel model= getData();
        if(model==null)
        {
            model=new FirstPageTipsModel();
        }
        model.setOverplusCnt(0);
        clear();
        saveData(model);
    }

    /**
     * Sets the list to null rather than to an empty list; getOverplusType turns that into an empty
     * result.
     */
    public void clearOverplusType()
    {
        FirstPageTipsModel model= getData();
        if(model==null)
        {
            model=new FirstPageTipsModel();
        }
        model.setOverplusType(null);
        clear();
        saveData(model);
    }

    public void clearClarance()
    {
        FirstPageTipsModel model= getData();
        if(model==null)
        {
            model=new FirstPageTipsModel();
        }
        model.setClearanceCnt(0);
        clear();
        saveData(model);
    }
    public void clearClaranceType()
    {
        FirstPageTipsModel model= getData();
        if(model==null)
        {
            model=new FirstPageTipsModel();
        }
        model.setClearanceType(null);
        clear();
        saveData(model);
    }

    /**
     * Removes the entire stored model, not a single field, so every counter reads 0 until a model
     * is saved again.
     */
    public void clear()
    {
        this.clearCache(DATA_KEY);
    }

}
