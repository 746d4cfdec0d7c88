package me.galrivel.abyty.viewutils.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 网络图片显示. display loads an image URL into an ImageView: from the memory cache at once, else
 * on a worker thread from the disk cache (the app's cache folder, "image") or over HTTP, and sets
 * it on the main thread. A view that was asked for another URL in the meantime (a recycled list
 * row) keeps the newer one. clearCache empties both caches.
 */
public class BitmapNetworkDisplay {
    private static final int CONNECT_TIMEOUT = 15000;
    private static final int READ_TIMEOUT = 20000;
    /** Decoded pictures are sampled down by powers of two while both sides stay at least this long. */
    private static final int MAX_DECODE_SIDE = 1080;

    private static BitmapNetworkDisplay instance;

    private final File diskCacheDir;
    private final LruCache<String, Bitmap> memoryCache;
    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** The URL each view was last asked to show. */
    private final Map<ImageView, String> requests = new WeakHashMap<ImageView, String>();

    private BitmapNetworkDisplay(Context context) {
        diskCacheDir = new File(context.getApplicationContext().getCacheDir(), "image");
        // 内存缓存占可用内存的1/8
        int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 8);
        memoryCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
    }

    public static synchronized BitmapNetworkDisplay getInstance(Context context) {
        if (instance == null) {
            instance = new BitmapNetworkDisplay(context);
        }
        return instance;
    }

    /**
     * 显示网络图片. Until the picture arrives the view shows nothing; an empty URL, or a picture
     * that cannot be loaded, leaves it empty.
     */
    public void display(final ImageView imageView, final String url) {
        synchronized (requests) {
            requests.put(imageView, url);
        }
        if (TextUtils.isEmpty(url)) {
            imageView.setImageDrawable(null);
            return;
        }
        Bitmap cached = memoryCache.get(url);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        imageView.setImageDrawable(null);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = loadBitmap(url);
                if (bitmap != null) {
                    memoryCache.put(url, bitmap);
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        String wanted;
                        synchronized (requests) {
                            wanted = requests.get(imageView);
                        }
                        if (bitmap != null && url.equals(wanted)) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    /**
     * 清除图片缓存: empties the memory cache and deletes the files of the disk cache.
     */
    public void clearCache() {
        memoryCache.evictAll();
        File[] files = diskCacheDir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    /** From the disk cache, else downloaded into it; null when neither works. Worker thread. */
    private Bitmap loadBitmap(String url) {
        File file = new File(diskCacheDir, md5(url));
        if (!file.exists() && !download(url, file)) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        options.inSampleSize = BitmapHelper.caculateInSampleSize(options, MAX_DECODE_SIDE, MAX_DECODE_SIDE);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (bitmap == null) {
            // Not a picture (e.g. an error page was saved): drop it so a later call tries again.
            file.delete();
        }
        return bitmap;
    }

    /** Downloads url into file through a temporary file, so a broken transfer leaves no file. */
    private boolean download(String url, File file) {
        HttpURLConnection conn = null;
        InputStream in = null;
        OutputStream out = null;
        File tmp = new File(diskCacheDir, file.getName() + ".tmp" + Thread.currentThread().getId());
        try {
            if (!diskCacheDir.exists()) {
                diskCacheDir.mkdirs();
            }
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(CONNECT_TIMEOUT);
            conn.setReadTimeout(READ_TIMEOUT);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            in = conn.getInputStream();
            out = new FileOutputStream(tmp);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.close();
            out = null;
            return tmp.renameTo(file);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (conn != null) {
                conn.disconnect();
            }
            tmp.delete();
        }
    }

    private static String md5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest(text.getBytes("UTF-8"))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
