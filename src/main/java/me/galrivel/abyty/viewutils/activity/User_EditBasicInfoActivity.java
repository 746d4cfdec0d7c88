/*
 * Generic text editor started for a result. It reads title, hint, existing text, minimum lines and
 * input type from the Intent and shows them in one multi-line field. The right title button
 * returns the text under EDIT_CONTENT_VALUE with RESULT_OK; the left one finishes without setting
 * a result, so the caller gets RESULT_CANCELED.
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
import me.galrivel.abyty.viewutils.control.ClearEditText;
import me.galrivel.abyty.viewutils.control.TitleBar;

/**
 * <pre>
 * 用户 企业基本信息
 * 通用编辑界面注意：
 *     适用于minlines 不为1的 输入框编辑
 * </pre>
 */
@ContentView(R.layout.activity_edit_baisc_info)
public class User_EditBasicInfoActivity extends BaseActivity {

	@ViewInject(R.id.titleBar)
	TitleBar titleBar;

	@ViewInject(R.id.txt_desc)
	ClearEditText txt_desc;

	/**
	 * Extra keys shared with callers; both sides must use these constants.
	 */
	public static final String TITLE_NAME_VALUE = "titleName";
	public static final String HINT_CONTENT_VALUE = "contentValue";
	public static final String EDIT_CONTENT_VALUE = "content";
	public static final String MIN_LINES_VALUE = "minLines";
	public static final String INPUT_TYPE = "inputType";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		String titleName = getIntent().getStringExtra(TITLE_NAME_VALUE);
		String hintContent = getIntent().getStringExtra(HINT_CONTENT_VALUE);
		String content = getIntent().getStringExtra(EDIT_CONTENT_VALUE);
		// When the caller omits them, minLines defaults to 1 and the input type to the multi-line
		// flag.
		int minLines = getIntent().getIntExtra(MIN_LINES_VALUE, 1);
		int inputType = getIntent().getIntExtra(INPUT_TYPE, InputType.TYPE_TEXT_FLAG_MULTI_LINE);
		titleBar.setTitleName(titleName);
		txt_desc.setInputType(inputType);
		// Applied after setInputType so text wraps over several lines and minLines takes effect
		// whatever input type was passed.
		txt_desc.setHorizontallyScrolling(false);
		txt_desc.setSingleLine(false);
		txt_desc.setMinLines(minLines);
		if (!TextUtils.isEmpty(hintContent)) {
			txt_desc.setHint(hintContent);
		}
		if (!TextUtils.isEmpty(content)) {
			txt_desc.setText(content);
			// Puts the cursor after the existing text.
			txt_desc.setSelection(content.length());
		}

		titleBar.setTitleButtonOnClickListener(new TitleBar.TitleButtonOnClickListener() {

			@Override
			public void RightButtonOnClick(View v) {
				Intent intent = new Intent();
				// Returns the text even when empty, so the caller's row may be set to an empty
				// string.
				intent.putExtra(EDIT_CONTENT_VALUE, txt_desc.getText().toString());
				setResult(RESULT_OK, intent);
				finish();
			}

			@Override
			public void LeftButtonOnClick(View v) {
				finish();
			}
		});
	}
}
