/*
 * Offers three state choices and reports one of them as a string code to the selected listener.
 * tv_up sends '1', tv_down sends '2' and tv_all sends an empty string, and each then requests
 * dismissal. A tap elsewhere on the view requests dismissal without a selection. Dismissal here
 * only notifies the registered dismiss listener.
 */
package me.galrivel.abyty.viewutils.popwindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import me.galrivel.abyty.R;

public class ProductSelectStatePopwindowView extends PopwindowBaseView {
    
    Context context;
    TextView tv_up, tv_down;

    public ProductSelectStatePopwindowView(Context context) {
        super(context);
        this.context=context;
        initView();
    }

    public void initView() {
        LayoutInflater.from(context).inflate(R.layout.popwinow_product_select,
                this, true);
        findViewById(R.id.tv_up).setOnClickListener(clickListener);
        findViewById(R.id.tv_down).setOnClickListener(clickListener);
        findViewById(R.id.tv_all).setOnClickListener(clickListener);
        
        // The child labels consume their own clicks, so this listener fires only for taps on the
        // rest of this view.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onDismiss();
            }
        });
        
    }

    private OnClickListener clickListener=new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.tv_down:
                // Without a selected listener, the tap neither reports a value nor requests
                // dismissal.
                if(selectedListener!=null){
                    selectedListener.onSelected("2");
                    onDismiss();
                }
                break;
            case R.id.tv_all:
                if(selectedListener!=null){
                    selectedListener.onSelected("");
                    onDismiss();
                }
                break;
            case R.id.tv_up:
                if(selectedListener!=null){
                    selectedListener.onSelected("1");
                    onDismiss();
                }
                break;
            default:
                break;
            }
        }
    };
    
    @Override
    public void onDismiss() {
        if(dismissListener!=null){
            dismissListener.onDismiss();
        }
    }
    
}
