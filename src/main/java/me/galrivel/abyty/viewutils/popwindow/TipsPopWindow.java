/*
 * A small wrap-content popup that shows a text message. Tapping the message area closes it and
 * forwards the tap to an optional handler. The view is inflated and its enter animation started in
 * the constructor, so setMessage works any time after construction.
 */
package me.galrivel.abyty.viewutils.popwindow;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import me.galrivel.abyty.R;

public class TipsPopWindow extends PopupWindow{
	private ItemOnClick onClick;
	LinearLayout parent;
	TextView tv_tips;
	String tipsMsg;

	public TipsPopWindow(Context context){
		// The context must be stored before initPopWindow, because inflating the layout and
		// loading the animation both use it.
		this.context = context;
		initPopWindow();
	}
	
	private Context context;
	private void initPopWindow(){
		View view = LayoutInflater.from(context).inflate(R.layout.popwindow_tips, null);
		parent = (LinearLayout) view.findViewById(R.id.parent);
		tv_tips = (TextView) view.findViewById(R.id.tv_tips);
		parent.startAnimation(AnimationUtils.loadAnimation(context, R.anim.popup_enter));
		setWidth(LayoutParams.WRAP_CONTENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		setBackgroundDrawable(new BitmapDrawable());
		setFocusable(true);// 使其聚集
		setOutsideTouchable(true);// 设置允许在外点击消失
		setContentView(view);
		// The handler set through setOnItemClick runs only if one was registered; otherwise the
		// tap just closes the window.
		parent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				parent.clearAnimation();
				if(onClick != null){
					onClick.onClick(v);
				}
				
			}
		});
	}
	
	public void setOnItemClick(ItemOnClick onClick){
		this.onClick = onClick;
	}
	
	public interface ItemOnClick{
		void onClick(View view);
	}

	public void setMessage(String msg){
		tv_tips.setText(msg);
	}
	
	@Override
	public void showAsDropDown(View parent){
		super.showAsDropDown(parent);
	}
}
