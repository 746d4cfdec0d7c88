/*
 * Forwards each broadcast whose action is "select" to an optional ReceiveListener, registering and
 * unregistering itself with the context given at construction.
 */
package me.galrivel.abyty.viewutils.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

public class PurchaseMsgBroadcastReceiver extends BroadcastReceiver {
	Context context;
	IntentFilter intentFilter;
	ReceiveListener receiveListener=null;
	public PurchaseMsgBroadcastReceiver(Context context)
	{
		this.context=context;
		intentFilter=new IntentFilter("select");
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		// Broadcasts that arrive before a listener is set are dropped.
		if(receiveListener!=null)
			receiveListener.OnReceived(intent); 
	}
	public void registerReceiver()
	{
		// From API 33 the receiver is registered as not exported, so broadcasts from other apps
		// are not delivered; older versions use the plain registration.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
			context.registerReceiver(this, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		else
			context.registerReceiver(this, intentFilter);
	}
	public void unregisterReceiver()
	{
		context.unregisterReceiver(this);
	}
	public void setReceiveListener(ReceiveListener receiveListener)
	{
		this.receiveListener=receiveListener;
	}
	
}
