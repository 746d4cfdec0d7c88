package me.galrivel.abyty.viewutils.adapter;

import android.content.Context;

/**
 * 推广消息: the rows of system messages (title, content, time, image, the screen to open).
 */
public class Msg_SpreadAdapter extends Msg_SystemMessageAdapter {

    public Msg_SpreadAdapter(Context context) {
        super(context);
    }
}
