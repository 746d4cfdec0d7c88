/*
 * Footer view that shows the latest quoted purchase price, or hides the price line when there is
 * no meaningful price.
 */
package me.galrivel.abyty.viewutils.control;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import me.galrivel.abyty.R;

public class ReplyInfo_LocalFootView extends LinearLayout{

    Context context;


    TextView tv_price;
    public ReplyInfo_LocalFootView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context){
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_reply_info, this, true);

        tv_price = (TextView) findViewById(R.id.tv_price);
    }

    public void setData(String purchasePrice) {
        // Only null, empty, "0" and "0.00" hide the line; other spellings of zero, such as "0.0",
        // are still shown.
        if(TextUtils.isEmpty(purchasePrice) || "0".equals(purchasePrice) || "0.00".equals(purchasePrice)){
            tv_price.setVisibility(View.GONE);
        }else {
            tv_price.setVisibility(View.VISIBLE);
            // %S upper-cases the argument. For example, "12.50" is shown as "最新报价：￥12.50".
            tv_price.setText(String.format("最新报价：￥%S", purchasePrice));
        }
    }
}
