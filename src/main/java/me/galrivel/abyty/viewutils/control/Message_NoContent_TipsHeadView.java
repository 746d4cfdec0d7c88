/*
 * Builds a header view from headview_no_content_tips with a text message. Its inner ll_message
 * block can be shown, hidden or given a background colour.
 */
package me.galrivel.abyty.viewutils.control;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import me.galrivel.abyty.R;

public class Message_NoContent_TipsHeadView extends LinearLayout {
	
	LinearLayout ll_message;
	TextViewExpand tv_message;
	
	public Message_NoContent_TipsHeadView(Context context) {
		super(context);
		try {
			// If inflation fails, a toast is shown and the child views are not looked up.
			LayoutInflater.from(context).inflate( R.layout.headview_no_content_tips, this, true);
		} catch (Exception e) {
			Toast.makeText(context, "加载页面失败，请重新加载", Toast.LENGTH_SHORT).show();
			return;
		}
		ll_message=(LinearLayout) findViewById(R.id.ll_message);
		
		tv_message=(TextViewExpand) findViewById(R.id.tv_message);
	}
	public void setMessage(String message){
		tv_message.setText(message);
	}
	public void hideHeadView(){
		ll_message.setVisibility(View.GONE);
	}
	public void showHeadView(){
		ll_message.setVisibility(View.VISIBLE);
	}
	/**
	 * Overrides View.setBackgroundColor to colour only the inner block. The int is a packed
	 * colour, not a resource id.
	 */
	public void setBackgroundColor(int colorId){
		ll_message.setBackgroundColor(colorId);
	}
	
}
