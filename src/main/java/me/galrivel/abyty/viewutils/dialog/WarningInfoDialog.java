package me.galrivel.abyty.viewutils.dialog;

import android.content.Context;

/**
 * 警告提示对话框: a big title, a warning message and two buttons, built as a ConfixInfolDialog
 * (its Builder and OnClickListener serve both names).
 */
public class WarningInfoDialog extends ConfixInfolDialog {

    public WarningInfoDialog(Context context) {
        super(context);
    }
}
