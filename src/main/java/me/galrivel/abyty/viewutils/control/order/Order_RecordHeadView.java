/*
 * Header for an order record list that shows a label and a fee amount. The label is chosen from a
 * type that AppContext holds at the moment setRecordData runs.
 */
package me.galrivel.abyty.viewutils.control.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;

/**
 * 订单支出与收入的头部View
 */
public class Order_RecordHeadView extends LinearLayout {
    protected TextView tvPayDesc;
    protected TextView tvParFee;
    protected View rootView;

    public Order_RecordHeadView(Context context) {
        super(context);
        try {
            rootView = LayoutInflater.from(context).inflate(R.layout.headview_order_record, this, true);
            initView(rootView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When AppContext's type equals "10", the label reads total expenditure; any other value,
     * including null, reads total income. parFee is shown exactly as passed.
     */
    public void setRecordData(String parFee) {
        if("10".equals(AppContext.getInstance().getcpBtype())){//设置显示文字内容
            tvPayDesc.setText("总支出：");
        }else{
            tvPayDesc.setText("总收入：");
        }
        tvParFee.setText(parFee);
    }

    /**
     * Needs the layout inflated by the constructor; setRecordData writes to these two fields.
     */
    private void initView(View rootView) {
        tvPayDesc = (TextView) rootView.findViewById(R.id.tv_payDesc);
        tvParFee = (TextView) rootView.findViewById(R.id.tv_parFee);
    }
}
