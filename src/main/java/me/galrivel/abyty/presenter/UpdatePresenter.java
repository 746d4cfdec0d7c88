/*
 * Starts app-update requests: one fetches the newest version info for a token and client type, the
 * other downloads a file to a save path. Each method builds a fresh request object around the
 * caller's view and starts it at once, so the class keeps no state.
 */
package me.galrivel.abyty.presenter;

import java.io.File;

import me.galrivel.abyty.data.model.UpdateInfo;
import me.galrivel.abyty.data.net.FileDownloadNet;
import me.galrivel.abyty.data.net.Version_GetNewVersionNet;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.IViewWithUploadProgress;

public class UpdatePresenter {
    public void getNewVersion(IViewBase<UpdateInfo> iView, String user_token, String client_type) {
        Version_GetNewVersionNet net = new Version_GetNewVersionNet(iView);
        net.beginRequest(user_token, client_type);
    }

    public void downloadFile(IViewWithUploadProgress<File> iViewBase, String path, String fileSavePath) {
        FileDownloadNet fileDownloadNet = new FileDownloadNet(iViewBase);
        fileDownloadNet.beginRequest(path, fileSavePath);
    }
}
