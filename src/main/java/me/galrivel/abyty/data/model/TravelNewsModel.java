/*
 * Carries one news or product item, made up of an id, a title, two image URLs and a content URL,
 * and builds single instances or lists of them from JSON with Gson.
 */
package me.galrivel.abyty.data.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class TravelNewsModel {
    String proId;       //产品编号
    String title;       //主标题
    String coverImg;    //产品封面图url
    String thumImg;     //产品封面小图url
    String url;         //内容类url

    public String getProId() {
        return proId;
    }

    public void setProId(String proId) {
        this.proId = proId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    public String getThumImg() {
        return thumImg;
    }

    public void setThumImg(String thumImg) {
        this.thumImg = thumImg;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
    /**
     * Gson fills the package-private fields by matching JSON keys to the field names, so a key
     * must match exactly, such as "coverImg", and keys with no matching field are ignored.
     */
    public static TravelNewsModel jsonToBean(String json){
        Gson gson=new Gson();
        return gson.fromJson(json, TravelNewsModel.class);
    }
    /**
     * The anonymous TypeToken subclass keeps the generic element type at runtime, which Gson needs
     * so that it builds TravelNewsModel entries rather than untyped maps.
     */
    public static List<TravelNewsModel> jsonToListBean(String json){
        Gson gson=new Gson();
        return gson.fromJson(json, new TypeToken<List<TravelNewsModel>>(){}.getType());
    }
}
