/*
 * Downloads a URL to a local path and reports progress, the final File or a failure message to the
 * view. The body is written to filePath plus ".tmp" and is renamed to filePath only after the
 * download succeeds. As a result, a partly downloaded file never sits at the final path.
 */
package me.galrivel.abyty.data.net;

import android.text.TextUtils;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

import me.galrivel.abyty.viewutils.IViewWithUploadProgress;
import me.galrivel.abyty.viewutils.utils.FileUtils;

/**
 * <文件下载>
 * 
 */
public class FileDownloadNet extends BaseHttpServiceProxy {

	IViewWithUploadProgress<File> view;

	public FileDownloadNet(IViewWithUploadProgress<File> view) {
		this.view = view;
	}

	public void beginRequest(String fileUrl, final String filePath) {
		// Clears any earlier copy at the final path before the new download is renamed onto it.
		if (FileUtils.isFileExist(filePath)) {
			FileUtils.delFile(filePath);
		}
		// An empty or null URL skips the download entirely, and the view receives no callback at
		// all.
		if (!TextUtils.isEmpty(fileUrl)) {
			HttpUtils http = new HttpUtils();
			// For example, filePath "/sdcard/a.apk" downloads to "/sdcard/a.apk.tmp". The URL is
			// trimmed so that stray whitespace does not break the request.
			http.download(fileUrl.trim(), String.format("%s.tmp", filePath),
					true, false, new RequestCallBack<File>() {

						@Override
						public void onSuccess(ResponseInfo<File> arg0) {
							File f = new File(String.format("%s.tmp", filePath));
							File target = new File(filePath);
							// 返回改名后的文件，改名失败时仍返回临时文件
							view.OnSuccess(f.renameTo(target) ? target : arg0.result);
						}

						@Override
						public void onFailure(HttpException arg0, String arg1) {
							view.OnFailed(arg1);
						}

						@Override
						public void onLoading(long total, long current,
								boolean isUploading) {
							// Progress is forwarded as raw byte counts; total comes first, then
							// current.
							view.OnProgress(total, current);
						}
					});
		}
	}

}
