/*
 * Asks the user for one line of text to use as a tag. The Builder collects the title, the button
 * texts, the listeners and an optional hook for the input field. create() inflates the layout,
 * fills in the title, hands the field to the hook, and wires both buttons to their listeners. It
 * returns the dialog without showing it. The positive listener receives the field's text trimmed
 * of surrounding spaces.
 */
package me.galrivel.abyty.viewutils.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import me.galrivel.abyty.R;
import me.galrivel.abyty.viewutils.control.ClearEditText;

/**
 * 添加自定义标签对话框: a title, one input field and two buttons. It uses the input dialog's
 * layout (dialog_withinput_edit_info) without its subtitle.
 */
public class AddTaglDialog extends Dialog {

    public AddTaglDialog(Context context) {
        super(context);
    }

    public AddTaglDialog(Context context, int theme) {
        super(context, theme);
    }

    public interface OnClickListener {
        /**
         * @param tag the entered text, trimmed
         */
        void onEmailClick(DialogInterface dialog, int which, String tag);
    }

    /**
     * Builds a dialog that back and outside touches do not close, so the button listeners must
     * dismiss it. Null button text hides that button.
     */
    public static class Builder {
        private Context context;
        private String title;
        private String positiveButtonText;
        private String negativeButtonText;
        private OnClickListener positiveButtonClickListener;
        private DialogInterface.OnClickListener negativeButtonClickListener;
        /**
         * Optional; when it is null the input field keeps the layout's own settings.
         */
        private OnChangeInfoListener changeInfoListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setPositiveButton(String positiveButtonText, OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(String negativeButtonText, DialogInterface.OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return this;
        }

        /**
         * The listener gets the input field in create(), to set its hint and input type.
         */
        public Builder registerListener(OnChangeInfoListener listener) {
            this.changeInfoListener = listener;
            return this;
        }

        @SuppressLint("Override")
        public AddTaglDialog create() {
            // R.style.Dialog supplies the window theme for the dialog.
            final AddTaglDialog dialog = new AddTaglDialog(context, R.style.Dialog);
            // Inflated with a null parent; setContentView later makes the dialog window its
            // parent.
            View layout = LayoutInflater.from(context).inflate(R.layout.dialog_withinput_edit_info, null);
            dialog.setCancelable(false);

            ((TextView) layout.findViewById(R.id.tv_bigTitle)).setText(title);
            layout.findViewById(R.id.title).setVisibility(View.GONE);
            // Captured by the positive button's listener, so the text is read when the button is
            // tapped, not when the dialog is built.
            final ClearEditText et_content = (ClearEditText) layout.findViewById(R.id.et_content);
            // The hook runs before the dialog shows, so any hint or input type it sets is in place
            // when the field first appears.
            if (changeInfoListener != null) {
                changeInfoListener.onConfixClick(et_content);
            }

            Button positiveButton = (Button) layout.findViewById(R.id.positiveButton);
            if (positiveButtonText != null) {
                positiveButton.setText(positiveButtonText);
                positiveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (positiveButtonClickListener != null) {
                            // A blank entry arrives as an empty string; nothing here checks it or
                            // dismisses the dialog, so the listener decides whether to close it.
                            positiveButtonClickListener.onEmailClick(dialog, DialogInterface.BUTTON_POSITIVE,
                                    et_content.getText().toString().trim());
                        }
                    }
                });
            } else {
                positiveButton.setVisibility(View.GONE);
            }
            Button negativeButton = (Button) layout.findViewById(R.id.negativeButton);
            if (negativeButtonText != null) {
                negativeButton.setText(negativeButtonText);
                negativeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (negativeButtonClickListener != null) {
                            // The negative listener gets only the dialog and BUTTON_NEGATIVE; the
                            // typed text is not passed.
                            negativeButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                        }
                    }
                });
            } else {
                negativeButton.setVisibility(View.GONE);
            }
            // Nothing is shown here; the caller must call show() on the returned dialog.
            dialog.setContentView(layout);
            return dialog;
        }

        /**
         * 设置输入框 (hint, input type) before the dialog shows.
         */
        public interface OnChangeInfoListener {
            void onConfixClick(ClearEditText tv);
        }
    }
}
