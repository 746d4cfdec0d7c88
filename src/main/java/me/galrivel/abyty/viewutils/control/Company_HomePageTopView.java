/*
 * Shows a company's basic details. The constructor inflates the layout and binds its views, and
 * setData writes the name, licence, company type and logo from a UserRegisterModel. A logo tap is
 * forwarded to whichever OnLogoClickListener was last registered. The click handler reads the
 * listener field at tap time, so a listener registered at any point after construction receives
 * later taps.
 */
package me.galrivel.abyty.viewutils.control;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.UserRegisterModel;
import me.galrivel.abyty.viewutils.utils.BitmapNetworkDisplay;

/**
 * 类描述：公司信息的主页面
 * 包名：me.galrivel.abyty.viewutils.control
 */
public class Company_HomePageTopView extends LinearLayout {
    Context context;
   TextView tv_cpNames,tv_lience,tv_legal_name,tv_legal_code,tv_big_type;
   ImageView iv_cpLogo;
    /**
     * Null until registerListener is called; a later registration replaces the earlier one.
     */
    OnLogoClickListener logoListener;
    public Company_HomePageTopView(Context context) {
        super(context);
        initView(context);

    }
    private void initView(Context context){
        this.context = context;
        try {
            LayoutInflater.from(context).inflate(R.layout.company_homepage_top_view,this,true);
        }catch (Exception e){
            // The early return skips view binding and the click handler, so the view fields stay
            // null.
            Toast.makeText(context,"加载页面失败，请重新加载",Toast.LENGTH_SHORT).show();
            return;
        }
        tv_cpNames = (TextView) findViewById(R.id.tv_cpNames);
        tv_lience = (TextView) findViewById(R.id.tv_lience);
        tv_legal_name = (TextView) findViewById(R.id.tv_legal_name);
        tv_legal_code = (TextView) findViewById(R.id.tv_legal_code);
        iv_cpLogo = (ImageView) findViewById(R.id.iv_cpLogo);
        tv_big_type = (TextView) findViewById(R.id.tv_big_type);
        iv_cpLogo.setOnClickListener( new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps made before any listener is registered are ignored.
                if (logoListener!=null){
                    logoListener.onLogoClick(iv_cpLogo);
                }
            }
        });
    }
    public void setData(UserRegisterModel cpBasic){
        tv_cpNames.setText(cpBasic.getCpName());
        // %s writes a null licence as the text "null", e.g. "营业执照：null"; the company type line
        // behaves the same way.
        tv_lience.setText(String.format("营业执照：%s",cpBasic.getCpChartered()));
        tv_big_type.setText(String.format("企业类型：%s",cpBasic.getCpBtypeName()));
        BitmapNetworkDisplay.getInstance(context).display(iv_cpLogo,cpBasic.getCpLogo());
    }


    /**
     * Passing null stops taps from being forwarded.
     */
    public void registerListener(OnLogoClickListener logoListener){
        this.logoListener = logoListener;
    }
    public interface OnLogoClickListener{
        void onLogoClick(ImageView view);
    }

}
