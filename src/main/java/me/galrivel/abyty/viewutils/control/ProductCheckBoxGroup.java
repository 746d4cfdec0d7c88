/*
 * A flow layout that shows a caller-supplied list of check boxes and can make them behave like
 * radio buttons. setCheckBoxs replaces the content and wires a listener on each box. That listener
 * reports the pressed box's text to one registered OnCheckedHasChangeListener.
 */
package me.galrivel.abyty.viewutils.control;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import java.util.ArrayList;
import java.util.List;

import me.galrivel.abyty.R;

/**
 * 产品分类 checkbox-group
 */

public class ProductCheckBoxGroup extends FlowLayout {

	private List<CheckBox> checkBoxs = new ArrayList<CheckBox>();
	/**
	 * Only the two-argument constructor sets this, from XML; the other constructors leave it
	 * false. Each click reads the field, so setRadio takes effect at once.
	 */
	private boolean isRadio = false;
	TypedArray ta;
	OnCheckedHasChangeListener changeListener;

	public ProductCheckBoxGroup(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ProductCheckBoxGroup(Context context) {
		super(context);
	}

	public ProductCheckBoxGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		ta = context.obtainStyledAttributes(attrs, R.styleable.CheckBoxGroup);
		isRadio = ta.getBoolean(R.styleable.CheckBoxGroup_isRadio, false);

		ta.recycle();
	}

	/**
	 * 显示选择
	 */
	private void showCheckbox() {
		for (int i = 0; i < checkBoxs.size(); i++) {
			final CheckBox cbx = checkBoxs.get(i);
			cbx.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// Only user presses get through. Calls to setChecked from code, including
					// those in unAllChecked, do not rerun the radio logic or the callback.
					if (buttonView.isPressed()) {
						if (isRadio && isChecked) {
							// This clears every box, including the pressed one, and the next line
							// checks that box again. For example, with A checked, pressing B
							// unchecks A and B and then rechecks B. Unchecking in radio mode
							// clears nothing, so zero boxes may be selected.
							unAllChecked();
						}
						buttonView.setChecked(isChecked);
						if (changeListener != null) {
							changeListener.onChangeClick(cbx.getText().toString());
						}
					}

				}
			});
			addView(cbx);
		}
	}

	private void unAllChecked() {
		for (int i = 0; i < checkBoxs.size(); i++) {
			checkBoxs.get(i).setChecked(false);
		}
	}

	/**
	 * 获取选中的项
	 * 
	 * @return
	 */
	public List<CheckBox> getChecked() {
		List<CheckBox> list = new ArrayList<CheckBox>();
		CheckBox checkBox = null;
		for (int i = 0; i < checkBoxs.size(); i++) {
			checkBox = checkBoxs.get(i);
			if (checkBox.isChecked()) {
				list.add(checkBox);
			}
		}

		return list;
	}

	public void setCheckBoxs(List<CheckBox> checkBoxs) {
		// The caller's list is kept by reference, and the old children are removed before the new
		// boxes are added.
		this.checkBoxs = checkBoxs;
		removeAllViews();
		showCheckbox();
	}

	public boolean isRadio() {
		return isRadio;
	}

	public void setRadio(boolean isRadio) {
		this.isRadio = isRadio;
	}

	public void registerChangeListener(OnCheckedHasChangeListener changeListener) {
		this.changeListener = changeListener;
	}

	public interface OnCheckedHasChangeListener {
		public void onChangeClick(String text);
	}

}
