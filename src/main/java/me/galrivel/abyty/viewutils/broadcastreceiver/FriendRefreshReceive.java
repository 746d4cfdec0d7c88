/*
 * Listens for the NEW_MSG_FRIEND_REFRESH_ACTION broadcast and turns each one into an
 * OnFriendRefresh callback, ignoring the Intent's extras. The listener is set with
 * registerListener. registerReceiver and unregisterReceiver attach the receiver to the stored
 * context and detach it again.
 */
package me.galrivel.abyty.viewutils.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

public class FriendRefreshReceive extends BroadcastReceiver {
    public static final String NEW_MSG_FRIEND_REFRESH_ACTION = "friendRefresh";
    Context context;
    IntentFilter intentFilter;
    public FriendRefreshReceive(Context context){
        this.context = context;
        intentFilter = new IntentFilter(NEW_MSG_FRIEND_REFRESH_ACTION);
    }



    @Override
    public void onReceive(Context context, Intent intent) {
        // Calls the listener with no null check, so registerListener must run before any broadcast
        // arrives.
        listener.OnFriendRefresh();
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
        void OnFriendRefresh();
    }
    public void registerListener(OnMessageListener listener){
        this.listener =listener;
    }

}
