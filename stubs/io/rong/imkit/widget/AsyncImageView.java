// Stand-in for RongCloud IM (io.rong.imkit), a plain stand-in written for this project: an image view
// that shows a default image and then the image at a URL, fetched on a background thread and shown
// on the main thread if it can be decoded and no newer URL was set since.
package io.rong.imkit.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class AsyncImageView extends ImageView {
    private String avatarUrl;

    public AsyncImageView(Context context) {
        super(context);
    }

    public AsyncImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAvatar(final String url, int defaultResId) {
        avatarUrl = url;
        setImageResource(defaultResId);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try (InputStream in = new URL(url).openStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                } catch (IOException e) {
                    Log.d("AsyncImageView", "image not loaded: " + url + " " + e);
                }
                final Bitmap loaded = bitmap;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (loaded != null && url.equals(avatarUrl)) {
                            setImageBitmap(loaded);
                        }
                    }
                });
            }
        }).start();
    }
}
