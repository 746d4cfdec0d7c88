/*
 * Pulls new messages from the server through Message_ManagePresenter, stores them in MessageDB and
 * sends a broadcast for each message type that received messages. The counters are fields because
 * the anonymous callback increments them, and getMsgSaveToCache resets them before each request.
 * The remaining methods are thin reads and updates on MessageDB keyed by message type.
 */
package me.galrivel.abyty.data.db;

import android.content.Context;
import android.content.Intent;

import java.util.List;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.data.model.Message_BaseModel;
import me.galrivel.abyty.presenter.Message_ManagePresenter;
import me.galrivel.abyty.viewutils.IViewBase;

public class MsgCasheHelper {
    /**
     * Receivers must register for this action; the message type travels in the msgType extra.
     */
    public static final String NEW_MSG_BROADCASE_ACTION="1463466327";
    MessageDB msgDB;
    Message_ManagePresenter presenter;
    Context context;
    public MsgCasheHelper(Context context)
    {
        this.context=context;
        msgDB=new MessageDB(context);
        presenter=new Message_ManagePresenter();
    }
    int sysMsgCnt=0;
    int travelNewsMsgCnt=0;
    int productMsgCnt=0;
    int discussMsgCnt=0;
    int ncorderCnt=0;
    public void getMsgSaveToCache()
    {
        sysMsgCnt=0;
        travelNewsMsgCnt=0;
        productMsgCnt=0;
        discussMsgCnt=0;
        ncorderCnt=0;
        // The request uses the current user token from AppContext. OnFailed does nothing, so a
        // failed fetch saves nothing and sends no broadcast.
        presenter.getMessage(new IViewBase<List<Message_BaseModel>>() {
            @Override
            public void OnSuccess(List<Message_BaseModel> obj) {
                for(int i=0;i<obj.size();i++)
                {
                    Message_BaseModel msgModel=obj.get(i);
                    // Only the five listed types are counted and saved; a message of any other
                    // type is dropped.
                    switch (msgModel.getMsgType()){
                        case "system":sysMsgCnt++;msgDB.saveMessage(msgModel);
                            break;
                        case "travel":travelNewsMsgCnt++;msgDB.saveMessage(msgModel);
                            break;
                        case "product":productMsgCnt++;msgDB.saveMessage(msgModel);
                            break;
                        case "interactMsg":discussMsgCnt++;msgDB.saveMessage(msgModel);
                            break;
                        case "hotel_order":ncorderCnt++;msgDB.saveMessage(msgModel);
                            break;
                    }
                }
                // Sends at most one broadcast per type per fetch, however many messages of that
                // type arrived. For example, three system messages and one hotel_order give two
                // broadcasts.
                if(sysMsgCnt>0)
                {
                    sendBroadcast(NEW_MSG_BROADCASE_ACTION,"system");
                }
                if(travelNewsMsgCnt>0)
                {
                    sendBroadcast(NEW_MSG_BROADCASE_ACTION, "travel");
                }
                if(productMsgCnt>0)
                {
                    sendBroadcast(NEW_MSG_BROADCASE_ACTION, "product");
                }
                if(discussMsgCnt>0)
                {
                    sendBroadcast(NEW_MSG_BROADCASE_ACTION, "interactMsg");
                }
                if(ncorderCnt>0)
                {
                    sendBroadcast(NEW_MSG_BROADCASE_ACTION, "hotel_order");
                }
            }

            @Override
            public void OnFailed(String errmsg) {

            }
        },AppContext.getInstance().getUser_token(),null);
    }

    public int getMsgCntByMsgType(String msgType)
    {
        return msgDB.getMsgNoReadCnt(msgType);
    }
    public void deleteMsg(String type)
    {
        msgDB.delete(type);
    }
    public void clearNoReadState(String msgType)
    {
        msgDB.clearNoRead(msgType);
    }

    public List<Message_BaseModel> getMessageListByMsgType(String msgTYpe)
    {

       return msgDB.getMsgModels(msgTYpe);
    }

    /**
     * Returns the title of the first model in the order MessageDB returns them, or the placeholder
     * text when the type has no stored messages.
     */
    public String getNewMessage(String type)
    {
        List<Message_BaseModel> models=msgDB.getMsgModels(type);
        if(models!=null&&models.size()>0)
        {
            return models.get(0).getMsgTitle();
        }
        else
            return "暂无新消息";
    }

    public int getNoReadCnt()
    {
        return msgDB.getMsgAllNoReadCnt();
    }

    private void sendBroadcast(String action,String key)
    {
        Intent intent=new Intent();
        intent.setAction(action);
        intent.putExtra("msgType",key);
        context.sendBroadcast(intent);
    }
}
