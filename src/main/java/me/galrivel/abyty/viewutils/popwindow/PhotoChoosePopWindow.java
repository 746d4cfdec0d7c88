/*
 * A bottom popup whose three rows each dismiss it before acting. The camera path and the album
 * path both reach onActivityResult, which the hosting screen must call with its results. There the
 * two file fields link the start of a request to its result: takePicture sets cameraFile and the
 * camera result reads it, and startCrop sets cropFile and the crop result reads it. Both picked
 * and taken pictures go through onPicture. With isCorp set it tries a crop first; otherwise, or if
 * the crop cannot start, it hands the path to reportPhoto, which calls the result listener only
 * for a non-null path.
 */
package me.galrivel.abyty.viewutils.popwindow;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.File;

import me.galrivel.abyty.R;
import me.galrivel.abyty.viewutils.utils.ActionPickGetPath;
import me.galrivel.abyty.viewutils.utils.DensityUtils;
import me.galrivel.abyty.viewutils.utils.FileUtils;

/**
 * 拍照/相册选择 popup at the bottom of the screen: "拍照", "从相册选择", "取消".
 * With an OnChoseOptionListener the popup only reports the choice and the screen does the rest.
 * Without one it starts the camera (request code 14711) or the album (14712) itself; the screen
 * passes those results to onActivityResult, and the picked file's path goes to the
 * OnPhotoResultListener. With setIsCorp(true) the picture is first cropped to a square (request
 * code 9013, passed on the same way); where the device has no crop screen it is reported uncropped.
 */
public class PhotoChoosePopWindow extends PopupWindow {
    /**
     * The hosting Activity must keep these request codes for this popup. onActivityResult here
     * acts on them whatever started the request.
     */
    public static final int TAKE_PICTURE_CODE = 14711;
    public static final int PICTURE_REQUEST_CODE = 14712;
    public static final int PHOTO_REQUEST_CUT = 9013;
    /**
     * This must match a FileProvider authority declared by the app, with FileUtils.getCacheDir()
     * inside its configured paths. Otherwise getUriForFile throws IllegalArgumentException.
     */
    private static final String FILE_PROVIDER_AUTHORITY = "me.galrivel.abyty.FileProvider";
    /** 裁剪输出的边长(px) */
    private static final int CROP_SIZE = 480;

    /**
     * Results come back to this Activity, because every request starts from it.
     */
    private Activity activity;
    private LinearLayout ll_popup;
    private boolean isCorp = false;
    /**
     * Set by takePicture and read when the camera result arrives; each new photo replaces it.
     */
    private File cameraFile;
    /**
     * Set by startCrop just before the crop starts and read when the crop result arrives.
     */
    private File cropFile;
    private OnChoseOptionListener choseOptionListener;
    private OnPhotoResultListener photoResultListener;

    public PhotoChoosePopWindow(Activity activity) {
        super(activity);
        this.activity = activity;
        initView();
    }

