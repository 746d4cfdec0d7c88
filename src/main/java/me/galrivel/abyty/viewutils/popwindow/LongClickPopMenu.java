/*
 * Shows a small tips bubble whose text comes from setMessage and which closes when its content is
 * tapped. The constructor inflates the layout, starts the enter animation on the content, and
 * configures the window to close on an outside touch. The caller positions and shows it with the
 * inherited PopupWindow methods.
 */
package me.galrivel.abyty.viewutils.popwindow;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

import me.galrivel.abyty.R;

public class LongClickPopMenu extends PopupWindow {

	private LinearLayout parent;
	Context context;
	private TextView tv_tips;

	public LongClickPopMenu(Context context,
			List<CustomPopupMenu.MenuItem> menus) {
		// The window is created without a context; the given context is kept for inflating and for
		// loading the animation.
		super();
		this.context = context;
		initPopWindow();
	}
		
	private void initPopWindow() {

		View view = LayoutInflater.from(context).inflate(R.layout.popwindow_tips,
				null);
		parent = (LinearLayout) view.findViewById(R.id.parent);

		tv_tips=(TextView) view.findViewById(R.id.tv_tips);
		
		parent.startAnimation(AnimationUtils.loadAnimation(context,
				R.anim.popup_enter));
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setBackgroundDrawable(new BitmapDrawable());
		setFocusable(true);
		setOutsideTouchable(true);
		setContentView(view);
		parent.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
				parent.clearAnimation();
			}
		});
	}

	CustomPopupMenu.OnMenuItemClickListener onMenuItemClickListener;

	
	
	/**
	 * Valid only after construction, since tv_tips is looked up in initPopWindow.
	 */
	public void setMessage(String msg){
		tv_tips.setText(msg);
	}
}
