/*
 * Helpers for ImageView: imageSave draws whatever the view shows into a bitmap and adds it to the
 * gallery, and the 16:9 setter reads the screen width from ScreenUtils, so ScreenUtils.init must
 * run first.
 */
package me.galrivel.abyty.viewutils.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * ImageView helpers.
 */
public class ImageViewUtils {
    private static ImageViewUtils instance;

    public static ImageViewUtils getInstance() {
        if (instance == null) {
            instance = new ImageViewUtils();
        }
        return instance;
    }

    /**
     * 保存图片到相册: the picture the view shows is added to the device's image gallery. A view
     * that shows nothing saves nothing.
     */
    public static void imageSave(ImageView imageView) {
        Drawable drawable = imageView.getDrawable();
        if (drawable == null) {
            return;
        }
        Bitmap bitmap;
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else {
            // Drawables with no fixed size, such as a plain colour, report -1 here, leaving no
            // size for a bitmap, so nothing is saved.
            if (drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
                return;
            }
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // The bounds must cover the whole bitmap, or the drawable would draw at its old
            // bounds.
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        }
        // The time stamp keeps titles distinct and serves as the description too.
        String title = "IMG_" + System.currentTimeMillis();
        MediaStore.Images.Media.insertImage(imageView.getContext().getContentResolver(), bitmap, title, title);
    }

    /**
     * 设置图片高度为屏幕宽度的16:9
     */
    public void setImageViewHeightScalt16_9(ImageView imageView) {
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        // Integer division drops the fraction: a 1080 px wide screen gives 1080 * 9 / 16 = 607.
        params.height = ScreenUtils.getInstance().getScaleWidth16_9();
        imageView.setLayoutParams(params);
    }
}
