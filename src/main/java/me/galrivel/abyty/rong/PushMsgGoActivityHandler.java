/*
 * Turns push-message parameters into Intents that open a screen by action name. goActivity parses
 * a JSON string and starts the screen directly. getActivityIntent builds the Intent from an
 * already parsed model and adds the token and product id to product links.
 */
package me.galrivel.abyty.rong;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.data.model.MessageParamsModel;

public class PushMsgGoActivityHandler {

    public static final String PARAMS = "params";

    public static void goActivity(final Context context,final String msgParams){
        Intent intent=new Intent();
        Gson gson = new Gson();
        MessageParamsModel messageParamsModel = gson.fromJson(msgParams, MessageParamsModel.class);
        // Gson yields null for empty input, and without an action there is nothing to resolve, so
        // nothing is started.
        if(messageParamsModel==null||messageParamsModel.getActionPath()==null){
            return ;
        }
        intent.setAction(messageParamsModel.getActionPath());
        // Needed because the given context may not be an Activity, and starting an activity from
        // such a context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        List<String> param = messageParamsModel.getParam();

        if(param!=null&&param.size()>0) {
            // The cast only succeeds if the parsed list is Serializable at runtime; otherwise it
            // throws ClassCastException.
            intent.putExtra(PARAMS, (Serializable) param);
        }

        context.startActivity(intent);
    }

    public static Intent getActivityIntent(String msgType,MessageParamsModel messageParamsModel){
        // Stays null when no model is given, so callers must check the result.
        Intent intent=null;
        if(messageParamsModel!=null) {
            intent = new Intent();
            intent.setAction(messageParamsModel.getActionPath());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            List<String> param = messageParamsModel.getParam();
            if(!TextUtils.isEmpty(msgType)&&"product".equals(msgType)&&param!=null&&param.size()>2){ //产品消息的链接附加token和proId

                // Requiring more than two elements guarantees index 2 exists. For example, with
                // token T, the list [u, a, 42] becomes [u?token=T&proId=42, a, 42]. The model's
                // own list is changed in place.
                String url = param.get(0);
                String proId = param.get(2);
                url=String.format("%s?token=%s&proId=%s", url, AppContext.getInstance().getUser_token(),proId);
                param.remove(0);
                param.add(0,url);
            }
            if (param != null && param.size() > 0) {
                intent.putExtra(PARAMS, (Serializable) param);
            }
        }
        return intent;
    }

}
