/*
 * A Parcelable holder for a path string and a list of WebViewParamsModel entries, passed between
 * Android components. writeToParcel and the Parcel constructor use the same order, path first and
 * then the typed list. CREATOR calls that constructor to rebuild an instance.
 */
package me.galrivel.abyty.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class WebViewIntentModel implements Parcelable{

    String actioPath;
    /**
     * Has no initialiser, so it stays null until set; a null list is written as a null typed list
     * and read back as null.
     */
    List<WebViewParamsModel> paramsList;

    public String getActioPath() {
        return actioPath;
    }

    public void setActioPath(String actioPath) {
        this.actioPath = actioPath;
    }

    public List<WebViewParamsModel> getParamsList() {
        return paramsList;
    }

    public void setParamsList(List<WebViewParamsModel> paramsList) {
        this.paramsList = paramsList;
    }

    public WebViewIntentModel(){
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.actioPath);
        dest.writeTypedList(paramsList);
    }

    protected WebViewIntentModel(Parcel in) {
        this.actioPath = in.readString();
        // Uses WebViewParamsModel.CREATOR to rebuild each element, so the element type must match
        // what writeTypedList wrote.
        this.paramsList = in.createTypedArrayList(WebViewParamsModel.CREATOR);
    }

    public static final Parcelable.Creator<WebViewIntentModel> CREATOR = new Parcelable.Creator<WebViewIntentModel>() {
        @Override
        public WebViewIntentModel createFromParcel(Parcel source) {
            return new WebViewIntentModel(source);
        }

        @Override
        public WebViewIntentModel[] newArray(int size) {
            return new WebViewIntentModel[size];
        }
    };
}
