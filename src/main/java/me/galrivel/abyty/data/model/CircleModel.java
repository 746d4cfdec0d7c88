/*
 * Holds one group-tour post: its ID, text, image list, comment and view counts, publisher and
 * publish time. It passes between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor use one shared order, with publishTime last.
 */
package me.galrivel.abyty.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 随团游信息
 */

public class CircleModel implements Parcelable {


    /**
     * 随团游id
     */
    String circleId;

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    String publishTime;

    public String getCircleId() {
        return circleId;
    }

    public void setCircleId(String circleId) {
        this.circleId = circleId;
    }

    public String getCircleContent() {
        return circleContent;
    }

    public void setCircleContent(String circleContent) {
        this.circleContent = circleContent;
    }

    public List<OverPlusImageInfo> getImgList() {
        return imgList;
    }

    public void setImgList(List<OverPlusImageInfo> imgList) {
        this.imgList = imgList;
    }

    public String getDiscussCnt() {
        return discussCnt;
    }

    public void setDiscussCnt(String discussCnt) {
        this.discussCnt = discussCnt;
    }

    public String getReadCnt() {
        return readCnt;
    }

    public void setReadCnt(String readCnt) {
        this.readCnt = readCnt;
    }

    public PubUserSimpleInfo getPublisher() {
        return publisher;
    }

    public void setPublisher(PubUserSimpleInfo publisher) {
        this.publisher = publisher;
    }

    /**
     * 内容
     */
    String circleContent;
    /**
     * 图片列表
     */
    List<OverPlusImageInfo> imgList;
    /**
     * 评论数
     */
    String discussCnt;
    /**
     * 浏览量
     */
    String readCnt;
    /**
     * 发布者
     */
    PubUserSimpleInfo publisher;


    /**
     * A new CircleModel has every field null, including imgList and publisher.
     */
    public CircleModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.circleId);
        dest.writeString(this.circleContent);
        // imgList may still be null here; writeList then records a null list, which the
        // constructor turns into an empty one.
        dest.writeList(this.imgList);
        dest.writeString(this.discussCnt);
        dest.writeString(this.readCnt);
        // publisher uses Java serialization, so PubUserSimpleInfo must implement Serializable; a
        // null publisher reads back as null.
        dest.writeSerializable(this.publisher);
        dest.writeString(this.publishTime);
    }

    protected CircleModel(Parcel in) {
        this.circleId = in.readString();
        this.circleContent = in.readString();
        // A new ArrayList is always assigned before readList runs, so imgList is never null after
        // unparceling, unlike on a freshly constructed object.
        this.imgList = new ArrayList<OverPlusImageInfo>();
        in.readList(this.imgList, OverPlusImageInfo.class.getClassLoader());
        this.discussCnt = in.readString();
        this.readCnt = in.readString();
        this.publisher = (PubUserSimpleInfo) in.readSerializable();
        // publishTime is read last because it was written last; moving only one side would hand
        // its value to another field.
        this.publishTime=in.readString();
    }

    public static final Creator<CircleModel> CREATOR = new Creator<CircleModel>() {
        @Override
        public CircleModel createFromParcel(Parcel source) {
            return new CircleModel(source);
        }

        @Override
        public CircleModel[] newArray(int size) {
            return new CircleModel[size];
        }
    };
}
