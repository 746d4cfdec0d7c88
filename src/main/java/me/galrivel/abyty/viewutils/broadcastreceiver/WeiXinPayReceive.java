/*
 * Receives the BROAD_CAST_ACTION broadcast, reads a result code from its "data" extra and maps it
 * to one of three OnWeiXinPayListener callbacks. The caller sets the listener with
 * registerWeiXinPayListener, registers the receiver, and unregisters it on the same instance when
 * done.
 */
package me.galrivel.abyty.viewutils.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

public class WeiXinPayReceive extends BroadcastReceiver {
    public static final String BROAD_CAST_ACTION = "weiChat_pay";
    Context context;
    IntentFilter intentFilter;
    public WeiXinPayReceive(Context context){
        this.context = context;
        intentFilter = new IntentFilter(BROAD_CAST_ACTION);
    }



    @Override
    public void onReceive(Context context, Intent intent) {
        // Without a listener, the broadcast is ignored and the extra is never read.
        if (listener!=null){
            String errorcode = intent.getStringExtra("data");
            // Matching is on the exact string, so any value other than "0", "-1" or "-2", for
            // example "1", triggers no callback at all.
            switch (errorcode) {
                case "0":
                    listener.onWeiPaySuccess();
                    break;
                case "-1":
                    listener.onWeiPayError();
                    break;
                case "-2":
                    listener.onWeiPayCancel();
                    break;
            }

        }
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

    OnWeiXinPayListener listener;
    public interface OnWeiXinPayListener {
        void onWeiPaySuccess();
        void onWeiPayError();
        void onWeiPayCancel();

    }
    public void registerWeiXinPayListener(OnWeiXinPayListener listener){
        this.listener =listener;
    }

}
