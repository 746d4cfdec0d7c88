/*
 * Holds per-section counters and type lists for the home page tips, each with plain accessors. The
 * int counters default to 0 when they are not set. The two lists have no default, so they stay
 * null until set.
 */
package me.galrivel.abyty.data.model;

import java.util.List;

/**
 * 首页关于apns消息推送的扣分点
 **/
public class FirstPageTipsModel {

    /**
     * 精选
     */
    int selectCnt;
    /**
     * This count has no doc comment of its own and is separate from selectCnt.
     */
    int selectReplyCnt;

    /**
     * 富余
     */
    int overplusCnt;
    List<String> overplusTypeList;

    /**
     * 清仓
     */
    int clearanceCnt;
    List<String> clearTypeList;
    /**
     * 讨论
     */
    int discussCnt;
    int gllNews;
    /**
     * 圈子
     */
    int noticeCnt;
    int spreadCnt;

    public int getSelectReplyCnt() {
        return selectReplyCnt;
    }

    public void setSelectReplyCnt(int selectReplyCnt) {
        this.selectReplyCnt = selectReplyCnt;
    }

    public int getSelectCnt() {
        return selectCnt;
    }

    public void setSelectCnt(int selectCnt) {
        this.selectCnt = selectCnt;
    }

    public int getDiscussCnt() {
        return discussCnt;
    }

    public void setDiscussCnt(int discussCnt) {
        this.discussCnt = discussCnt;
    }

    public int getGllNews() {
        return gllNews;
    }

    public void setGllNews(int gllNews) {
        this.gllNews = gllNews;
    }

    /**
     * The accessor pair is named clearanceType but reads and writes clearTypeList; the list may be
     * null.
     */
    public List<String> getClearanceType() {
        return clearTypeList;
    }

    public void setClearanceType(List<String> clearanceType) {
        this.clearTypeList = clearanceType;
    }

    /**
     * The accessor pair is named overplusType but reads and writes overplusTypeList; the list may
     * be null.
     */
    public List<String> getOverplusType() {
        return overplusTypeList;
    }

    public void setOverplusType(List<String> overplusType) {
        this.overplusTypeList = overplusType;
    }

    public int getNoticeCnt() {
        return noticeCnt;
    }

    public void setNoticeCnt(int noticeCnt) {
        this.noticeCnt = noticeCnt;
    }

    public int getSpreadCnt() {
        return spreadCnt;
    }

    public void setSpreadCnt(int spreadCnt) {
        this.spreadCnt = spreadCnt;
    }

    public int getOverplusCnt() {
        return overplusCnt;
    }

    public void setOverplusCnt(int overplusCnt) {
        this.overplusCnt = overplusCnt;
    }

    public int getClearanceCnt() {
        return clearanceCnt;
    }

    public void setClearanceCnt(int clearanceCnt) {
        this.clearanceCnt = clearanceCnt;
    }
}
