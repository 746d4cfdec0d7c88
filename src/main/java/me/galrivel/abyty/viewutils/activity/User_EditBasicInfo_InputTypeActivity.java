/*
 * Opens a single-field text editor set up from the launching Intent: its title, hint, starting
 * text, minimum lines and input type, with defaults of 1 line and the multi-line flag. The title
 * bar's right button returns the edited text with RESULT_OK, under the same key the starting text
 * arrived on. The left button closes without setting a result, so the caller sees the default
 * cancelled code.
 */
package me.galrivel.abyty.viewutils.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import me.galrivel.abyty.R;
import me.galrivel.abyty.viewutils.control.LimitEditText;
import me.galrivel.abyty.viewutils.control.TitleBar;

@ContentView(R.layout.activity_edit_baisc_info_input_china)
public class User_EditBasicInfo_InputTypeActivity extends BaseActivity {
	//传入的就是一个输入框
	public static final String MIN_LINES_VALUE  = "minLines";
	public static final String INPUT_TYPE = "inputType";
	public static final  String TITLE_NAME_VALUE = "titleName";
	public static final  String HINT_CONTENT_VALUE = "contentValue";
	public static final  String EDIT_CONTENT_VALUE = "content";

	@ViewInject(R.id.titleBar)
	TitleBar titleBar;
	@ViewInject(R.id.txt_desc)
	LimitEditText txt_desc;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		String titleName = getIntent().getStringExtra(TITLE_NAME_VALUE);
		String hintContent = getIntent().getStringExtra(HINT_CONTENT_VALUE);
		String content = getIntent().getStringExtra(EDIT_CONTENT_VALUE);
		int minLines = getIntent().getIntExtra(MIN_LINES_VALUE, 1);
		int inputType = getIntent().getIntExtra(INPUT_TYPE, InputType.TYPE_TEXT_FLAG_MULTI_LINE);
		titleBar.setTitleName(titleName);
		/**
		 * 动态设置EdittText的多行
		 */
		txt_desc.setInputType(inputType);
		txt_desc.setHorizontallyScrolling(false);
		// Runs after setInputType because a text input type without the multi-line flag turns the
		// field single-line; this call and the disabled horizontal scrolling keep the text
		// wrapping over several lines.
		txt_desc.setSingleLine(false);
		txt_desc.setMinLines(minLines);

        if(!TextUtils.isEmpty(hintContent)){
            txt_desc.setHint(hintContent);
        }
        if(!TextUtils.isEmpty(content)){
            txt_desc.setText(content);
            // Puts the cursor after the last character, e.g. at index 5 for a five-character
            // value, so typing appends.
            txt_desc.setSelection(content.length());
        }


		titleBar.setTitleButtonOnClickListener(new TitleBar.TitleButtonOnClickListener() {
			@Override
			public void RightButtonOnClick(View v) {
				Intent intent = new Intent();
				intent.putExtra(EDIT_CONTENT_VALUE,txt_desc.getText().toString());
				setResult(RESULT_OK,intent);
				finish();
			}

			@Override
			public void LeftButtonOnClick(View v) {
				finish();
			}
		});
	}
}
