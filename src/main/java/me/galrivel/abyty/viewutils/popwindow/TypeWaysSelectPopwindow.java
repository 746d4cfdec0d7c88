/*
 * A bottom-anchored popup with an operate action and a cancel action, both reported to one
 * registered listener. The window is neither focusable nor closed by outside touches. Its button
 * handlers never call dismiss: cancel calls onDismiss, and operate calls onOperate and then
 * onDismiss. The listener must be registered before any button is clicked.
 */
package me.galrivel.abyty.viewutils.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import me.galrivel.abyty.R;

public class TypeWaysSelectPopwindow extends PopupWindow {
	LinearLayout ll_parent;
	TextView tv_operate,tv_cancel;
	Context context;
	OnPopClcikListener cliClcikListener;
	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_cancel:
				cliClcikListener.onDismiss();
				break;
			case R.id.tv_operate:
				cliClcikListener.onOperate();
				cliClcikListener.onDismiss();
				break;
			default:
				break;
			}
		}
	};
	public TypeWaysSelectPopwindow(Context context) {
		super(context);
		initView(context);
	}
	
	private void initView(Context context){
		this.context = context;
		View view = LayoutInflater.from(context).inflate(R.layout.popwindow_typeways_select, null);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		setBackgroundDrawable(new BitmapDrawable());
		// With focus and outside touch both turned off, touches outside the popup reach the window
		// beneath instead of closing this one.
		setFocusable(false);       //使其不聚集 
        setOutsideTouchable(false);  //不允许在外点击消失
        setContentView(view);
        ll_parent = (LinearLayout) view.findViewById(R.id.ll_parent);
        tv_operate = (TextView) view.findViewById(R.id.tv_operate);
        tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        tv_operate.setOnClickListener(listener);
        tv_cancel.setOnClickListener(listener);
	}
	
	/**
	 * The context must be an Activity. The keyboard is hidden only if the window already has a
	 * decor view, then the content slides in and the window is shown at the bottom.
	 */
	public void showAtLocation(View parent){
		//隐藏软键盘
		View windowsView = ((Activity)context).getWindow().peekDecorView();
		if(windowsView != null){
			InputMethodManager inputmanger = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(windowsView.getWindowToken(), 0);
		}
		//设置底部控件动画
		ll_parent.startAnimation(AnimationUtils.loadAnimation(context, R.anim.activity_translate_in));
		super.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}
	
	/**
	 * onDismiss is called after onOperate on the operate path, so it runs for both buttons.
	 */
	public interface OnPopClcikListener{
		void onOperate();
		void onDismiss();
	}
	
	public void registerPopClickListener(OnPopClcikListener cliClcikListener){
		this.cliClcikListener = cliClcikListener;
	}

}
