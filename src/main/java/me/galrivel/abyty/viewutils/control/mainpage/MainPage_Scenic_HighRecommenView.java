/*
 * Shows a single highlighted scenic spot as a name and a starting price. The whole row acts as a
 * link: tapping it opens WebViewActivity at the model's detail URL. initView, run from
 * onCreatedView, finds the three views, and onBindView fills them and sets the click target for
 * the bound model.
 */
package me.galrivel.abyty.viewutils.control.mainpage;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.ScenicModel;
import me.galrivel.abyty.viewutils.ViewController;
import me.galrivel.abyty.viewutils.activity.WebViewActivity;

public class MainPage_Scenic_HighRecommenView extends ViewController<ScenicModel> {


    protected TextView tvSName;
    protected TextView tvPrice;
    protected LinearLayout ll_root;
    Context context;
    protected View rootView;

    public MainPage_Scenic_HighRecommenView(Context context){
        super(context);
        this.context = context;
    }

    @Override
    protected int resLayoutId() {
        return R.layout.view_mainpage_scenic_high_recommen;
    }

    @Override
    protected void onCreatedView(View view) {
        this.initView(view);
    }

    @Override
    protected void onBindView(final ScenicModel data) {
        this.tvSName.setText(data.getsName());
        // The price is printed through %s, so whatever getdPrice returns appears in its string
        // form, followed directly by the 起 suffix with no space.
        this.tvPrice.setText(String.format("%s起",data.getdPrice()));
        // The listener is set on each bind and captures data, which is why the parameter is final.
        // Each rebind replaces it, so a tap always opens the most recently bound spot's URL.
        ll_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, WebViewActivity.class);
                // The page is addressed by the model's full detail URL rather than by an id,
                // unlike the grid blocks that pass an id to a detail activity.
                intent.putExtra(WebViewActivity.URL_KEY,data.getDetailUrl());
                context.startActivity(intent);
            }
        });
    }
    private void initView(View rootView){
        this.tvSName = (TextView) rootView.findViewById(R.id.tv_sName);
        this.tvPrice = (TextView)rootView.findViewById(R.id.tv_price);
        this.ll_root = (LinearLayout) rootView.findViewById(R.id.ll_root);
    }
}
