/*
 * Stores one image as a uid plus two image strings, rawImg and scalingImg. It implements
 * Serializable so it can be passed whole, for example inside an Intent or Bundle.
 */
package me.galrivel.abyty.data.model;

import java.io.Serializable;

public class OverPlusImageInfo implements Serializable {
    /**
     * A fixed serialization version id. Keep it unchanged unless the serialized form is meant to
     * become incompatible.
     */
    private static final long serialVersionUID = -7393181079567317335L;
    String uid;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getRawImg() {
        return rawImg;
    }

    public void setRawImg(String rawImg) {
        this.rawImg = rawImg;
    }

    public String getScalingImg() {
        return scalingImg;
    }

    public void setScalingImg(String scalingImg) {
        this.scalingImg = scalingImg;
    }

    String rawImg;
    String scalingImg;
}
