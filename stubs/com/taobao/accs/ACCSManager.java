// Stand-in for the taobao ACCS push channel (com.taobao.accs) under Umeng push, a plain stand-in
// written for this project: the channel's context, which PushAgent.register sets to the
// application context when it starts the channel.
package com.taobao.accs;

import android.content.Context;

public class ACCSManager {
    public static Context mContext;
}
