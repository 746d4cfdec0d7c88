/*
 * A counter widget: a plus button, a minus button and a number field. Clicks read the field, step
 * it by one, write it back and notify one registered listener. A text watcher on the field reports
 * typed edits to the same listener. Text written by a click also passes through the watcher, so
 * both paths run for each click. A click never takes the count below zero, and each click starts
 * from the field text rather than from num.
 */
package me.galrivel.abyty.viewutils.control;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import me.galrivel.abyty.R;

/**
 * 加减控件
 */
public class AddAndSubView extends LinearLayout {

    Button btn_add;
    Button btn_sub;
    EditText et_num;
    /**
     * Holds only the result of the last click; each click re-reads the field text first, so typed
     * edits are picked up.
     */
    private int num;//加减后的新数字 这里第一次是从0开始算的
    Context context;

    public AddAndSubView(Context context) {
        super(context);
        this.context = context;
        // If inflation or the view lookups fail, a toast is shown instead of throwing, and the
        // child views may stay null.
        try {
            //加载布局
            LayoutInflater.from(context).inflate(R.layout.view_add_sub,
                    this, true);
            initView();
        } catch (Exception e) {
            Toast.makeText(context, "加载页面失败，请重新加载", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 初始化控件
     */
    private void initView() {
        btn_add = (Button) findViewById(R.id.btn_add);
        btn_sub = (Button) findViewById(R.id.btn_sub);
        et_num = (EditText) findViewById(R.id.et_num);
        btn_add.setOnClickListener(listener);
        btn_sub.setOnClickListener(listener);

        et_num.addTextChangedListener(new OnTextChangeListener());
    }
    /**
     * 点击事件的处理
     */
    View.OnClickListener listener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_add:// 加号被点击
                    String oldNum = et_num.getText().toString();
                    // An empty field counts as 0, so the first plus click shows 1.
                    if(TextUtils.isEmpty(oldNum)){
                        oldNum = "0";
                    }
                    num = Integer.parseInt(oldNum);   //获取加减前的值
                    num++;
                    et_num.setText(String.valueOf(num));
                    if (onNumChangeListener != null) {
                        onNumChangeListener.onNumChange(AddAndSubView.this, String.valueOf(num));
                    }
                    // Puts the cursor after the last digit of the text just written.
                    et_num.setSelection(et_num.getText().toString().length());
                    break;
                case R.id.btn_sub:// 减号被点击
                    String oldNum2 = et_num.getText().toString();
                    if(TextUtils.isEmpty(oldNum2)){
                        oldNum2 = "0";
                    }
                    num = Integer.parseInt(oldNum2);
                    num--;
                    // A step below zero is undone: from "0", num becomes -1, is raised back to 0,
                    // the old text is written again and no click callback fires.
                    if(num<0){
                        num++;
                        et_num.setText(oldNum2);
                    }else{
                        et_num.setText(String.valueOf(num));// 重新赋值
                        if (onNumChangeListener != null) {
                            onNumChangeListener.onNumChange(AddAndSubView.this, String.valueOf(num));
                        }
                    }
                    et_num.setSelection(et_num.getText().toString().length());
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 定义监听接口
     */
    public interface OnNumChangeListener {
        public void onNumChange(View view, String numValue);
    }

    /**
     * Single listener slot; registering again replaces the earlier listener, and null is allowed
     * because every call site checks it.
     */
    OnNumChangeListener onNumChangeListener;

    public void registerNumListener(OnNumChangeListener addAndSubListener) {
        this.onNumChangeListener = addAndSubListener;
    }

    class OnTextChangeListener implements TextWatcher {


        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String numStr = s.toString();
            // An emptied field reports "0" to the listener but leaves the field itself empty.
            if(TextUtils.isEmpty(numStr)){
                numStr = "0";
                //激活数字改变的回调
                if (onNumChangeListener != null) {
                    onNumChangeListener.onNumChange(AddAndSubView.this, numStr);
                }
            }else{
                int newNum =Integer.parseInt(numStr);
                // Each pass raises a negative value by one and writes it back, which re-enters
                // this watcher, so "-2" becomes "-1" and then "0", and only the "0" pass reports.
                if(newNum<0){
                    newNum++;
                    et_num.setText(String.valueOf(newNum));// 重新赋值
                }else{
                    // Values of zero or more are reported as typed, so "07" is reported as "07",
                    // not "7".
                    et_num.setSelection(et_num.getText().toString().length());    // 如果 开头是选中的0就替换 把选中去掉
                    //激活数字改变的回调
                    if (onNumChangeListener != null) {
                        onNumChangeListener.onNumChange(AddAndSubView.this, numStr);
                    }
                }
            }

        }
    }

}
