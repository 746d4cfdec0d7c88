/*
 * Relays each broadcast with the MyPushIntentService.NEWPUSHMESSAGE action to
 * OnMessagePushed.onPushed, carrying no data from the Intent. Set the listener with
 * setMsgPushedListener, then call registerReceiver; unregisterReceiver detaches it from the stored
 * context.
 */
package me.galrivel.abyty.viewutils.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import me.galrivel.abyty.viewutils.service.MyPushIntentService;

public class MessagePushedReceiver extends BroadcastReceiver {

    private Context context;
    private IntentFilter intentFilter;
    
    public MessagePushedReceiver(Context context) {
        this.context = context;
        intentFilter = new IntentFilter(MyPushIntentService.NEWPUSHMESSAGE);
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        // msgPushedListener starts as null and is not checked here, so setMsgPushedListener must
        // come before registration.
        msgPushedListener.onPushed();
    }

    /**
     * Android 13 and newer accept an export flag, and RECEIVER_NOT_EXPORTED keeps broadcasts from
     * other apps from reaching this receiver. Earlier releases lack that overload, so they use the
     * two-argument call.
     */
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

    OnMessagePushed msgPushedListener =null;

    public interface OnMessagePushed {
        void onPushed();
    }
    public void setMsgPushedListener(OnMessagePushed msgPushedListener) {
        this.msgPushedListener = msgPushedListener;
    }

}
