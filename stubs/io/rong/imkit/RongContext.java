// Stand-in for RongCloud IM (io.rong.imkit), a plain stand-in written for this project: the kit's
// context, wrapping the application context RongIM.init was given (null before init).
package io.rong.imkit;

import android.content.Context;
import android.content.ContextWrapper;

public class RongContext extends ContextWrapper {
    private static RongContext instance;

    private RongContext(Context base) {
        super(base);
    }

    static void init(Context context) {
        instance = new RongContext(context.getApplicationContext());
    }

    public static RongContext getInstance() {
        return instance;
    }
}
