/*
 * Lets the user pick an image from the gallery, preview it, and upload it with a typed description
 * as a home-page photo. onActivityResult compresses the picked file, reads its EXIF rotation,
 * decodes a scaled bitmap and stores the path and bitmap in the static photoModel. The title bar's
 * right button then validates that model and hands it to the presenter. On success, the returned
 * image list is copied into the cached user info and the activity finishes with RESULT_OK. An
 * image model passed in the intent only prefills the preview and the description.
 */
package me.galrivel.abyty.viewutils.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.IOException;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.CpImageModel;
import me.galrivel.abyty.data.model.UserModel;
import me.galrivel.abyty.data.model.UserRegisterModel;
import me.galrivel.abyty.presenter.CompanyMessagePresenter;
import me.galrivel.abyty.viewutils.IViewWithUploadProgress;
import me.galrivel.abyty.viewutils.control.TitleBar;
import me.galrivel.abyty.viewutils.utils.ActionPickGetPath;
import me.galrivel.abyty.viewutils.utils.BitmapHelper;
import me.galrivel.abyty.viewutils.utils.BitmapNetworkDisplay;
import me.galrivel.abyty.viewutils.utils.FileUtils;
import me.galrivel.abyty.viewutils.utils.ScreenUtils;

@ContentView(R.layout.activity_homepage_photo_editor)
public class HomePagePhotoEditActivity extends BaseActivity {

    @ViewInject(R.id.iv_photo)
    ImageView iv_photo;
    @ViewInject(R.id.et_photo_desc)
    EditText et_photo_desc;
    @ViewInject(R.id.titleBar)
    TitleBar titleBar;

    /**
     * Created once in onCreate and reused for every upload; its title and style are set again each
     * time an upload starts.
     */
    ProgressDialog mProgressDialog;

