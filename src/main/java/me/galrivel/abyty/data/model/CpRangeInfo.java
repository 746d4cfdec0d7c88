/*
 * Holds a company ID with a tag type and a tag description as strings, and is Serializable so it
 * can go through Java serialization.
 */
package me.galrivel.abyty.data.model;

import java.io.Serializable;

/**
 * 企业经营信息
 */

public class CpRangeInfo implements Serializable{
    /**
     * A fixed serialVersionUID keeps serialized instances readable as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = -2724900627320609427L;
    /**
     * 机构ID
     */
    String cpId;
    /**
     * 类型
     */
    String tagType;
    /**
     * 描述
     */
    String tagDesc;

    public String getCpId() {
        return cpId;
    }

    public void setCpId(String cpId) {
        this.cpId = cpId;
    }

    public String getTagType() {
        return tagType;
    }

    public void setTagType(String tagType) {
        this.tagType = tagType;
    }

    public String getTagDesc() {
        return tagDesc;
    }

    public void setTagDesc(String tagDesc) {
        this.tagDesc = tagDesc;
    }
}
