/*
 * Builds a dialog that cannot be cancelled, with a big title, an optional subtitle, an input field
 * and up to two buttons. A Builder stores every setting until `create()`, which inflates the
 * layout, applies the input settings, fills the texts and wires the buttons. The positive listener
 * receives the dialog, `BUTTON_POSITIVE` and the trimmed input read at click time. The negative
 * button uses the platform `DialogInterface.OnClickListener`. A button whose text was never set is
 * hidden.
 */
package me.galrivel.abyty.viewutils.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import me.galrivel.abyty.R;
import me.galrivel.abyty.viewutils.control.ClearEditText;

/**
 * 带有EditText输入框的编辑对话框
 */
public class WithInputEditDialog extends Dialog{

    public WithInputEditDialog(Context context) {
        super(context);
    }

    public WithInputEditDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Unlike the platform listener, this one also receives the field's text, trimmed and read when
     * the button is tapped.
     */
    public interface OnClickListener {
        void onConfirmClick(DialogInterface dialog, int which, String result);
    }

    public static class Builder{
        private Context context;
        private String bigTitle;
        private CharSequence title;
        private String positiveButtonText;
        private String negativeButtonText;
        private OnClickListener positiveButtonClickListener;
        private android.content.DialogInterface.OnClickListener negativeButtonClickListener;
        // 输入框的提示信息
        private String inputHint;
        // 输入框的内容
        private String inputText;
        // 输入框的最小行数
        private int inputMinLine;
        // 输入框的类型
        private int iniputType;
        // 是否显示副标题
        int isShowSubTitle;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * The value goes straight to `setVisibility`, so it should be `View.VISIBLE`,
         * `View.INVISIBLE` or `View.GONE`; left unset it is 0, which is `View.VISIBLE`, so the
         * subtitle shows.
         */
        public Builder isShowSubTitle(int isShowSubTitle) {
            this.isShowSubTitle = isShowSubTitle;
            return this;
        }

        /**
         * Passed unchanged to `setInputType` in `create()`; left unset it stays 0, which is
         * `InputType.TYPE_NULL`.
         */
        public Builder setIniputType(int iniputType) {
            this.iniputType = iniputType;
            return this;
        }

        /**
         * Left unset, 0 is passed to `setMinLines`.
         */
        public Builder setInputMinLine(int inputMinLine) {
            this.inputMinLine = inputMinLine;
            return this;
        }

        public Builder setInputHint(String inputHint) {
            this.inputHint = inputHint;
            return this;
        }

        /**
         * A null or empty value leaves the field with its layout content; only non-empty text is
         * written in `create()`.
         */
        public Builder setInputText(String inputText) {
            this.inputText = inputText;
            return this;
        }

        public Builder setBigTitle(String bigTitle) {
            this.bigTitle=bigTitle;
            return this;
        }
        public Builder setTitle(CharSequence title) {
            this.title=title;
            return this;
        }

        /**
         * The resource is resolved through the context immediately rather than in `create()`.
         */
        public Builder setPositiveButton(int positiveButtonText, OnClickListener listener){
            this.positiveButtonText = context.getText(positiveButtonText).toString();
            this.positiveButtonClickListener = listener;
            return this;
        }
        public Builder setPositiveButton(String positiveButtonText, OnClickListener listener){
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }

        /**
         * The negative button gets no input text; its listener is called with the dialog and
         * `BUTTON_NEGATIVE`.
         */
        public Builder setNegativeButton(int negativeButtonText,
                                         android.content.DialogInterface.OnClickListener listener){
            this.negativeButtonText = context.getText(negativeButtonText).toString();
            this.negativeButtonClickListener = listener;
            return this;
        }
        public Builder setNegativeButton(String negativeButtonText,
                                         android.content.DialogInterface.OnClickListener listener){
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return this;
        }

        @SuppressLint("Override")
        public WithInputEditDialog create(){
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final WithInputEditDialog dialog = new WithInputEditDialog(context,
                    R.style.Dialog);
            View layout = inflater.inflate(R.layout.dialog_withinput_edit_info, null);
            // Declared final so the positive click handler can read the field's current text when
            // tapped, not its text at build time.
            final ClearEditText et_content= (ClearEditText) layout.findViewById(R.id.et_content);
            final TextView tv_subTitle= (TextView) layout.findViewById(R.id.title);
            et_content.setInputType(iniputType);
            et_content.setMinLines(inputMinLine);
            et_content.setHint(inputHint);

            // `TextUtils.isEmpty` treats both null and "" as empty, so neither overwrites the
            // field.
            if (!TextUtils.isEmpty(inputText)) {
                et_content.setText(inputText);
            }

            // Back presses and outside touches do not close this dialog; only code that holds the
            // dialog, such as the button listeners, can close it.
            dialog.setCancelable(false);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            ((TextView) layout.findViewById(R.id.tv_bigTitle)).setText(bigTitle);
            // Applied before the title text, so a subtitle hidden with `View.GONE` takes no space
            // even when a title is set.
            tv_subTitle.setVisibility(isShowSubTitle);
            tv_subTitle.setText(title);
            // A non-null text shows the button; it only reacts to taps when a listener was also
            // given, otherwise it shows but does nothing.
            if (positiveButtonText != null) {
                ((Button) layout.findViewById(R.id.positiveButton)).setText(positiveButtonText);
                if (positiveButtonClickListener!=null){
                    ((Button) layout.findViewById(R.id.positiveButton)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Trimmed, e.g. an input of "  abc  " reaches the listener as "abc",
                            // and a field holding only spaces gives "".
                            positiveButtonClickListener.onConfirmClick(dialog,DialogInterface.BUTTON_POSITIVE,et_content.getText().toString().trim());
                        }
                    });
                }
            } else {
                layout.findViewById(R.id.positiveButton).setVisibility(
                        View.GONE);
            }
            // Same rule as the positive button: null text hides it, and text without a listener
            // leaves it visible but inert.
            if (negativeButtonText != null) {
                ((Button) layout.findViewById(R.id.negativeButton)).setText(negativeButtonText);
                if (negativeButtonClickListener!=null){
                    ((Button) layout.findViewById(R.id.negativeButton)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            negativeButtonClickListener.onClick(dialog,DialogInterface.BUTTON_NEGATIVE);
                        }
                    });
                }
            } else {
                layout.findViewById(R.id.negativeButton).setVisibility(
                        View.GONE);
            }
            dialog.setContentView(layout);
            return dialog;
        }
    }
}
