/*
 * Popup for editing one schedule entry's retail price, trade price and remaining seats. setPrice
 * fills the three fields and the title from a PriceScheduleModel and starts an analytics page. The
 * confirm button writes the edited text back into that same model, passes it to the listener and
 * dismisses, and the dismiss ends the page.
 */
package me.galrivel.abyty.viewutils.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.PriceScheduleModel;
import me.galrivel.abyty.viewutils.popwindow.PopwindowBaseView;

public class Price_EditDialogView extends PopwindowBaseView {
    EditText et_oPrice;
    EditText et_sPrice;
    Button btn_sure;
    Context context;
    TextView tv_title;
    EditText et_remainSeats;
    PriceScheduleModel priceModel;
    PriceEditedListener editedListener ;
    public Price_EditDialogView(Context context) {
        super(context);
        this.context=context;
        initView();
    }
    /*设置价格*/
    public void setPrice(PriceScheduleModel priceModel){
        // Keeps the caller's model, so the confirm button edits that object in place.
        this. priceModel=priceModel;
        MobclickAgent.onPageStart("修改价格弹出框（Price_EditDialogView）");
        et_sPrice.setText(priceModel.getRetailPrice());
        et_oPrice.setText(priceModel.getTradePrice());
        et_remainSeats.setText(priceModel.getRemainSeats());
        tv_title.setText(String.format("%s价格修改",priceModel.getTimestamp()));
    }
    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.view_price_edit, this, true);
        et_oPrice = (EditText) findViewById(R.id.et_oPrice);
        et_sPrice = (EditText) findViewById(R.id.et_sPrice);
        btn_sure = (Button) findViewById(R.id.btn_sure);
        tv_title = (TextView) findViewById(R.id.tv_title);
        et_remainSeats = (EditText) findViewById(R.id.et_remainSeats);
        // Without a listener nothing is written back and the button just closes; if setPrice was
        // never called, a new empty model is created so the listener still gets one.
        btn_sure.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(editedListener!=null){
                    if(priceModel==null){
                        priceModel= new PriceScheduleModel();
                    }
                    // The retail price comes from et_sPrice and the trade price from et_oPrice;
                    // values are passed as the raw typed text, with no parsing.
                    priceModel.setRetailPrice(et_sPrice.getText().toString());
                    priceModel.setTradePrice(et_oPrice.getText().toString());
                    priceModel.setRemainSeats(et_remainSeats.getText().toString());
                    editedListener.OnPriceEdited(priceModel);
                }
                onDismiss();
            }
        });
    }
    @Override
    public void onDismiss() {
        // Ends the analytics page started in setPrice.
        MobclickAgent.onPageEnd("修改价格弹出框（Price_EditDialogView）");
        if(dismissListener!=null) {
            dismissListener.onDismiss();
        }
    }

    public PriceEditedListener getEditedListener() {
        return editedListener;
    }

    public void setPriceEditedListener(PriceEditedListener editedListener) {
        this.editedListener = editedListener;
    }

    public interface PriceEditedListener{
        void OnPriceEdited(PriceScheduleModel priceModel);
    }
}
