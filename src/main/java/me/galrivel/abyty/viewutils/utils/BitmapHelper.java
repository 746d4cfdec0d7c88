package me.galrivel.abyty.viewutils.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩. compressBitmapByScreen gives a bitmap to show; compressBitmap writes a smaller copy to
 * upload, which the upload code deletes again once the server has it.
 */
public class BitmapHelper {
    /** 上传图片的最长边(px) */
    private static final int UPLOAD_MAX_SIDE = 1280;
    /** 上传图片的JPEG质量 */
    private static final int UPLOAD_QUALITY = 80;

    /**
     * 按屏幕大小压缩: decodes the file at filePath sampled down to about the screen size. Null
     * when the file cannot be decoded.
     */
    public static Bitmap compressBitmapByScreen(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        options.inSampleSize = caculateInSampleSize(options,
                ScreenUtils.getInstance().getScreenWidth(), ScreenUtils.getInstance().getScreenHeight());
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, options);
    }

    /**
     * 压缩图片用于上传: writes a JPEG copy of the picture at filePath, at most 1280 px on its
     * longest side, into FileUtils.getCacheDir(), and returns the copy's path. When the picture
     * cannot be decoded or written, filePath itself is returned.
     */
    public static String compressBitmap(Context context, String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        options.inSampleSize = caculateInSampleSize(options, UPLOAD_MAX_SIDE, UPLOAD_MAX_SIDE);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
        if (bitmap == null) {
            return filePath;
        }
        int longest = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longest > UPLOAD_MAX_SIDE) {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap,
                    bitmap.getWidth() * UPLOAD_MAX_SIDE / longest,
                    bitmap.getHeight() * UPLOAD_MAX_SIDE / longest, true);
            bitmap.recycle();
            bitmap = scaled;
        }
        File dir = new File(FileUtils.getCacheDir());
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, "upload_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, UPLOAD_QUALITY, out)) {
                file.delete();
                return filePath;
            }
            out.flush();
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return filePath;
        } finally {
            bitmap.recycle();
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 计算采样率: the largest power of two that keeps the decoded picture at least reqWidth by
     * reqHeight (options must hold the picture's size, from a bounds-only decode). 1 when the
     * picture is already that small, its size is unknown or a requested side is 0.
     */
    public static int caculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int width = options.outWidth;
        int height = options.outHeight;
        int inSampleSize = 1;
        if (reqWidth <= 0 || reqHeight <= 0) {
            return inSampleSize;
        }
        while (width / (inSampleSize * 2) >= reqWidth && height / (inSampleSize * 2) >= reqHeight) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }

    /**
     * 旋转图片 clockwise by degree; returns a new bitmap.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int degree) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
