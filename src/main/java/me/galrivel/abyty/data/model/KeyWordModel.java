/*
 * Holds a search keyword, its description and a search type, and carries them between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor must handle the three
 * strings in the same order, because CREATOR rebuilds an instance by reading back exactly what was
 * written.
 */
package me.galrivel.abyty.data.model;

import android.os.Parcel;
import android.os.Parcelable;

public class KeyWordModel implements Parcelable{
    String keyWord;

    /**
     * The getter and setter for searchType are spelled "Seach", so any code that refers to them
     * must use that spelling.
     */
    public String getSeachType() {
        return searchType;
    }

    public void setSeachType(String seachType) {
        this.searchType = seachType;
    }

    public String getKeyWordDescribe() {
        return keyWordDescribe;
    }

    public void setKeyWordDescribe(String keyWordDescribe) {
        this.keyWordDescribe = keyWordDescribe;
    }

    String searchType;

    public String getKeyWord() {
        return keyWord;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    String keyWordDescribe;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is searchType, keyWordDescribe, keyWord, which is not the order the
        // fields are declared in. The Parcel constructor reads in this same order, so both methods
        // must change together.
        dest.writeString(this.searchType);
        dest.writeString(this.keyWordDescribe);
        dest.writeString(this.keyWord);
    }

    public KeyWordModel() {
    }

    protected KeyWordModel(Parcel in) {
        this.searchType = in.readString();
        this.keyWordDescribe = in.readString();
        this.keyWord = in.readString();
    }

    public static final Creator<KeyWordModel> CREATOR = new Creator<KeyWordModel>() {
        @Override
        public KeyWordModel createFromParcel(Parcel source) {
            return new KeyWordModel(source);
        }

        @Override
        public KeyWordModel[] newArray(int size) {
            return new KeyWordModel[size];
        }
    };
}
