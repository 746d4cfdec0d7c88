/*
 * Callback handed each matching broadcast's Intent unchanged, so the implementer reads the extras
 * itself.
 */
package me.galrivel.abyty.viewutils.broadcastreceiver;

import android.content.Intent;

public interface ReceiveListener {
    void OnReceived(Intent intent);
}
