/*
 * Requests the zone code dictionary with only the caller's token, and delivers the
 * List<ZonCodeInfo> through the view passed in.
 */
package me.galrivel.abyty.presenter;

import java.util.List;

import me.galrivel.abyty.data.model.ZonCodeInfo;
import me.galrivel.abyty.data.net.ZonCode_GetANet;
import me.galrivel.abyty.viewutils.IViewBase;

public class NewSystemPresent {
    //获得区域字典
    public void getZoneCode(IViewBase<List<ZonCodeInfo>> view, String user_token){
        new ZonCode_GetANet(view)
                .beginRequest(user_token);
    }
}
