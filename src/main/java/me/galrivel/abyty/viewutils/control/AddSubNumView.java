/*
 * A bounded counter widget: a plus button, a minus button and a number field, each given its own
 * pressed-state background, step a value inside the range given to setNumRange. Clicks write the
 * stepped value into the field. The field's text watcher then clamps it to minNum..maxNum,
 * disables and greys whichever button sits at a bound, and notifies the one registered listener.
 * Both bounds are 0 until setNumRange runs, so it must be called before setDefaultNum or any
 * click. The watcher runs on every setText, so it has the last word on button states.
 */
package me.galrivel.abyty.viewutils.control;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.yuan.library.selector.SelectorFactory;
import com.yuan.library.selector.SelectorShape;
import com.yuan.library.selector.Shape;

import me.galrivel.abyty.R;

/**
 * 加减控件
 */
public class AddSubNumView extends LinearLayout {

    Button btn_add;
    Button btn_sub;
    EditText et_num;
    LinearLayout ll_num;
    private int num;//加减后的新数字
    Context context;
    /**
     * Both bounds start at 0 and only setNumRange changes them.
     */
    int minNum;//最小值
    int maxNum;//最大值

    public AddSubNumView(Context context) {
        super(context);
        this.context = context;
        // Any failure while inflating or styling shows a toast instead of throwing, and the child
        // views may stay null.
        try {
            //加载布局
            LayoutInflater.from(context).inflate(R.layout.view_add_sub_num,
                    this, true);
            initView();
            initButtonSelect();
        } catch (Exception e) {
            Toast.makeText(context, "加载页面失败，请重新加载", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same setup as the single-argument constructor, for use from XML layouts; attrs are passed
     * only to the superclass.
     */
    public AddSubNumView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        try {
            //加载布局
            LayoutInflater.from(context).inflate(R.layout.view_add_sub_num,
                    this, true);
            initView();
            initButtonSelect();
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
        ll_num = (LinearLayout) findViewById(R.id.ll_num);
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
                    // Minus is re-enabled before the bound check, even when the step up is then
                    // refused.
                    btn_sub.setEnabled(true);
                    btn_sub.setTextColor(getResources().getColor(R.color.light_green));
                    String oldNum = et_num.getText().toString();
                    if(TextUtils.isEmpty(oldNum)){
                        oldNum = "0";
                    }
                    num = Integer.parseInt(oldNum);   //获取加减前的值
                    num++;
                    // A step past maxNum is refused and the field is left as it was; with max 10
                    // and text "10", num becomes 11 and nothing is written.
                    if(num<=maxNum){
                        // This setText runs the watcher, which already reports the value and sets
                        // both buttons. The listener therefore hears the new value twice: once
                        // from the watcher and once just below.
                        et_num.setText(String.valueOf(num));
                        if (onNumChangeListener != null) {
                            onNumChangeListener.onNumChange(AddSubNumView.this, String.valueOf(num));
                        }
                        et_num.setSelection(et_num.getText().toString().length());
                        // Reaching maxNum disables plus here as well; the watcher pass started by
                        // setText has already done the same.
                        if( num==maxNum){
                            btn_add.setTextColor(getResources().getColor(R.color.gray));
                            btn_add.setEnabled(false);
                        }
                    }

                    break;
                case R.id.btn_sub:// 减号被点击
                    String oldNum2 = et_num.getText().toString();
                    btn_add.setEnabled(true);
                    btn_add.setTextColor(getResources().getColor(R.color.light_green));
                    if(TextUtils.isEmpty(oldNum2)){
                        oldNum2 = "0";
                    }
                    num = Integer.parseInt(oldNum2);
                    num--;
                    // Minus never writes a value below 1, whatever minNum is. From "1", num
                    // becomes 0, is raised back to 1, and the old text is rewritten without a
                    // click callback. The rewrite still runs the watcher, which reports the value.
                    if(num<=0){
                        num++;
                        et_num.setText(oldNum2);
                    }else{
                        et_num.setText(String.valueOf(num));// 重新赋值
                        if (onNumChangeListener != null) {
                            onNumChangeListener.onNumChange(AddSubNumView.this, et_num.getText().toString());
                        }
                    }
                    et_num.setSelection(et_num.getText().toString().length());

                    // num is 0 here only when the field started empty or at "0": empty text gives
                    // oldNum2 "0", num -1, then raised back to 0.
                    if(num==0){
                        btn_sub.setEnabled(false);
                        btn_sub.setTextColor(getResources().getColor(R.color.gray));
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * 设置范围
     * @param min
     * @param max
     */
    public void setNumRange(int min,int max){
        // Only stores the bounds; the current text and button states are not re-checked until the
        // field text next changes.
        minNum = min;
        maxNum = max;
    }

    /**
     * 获取值
     * @return
     */
    public String getNumValue(){
        // Returns the raw field text, which may be empty even though the watcher reported "1" for
        // that state.
        return et_num.getText().toString();
    }



    /**
     *
     * @param defaultNum
     * @param editable   是否可以编辑
     */
    public void setDefaultNum(int defaultNum,boolean editable){
        // The minus state is set before the text. setText then runs the watcher, which clamps
        // defaultNum into the range and settles both buttons again; with range 1..5 and default 8,
        // the field shows 5 and plus is disabled.
        if(minNum==defaultNum){
            btn_sub.setEnabled(false);
            btn_sub.setTextColor(getResources().getColor(R.color.gray));
        }else{
            btn_sub.setEnabled(true);
            btn_sub.setTextColor(getResources().getColor(R.color.light_green));
        }
        et_num.setText(""+defaultNum);
        // Only the field is disabled; the plus and minus buttons still step the value when
        // editable is false.
        et_num.setEnabled(editable);
    }

    /**
     * 初始化点击 状态
     */
    private void initButtonSelect() {
        // Each of the three views receives its own drawable built from identical settings: white
        // normally, grey while pressed, white when disabled, with a divider-colour stroke of width
        // 1.
        Drawable drawableNum =
                SelectorFactory.create(
                        new SelectorShape.SelectorBuilder()
                                .normalColor(context.getResources().getColor(R.color.white))
                                .pressColor(context.getResources().getColor(R.color.grey))
                                .disableColor(context.getResources().getColor(R.color.white))
                                .shapeBuilder(new Shape.ShapeBuilder(  ).strokeColor(context.getResources().getColor(R.color.divider_color)).strokeWidth(1))
                                .build());

        Drawable drawableSub =
                SelectorFactory.create(
                        new SelectorShape.SelectorBuilder()
                                .normalColor(context.getResources().getColor(R.color.white))
                                .pressColor(context.getResources().getColor(R.color.grey))
                                .disableColor(context.getResources().getColor(R.color.white))
                                .shapeBuilder(new Shape.ShapeBuilder(  ).strokeColor(context.getResources().getColor(R.color.divider_color)).strokeWidth(1))
                                .build());

        Drawable drawableAdd =
                SelectorFactory.create(
                        new SelectorShape.SelectorBuilder()
                                .normalColor(context.getResources().getColor(R.color.white))
                                .pressColor(context.getResources().getColor(R.color.grey))
                                .disableColor(context.getResources().getColor(R.color.white))
                                .shapeBuilder(new Shape.ShapeBuilder(  ).strokeColor(context.getResources().getColor(R.color.divider_color)).strokeWidth(1))
                                .build());
        btn_add.setBackground(drawableAdd);
        btn_sub.setBackground(drawableSub);
        et_num.setBackground(drawableNum);
    }

    /**
     * 定义监听接口
     */
    public interface OnNumChangeListener {
        public void onNumChange(View view, String numValue);
    }

    /**
     * Single listener slot; registering replaces the previous one, and every call site checks it
     * for null.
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
            if(TextUtils.isEmpty(numStr)){
                // An emptied field is reported as "1", but the field itself stays empty; minus is
                // disabled and plus enabled whatever the range is.
                numStr = "1";
                btn_sub.setEnabled(false);
                btn_sub.setTextColor(getResources().getColor(R.color.gray));
                btn_add.setEnabled(true);
                btn_add.setTextColor(getResources().getColor(R.color.light_green));
                //激活数字改变的回调
                if (onNumChangeListener != null) {
                    onNumChangeListener.onNumChange(AddSubNumView.this, numStr);
                }
            }else{
                int newNum =Integer.parseInt(numStr);
                // Clamping calls setText, which re-enters this watcher. The nested pass reports
                // the clamped value; this outer pass then continues to the button states below
                // using the clamped newNum. For example, min 1, max 10, typed "15": both
                // passes disable +.
                if(newNum<minNum){
                    et_num.setText(String.valueOf(minNum));
                    newNum = minNum;
                }else if(newNum>maxNum){
                    et_num.setText(String.valueOf(maxNum));// 重新赋值
                    newNum = maxNum;
                }else{
                    // The reported value is the field text as typed, so "05" inside the range is
                    // reported as "05".
                    et_num.setSelection(et_num.getText().toString().length());    // 如果 开头是选中的0就替换 把选中去掉
                    //激活数字改变的回调
                    if (onNumChangeListener != null) {
                        onNumChangeListener.onNumChange(AddSubNumView.this, et_num.getText().toString());
                    }
                }
                // minNum is tested first, so when minNum equals maxNum the minus button is
                // disabled and plus stays enabled.
                if(newNum == minNum){
                    btn_sub.setEnabled(false);
                    btn_sub.setTextColor(getResources().getColor(R.color.gray));
                    btn_add.setEnabled(true);
                    btn_add.setTextColor(getResources().getColor(R.color.light_green));
                }else if(newNum == maxNum){
                    btn_add.setEnabled(false);
                    btn_add.setTextColor(getResources().getColor(R.color.gray));
                    btn_sub.setEnabled(true);
                    btn_sub.setTextColor(getResources().getColor(R.color.light_green));
                }else{
                    btn_add.setEnabled(true);
                    btn_add.setTextColor(getResources().getColor(R.color.light_green));
                    btn_sub.setEnabled(true);
                    btn_sub.setTextColor(getResources().getColor(R.color.light_green));
                }
            }

        }
    }

}
