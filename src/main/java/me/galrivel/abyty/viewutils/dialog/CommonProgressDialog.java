package me.galrivel.abyty.viewutils.dialog;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 上传进度对话框: a message with a horizontal progress bar; setMax and setProgress give the
 * total and the part done (e.g. bytes), and the bar shows the share and the numbers.
 */
public class CommonProgressDialog extends ProgressDialog {

    public CommonProgressDialog(Context context) {
        super(context);
        setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
    }
}
