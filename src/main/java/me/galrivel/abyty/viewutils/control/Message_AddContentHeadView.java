/*
 * Wraps the meassage_add_content layout as a header view. Its inner ll_add_hotel block can be
 * shown, hidden or recoloured, and the text of tv_message can be set.
 */
package me.galrivel.abyty.viewutils.control;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import me.galrivel.abyty.R;

public class Message_AddContentHeadView extends LinearLayout {
	LinearLayout ll_add_hotel;
	TextView tv_message;
	public Message_AddContentHeadView(Context context) {
		super(context);
		try {
			LayoutInflater.from(context).inflate( R.layout.meassage_add_content, this, true);
		} catch (Exception e) {
			Toast.makeText(context, "加载页面失败，请重新加载", Toast.LENGTH_SHORT).show();
			return;
		}
		ll_add_hotel=(LinearLayout) findViewById(R.id.ll_add_hotel);
		tv_message=(TextView)findViewById(R.id.tv_message);
	}
	public void setMessage(String message){
		tv_message.setText(message);
	}
	public void hideHeadView(){
		ll_add_hotel.setVisibility(View.GONE);
	}
	public void showHeadView(){
		ll_add_hotel.setVisibility(View.VISIBLE);
	}
	/**
	 * Overrides View.setBackgroundColor but colours only the inner block, not this view. The int
	 * is used as a packed colour value and is not resolved as a resource.
	 */
	public void setBackgroundColor(int colorId){
		ll_add_hotel.setBackgroundColor(colorId);
	}

}
