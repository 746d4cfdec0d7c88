// Stand-in for RongCloud IM (io.rong.imkit), a plain stand-in written for this project: one plugin
// of the conversation screen's input extension: its icon and title, what a tap on it does in the
// conversation (type and target id) shown by the fragment, and the result of the screen it started
// for that fragment.
package io.rong.imkit.plugin;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;

import io.rong.imlib.model.Conversation;

public interface IPluginModule {

    Drawable obtainDrawable(Context context);

    String obtainTitle(Context context);

    void onClick(Fragment currentFragment, Conversation.ConversationType conversationType, String targetId);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
