/*
 * Lays out a caller-supplied list of check boxes in a flow layout and tracks them in order.
 * setCheckBoxs replaces the list and rebuilds the children, and each box then reports user clicks
 * to one registered listener by its list index. In radio mode a user check first clears every box
 * and then re-checks the clicked one, so only that box stays checked. The bulk setters change
 * check states without reaching the listener.
 */
package me.galrivel.abyty.viewutils.control;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import me.galrivel.abyty.R;

/**
 * 自适应布局 CheckBox显示
 */
public class CheckBoxGroup extends FlowLayout {

    private List<CheckBox> checkBoxs = new ArrayList<>();
    /**
     * Only the two-argument constructor reads this from the isRadio XML attribute; otherwise it
     * stays false until setRadio.
     */
    private boolean isRadio = false;
    TypedArray ta;
    Context context;

    public CheckBoxGroup(Context context) {
        super(context);
        this.context = context;
    }

    public CheckBoxGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        ta = context.obtainStyledAttributes(attrs, R.styleable.CheckBoxGroup);
        isRadio = ta.getBoolean(R.styleable.CheckBoxGroup_isRadio, false);
        ta.recycle();
    }

    public CheckBoxGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    /**
     * 添加CheckBox到flowLayout中
     */
    private void showCheckbox() {
        for (int i = 0; i < checkBoxs.size(); i++) {
            CheckBox cbx = checkBoxs.get(i);
            // The TextView is never added to the layout; it only carries the box's index as a tag
            // for the callback.
            TextView tv = new TextView(context);
            tv.setTag(Integer.valueOf(i));
            cbx.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Only user presses get through. Checks made in code, including those from
                    // unAllChecked, are ignored here because those boxes are not pressed.
                    if (buttonView.isPressed()) {  //如果处于点击状态
                        if (isRadio && isChecked) {
                            unAllChecked();
                        }
                        // unAllChecked has just unchecked this box too, so its state is restored
                        // here; clicking box 2 in radio mode leaves only box 2 checked.
                        buttonView.setChecked(isChecked);
                        if (changeListener != null) {
                            changeListener.onChangeClick((Integer) tv.getTag());
                        }
                    }
                }
            });
            // The boxes of an earlier call were removed by setCheckBoxs.
            addView(cbx);
        }
    }

    /**
     * 设置第一个选中
     */
    public void setCheckedByFirst() {
        for (int i = 0; i < checkBoxs.size(); i++) {
            // On an empty list nothing happens; otherwise box 0 is checked and every other box
            // unchecked.
            if (i == 0) {
                checkBoxs.get(i).setChecked(true);
            } else {
                checkBoxs.get(i).setChecked(false);

            }
        }
    }

    /**
     * 取消选中状态
     */
    public void cancelCheckd(int position) {
        for (int i = 0; i < checkBoxs.size(); i++) {
            // A position outside the list matches no index, so nothing changes.
            if (i == position) {
                checkBoxs.get(i).setChecked(false);
            }
        }
    }

    /**
     * 取消所有的复选框
     */
    public void unAllChecked() {
        for (int i = 0; i < checkBoxs.size(); i++) {
            checkBoxs.get(i).setChecked(false);
        }
    }

    /**
     * 得到选中的控件
     *
     * @return
     */
    public List<CheckBox> getChecked() {
        List<CheckBox> list = new ArrayList<>();
        for (int i = 0; i < checkBoxs.size(); i++) {
            CheckBox checkBox = checkBoxs.get(i);
            if (checkBox.isChecked()) {
                list.add(checkBox);
            }
        }
        return list;
    }


    public void setCheckBoxs(List<CheckBox> checkBoxs) {
        // The list is kept by reference, not copied. Later changes to the caller's list change
        // what the check methods see, but not which boxes are shown.
        this.checkBoxs = checkBoxs;
        removeAllViews();
        showCheckbox();
    }

    /**
     * 判断是否是RadioButton
     */
    public boolean isRadio() {
        return isRadio;
    }

    /**
     * 将CheckBox 设置成 RadioButton
     */
    public void setRadio(boolean isRadio) {
        this.isRadio = isRadio;
    }

    /**
     * 定义监听接口
     */
    public interface OnCheckedHasChangeListener {
        public void onChangeClick(int position);
    }

    OnCheckedHasChangeListener changeListener;

    public void registerChangeListener(OnCheckedHasChangeListener listener) {
        this.changeListener = listener;
    }
}
