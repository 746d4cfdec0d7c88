/*
 * Camera plugin for the chat extension panel, working in two steps that share state through
 * fields. onClick stores the conversation and a new file path, then starts the camera writing into
 * that file. onActivityResult sends the saved path to the preview screen, and a send result from
 * there goes to sendImage. sendImage compresses the image and posts it as an image message to the
 * stored conversation, so onClick must run before either result arrives.
 */
package me.galrivel.abyty.rong.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;

import io.rong.imkit.RongIM;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;

import java.io.File;
import java.util.List;

import me.galrivel.abyty.R;
import me.galrivel.abyty.viewutils.activity.Images_CameraResultScanActivity;
import me.galrivel.abyty.viewutils.utils.BitmapHelper;
import me.galrivel.abyty.viewutils.utils.FileUtils;

/**
 * 融云自定义拍照插件. The photo is taken into the app's cache folder, shown in
 * Images_CameraResultScanActivity, and sent to the conversation as an image message only when the
 * user confirms it there.
 */
public class MyCameralPlugin implements IPluginModule {

    /**
     * These two request codes tell the camera result apart from the preview result in
     * onActivityResult.
     */
    private static final int TAKE_PICTURE_CODE = 11;
    private static final int SCAN_PICTURE_CODE = 12;

    /**
     * Set in onClick and read by both result steps and sendImage.
     */
    Fragment currentFragment;
    Conversation.ConversationType conversationType;
    String targetId;
    /**
     * Kept because the camera result carries no path.
     */
    String photoPath;

    /**
     * Pressed and normal icons of the extension panel.
     */
    @Override
    public Drawable obtainDrawable(Context context) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_pressed},
                ContextCompat.getDrawable(context, R.drawable.cameral_tab_press));
        drawable.addState(new int[]{}, ContextCompat.getDrawable(context, R.drawable.cameral_tab_nomal));
        return drawable;
    }

    @Override
    public String obtainTitle(Context context) {
        return "拍照";
    }

    @Override
    public void onClick(Fragment currentFragment, Conversation.ConversationType conversationType, String targetId) {
        this.currentFragment = currentFragment;
        this.conversationType = conversationType;
        this.targetId = targetId;

        // The cache folder is created first if needed, because the camera can only write into an
        // existing directory.
        File dir = new File(FileUtils.getCacheDir());
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Named by the current time in milliseconds, so each shot gets a new file.
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        photoPath = file.getAbsolutePath();
        // The authority string must match the FileProvider's declared authority, or getUriForFile
        // throws instead of returning a content URI.
        Uri uri = FileProvider.getUriForFile(currentFragment.getActivity(), "me.galrivel.abyty.FileProvider", file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Lets the camera app write into the file behind the content URI.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        currentFragment.startActivityForResult(intent, TAKE_PICTURE_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case TAKE_PICTURE_CODE:
                // 拍照完成后预览
                if (resultCode == Activity.RESULT_OK) {
                    // The preview gets the single stored path, because the camera result itself
                    // names no file.
                    Intent intent = new Intent(currentFragment.getActivity(), Images_CameraResultScanActivity.class);
                    intent.putExtra(Images_CameraResultScanActivity.PARAM_PHOTOLIST, photoPath);
                    currentFragment.startActivityForResult(intent, SCAN_PICTURE_CODE);
                }
                break;
            case SCAN_PICTURE_CODE:
                // RESULT_FIRST_USER is the preview's send button; its left button (RESULT_OK)
                // drops the photo.
                if (resultCode == Activity.RESULT_FIRST_USER && data != null) {
                    // The result list is cast unchecked; only its first path is sent.
                    List<String> paths = (List<String>) data.getSerializableExtra(Intent.EXTRA_RETURN_RESULT);
                    sendImage(paths.get(0));
                }
                break;
        }
    }

    /**
     * 发送图片消息: a compressed copy of the photo is sent, serving as both thumbnail and image.
     */
    private void sendImage(String path) {
        // The path compressBitmap returns is the file that gets sent, not the original photo.
        String sendPath = BitmapHelper.compressBitmap(currentFragment.getActivity(), path);
        Uri uri = Uri.fromFile(new File(sendPath));
        ImageMessage imageMessage = ImageMessage.obtain(uri, uri);
        // Sent with no push content, push data or callback, so neither success nor failure is
        // reported here.
        RongIM.getInstance().sendMessage(Message.obtain(targetId, conversationType, imageMessage), null, null, null);
    }
}
