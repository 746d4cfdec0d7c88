/*
 * Confirms a publish and offers two buttons: back simply closes the screen, and detail opens the
 * matching detail screen for the published item and then closes. The type and id come from intent
 * extras read in onCreate. The type decides the target, and the id is forwarded under that
 * screen's own key.
 */
package me.galrivel.abyty.viewutils.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import me.galrivel.abyty.R;

@ContentView(R.layout.activity_pub_success)
public class PubSuccessActivity extends BaseActivity {

    @ViewInject(R.id.btn_back)
    Button btn_back;
    @ViewInject(R.id.btn_detail)
    Button btn_detail;
    public static  final  String PUB_TYPE_KEY="typeKey";
    public static  final  String PUB_ID="pubId";
    /**
     * These two constants are not extra keys. They are the values the type extra is compared with
     * in the detail switch.
     */
    public static  final  String PUB_BARGAINE_PRICE="price";
    public static  final  String PUB_OVERPLUS="overplus";
    String type;
    String id;
    @ViewInject(R.id.tv_desc)
    TextView tv_desc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        btn_back.setOnClickListener(listener);
        btn_detail.setOnClickListener(listener);
        type=getIntent().getStringExtra(PUB_TYPE_KEY);
        id=getIntent().getStringExtra(PUB_ID);

    }

    View.OnClickListener listener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_back:
                    finish();
                    break;
                case R.id.btn_detail:
                    // Only the two known type values lead anywhere. Any other type leaves the
                    // detail button with no action, and the screen stays open.
                    switch (type){
                        case PUB_OVERPLUS:
                            Intent intent=new Intent(PubSuccessActivity.this,Find_OverPlusDetailActivity.class);
                            intent.putExtra(Find_OverPlusDetailActivity.OVERPLUS_ID_KEY,id);
                            startActivity(intent);
                            finish();
                            break;
                        case PUB_BARGAINE_PRICE:
                            Intent intent1=new Intent(PubSuccessActivity.this,BargainPriceDetailByMyActivity.class);
                            intent1.putExtra(BargainPriceDetailByMyActivity.BARGINEPRICE_ID_KEY,id);
                            startActivity(intent1);
                            finish();
                            break;
                    }
                    break;
            }

        }
    };
}