    private void initView() {
        ll_popup = new LinearLayout(activity);
        ll_popup.setOrientation(LinearLayout.VERTICAL);
        // The rows are white, so this grey shows through the gaps between them and acts as the
        // separators.
        ll_popup.setBackgroundColor(0xFFEEEEEE);

        TextView tv_camera = createItem("拍照");
        TextView tv_album = createItem("从相册选择");
        TextView tv_cancel = createItem("取消");
        ll_popup.addView(tv_camera);
        LinearLayout.LayoutParams albumParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // This gap is 1 raw pixel, not converted through DensityUtils like the gap above the
        // cancel row.
        albumParams.topMargin = 1;
        ll_popup.addView(tv_album, albumParams);
        LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        cancelParams.topMargin = DensityUtils.dip2px(activity, 8);
        ll_popup.addView(tv_cancel, cancelParams);

        tv_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup closes before the next screen or callback starts, so it is not left
                // showing behind it.
                dismiss();
                if (choseOptionListener != null) {
                    choseOptionListener.OnCamera();
                } else {
                    takePicture();
                }
            }
        });
        tv_album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (choseOptionListener != null) {
                    choseOptionListener.OnAlbum();
                } else {
                    selectPicture();
                }
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Without a choice listener, cancel only closes the popup.
                if (choseOptionListener != null) {
                    choseOptionListener.OnCancel();
                }
            }
        });

        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Together with focusable and outside-touchable, the background drawable lets outside taps
        // and the back key close the popup. Some older Android versions ignore outside touches
        // without one.
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setContentView(ll_popup);
    }

    private TextView createItem(String text) {
        TextView item = new TextView(activity);
        item.setText(text);
        item.setTextSize(16);
        item.setTextColor(0xFF333333);
        item.setGravity(Gravity.CENTER);
        item.setBackgroundColor(Color.WHITE);
        // The value is converted once for top and bottom, so each row is its 16sp text plus 28dp
        // of padding.
        int padding = DensityUtils.dip2px(activity, 14);
        item.setPadding(0, padding, 0, padding);
        return item;
    }

    /** 是否裁剪 */
    public void setIsCorp(boolean isCorp) {
        this.isCorp = isCorp;
    }

    public void setOnChoseOptionListener(OnChoseOptionListener choseOptionListener) {
        this.choseOptionListener = choseOptionListener;
    }

    public void setOnPhotoResultListener(OnPhotoResultListener photoResultListener) {
        this.photoResultListener = photoResultListener;
    }

    /**
     * Shows the popup at the bottom of parent's window.
     */
    public void showAtLocation(View parent) {
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // The soft keyboard is hidden first, so it does not cover the popup.
        View view = activity.getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        // The animation starts on the content just before the window shows, so it plays as the
        // popup appears.
        ll_popup.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.activity_translate_in));
        super.showAtLocation(parent, gravity, x, y);
    }

    /** 拍照: the camera writes into a new file in FileUtils.getCacheDir(). */
    private void takePicture() {
        File dir = new File(FileUtils.getCacheDir());
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The file name is the current time in milliseconds, so each shot gets a new file instead
        // of overwriting the last one.
        cameraFile = new File(dir, System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity, FILE_PROVIDER_AUTHORITY, cameraFile));
        // These grants let the camera app write into this app's file through the content Uri.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(intent, TAKE_PICTURE_CODE);
    }

    /** 从相册选择 */
    private void selectPicture() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        activity.startActivityForResult(intent, PICTURE_REQUEST_CODE);
    }

    /**
     * The screen passes the results of 14711, 14712 and 9013 here. A cancelled or failed result
     * reports nothing.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled camera shot, album pick or crop reports nothing, and the popup's state is
        // left as it was.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case TAKE_PICTURE_CODE:
                if (cameraFile != null) {
                    // The content Uri is the crop input, while the absolute path is what gets
                    // reported when no crop happens.
                    onPicture(FileProvider.getUriForFile(activity, FILE_PROVIDER_AUTHORITY, cameraFile),
                            cameraFile.getAbsolutePath());
                }
                break;
            case PICTURE_REQUEST_CODE:
                if (data != null && data.getData() != null) {
                    // getPath may copy the content into the cache or return null; a null path is
                    // dropped in reportPhoto.
                    onPicture(data.getData(), ActionPickGetPath.getPath(activity, data.getData()));
                }
                break;
            case PHOTO_REQUEST_CUT:
                // The file is checked as well as the result code, so a crop screen that returns OK
                // without writing reports nothing.
                if (cropFile != null && cropFile.exists()) {
                    reportPhoto(cropFile.getAbsolutePath());
                }
                break;
        }
    }

    private void onPicture(Uri uri, String filePath) {
        // The && short-circuits, so startCrop runs only when cropping is on. For example, isCorp
        // true with no crop screen makes startCrop return false, and the uncropped filePath is
        // reported.
        if (isCorp && startCrop(uri)) {
            return;
        }
        reportPhoto(filePath);
    }

    /** 裁剪: returns false when the device has no crop screen. */
    private boolean startCrop(Uri uri) {
        File dir = new File(FileUtils.getCacheDir());
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // cropFile is replaced before the resolve check, so a failed start still leaves a new,
        // unwritten file name here.
        cropFile = new File(dir, "crop_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // Together with the 1:1 aspect above, this asks for a 480 by 480 output.
        intent.putExtra("outputX", CROP_SIZE);
        intent.putExtra("outputY", CROP_SIZE);
        // The crop screen is asked to write into the output Uri instead of returning the bitmap
        // inside the result Intent.
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        Uri outputUri = FileProvider.getUriForFile(activity, FILE_PROVIDER_AUTHORITY, cropFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        // The grant flags cover Uris in the data and the ClipData, but not extras. Putting the
        // output Uri in the ClipData extends the write grant to it.
        intent.setClipData(ClipData.newRawUri(MediaStore.EXTRA_OUTPUT, outputUri));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // If no installed activity handles the crop action, nothing is started, and onPicture
        // reports the picture uncropped.
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            return false;
        }
        activity.startActivityForResult(intent, PHOTO_REQUEST_CUT);
        return true;
    }

    private void reportPhoto(String filePath) {
        // A missing listener or a null path, such as an album Uri that could not be read, ends the
        // flow silently.
        if (photoResultListener != null && filePath != null) {
            photoResultListener.onPhotoResult(filePath);
        }
    }

    /**
     * 选项回调: the screen handles camera and album itself.
     */
    public interface OnChoseOptionListener {
        /**
         * Called after the popup has closed; the popup starts nothing itself.
         */
        void OnCancel();

        void OnCamera();

        void OnAlbum();
    }

    /**
     * 选择结果: the local path of the taken, picked or cropped picture.
     */
    public interface OnPhotoResultListener {
        /**
         * Called at most once per completed request, always with a non-null path.
         */
        void onPhotoResult(String filePath);
    }
}
