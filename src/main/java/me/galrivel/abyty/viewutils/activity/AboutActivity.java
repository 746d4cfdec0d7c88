/*
 * About screen that shows the app's version name and two agreement links, each opening
 * WebViewActivity with a URL taken from string resources. xUtils injects the layout and views in
 * onCreate before initData uses them. Umeng page tracking starts in onResume and ends in onPause.
 */
package me.galrivel.abyty.viewutils.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import me.galrivel.abyty.R;

/**
 * 关于我们
 */
@ContentView(R.layout.activity_about)
public class AboutActivity extends BaseActivity {

    @ViewInject(R.id.tv_CooperationAgreement)
    TextView tv_CooperationAgreement;
    @ViewInject(R.id.tv_version)
    TextView tv_version;
    @ViewInject(R.id.tv_PayAgreement)
    TextView tv_PayAgreement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must run before initData. Otherwise the @ViewInject fields are still null and
        // the first setText throws.
        ViewUtils.inject(this);
        initData();
    }

    /**
     * The version label becomes "V" plus the version name. For example, versionName 2.1 gives
     * "V2.1", and a failed lookup gives "V未知".
     */
    private void initData() {
        // 版本号
        tv_version.setText(String.format("V%s", getVersion()));
        // 合作协议
        tv_CooperationAgreement.setOnClickListener(listener);
        // 支付协议
        tv_PayAgreement.setOnClickListener(listener);
    }

    View.OnClickListener listener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the two agreement views use this listener. Any other id falls through and does
            // nothing.
            switch (v.getId()){
                case R.id.tv_CooperationAgreement:
                    Intent c=new Intent(AboutActivity.this,WebViewActivity.class);
                    c.putExtra(WebViewActivity.URL_KEY,getResources().getString(R.string.cooperationAgreementUrl));
                    startActivity(c);
                    break;
                case R.id.tv_PayAgreement:
                    Intent p=new Intent(AboutActivity.this,WebViewActivity.class);
                    p.putExtra(WebViewActivity.URL_KEY,getResources().getString(R.string.payAgreementUrl));
                    startActivity(p);
                    break;
            }
        }
    };

    /**
     * 获取版本号
     * @return 当前应用的版本号
     */
    public String getVersion() {
        // Looks up this app's own package. Any exception, including a not-found package, is
        // printed and replaced by the fallback text.
        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return "未知";
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        // This page name must match the one passed to onPageStart in onResume, so that Umeng pairs
        // the start and end of the visit.
        MobclickAgent.onPageEnd("关于我们（AboutActivity）");
        MobclickAgent.onPause(this);
    }
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("关于我们（AboutActivity）");
        MobclickAgent.onResume(this);
    }
}
