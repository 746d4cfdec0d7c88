/*
 * Starts the home-page news request, passing the caller's view so the network class reports the
 * string result.
 */
package me.galrivel.abyty.presenter;

import me.galrivel.abyty.data.net.News_IndexNet;
import me.galrivel.abyty.viewutils.IViewBase;

/**
 * 首页
 */

public class CpIndexPresenter {
    /**
     * 获取首页新闻
     */
    public void getIndexNews(IViewBase<String> view ,String user_token){
        new News_IndexNet(view).beginRequest(user_token);
    }
}
