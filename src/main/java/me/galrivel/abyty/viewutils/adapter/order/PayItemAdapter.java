/*
 * Presents a fixed list of payment choices as single-select rows with a checkbox, icon, name and
 * subtitle, and lets callers read the current choice. initPayItem builds three entries once in the
 * constructor, with only the first (Ali_Pay) explicitly marked checked. A tap on a row or on its
 * checkbox goes to setCheckedItem, which clears every other flag and calls notifyDataSetChanged so
 * getView and initData redraw all checkboxes from the models; getCheckedPay then returns the
 * chosen model.
 */
package me.galrivel.abyty.viewutils.adapter.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.order.PayTypeModel;

public class PayItemAdapter extends BaseAdapter {

    private List<PayTypeModel> payItemViews = new ArrayList<PayTypeModel>();
    private Context context;

    public PayItemAdapter(Context context) {
        this.context = context;
        initPayItem();
    }

    /**
     * Keeps the one-checked rule: for postion 2 with three items, items 0 and 1 become false and
     * item 2 becomes true. A postion outside 0..size-1 clears every item, after which
     * getCheckedPay returns null.
     */
    private void setCheckedItem(int postion) {
        for (int i = 0; i < payItemViews.size(); i++) {
            if (postion == i) {
                payItemViews.get(postion).setChecked(true);
            } else {
                payItemViews.get(i).setChecked(false);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the first checked model, or null when none is checked; under the one-checked rule
     * the first is also the only one.
     */
    public PayTypeModel getCheckedPay() {
        for (int i = 0; i < payItemViews.size(); i++) {
            if (payItemViews.get(i).isChecked()) {
                return payItemViews.get(i);
            }
        }
        return null;
    }

    @Override
    public int getCount() {
        return payItemViews.size();
    }

    @Override
    public Object getItem(int position) {
        return payItemViews.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so rows are told apart only by position.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.view_pay_radiobutton, null);
            holder.ckb_isCheck = (CheckBox) convertView
                    .findViewById(R.id.ckb_isCheck);
            holder.iv_pay_ico = (ImageView) convertView
                    .findViewById(R.id.iv_pay_ico);
            holder.tv_payName = (TextView) convertView
                    .findViewById(R.id.tv_payName);
            holder.tv_subTitle = (TextView) convertView
                    .findViewById(R.id.tv_subTitle);

            // Attached only when a row view is first inflated, so it calls setCheckedItem with the
            // position passed to that first getView call.
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    setCheckedItem(position);
                }
            });
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        initData(holder, payItemViews.get(position), position);
        return convertView;
    }

    private class ViewHolder {
        CheckBox ckb_isCheck;
        ImageView iv_pay_ico;
        TextView tv_payName;
        TextView tv_subTitle;
    }

    private void initData(ViewHolder holder, PayTypeModel payitem,
                          final int position) {
        holder.iv_pay_ico.setImageResource(payitem.getPay_ico());
        holder.tv_payName.setText(payitem.getPayName());
        holder.tv_subTitle.setText(payitem.getSubTitle());
        // setChecked runs while a recycled checkbox still carries the listener from its earlier
        // binding, so that listener can fire during binding.
        holder.ckb_isCheck.setChecked(payitem.isChecked());
        holder.ckb_isCheck
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        // isPressed is true only for a user touch, so the programmatic setChecked
                        // above does not reach setCheckedItem, which would otherwise call
                        // notifyDataSetChanged again from inside a bind.
                        if (buttonView.isPressed()) {
                            setCheckedItem(position);
                        }
                    }
                });
    }

    /**
     * List order fixes row positions: Ali_Pay at 0, Weichat_Pay at 1, UnionPay at 2.
     */
    private void initPayItem() {
        PayTypeModel itemView = new PayTypeModel();
        itemView.setPayType(PayTypeModel.Ali_Pay);
        itemView.setPayName("支付宝");
        itemView.setChecked(true);
        itemView.setPay_ico(R.drawable.ico_alipay120x120);
        itemView.setSubTitle("数亿用户都在用，安全可托付");
        payItemViews.add(itemView);
        PayTypeModel itemView1 = new PayTypeModel();
        itemView1.setPayType(PayTypeModel.Weichat_Pay);
        itemView1.setPayName("微信支付");
        itemView1.setPay_ico(R.drawable.ico_weixin);
        itemView1.setSubTitle("亿万用户的选择，更快更安全");
        payItemViews.add(itemView1);
        PayTypeModel itemView2 = new PayTypeModel();
        itemView2.setPayType(PayTypeModel.UnionPay);
        itemView2.setPayName("银行卡支付");
        itemView2.setPay_ico(R.drawable.ico_union);
        itemView2.setSubTitle("银联在线支付");
        payItemViews.add(itemView2);
    }
}
