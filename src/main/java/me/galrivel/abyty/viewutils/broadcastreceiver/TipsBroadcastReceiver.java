/*
 * Listens for the NEW_TIPS action, reads the "data" string extra and passes it to an
 * IBroadcastListener as an untyped Object. The listener is optional. registerReceiver and
 * unregisterReceiver attach the receiver to the stored context and detach it.
 */
package me.galrivel.abyty.viewutils.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

public class TipsBroadcastReceiver extends BroadcastReceiver {

    public static final String NEW_TIPS = "1";

    IBroadcastListener newBroadcastListener;
    private Context context;
    private IntentFilter intentFilter;

    public TipsBroadcastReceiver(Context context) {
        this.context = context;
        intentFilter = new IntentFilter(NEW_TIPS);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Read before the null check; a missing extra becomes a null payload.
        String data = intent.getStringExtra("data");
        if (newBroadcastListener!=null)
            newBroadcastListener.onNewBroadcast(data);
    }

    public void setNewBroadcastListener(IBroadcastListener newBroadcastListener) {
        this.newBroadcastListener = newBroadcastListener;
    }

    public void registerReceiver() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(this,intentFilter,Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(this,intentFilter);
        }
    }

    public void unregisterReceiver() {
        // Must follow registerReceiver, since unregistering a receiver that is not registered
        // throws IllegalArgumentException.
        context.unregisterReceiver(this);
    }
}
