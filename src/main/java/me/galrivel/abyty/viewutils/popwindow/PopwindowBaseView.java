/*
 * Base for views shown inside a popup that report a selection and a dismiss request through two
 * optional listeners. Subclasses decide when to call onDismiss. Both subclasses here only forward
 * it to the dismiss listener, which leaves closing the popup to whoever registered that listener.
 */
package me.galrivel.abyty.viewutils.popwindow;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public abstract class PopwindowBaseView extends LinearLayout {

    public PopwindowBaseView(Context context) {
        super(context);
    }

    public PopwindowBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    protected PopwindowViewDismissListener dismissListener = null;

	public void setPopwindowViewDismissListener(PopwindowViewDismissListener dismissListener) {
		this.dismissListener = dismissListener;
	}
	
	protected OnSelectedListener selectedListener = null;
	public void setOnSelectedListener(OnSelectedListener selectedListener) {
		this.selectedListener = selectedListener; 
	}

	/*
	 * 这个接口专门用来监听弹出视图的dismiss事件
	 */
	public interface PopwindowViewDismissListener {
		public void onDismiss();
	}
	
	public abstract void onDismiss();
	
    public interface OnSelectedListener{
    	public void onSelected(Object data);
    }
}
