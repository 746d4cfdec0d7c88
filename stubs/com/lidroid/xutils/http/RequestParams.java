// Stand-in for xUtils 2 (com.lidroid.xutils), written for this project: the headers and the
// body of a request made by HttpUtils.send. The body is, in this order of precedence, the
// entity given to setBodyEntity, multipart/form-data when a file was added, or the body
// parameters url-encoded as a form.
package com.lidroid.xutils.http;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class RequestParams {

    private static final String CHARSET = "UTF-8";

    private final List<String[]> headers = new ArrayList<String[]>();
    private final List<BodyParameter> bodyParameters = new ArrayList<BodyParameter>();
    private HttpEntity bodyEntity;
    private String contentType;
    private String boundary;

    public RequestParams() {
    }

    public void addHeader(String name, String value) {
        headers.add(new String[]{name, value});
    }

    /** A form field. */
    public void addBodyParameter(String name, String value) {
        bodyParameters.add(new BodyParameter(name, value, null, null));
    }

    /** A file; the body is then sent as multipart/form-data. */
    public void addBodyParameter(String name, File file, String mimeType) {
        bodyParameters.add(new BodyParameter(name, null, file, mimeType));
    }

    /** The Content-Type header of the request, in place of the one the body brings. */
    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    /** The whole body of the request, written as it is. */
    public void setBodyEntity(HttpEntity bodyEntity) {
        this.bodyEntity = bodyEntity;
    }

    // ---- read by HttpUtils when it makes the request ----

    /** Headers added with addHeader, each {name, value}, in the order added. */
    public List<String[]> getHeaders() {
        return headers;
    }

    /** Whether the request carries a body. */
    public boolean hasBody() {
        return bodyEntity != null || !bodyParameters.isEmpty();
    }

    /** The Content-Type of the body: the one set, else the entity's, multipart's or the form's. */
    public String getContentType() {
        if (contentType != null) {
            return contentType;
        }
        if (bodyEntity != null) {
            Header header = bodyEntity.getContentType();
            return header == null ? null : header.getValue();
        }
        if (isMultipart()) {
            return "multipart/form-data; boundary=" + getBoundary();
        }
        return "application/x-www-form-urlencoded; charset=" + CHARSET;
    }

    /** Length of the body in bytes, -1 when the entity does not know it. */
    public long getContentLength() throws IOException {
        if (bodyEntity != null) {
            return bodyEntity.getContentLength();
        }
        if (isMultipart()) {
            long length = 0;
            for (BodyParameter p : bodyParameters) {
                length += partHead(p).length;
                length += p.file != null ? p.file.length() : p.value.getBytes(CHARSET).length;
                length += 2;
            }
            return length + multipartEnd().length;
        }
        return formBody().length;
    }

    /** Writes the body to out. */
    public void writeBody(OutputStream out) throws IOException {
        if (bodyEntity != null) {
            bodyEntity.writeTo(out);
        } else if (isMultipart()) {
            for (BodyParameter p : bodyParameters) {
                out.write(partHead(p));
                if (p.file != null) {
                    InputStream in = new FileInputStream(p.file);
                    try {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                        }
                    } finally {
                        in.close();
                    }
                } else {
                    out.write(p.value.getBytes(CHARSET));
                }
                out.write(crlf());
            }
            out.write(multipartEnd());
        } else {
            out.write(formBody());
        }
        out.flush();
    }

    private boolean isMultipart() {
        for (BodyParameter p : bodyParameters) {
            if (p.file != null) {
                return true;
            }
        }
        return false;
    }

    private String getBoundary() {
        if (boundary == null) {
            boundary = "----" + UUID.randomUUID().toString().replace("-", "");
        }
        return boundary;
    }

    private byte[] formBody() throws IOException {
        StringBuilder sb = new StringBuilder();
        for (BodyParameter p : bodyParameters) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(p.name, CHARSET)).append('=')
                    .append(URLEncoder.encode(p.value, CHARSET));
        }
        return sb.toString().getBytes(StandardCharsets.US_ASCII);
    }

    private byte[] partHead(BodyParameter p) throws IOException {
        StringBuilder sb = new StringBuilder();
        sb.append("--").append(getBoundary()).append("\r\n");
        sb.append("Content-Disposition: form-data; name=\"").append(p.name).append('"');
        if (p.file != null) {
            sb.append("; filename=\"").append(p.file.getName()).append('"');
            sb.append("\r\nContent-Type: ").append(p.mimeType);
        } else {
            sb.append("\r\nContent-Type: text/plain; charset=").append(CHARSET);
        }
        sb.append("\r\n\r\n");
        return sb.toString().getBytes(CHARSET);
    }

    private byte[] multipartEnd() throws IOException {
        return ("--" + getBoundary() + "--\r\n").getBytes(CHARSET);
    }

    private static byte[] crlf() {
        return new byte[]{'\r', '\n'};
    }

    private static class BodyParameter {
        final String name;
        final String value;
        final File file;
        final String mimeType;

        BodyParameter(String name, String value, File file, String mimeType) {
            this.name = name;
            this.value = value;
            this.file = file;
            this.mimeType = mimeType;
        }
    }
}
