/*
 * Listens for the NEW_MSG_FRIEND_VERTIFT_ACTION broadcast, reads an int count from it and passes
 * that count to OnMessageListener.OnFriendVerify. registerListener sets the target, and
 * registerReceiver and unregisterReceiver attach and detach the receiver on the stored context.
 */
package me.galrivel.abyty.viewutils.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

public class FriendVertifyReceive extends BroadcastReceiver {
    public static final String NEW_MSG_FRIEND_VERTIFT_ACTION = "friendVerify";
    Context context;
    IntentFilter intentFilter;
    public FriendVertifyReceive(Context context){
        this.context = context;
        intentFilter = new IntentFilter(NEW_MSG_FRIEND_VERTIFT_ACTION);
    }



    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing "num" extra yields 0, so the listener gets 0 rather than an error.
        int num = intent.getIntExtra("num",0);
        // Used without a null check, so registerListener has to be called before the receiver is
        // registered.
        listener.OnFriendVerify(num);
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
        void OnFriendVerify(int num);
    }
    public void registerListener(OnMessageListener listener){
        this.listener =listener;
    }

}
