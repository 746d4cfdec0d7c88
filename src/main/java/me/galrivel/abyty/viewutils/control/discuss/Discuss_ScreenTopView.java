/*
 * Shows a filter header for discussions. A price checkbox switches between price-only and all
 * discussions by calling the registered OnDiscussScreenListener. showScreenView and hideScreenView
 * swap the filter row ll_root with a plain message text.
 */
package me.galrivel.abyty.viewutils.control.discuss;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import me.galrivel.abyty.R;

public class Discuss_ScreenTopView extends LinearLayout {


    CheckBox ckb_price;
    LinearLayout ll_root;
    OnDiscussScreenListener listener;
    LinearLayout ll_screen;
    TextView tv_message;

    public Discuss_ScreenTopView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_discuss_screen,this,true);
        ckb_price= (CheckBox) findViewById(R.id.ckb_price);
        ll_root= (LinearLayout) findViewById(R.id.ll_root);
        ll_screen= (LinearLayout) findViewById(R.id.ll_screen);
        tv_message= (TextView) findViewById(R.id.tv_message);
        // Checking the box calls onPriceDiscee and clearing it calls onAllDiscuss; the listener is
        // used without a null check, so register it before the box can change.
        ckb_price.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Setting the same state again does not fire this callback a second time, because
                // CompoundButton only notifies on an actual change.
                ckb_price.setChecked(isChecked);
                if (isChecked){
                    listener.onPriceDiscee();
                }else {
                    listener.onAllDiscuss();
                }
            }
        });
    }

    public void showScreenView(){
        ll_root.setVisibility(View.VISIBLE);
        tv_message.setVisibility(View.GONE);
    }

    public void hideScreenView(){
        ll_root.setVisibility(View.GONE);
        tv_message.setVisibility(View.VISIBLE);
    }

    public void registerScreenListener(OnDiscussScreenListener listener){
        this.listener=listener;
    }

    public interface OnDiscussScreenListener{
        void onPriceDiscee();
        void onAllDiscuss();
    }

}
