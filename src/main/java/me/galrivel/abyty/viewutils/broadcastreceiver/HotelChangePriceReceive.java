/*
 * Receives the MSG_CHANGWEPRICE_ACTION broadcast, unpacks a Price_HotelModel parcelable from its
 * "data" extra and hands it to OnChangeListener.OnChangeClick. The listener comes from
 * registerListener, and registerReceiver and unregisterReceiver bind the receiver to the stored
 * context and release it.
 */
package me.galrivel.abyty.viewutils.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import me.galrivel.abyty.data.model.Price_HotelModel;

public class HotelChangePriceReceive  extends BroadcastReceiver {
    public static final String MSG_CHANGWEPRICE_ACTION = "34231";
    Context context;
    IntentFilter intentFilter;
    public HotelChangePriceReceive(Context context){
        this.context = context;
        intentFilter = new IntentFilter(MSG_CHANGWEPRICE_ACTION);
    }



    @Override
    public void onReceive(Context context, Intent intent) {
        // getParcelableExtra returns null when "data" is absent, so OnChangeClick may receive
        // null.
        Price_HotelModel pricefo = intent.getParcelableExtra("data");
        // The listener is called without a check and must be set before the receiver is
        // registered.
        listener.OnChangeClick(pricefo);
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

    OnChangeListener listener;

    public interface OnChangeListener {
        void OnChangeClick(Price_HotelModel pricefo);
    }
    public void registerListener(OnChangeListener listener){
        this.listener =listener;
    }

}
