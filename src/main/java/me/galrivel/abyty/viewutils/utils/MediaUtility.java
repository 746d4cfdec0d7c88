package me.galrivel.abyty.viewutils.utils;

import android.content.Context;
import android.net.Uri;

/**
 * 网页选择文件的结果: turns the Uri the file chooser returns into a file path, so the web page
 * gets a file Uri.
 */
public class MediaUtility {

    /**
     * 从系统表中查询指定Uri对应的文件路径; see ActionPickGetPath.getPath, which this uses.
     */
    public static String getPath(Context context, Uri uri) {
        return ActionPickGetPath.getPath(context, uri);
    }
}
