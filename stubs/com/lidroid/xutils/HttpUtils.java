// Stand-in for xUtils 2 (com.lidroid.xutils), written for this project: makes the app's HTTP
// requests with java.net.HttpURLConnection (so the JVM's http.proxyHost/http.proxyPort apply),
// each on its own background thread, and reports to the RequestCallBack on the main thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {

    private static final int DEFAULT_TIMEOUT = 15 * 1000;

    // connect and read timeout of each request, in ms
    private final int timeout;

    public HttpUtils() {
        this(DEFAULT_TIMEOUT);
    }

    public HttpUtils(int connTimeout) {
        this.timeout = connTimeout;
    }

    /**
     * Sends params to url; the reply body (text) goes to callBack.onSuccess for a 2xx status,
     * anything else to callBack.onFailure.
     */
    public void send(final HttpRequest.HttpMethod method, final String url,
                     final RequestParams params, final RequestCallBack<String> callBack) {
        // Unlike xUtils 2, whose send and download return an HttpHandler through which the caller
        // can cancel the request, both methods here return nothing, so a started request cannot be
        // cancelled.
        final Handler handler = new Handler(Looper.getMainLooper());
        start(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    conn = open(url);
                    conn.setRequestMethod(method.name());
                    if (params != null) {
                        for (String[] header : params.getHeaders()) {
                            conn.addRequestProperty(header[0], header[1]);
                        }
                    }
                    if (params != null && params.hasBody()) {
                        final long total = params.getContentLength();
                        conn.setDoOutput(true);
                        String contentType = params.getContentType();
                        if (contentType != null) {
                            conn.setRequestProperty("Content-Type", contentType);
                        }
                        if (total >= 0) {
                            conn.setFixedLengthStreamingMode(total);
                        } else {
                            conn.setChunkedStreamingMode(0);
                        }
                        OutputStream out = new ProgressOutputStream(conn.getOutputStream()) {
                            @Override
                            void onProgress(final long current) {
                                // Progress is posted to the main thread after every single write,
                                // whereas xUtils 2 reports onLoading at most once per the
                                // callback's rate.
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        callBack.onLoading(total, current, true);
                                    }
                                });
                            }
                        };
                        params.writeBody(out);
                        out.close();
                    }
                    int code = conn.getResponseCode();
                    if (code < 200 || code >= 300) {
                        postFailure(handler, callBack, code, conn.getResponseMessage());
                        return;
                    }
                    final String body = readText(conn);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(new ResponseInfo<String>(body));
                        }
                    });
                } catch (IOException e) {
                    // An I/O error goes straight to onFailure here, while xUtils 2 first retries a
                    // failed request a few times.
                    postFailure(handler, callBack, e);
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        });
    }

    /**
     * Downloads url into the file target, reporting progress through
     * callBack.onLoading(total, current, false) and the file through callBack.onSuccess.
     * autoResume: a target already there is continued with a Range request (started over when
     * the server sends the whole file). autoRename: the file is renamed to the name the server
     * gives in Content-Disposition, if it gives one.
     */
    public void download(final String url, final String target, final boolean autoResume,
                         final boolean autoRename, final RequestCallBack<File> callBack) {
        final Handler handler = new Handler(Looper.getMainLooper());
        start(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    File file = new File(target);
                    file.getParentFile().mkdirs();
                    long existing = autoResume && file.isFile() ? file.length() : 0;
                    conn = open(url);
                    if (existing > 0) {
                        conn.setRequestProperty("Range", "bytes=" + existing + "-");
                    }
                    int code = conn.getResponseCode();
                    if (code < 200 || code >= 300) {
                        postFailure(handler, callBack, code, conn.getResponseMessage());
                        return;
                    }
                    boolean append = existing > 0 && code == HttpURLConnection.HTTP_PARTIAL;
                    final long start = append ? existing : 0;
                    long length = conn.getContentLengthLong();
                    final long total = length < 0 ? -1 : start + length;
                    InputStream in = conn.getInputStream();
                    OutputStream out = new ProgressOutputStream(new FileOutputStream(file, append)) {
                        @Override
                        void onProgress(long written) {
                            final long current = start + written;
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callBack.onLoading(total, current, false);
                                }
                            });
                        }
                    };
                    try {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                        }
                    } finally {
                        out.close();
                        in.close();
                    }
                    if (autoRename) {
                        String name = fileNameOf(conn.getHeaderField("Content-Disposition"));
                        if (name != null) {
                            File renamed = new File(file.getParentFile(), name);
                            if (file.renameTo(renamed)) {
                                file = renamed;
                            }
                        }
                    }
                    final File result = file;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(new ResponseInfo<File>(result));
                        }
                    });
                } catch (IOException e) {
                    postFailure(handler, callBack, e);
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        });
    }

    private HttpURLConnection open(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(timeout);
        conn.setReadTimeout(timeout);
        return conn;
    }

    private static void start(Runnable request) {
        // Each request gets a new daemon thread of its own, whereas xUtils 2 queues requests on a
        // shared, bounded thread pool.
        Thread thread = new Thread(request, "HttpUtils");
        thread.setDaemon(true);
        thread.start();
    }

    private static void postFailure(Handler handler, final RequestCallBack<?> callBack,
                                    int code, String reason) {
        final String msg = reason == null ? String.valueOf(code) : code + " " + reason;
        handler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(new HttpException(msg), msg);
            }
        });
    }

    private static void postFailure(Handler handler, final RequestCallBack<?> callBack,
                                    final IOException e) {
        final String msg = e.getMessage() == null ? e.toString() : e.getMessage();
        handler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(new HttpException(e), msg);
            }
        });
    }

    // The reply body as text, in the charset its Content-Type names (UTF-8 when none).
    private static String readText(HttpURLConnection conn) throws IOException {
        String charset = "UTF-8";
        String contentType = conn.getContentType();
        if (contentType != null) {
            for (String part : contentType.split(";")) {
                part = part.trim();
                if (part.toLowerCase().startsWith("charset=")) {
                    charset = part.substring("charset=".length()).replace("\"", "").trim();
                }
            }
        }
        InputStream in = conn.getInputStream();
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toString(charset);
        } finally {
            in.close();
        }
    }

    // filename="x" or filename=x from a Content-Disposition header, null when absent
    private static String fileNameOf(String contentDisposition) {
        if (contentDisposition == null) {
            return null;
        }
        for (String part : contentDisposition.split(";")) {
            part = part.trim();
            if (part.toLowerCase().startsWith("filename=")) {
                String name = part.substring("filename=".length()).replace("\"", "").trim();
                return name.isEmpty() ? null : new File(name).getName();
            }
        }
        return null;
    }

    // Counts the bytes written through it and reports the count after each write.
    private abstract static class ProgressOutputStream extends FilterOutputStream {
        private long written;

        ProgressOutputStream(OutputStream out) {
            super(out);
        }

        @Override
        public void write(byte[] b, int off, int len) throws IOException {
            out.write(b, off, len);
            written += len;
            onProgress(written);
        }

        @Override
        public void write(int b) throws IOException {
            out.write(b);
            written++;
            onProgress(written);
        }

        abstract void onProgress(long written);
    }
}
