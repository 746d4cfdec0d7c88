/*
 * A serializable image record holding an id, two image references and a description. It is shared
 * by the single-image display and the image attached to a new post.
 */
package me.galrivel.abyty.data.model;

import java.io.Serializable;

/**
 * 单个图片展示事实体和发帖的image实体
 **/
public class ImageBaseModel implements Serializable {
    /**
     * Fixed so that serialized instances stay compatible while the class shape is unchanged.
     */
    private static final long serialVersionUID = 8925797687853145905L;
    String uid;
    String orgImg;
    String scaleImg;
    String imgDesc;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getOrgImg() {
        return orgImg;
    }

    public void setOrgImg(String orgImg) {
        this.orgImg = orgImg;
    }

    public String getScaleImg() {
        return scaleImg;
    }

    public void setScaleImg(String scaleImg) {
        this.scaleImg = scaleImg;
    }

    public String getImgDesc() {
        return imgDesc;
    }

    public void setImgDesc(String imgDesc) {
        this.imgDesc = imgDesc;
    }
}
