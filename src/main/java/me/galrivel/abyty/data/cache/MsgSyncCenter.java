/*
 * Provides one lazily created MsgSyncCenter. It holds the application context, a MsgCasheHelper
 * built on that context and a Message_ManagePresenter, all created along with the instance.
 * sendBroadcast sends an Intent that carries only an action string.
 */
package me.galrivel.abyty.data.cache;

import android.content.Context;
import android.content.Intent;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.data.db.MsgCasheHelper;
import me.galrivel.abyty.presenter.Message_ManagePresenter;

/**
 * 消息同步中心（单例）
 */
public class MsgSyncCenter {
    private MsgSyncCenter() {
    }

    private static MsgSyncCenter syncCenter;
    Context context = AppContext.getInstance().getApplicationContext();
    /**
     * Field initializers run in declaration order, so context is already set when this helper is
     * built from it.
     */
    MsgCasheHelper cacheHelper = new MsgCasheHelper(context);
    Message_ManagePresenter msgPresenter = new Message_ManagePresenter();

    static boolean isWorking = false;

    public static MsgSyncCenter getInstance() {
        if (syncCenter == null) {
            // The first call creates the instance; later calls return that same object.
            syncCenter = new MsgSyncCenter();
        }
        return syncCenter;
    }

    private void sendBroadcast(String action) {
        Intent intent = new Intent();
        intent.setAction(action);
        context.sendBroadcast(intent);
    }

}