    /**
     * Request code for the gallery pick; onActivityResult ignores results that carry any other
     * code.
     */
    private final static int PICTURE_REQUEST_CODE = 1462879228;
    /**
     * Intent extra key for a parcelable CpImageModel whose image and description prefill the
     * screen.
     */
    public final static String IMAGEMODEL_KEY = "imgModel";
    CompanyMessagePresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        // A fresh model is made on each creation, so a photo picked in an earlier instance is
        // dropped.
        photoModel = new PhotoModel();
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setCanceledOnTouchOutside(false);
        imgModel = getIntent().getParcelableExtra(IMAGEMODEL_KEY);
        // The prefill shows the stored image from the network but leaves photoModel without a
        // bitmap, so saving still requires picking a new photo.
        if (imgModel!=null){
            BitmapNetworkDisplay.getInstance(HomePagePhotoEditActivity.this).display(iv_photo, imgModel.getImageOrg());
            et_photo_desc.setText(imgModel.getImageDesc());
        }
        presenter = new CompanyMessagePresenter();
        titleBar.setTitleButtonOnClickListener(new TitleBar.TitleButtonOnClickListener() {
            @Override
            public void RightButtonOnClick(View v) {
                // The description is copied only after validation passes, and it may be empty.
                if (checkVlaue()) {
                    photoModel.setPhotoDesc(et_photo_desc.getText().toString());
                    uploadLoadPhoto(photoModel);
                }
            }

            @Override
            public void LeftButtonOnClick(View v) {
                finish();
            }

        });

    }

    private CpImageModel imgModel;

    /**
     * Static, so every instance of this activity shares it and it outlives them; onCreate replaces
     * it and onActivityResult fills it.
     */
    public static PhotoModel photoModel;


    /**
     * Returns true only when both a decoded bitmap and a non-empty compressed path exist;
     * otherwise it shows a toast naming the missing part and returns false. The bitmap is checked
     * first, so a bad path is only reported once a photo has been decoded.
     */
    private boolean checkVlaue() {
        boolean result = false;
        if (null == photoModel.getThumbPhoto()) {
            Toast("请选择一张照片");
        } else {
            if (TextUtils.isEmpty(photoModel.getPhotoPath())) {
                Toast("照片路径异常，请重新选择");
            } else {
                result = true;
            }
        }
        return result;
    }

    @SuppressLint("NewApi")
    private void uploadLoadPhoto(PhotoModel model) {
        mProgressDialog.setTitle("开始上传图片……");
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // Progress values are set in kilobytes, so the label reads like "300 kb/2000 kb".
        mProgressDialog.setProgressNumberFormat("%1d kb/%2d kb");
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.show();
        presenter.uploadHomePageImage(new IViewWithUploadProgress<UserRegisterModel>() {
            @Override
            public void OnSuccess(UserRegisterModel t) {
                UserModel userModel = AppContext.getInstance().getUserInfo();
                UserRegisterModel cpBasic = userModel.getCpBasic();
                // A null response or a null list keeps the image list already cached for the user.
                if (t!=null&&t.getCpImageList()!=null){
                    cpBasic.setCpImageList(t.getCpImageList());
                }
                userModel.setCpBasic(cpBasic);
                // Writes the updated user back so that other screens read the new image list.
                AppContext.getInstance().setUserInfo(userModel);
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void OnProgress(long total, long current) {
                mProgressDialog.setTitle("正在上传...");
                // The bar only moves while current is below total, so the call where they are
                // equal leaves the previous value shown. For example, total 2,048,000 and current
                // 512,000 bytes give max 2000 and progress 500.
                if (total > current) {
                    mProgressDialog.setMax((int) total / 1024);
                    mProgressDialog.setProgress((int) current / 1024);
                }
            }

            @Override
            public void OnFailed(String msg) {
                // The dialog is cancelled only on failure, so the user can retry from the same
                // screen.
                mProgressDialog.cancel();
                Toast(msg);
            }
        }, AppContext.getInstance().getUser_token(), model);
    }

    @OnClick(R.id.btn_photoChoose)
    protected void btn_photoChooseOnClick(View v) {
        Intent intent = new Intent();
        intent.setType("image/*");// 选择图片
        intent.setAction(Intent.ACTION_PICK);
        startActivityForResult(intent, PICTURE_REQUEST_CODE);
    }

    @SuppressLint("NewApi")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Uri uri;
        ExifInterface exif;
        switch (requestCode) {
            case PICTURE_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    uri = data.getData();
                    // The gallery URI is turned into a file path, and the compressed copy's path
                    // is stored; all later reads use that copy.
                    photoModel.setPhotoPath(BitmapHelper.compressBitmap(
                            HomePagePhotoEditActivity.this, ActionPickGetPath.getPath(this, uri)));
                    exif = null;
                    try {
                        exif = new ExifInterface(photoModel.getPhotoPath());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    int degree = 0;
                    // If the EXIF read failed, degree stays 0 and the image is shown unrotated.
                    if (exif != null) {
                        // 读取图片中相机方向信息
                        int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                                ExifInterface.ORIENTATION_UNDEFINED);
                        // Only the three pure rotation values are mapped; mirrored or undefined
                        // orientations fall back to 0.
                        switch (ori) {
                            case ExifInterface.ORIENTATION_ROTATE_90:
                                degree = 90;
                                break;
                            case ExifInterface.ORIENTATION_ROTATE_180:
                                degree = 180;
                                break;
                            case ExifInterface.ORIENTATION_ROTATE_270:
                                degree = 270;
                                break;
                            default:
                                degree = 0;
                                break;
                        }
                    }
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // The first pass reads only the width and height into options, which
                    // caculateInSampleSize needs.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(photoModel.getPhotoPath(), options);
                    try {
                        // Files under 102,400 bytes decode at full size. For larger files the
                        // computed factor is halved: a factor of 4 becomes 2, and a factor of 1
                        // becomes 0, which BitmapFactory treats as 1.
                        if (FileUtils.getFileSize(photoModel.getPhotoPath()) < 100 * 1024) {
                            options.inSampleSize = 1;
                        } else {
                            options.inSampleSize = BitmapHelper.caculateInSampleSize(options,
                                    ScreenUtils.getInstance().getScreenWidth(), ScreenUtils.getInstance().getScreenHeight()) / 2;
                        }
                    } catch (Exception e) {
                        // If the size lookup throws, inSampleSize keeps its default of 0 and the
                        // image decodes at full size.
                        e.printStackTrace();
                    }
                    // The second pass decodes the pixels using the chosen sample size.
                    options.inJustDecodeBounds = false;
                    Bitmap bitmap = BitmapFactory.decodeFile(photoModel.getPhotoPath(), options);
                    // Rotating the decoded bitmap makes the preview match the camera orientation
                    // recorded in the file.
                    if (degree != 0) {
                        bitmap = BitmapHelper.rotateBitmap(bitmap, degree);
                    }
                    photoModel.setThumbPhoto(bitmap);
                    iv_photo.setImageBitmap(photoModel.getThumbPhoto());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Holder passed to the presenter for upload: the compressed file's path, the decoded preview
     * bitmap and the description. No code in this file sets uid.
     */
    public static class PhotoModel {
        Bitmap thumbPhoto;
        String photoPath;
        String photoDesc;
        String uid;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public Bitmap getThumbPhoto() {
            return thumbPhoto;
        }

        public void setThumbPhoto(Bitmap thumbPhoto) {
            this.thumbPhoto = thumbPhoto;
        }

        public String getPhotoPath() {
            return photoPath;
        }

        public void setPhotoPath(String photoPath) {
            this.photoPath = photoPath;
        }

        public String getPhotoDesc() {
            return photoDesc;
        }

        public void setPhotoDesc(String photoDesc) {
            this.photoDesc = photoDesc;
        }

    }

}
