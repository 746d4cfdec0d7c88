/*
 * Shows a chain of overlay images, one drawable resource at a time, added directly through a
 * WindowManager. Each image's click listener removes it, recycles its bitmap and calls getImg
 * again for the next entry. The list is consumed from the front and changed in place, so the
 * caller's list is empty once the last image is tapped.
 */
package me.galrivel.abyty.viewutils.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class MaskingImgUtil {

	/**
	 * An empty list throws on get(0), which is caught and printed. context is cast to Activity for
	 * the status bar height after the first entry is already removed, so a non-Activity context
	 * drops that entry and shows nothing.
	 */
	public static final	void getImg(final Context context, final List<Integer> drawbleList, final WindowManager windowManager) {

		try {
			final ImageView img = new ImageView(context.getApplicationContext());
			img.setLayoutParams(new WindowManager.LayoutParams(WindowManager.LayoutParams.FILL_PARENT,
					WindowManager.LayoutParams.FILL_PARENT));
			img.setScaleType(ImageView.ScaleType.FIT_XY);
			final Bitmap bitmap = readBitMap(context
					.getApplicationContext(), drawbleList.get(0));
			img.setImageBitmap(bitmap);
			drawbleList.remove(0);
			android.view.WindowManager.LayoutParams params = new android.view.WindowManager.LayoutParams();
			// TYPE_PHONE is a system overlay type, so addView can throw when overlay permission is
			// missing; the catch below absorbs it.
			params.type = android.view.WindowManager.LayoutParams.TYPE_PHONE;
			params.format = PixelFormat.RGBA_8888;
			params.gravity = Gravity.LEFT | Gravity.TOP;
			params.width = ScreenUtils.getInstance().getScreenWidth();
			// Height excludes the status bar, so the image covers the screen below it.
			params.height = ScreenUtils.getInstance().getScreenHeight()
					- ScreenUtils.getStatusBarHeight((Activity) context);
			windowManager.addView(img, params);
			img.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// The view is removed before its bitmap is recycled so nothing draws a
					// recycled bitmap.
					windowManager.removeView(img);
					if (!bitmap.isRecycled()) {
						bitmap.recycle();
						System.gc();
					}
					if (drawbleList.size() > 0) {
						// Showing the next image from the click handler advances the sequence
						// exactly one image per tap.
						getImg(context, drawbleList, windowManager);
					}
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * RGB_565 uses two bytes per pixel and drops alpha; the stream is closed in finally even if
	 * decoding throws.
	 */
	private static Bitmap readBitMap(Context context, int resId){
	    BitmapFactory.Options opt = new BitmapFactory.Options();
	    opt.inPreferredConfig = Bitmap.Config.RGB_565; 
	    opt.inPurgeable = true;
	    opt.inInputShareable = true;

	    InputStream is = context.getResources().openRawResource(resId);
	    try {
	        return BitmapFactory.decodeStream(is,null,opt);
	    } finally {
	        try {
	            is.close();
	        } catch (IOException e) {
	            e.printStackTrace();
	        }
	    }
	}
}
