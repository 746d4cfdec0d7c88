/*
 * Wraps a layout whose bottom row callers can show or hide on demand.
 */
package me.galrivel.abyty.viewutils.control;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.Toast;

import me.galrivel.abyty.R;

public class MessageBottomView extends LinearLayout {

    LinearLayout ll_bottom;

    public MessageBottomView(Context context) {
        super(context);
        try{
            LayoutInflater.from(context).inflate(R.layout.view_message_bottom,this,true);

        }catch (Exception e){
            Toast.makeText(context,"加载页面失败，请重新加载",Toast.LENGTH_SHORT).show();
            // ll_bottom stays null here, so hideBottomView and showBottomView need a successful
            // inflate.
            return;
        }
        ll_bottom=(LinearLayout)findViewById(R.id.ll_bottom);
    }
    public void hideBottomView(){
        ll_bottom.setVisibility(GONE);
    }
    public void showBottomView(){
        ll_bottom.setVisibility(VISIBLE);
    }
}
