// Stand-in for RongCloud IM (io.rong.imkit), a plain stand-in written for this project: the kit's own
// extension module. Its plugins, in order: the image plugin, then the camera plugin (a photo taken
// with ACTION_IMAGE_CAPTURE, kept as a JPEG in the cache folder and sent as an ImageMessage).
// getPluginModules gives a new list on each call.
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.plugin.IPluginModule;
import io.rong.imkit.plugin.ImagePlugin;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;

/**
 * Each camera plugin remembers the conversation of its last onClick, so the photo result is sent
 * to that conversation.
 */
public class DefaultExtensionModule implements IExtensionModule {

    @Override
    public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType) {
        // conversationType is ignored, so every conversation gets the same two plugins, unlike the
        // RongCloud kit, which picks its plugins by conversation type.
        List<IPluginModule> pluginModules = new ArrayList<>();
        pluginModules.add(new ImagePlugin());
        pluginModules.add(new CameraPlugin());
        return pluginModules;
    }

    private static class CameraPlugin implements IPluginModule {
        private static final int REQUEST_TAKE_PHOTO = 2;
        private Conversation.ConversationType conversationType;
        private String targetId;

        @Override
        public Drawable obtainDrawable(Context context) {
            return new ColorDrawable(Color.GRAY);
        }

        @Override
        public String obtainTitle(Context context) {
            return "拍照";
        }

        @Override
        public void onClick(Fragment currentFragment, Conversation.ConversationType conversationType, String targetId) {
            this.conversationType = conversationType;
            this.targetId = targetId;
            currentFragment.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_TAKE_PHOTO);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (requestCode != REQUEST_TAKE_PHOTO || resultCode != Activity.RESULT_OK || data == null || data.getExtras() == null) {
                return;
            }
            Bitmap photo = (Bitmap) data.getExtras().get("data");
            if (photo == null) {
                return;
            }
            File file = new File(RongContext.getInstance().getCacheDir(), "photo_" + System.currentTimeMillis() + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } catch (IOException e) {
                Log.d("DefaultExtensionModule", "photo not saved: " + e);
                return;
            }
            Uri uri = Uri.fromFile(file);
            RongIM.getInstance().sendMessage(Message.obtain(targetId, conversationType, ImageMessage.obtain(uri, uri)), null, null, null);
        }
    }
}
