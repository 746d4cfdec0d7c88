/*
 * Supplies a list view with pay-type rows, each showing an icon and a name from a PayTypeModel,
 * and reports the tapped row's pay type to one registered listener. The constructor fills the list
 * once through initPayItem, so it holds a single Ali_Pay entry marked checked. getView inflates or
 * reuses a row, caches its views in a ViewHolder, rebinds a click handler, and fills the row
 * through initData.
 */
package me.galrivel.abyty.viewutils.adapter.hotel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.order.PayTypeModel;

public class PayTypeItemAdapter extends BaseAdapter {

    /**
     * The single callback target, null until registerPayTypeListener runs; the click handler calls
     * it without a check, so a listener must be registered before any row can be tapped.
     */
    OnSelectPayTypeListener payTypeListener;

    private List<PayTypeModel> payItemViews = new ArrayList<PayTypeModel>();
    private Context context;

    public PayTypeItemAdapter(Context context) {
        this.context = context;
        initPayItem();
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
                    R.layout.adapter_pay_type_select_view, null);
            holder.iv_pay_ico = (ImageView) convertView
                    .findViewById(R.id.iv_pay_ico);
            holder.tv_payName = (TextView) convertView
                    .findViewById(R.id.tv_payName);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Reassigned on every bind, so a recycled row reports the pay type of the position it now
        // shows rather than the one it was first inflated for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payTypeListener.onSelectPayType(payItemViews.get(position).getPayType());
            }
        });
        initData(holder, payItemViews.get(position), position);
        return convertView;
    }

    /**
     * Kept in the row's tag so a reused row skips the findViewById lookups.
     */
    private class ViewHolder {
        ImageView iv_pay_ico;
        TextView tv_payName;
    }

    private void initData(ViewHolder holder, PayTypeModel payitem,
                          final int position) {
        holder.iv_pay_ico.setImageResource(payitem.getPay_ico());
        holder.tv_payName.setText(payitem.getPayName());
    }

    private void initPayItem() {
        PayTypeModel itemView = new PayTypeModel();
        itemView.setPayType(PayTypeModel.Ali_Pay);
        itemView.setPayName("支付宝");
        itemView.setChecked(true);
        itemView.setPay_ico(R.drawable.ico_pay_type_alipay);
        payItemViews.add(itemView);
    }

    public interface OnSelectPayTypeListener{
        public void onSelectPayType(String payType);
    }

    public void registerPayTypeListener(OnSelectPayTypeListener payTypeListener){
        this.payTypeListener = payTypeListener;
    }

}
