/*
 * Publishes a new circle post made of text and optional photos. The grid's add cell opens a photo
 * picker, and the other cells open a full-screen viewer. The picker's results and the adapter's
 * delete callback keep selectedPhotos and maxNum in step. On send, the text post is created first
 * through CpCirclePresenter with the user token. Only after it returns an id are the photos
 * uploaded against that id. The screen finishes with RESULT_OK once everything has gone through.
 * If the upload fails, the saved pubCircleId makes the next send retry only the upload.
 */
package me.galrivel.abyty.viewutils.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.AppUtils;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.CircleModel;
import me.galrivel.abyty.presenter.CpCirclePresenter;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.IViewWithUploadProgress;
import me.galrivel.abyty.viewutils.adapter.PhotoAdapter;
import me.galrivel.abyty.viewutils.control.ClearEditText;
import me.galrivel.abyty.viewutils.control.GridViewForScorllView;

/**
 * 发表圈子
 */
@ContentView(R.layout.activity_find_pub_circle)
public class Find_PubCircleActivity extends BaseActivity {

    @ViewInject(R.id.tv_cancel)
    protected TextView tvCancel;
    @ViewInject(R.id.tv_send)
    protected TextView tvSend;
    @ViewInject(R.id.et_content)
    protected ClearEditText etContent;
    @ViewInject(R.id.gv_img)
    protected GridViewForScorllView gvImg;
    PhotoAdapter photoAdapter;
    /**
     * Holds the local paths of the photos chosen so far. A delete replaces it with the adapter's
     * list, and each picker result is appended to it.
     */
    List<String> selectedPhotos = new ArrayList<String>();
    public static final int SELECT_PHOTO_REQUEST = 23;
    /**
     * The number of photo slots left, kept at PhotoAdapter.MAX minus the number of selected
     * photos. With 3 photos selected it is MAX − 3. At 0, tapping the add cell only shows a toast.
     */
    int maxNum = PhotoAdapter.MAX;
    CpCirclePresenter presenter;
    CircleModel circleInfo;
    ProgressDialog mProgressDialog;
    /**
     * Set to the id returned once the text post succeeds with photos still to upload. After that,
     * a later send skips creating the post again and only retries the image upload.
     */
    private String pubCircleId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        initData();
    }

    private void initData() {
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setCanceledOnTouchOutside(false);
        photoAdapter = new PhotoAdapter(this);
        presenter = new CpCirclePresenter();
        circleInfo = new CircleModel();
        gvImg.setAdapter(photoAdapter);
        tvCancel.setOnClickListener(listener);
        tvSend.setOnClickListener(listener);
        gvImg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The add cell opens the picker, capped at the remaining slots through the
                // "maxNum" extra. Any other cell opens the viewer over the whole selection,
                // starting at the tapped position.
                if (photoAdapter.getItemViewType(position) == PhotoAdapter.TYPE_ADD) {//添加图片
                    if (maxNum <= 0) {
                        Toast.makeText(Find_PubCircleActivity.this, "最多只能上传9张图片，如想更换图片，请先删除", Toast.LENGTH_LONG).show();
                    } else {
                        Intent intent = new Intent(Find_PubCircleActivity.this, PictureSelectActivity.class);
                        intent.putExtra("maxNum", maxNum);
                        startActivityForResult(intent, SELECT_PHOTO_REQUEST);
                    }
                } else {//查看大图
                    Intent intent = new Intent(Find_PubCircleActivity.this, ImagesScanActivity.class);
                    intent.putExtra(ImagesScanActivity.PARAM_PHOTOLIST, (Serializable) selectedPhotos);
                    intent.putExtra("location", position);
                    startActivity(intent);
                }
            }
        });

        photoAdapter.registerDeleteImgListener(new PhotoAdapter.OnDeleteImgListener() {
            @Override
            public void onDelete(List<String> photoPaths) {
                selectedPhotos = photoPaths;
                maxNum = PhotoAdapter.MAX - photoPaths.size();
            }
        });
    }

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_cancel://取消
                    finish();
                    break;
                case R.id.tv_send://发送
                    // Sending is refused while the text is empty, even if photos are selected.
                    if (TextUtils.isEmpty(etContent.getText().toString())) {
                        Toast("请输入发表的内容");
                    } else {
                        pubCicleInfo();
                    }
                    break;
            }
        }
    };

    private void pubCicleInfo() {
        // A post created on an earlier attempt is never created twice. Only the image upload is
        // repeated, or the screen closes if no photos remain.
        if (pubCircleId != null) {
            if (selectedPhotos.size() > 0) {
                upLoadImg(pubCircleId);
            } else {
                setResult(RESULT_OK);
                finish();
            }
            return;
        }
        showProgressDialog("正在提交...");
        circleInfo.setCircleContent(etContent.getText().toString());
        presenter.pubCircleInfo(new IViewBase<String>() {
            @Override
            public void OnSuccess(String s) {
                AppUtils.onUmengRecordCnt(Find_PubCircleActivity.this, "发布圈子", "publishCircleContent");
                cancelProgressDialog();
                // The new post's id is stored before the upload starts. If the upload then fails,
                // the next send resumes from here instead of posting the text again.
                if (selectedPhotos.size() > 0) {
                    pubCircleId = s;
                    upLoadImg(s);
                } else {
                    setResult(RESULT_OK);
                    finish();
                }
            }

            @Override
            public void OnFailed(String msg) {
                cancelProgressDialog();
                // On failure the dialog closes but the screen stays open, keeping the text and
                // photos so the user can press send again.
                Toast(msg);
            }
        }, AppContext.getInstance().getUser_token(), circleInfo);
    }

    private void upLoadImg(String circleId) {
        showUpLoadImgDialog();
        presenter.upLoadCircleImgInfo(new IViewWithUploadProgress<String>() {
            @Override
            public void OnSuccess(String s) {
                cancelImgDialog();
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void OnFailed(String msg) {
                cancelImgDialog();
                Toast(msg);
            }

            @Override
            public void OnProgress(long total, long current) {
                // The dialog is only updated while current is below total. A final report where
                // the two are equal does not redraw it.
                if (total > current) {
                    setImgDialogProgress(total, current);
                }
            }
        }, AppContext.getInstance().getUser_token(), circleId, selectedPhotos);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case SELECT_PHOTO_REQUEST:
                if (resultCode == RESULT_OK) {
                    try {
                        List<String> selectedPhotos = (List<String>) data.getSerializableExtra("android.intent.extra.RETURN_RESULT");

                        // New picks are appended to the existing selection, and maxNum is
                        // recomputed from the combined size. A null result intent or an extra of
                        // another type throws before the selection changes, and the catch only
                        // prints it.
                        this.selectedPhotos.addAll(selectedPhotos);
                        maxNum = PhotoAdapter.MAX - this.selectedPhotos.size();
                        photoAdapter.addAll(this.selectedPhotos);
                        photoAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }
}
