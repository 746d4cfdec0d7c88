/*
 * Fetches the message list of one msgType by starting a new Message_GetMsgNet with the token;
 * results come back only through the supplied view.
 */
package me.galrivel.abyty.presenter;

import java.util.List;

import me.galrivel.abyty.data.model.Message_BaseModel;
import me.galrivel.abyty.data.net.Message_GetMsgNet;
import me.galrivel.abyty.viewutils.IViewBase;

public class Message_ManagePresenter {

    /**
     * 得到消息列表
     *
     * @param view
     * @param user_token
     * @param msgType
     */
    public void getMessage(IViewBase<List<Message_BaseModel>> view,
            String user_token, String msgType) {
        new Message_GetMsgNet(view).beginRequest(user_token, msgType);
    }
}
