package me.galrivel.abyty.viewutils.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 文件工具. The app keeps its files in the folder CahePath on the external storage: downloads
 * (the update package) under "download", taken and compressed pictures under "cache".
 */
public class FileUtils {
    /** 应用文件根目录, ends with a separator. */
    public static final String CahePath = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "abyty" + File.separator;

    /**
     * 图片缓存目录, ends with a separator so a file name can be appended. The folder is not
     * created here.
     */
    public static String getCacheDir() {
        return CahePath + "cache" + File.separator;
    }

    public static boolean isFileExist(String filePath) {
        return new File(filePath).exists();
    }

    /**
     * 删除文件. Returns whether a file was deleted.
     */
    public static boolean delFile(String filePath) {
        File file = new File(filePath);
        return file.isFile() && file.delete();
    }

    public static File getFileByFullPath(String filePath) {
        return new File(filePath);
    }

    /**
     * 文件大小(字节), 0 when there is no such file.
     */
    public static long getFileSize(String filePath) {
        return new File(filePath).length();
    }

    /**
     * 文件的MD5, as 32 lower-case hex digits; null when the file cannot be read.
     */
    public static String getFileMD5(File file) {
        InputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
