/*
 * Previews a single captured image. It reads a file path from the PARAM_PHOTOLIST extra, resolves
 * it through ActionPickGetPath, decodes a screen-sized bitmap with BitmapHelper and shows it. The
 * title bar's left button returns RESULT_OK with no data. The right button returns
 * RESULT_FIRST_USER with a one-element list holding the path under Intent.EXTRA_RETURN_RESULT. The
 * caller tells the two apart by result code.
 */
package me.galrivel.abyty.viewutils.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.taobao.accs.ACCSManager;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.galrivel.abyty.R;
import me.galrivel.abyty.viewutils.control.TitleBar;
import me.galrivel.abyty.viewutils.utils.ActionPickGetPath;
import me.galrivel.abyty.viewutils.utils.BitmapHelper;

@ContentView(R.layout.activity_image_result_scan)
public class Images_CameraResultScanActivity extends Activity{
    public static final String PARAM_PHOTOLIST="imgInfo";

    @ViewInject(R.id.iv_img)
    ImageView iv_img;
    @ViewInject(R.id.title)
    TitleBar title;

    /**
     * Kept in a field so the right title button can return the same path that was shown.
     */
    String imgPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);

        Intent intent = getIntent();
        imgPath = intent.getStringExtra(PARAM_PHOTOLIST);
        initLocalPhotoView(imgPath);

        title.setTitleButtonOnClickListener(new TitleBar.TitleButtonOnClickListener() {
            @Override
            public void LeftButtonOnClick(View v) {
                setResult(Activity.RESULT_OK);
                Images_CameraResultScanActivity.this.finish();
            }

            @Override
            public void RightButtonOnClick(View v) {
                // 返回拍摄的图片路径
                Intent intent = new Intent();
                List<String> list = new ArrayList<>();
                list.add(imgPath);
                // An ArrayList is Serializable, so the one-path list travels as a serializable
                // extra.
                intent.putExtra(Intent.EXTRA_RETURN_RESULT, (Serializable) list);
                setResult(Activity.RESULT_FIRST_USER,intent);
                finish();
            }
        });
    }


    void initLocalPhotoView(String imgPath) {
        // The path is wrapped in a file Uri and resolved with ACCSManager.mContext as the context.
        Uri uri = Uri.fromFile(new File(imgPath));
        String filePath = ActionPickGetPath.getPath(ACCSManager.mContext, uri);
        Bitmap bm = BitmapHelper.compressBitmapByScreen(filePath);
        iv_img.setBackgroundColor(0xff000000);
        iv_img.setImageBitmap(bm);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
