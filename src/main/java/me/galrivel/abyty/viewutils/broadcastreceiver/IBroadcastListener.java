/*
 * Callback that receives one untyped payload per broadcast; TipsBroadcastReceiver passes it a
 * String.
 */
package me.galrivel.abyty.viewutils.broadcastreceiver;

public interface IBroadcastListener {
    void onNewBroadcast(Object data);
}
