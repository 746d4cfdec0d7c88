/*
 * Builds a dialog that cannot be cancelled and shows a big title plus one message line, configured
 * through a fluent Builder. The Builder only stores the title, message and listener; `create()`
 * reads them once, inflates the layout, fills the views and wires the message view's click to the
 * listener. All setters must therefore be called before `create()`, because later changes have no
 * effect on a dialog that was already built.
 */
package me.galrivel.abyty.viewutils.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import me.galrivel.abyty.R;

/**
 * 仅仅显示提示信息对话框
 */
public class TipsDialog extends Dialog{

    public TipsDialog(Context context) {
        super(context);
    }

    public TipsDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Callback for a tap on the message line; it receives the dialog itself, so the caller decides
     * whether to dismiss it.
     */
    public interface OnClickListener {
        void onConfirmClick(DialogInterface dialog, int which);
    }

    public static class Builder{
        private Context context;
        private String bigTitle;
        private String tipsMsg;
        private OnClickListener tipsClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setBigTitle(String bigTitle) {
            this.bigTitle=bigTitle;
            return this;
        }

        /**
         * The resource id is resolved through the Builder's context right away, so that context
         * must be usable here and not just when `create()` runs.
         */
        public Builder setPositiveButton(int tipsMsg, OnClickListener listener){
            this.tipsMsg = context.getText(tipsMsg).toString();
            this.tipsClickListener = listener;
            return this;
        }
        public Builder setPositiveButton(String tipsMsg, OnClickListener listener){
            this.tipsMsg = tipsMsg;
            this.tipsClickListener = listener;
            return this;
        }

        /**
         * Uses the custom `R.style.Dialog` theme and sizes the content to full width and wrapped
         * height.
         */
        @SuppressLint("Override")
        public TipsDialog create(){
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final TipsDialog dialog = new TipsDialog(context,
                    R.style.Dialog);
            View layout = inflater.inflate(R.layout.dialog_tips_info, null);
            // Back presses and outside touches do not close this dialog, so closing it is up to
            // code that holds the dialog, such as the listener.
            dialog.setCancelable(false);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            ((TextView) layout.findViewById(R.id.tv_bigTitle)).setText(bigTitle);
            // With no message set, the message view keeps its layout text and the positive button
            // view is hidden instead; the click is bound to the message view, not to that button.
            if (tipsMsg != null) {
                ((TextView) layout.findViewById(R.id.tv_detail)).setText(tipsMsg);
                if (tipsClickListener!=null){
                    layout.findViewById(R.id.tv_detail).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The dialog is passed with `BUTTON_POSITIVE`, so one listener type
                            // can serve this dialog like a standard confirm button.
                            tipsClickListener.onConfirmClick(dialog,DialogInterface.BUTTON_POSITIVE);
                        }
                    });
                }
            } else {
                layout.findViewById(R.id.positiveButton).setVisibility(
                        View.GONE);
            }
            dialog.setContentView(layout);
            return dialog;
        }
    }
}
