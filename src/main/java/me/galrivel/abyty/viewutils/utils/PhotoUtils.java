package me.galrivel.abyty.viewutils.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * 拍照/选择图片 for a web page. takePicture starts the camera (request code 2) and selectPicture
 * the album (3); with crop on, the picture is then cropped to a square (4) where the device has a
 * crop screen. The screen passes those results to onActivityResult, and the picture's Uri goes to
 * the listener (a file Uri for a taken or cropped picture, the album's Uri for a picked one).
 */
public class PhotoUtils {
    public static final int TAKE_PICTURE_CODE = 2;
    public static final int SELECT_PICTURE_CODE = 3;
    public static final int CROP_PICTURE_CODE = 4;
    private static final String FILE_PROVIDER_AUTHORITY = "me.galrivel.abyty.FileProvider";
    /** 裁剪输出的边长(px) */
    private static final int CROP_SIZE = 480;

    private OnPhotoResultListener listener;
    private boolean isCrop;
    private File cameraFile;
    private File cropFile;

    public PhotoUtils(OnPhotoResultListener listener, boolean isCrop) {
        this.listener = listener;
        this.isCrop = isCrop;
    }

    /** 拍照: the camera writes into a new file in FileUtils.getCacheDir(). */
    public void takePicture(Activity activity) {
        cameraFile = newCacheFile("photo_");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity, FILE_PROVIDER_AUTHORITY, cameraFile));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(intent, TAKE_PICTURE_CODE);
    }

    /** 从相册选择 */
    public void selectPicture(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        activity.startActivityForResult(intent, SELECT_PICTURE_CODE);
    }

    /**
     * Handles the results of 2, 3 and 4; any other request code is ignored. A cancelled result
     * goes to onPhotoCancel.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (requestCode != TAKE_PICTURE_CODE && requestCode != SELECT_PICTURE_CODE
                && requestCode != CROP_PICTURE_CODE) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            listener.onPhotoCancel();
            return;
        }
        switch (requestCode) {
            case TAKE_PICTURE_CODE:
                if (isCrop && startCrop(activity, FileProvider.getUriForFile(activity, FILE_PROVIDER_AUTHORITY, cameraFile))) {
                    return;
                }
                listener.onPhotoResult(Uri.fromFile(cameraFile));
                break;
            case SELECT_PICTURE_CODE:
                Uri uri = data == null ? null : data.getData();
                if (uri == null) {
                    listener.onPhotoCancel();
                    return;
                }
                if (isCrop && startCrop(activity, uri)) {
                    return;
                }
                listener.onPhotoResult(uri);
                break;
            case CROP_PICTURE_CODE:
                listener.onPhotoResult(Uri.fromFile(cropFile));
                break;
        }
    }

    /** 裁剪: returns false when the device has no crop screen. */
    private boolean startCrop(Activity activity, Uri uri) {
        cropFile = newCacheFile("crop_");
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", CROP_SIZE);
        intent.putExtra("outputY", CROP_SIZE);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        Uri cropUri = FileProvider.getUriForFile(activity, FILE_PROVIDER_AUTHORITY, cropFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
        intent.setClipData(ClipData.newRawUri(MediaStore.EXTRA_OUTPUT, cropUri));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            return false;
        }
        activity.startActivityForResult(intent, CROP_PICTURE_CODE);
        return true;
    }

    private static File newCacheFile(String prefix) {
        File dir = new File(FileUtils.getCacheDir());
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, prefix + System.currentTimeMillis() + ".jpg");
    }

    public interface OnPhotoResultListener {
        void onPhotoResult(Uri uri);

        void onPhotoCancel();
    }
}
