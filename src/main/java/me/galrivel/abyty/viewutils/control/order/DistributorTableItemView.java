/*
 * Custom row view that inflates a fixed layout into itself, shows a tab label read from the
 * tabName XML attribute, and lets callers set the value text and an optional round logo loaded
 * through BitmapNetworkDisplay.
 */
package me.galrivel.abyty.viewutils.control.order;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import me.galrivel.abyty.R;
import me.galrivel.abyty.viewutils.control.CircleImageView;
import me.galrivel.abyty.viewutils.utils.BitmapNetworkDisplay;

public class DistributorTableItemView extends LinearLayout {
    Context context;
    View rootView;
    protected TextView tvTabName;
    protected TextView tvTabValue;
    protected CircleImageView iv_logo;

    public DistributorTableItemView(Context context) {
        super(context);
        initView(context,null);
    }

    public DistributorTableItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context,attrs);
    }

    public DistributorTableItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context,attrs);
    }

    /**
     * All three constructors share this method. The one-argument constructor passes null attrs, so
     * no tabName is found and the label stays empty. Any failure while inflating or reading
     * attributes is caught and shown as a short toast, and the view fields after the failing step
     * stay unset.
     */
    private void initView(Context context, AttributeSet attrs) {
        try {
            this.context = context;
            // With attachToRoot set to true, the layout's children are added to this view and the
            // returned root is this view itself.
            rootView = LayoutInflater.from(context).inflate(R.layout.view_distributor_table_item, this, true);
            tvTabName = (TextView) rootView.findViewById(R.id.tv_tabName);
            tvTabValue = (TextView) rootView.findViewById(R.id.tv_tabValue);
            iv_logo = (CircleImageView) rootView.findViewById(R.id.iv_logo);
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.DistributorTableItemView);
            String tabName = ta.getString(R.styleable.DistributorTableItemView_tabName);
            tvTabName.setText(tabName);
        } catch (Exception e) {
            Toast.makeText(context, "加载页面失败，请重新加载",Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * A null or empty value is written as an empty string.
     */
    public void setTabValue(CharSequence value){
        tvTabValue.setText(TextUtils.isEmpty(value)?"":value);
    }

    /**
     * The logo is made visible before the image is handed to the loader, so a row that never gets
     * a logo keeps the visibility set in the layout.
     */
    public void setTabLogo(String imgPath){
        iv_logo.setVisibility(VISIBLE);
        BitmapNetworkDisplay.getInstance(context).display(iv_logo,imgPath);
    }

}
