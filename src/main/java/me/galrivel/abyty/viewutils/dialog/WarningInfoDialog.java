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

/**
 * 警告提示对话框: a big title, a warning message and two buttons.
 */
public class WarningInfoDialog extends Dialog {

    public WarningInfoDialog(Context context) {
        super(context);
    }

    public WarningInfoDialog(Context context, int theme) {
        super(context, theme);
    }

    public interface OnClickListener {
        void onConfirmClick(DialogInterface dialog, int which);
    }

    /**
     * Builds a dialog that back and outside touches do not close, so the button listeners must
     * dismiss it. A null big title hides that line; null button text hides that button.
     */
    public static class Builder {
        private Context context;
        private String bigTitle;
        private CharSequence title;
        private String positiveButtonText;
        private String negativeButtonText;
        private OnClickListener positiveButtonClickListener;
        private DialogInterface.OnClickListener negativeButtonClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setBigTitle(String bigTitle) {
            this.bigTitle = bigTitle;
            return this;
        }

        public Builder setTitle(CharSequence title) {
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

        @SuppressLint("Override")
        public WarningInfoDialog create() {
            final WarningInfoDialog dialog = new WarningInfoDialog(context, R.style.Dialog);
            View layout = LayoutInflater.from(context).inflate(R.layout.dialog_info_confirm, null);
            dialog.setCancelable(false);

            TextView tv_bigTitle = (TextView) layout.findViewById(R.id.tv_bigTitle);
            if (bigTitle != null) {
                tv_bigTitle.setText(bigTitle);
            } else {
                tv_bigTitle.setVisibility(View.GONE);
            }
            TextView tv_title = (TextView) layout.findViewById(R.id.title);
            tv_title.setText(title);

            Button positiveButton = (Button) layout.findViewById(R.id.positiveButton);
            if (positiveButtonText != null) {
                positiveButton.setText(positiveButtonText);
                positiveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (positiveButtonClickListener != null) {
                            positiveButtonClickListener.onConfirmClick(dialog, DialogInterface.BUTTON_POSITIVE);
                        }
                    }
                });
            } else {
                positiveButton.setVisibility(View.GONE);
                layout.findViewById(R.id.v_buttonLine).setVisibility(View.GONE);
            }
            Button negativeButton = (Button) layout.findViewById(R.id.negativeButton);
            if (negativeButtonText != null) {
                negativeButton.setText(negativeButtonText);
                negativeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (negativeButtonClickListener != null) {
                            negativeButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                        }
                    }
                });
            } else {
                negativeButton.setVisibility(View.GONE);
                layout.findViewById(R.id.v_buttonLine).setVisibility(View.GONE);
            }
            dialog.setContentView(layout);
            return dialog;
        }
    }
}
