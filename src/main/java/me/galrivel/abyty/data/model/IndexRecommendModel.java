/*
 * Groups two lists for the circle recommend page. Both lists start empty, so they are non-null
 * until a setter assigns null.
 */
package me.galrivel.abyty.data.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页——圈子——推荐页的集合
 **/
public class IndexRecommendModel {
    List<UserRegisterModel> cpHotList = new ArrayList<>();
    List<CpNewsModel> cpNewsList = new ArrayList<>();

    public List<UserRegisterModel> getCpHotList() {
        return cpHotList;
    }

    public void setCpHotList(List<UserRegisterModel> cpHotList) {
        this.cpHotList = cpHotList;
    }

    public List<CpNewsModel> getCpNewsList() {
        return cpNewsList;
    }

    public void setCpNewsList(List<CpNewsModel> cpNewsList) {
        this.cpNewsList = cpNewsList;
    }
}
