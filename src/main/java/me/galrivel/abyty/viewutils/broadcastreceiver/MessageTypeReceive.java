/*
 * Listens for MsgCasheHelper.NEW_MSG_BROADCASE_ACTION and passes the broadcast's "msgType" string
 * extra to OnMessageListener.OnMessageClick. The listener is set through registerListener.
 * registerReceiver and unregisterReceiver attach the receiver to the stored context and detach it.
 */
package me.galrivel.abyty.viewutils.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import me.galrivel.abyty.data.db.MsgCasheHelper;

public class MessageTypeReceive extends BroadcastReceiver {
    Context context;
    IntentFilter intentFilter;
    public MessageTypeReceive(Context context){
        this.context = context;
        intentFilter = new IntentFilter(MsgCasheHelper.NEW_MSG_BROADCASE_ACTION);
    }



    @Override
    public void onReceive(Context context, Intent intent) {
        // getStringExtra returns null when "msgType" is absent, and that null is passed on as is.
        String msgType = intent.getStringExtra("msgType");
        // Called without a null check, so a listener must be registered before broadcasts arrive.
        listener.OnMessageClick(msgType);
    }

    public void registerReceiver(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(this,intentFilter,Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(this,intentFilter);
        }
    }

    public void unregisterReceiver(){
        context.unregisterReceiver(this);
    }

    OnMessageListener listener;
    public interface OnMessageListener{
         void OnMessageClick(String msgType);
    }
    public void registerListener(OnMessageListener listener){
        this.listener =listener;
    }

}
