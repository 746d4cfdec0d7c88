/*
 * Logs in on the web by scanning a code. The button starts the zbar CaptureActivity for a result
 * under SCAN_RESULT_REQUEST. On RESULT_OK the scanned text from the "data" extra is sent with the
 * user token to User_CpBasicInfoPresenter.startLoginByScanBarcode. Success shows a confirmation
 * toast and closes the page; failure shows the message and leaves the page open for another scan.
 */
package me.galrivel.abyty.viewutils.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zbar.lib.CaptureActivity;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.presenter.User_CpBasicInfoPresenter;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.utils.ToastCommom;

@ContentView(R.layout.activity_web_login_scanbarcode)
public class Product_WebLoginByScanBarCodeActivity extends BaseActivity {
    /**
     * Request code that marks the scanner's reply in onActivityResult; no other request code is
     * handled there.
     */
    public static final int SCAN_RESULT_REQUEST = 52;
    User_CpBasicInfoPresenter usePresenter;
    @ViewInject(R.id.btn_scan)
    Button btn_scan;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        usePresenter = new User_CpBasicInfoPresenter();
        btn_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =new Intent(Product_WebLoginByScanBarCodeActivity.this,CaptureActivity.class);
                startActivityForResult(intent, SCAN_RESULT_REQUEST);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case SCAN_RESULT_REQUEST:
                // A cancelled scan or any result other than RESULT_OK does nothing, so the button
                // stays available.
                if (resultCode == RESULT_OK) {
                    // The scanner returns the decoded text under the "data" extra.
                    String result = data.getStringExtra("data");
                    //获取成功
                    usePresenter.startLoginByScanBarcode(new IViewBase<String>() {
                        @Override
                        public void OnSuccess(String s) {
                            new ToastCommom(Product_WebLoginByScanBarCodeActivity.this).toastShow("恭喜您，登录成功！", R.drawable.ico_refund_success);
                            finish();
                        }

                        @Override
                        public void OnFailed(String msg) {
                            // Failure only shows msg; the activity stays open so the button can
                            // start another scan.
                            Toast.makeText(Product_WebLoginByScanBarCodeActivity.this, msg, Toast.LENGTH_SHORT).show();
                        }
                    },AppContext.getInstance().getUser_token(),result);
                }
                break;
        }
    }
}
