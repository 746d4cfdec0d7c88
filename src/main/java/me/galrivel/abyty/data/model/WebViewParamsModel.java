/*
 * Holds one path and params string pair that can travel inside a Parcel, either on its own or as
 * an element of WebViewIntentModel's typed list. Both strings are written and read in the same
 * order, and either one may be null.
 */
package me.galrivel.abyty.data.model;

import android.os.Parcel;
import android.os.Parcelable;

public class WebViewParamsModel implements Parcelable{

    String codePath;
    String params;
    public WebViewParamsModel() {
    }

    public String getCodePath() {
        return codePath;
    }

    public void setCodePath(String codePath) {
        this.codePath = codePath;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.codePath);
        dest.writeString(this.params);
    }

    /**
     * Reads codePath and then params, matching writeToParcel; a change to one order needs the same
     * change to the other.
     */
    protected WebViewParamsModel(Parcel in) {
        this.codePath = in.readString();
        this.params = in.readString();
    }

    public static final Parcelable.Creator<WebViewParamsModel> CREATOR = new Parcelable.Creator<WebViewParamsModel>() {
        @Override
        public WebViewParamsModel createFromParcel(Parcel source) {
            return new WebViewParamsModel(source);
        }

        @Override
        public WebViewParamsModel[] newArray(int size) {
            return new WebViewParamsModel[size];
        }
    };
}
