/*
 * Follows the update check from request to install. newVersion writes an S0006 reply offering
 * version 2.3.0 with a given MD5, plus the package body served at the fileUrl's path. A click on
 * the settings row, or a launch, starts the check; updateDialog fetches the dialog it shows. The
 * tests then follow the download, the checksum, the install intent or the ignore choice. Before
 * each test the storage is pinned to the app's folder and the download folder is emptied, so a
 * package left by one test can't change the next.
 */
package me.galrivel.abyty;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.FileProvider;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.Map;

import me.galrivel.abyty.viewutils.activity.User_SettingActivity;
import me.galrivel.abyty.viewutils.utils.FileUtils;
import me.galrivel.abyty.viewutils.utils.autoUpdate.UpdateAgent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The version check (act S0006 at the sysdict URL), the download of a newer version and its install. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {
    @Rule
    public TemporaryFolder replies = new TemporaryFolder();
    private AppHost host;
    /**
     * The downloaded package's contents; md5(PACKAGE) is the checksum that matches it and also the
     * saved file's name.
     */
    private static final String PACKAGE = "APK 2.3.0 package bytes";

    @After
    public void stop() {
        host.stop();
    }

    /**
     * A phone keeps its external storage where it is, while Robolectric gives each test a new one and
     * the app keeps the folder it worked out first (FileUtils.CahePath): the storage is put back
     * under that folder, the file provider forgets the roots it found, and no earlier package stays.
     */
    @Before
    public void storageStaysWhereTheAppFoundIt() throws Exception {
        ShadowEnvironment.setExternalStorageDirectory(new File(FileUtils.CahePath).getParentFile().toPath());
        // FileProvider keeps its path roots per authority in the private static map sCache;
        // clearing it makes the provider find them again under the new storage.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        // listFiles returns null while the folder doesn't exist yet, hence the null check in the
        // loop.
        File[] files = new File(UpdateAgent.FILE_PATH).listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            files[i].delete();
        }
    }

    private static String md5(String text) throws Exception {
        // BigInteger with sign 1 reads the digest as positive, and %032x pads to 32 hex digits, so
        // a digest that starts with byte 0x0f still begins "0f".
        byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, d));
    }

    private void newVersion(String md5) throws Exception {
        Path root = replies.getRoot().toPath();
        // The offered versionCode is greater than the one the app sends (see the S0006 check
        // below), so the app sees a newer version.
        AppHost.reply(root, "app/sysdict/S0006.json", "{\"errorcode\":\"0\",\"msg\":\"ok\",\"updateInfo\":{"
                + "\"versionCode\":\"2111803300\",\"versionName\":\"2.3.0\",\"versionDesc\":\"订单支持退款\","
                + "\"fileSize\":\"12.5\",\"fileUrl\":\"http://www.service-host.example/pkg/abyty-2.3.0.apk\","
                + "\"fileMd5\":\"" + md5 + "\"}}");
        // The download request has no act, so its reply is the fileUrl's path plus ".json".
        AppHost.reply(root, "pkg/abyty-2.3.0.apk.json", PACKAGE);
    }

    private static Dialog updateDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        // The content view tells the update dialog apart from any other dialog shown last.
        assertNotNull(dialog.findViewById(R.id.umeng_update_content));
        return dialog;
    }

    @Test
    public void settingsCheckFindsNewVersionDownloadsAndInstallsIt() throws Exception {
        newVersion(md5(PACKAGE));
        host = new AppHost(replies.getRoot().toPath());
        AppHost.signedInAs("10");
        Activity settings = host.open(new Intent(RuntimeEnvironment.getApplication(), User_SettingActivity.class));
        settings.findViewById(R.id.ll_checkNewVerson).performClick();
        AppHost.settle(1500);

        // The check must send the installed version's code.
        assertTrue(host.sent("S0006").get(0).body.contains("\"versionCode\":\"2111803200\""));
        Dialog dialog = updateDialog();
        assertTrue(dialog.isShowing());
        String info = ((TextView) dialog.findViewById(R.id.umeng_update_content)).getText().toString();
        // The text combines versionName, fileSize with "MB" appended, and versionDesc.
        assertTrue(info, info.contains("最新版本：2.3.0") && info.contains("12.5MB") && info.contains("订单支持退款"));
        Button ok = (Button) dialog.findViewById(R.id.umeng_update_id_ok);
        assertEquals("立即更新", ok.getText().toString());

        ok.performClick();
        // the download's notification; SDK 31+ (the app targets 34) rejects a PendingIntent that
        // declares neither mutability
        Notification progress = shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        // The first notification is the download's progress.
        assertTrue(shadowOf(progress.contentIntent).isImmutable());
        AppHost.settle(2000);

        // The download is saved under FILE_PATH, named by its MD5.
        File apk = new File(UpdateAgent.FILE_PATH, md5(PACKAGE) + ".apk");
        assertTrue(apk.isFile());
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The package is handed over as a content URI of the app's own FileProvider authority.
        assertEquals("me.galrivel.abyty.FileProvider", install.getData().getAuthority());
        // Starting the install also ends the app's own process.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void packageWithWrongChecksumIsDeletedAndNotInstalled() throws Exception {
        // A checksum the served bytes don't have.
        newVersion("0123456789abcdef0123456789abcdef");
        host = new AppHost(replies.getRoot().toPath());
        AppHost.signedInAs("10");
        Activity settings = host.open(new Intent(RuntimeEnvironment.getApplication(), User_SettingActivity.class));
        settings.findViewById(R.id.ll_checkNewVerson).performClick();
        AppHost.settle(1500);
        updateDialog().findViewById(R.id.umeng_update_id_ok).performClick();
        AppHost.settle(2000);

        // The mismatching file is removed, a toast says the check failed, and no install is
        // started.
        assertFalse(new File(UpdateAgent.FILE_PATH, "0123456789abcdef0123456789abcdef.apk").exists());
        assertEquals("安装包校验失败，请重新下载", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void settingsCheckWithoutNewVersionSaysSo() throws Exception {
        // A success reply without updateInfo means there is no newer version.
        AppHost.reply(replies.getRoot().toPath(), "app/sysdict/S0006.json", "{\"errorcode\":\"0\",\"msg\":\"ok\"}");
        host = new AppHost(replies.getRoot().toPath());
        AppHost.signedInAs("10");
        Activity settings = host.open(new Intent(RuntimeEnvironment.getApplication(), User_SettingActivity.class));
        settings.findViewById(R.id.ll_checkNewVerson).performClick();
        AppHost.settle(1500);

        assertEquals("已经是最新版本", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void startOffersNewVersionUntilTheUserIgnoresIt() throws Exception {
        newVersion(md5(PACKAGE));
        host = new AppHost(replies.getRoot().toPath());
        // A launch with a stored token runs the check on its own, without the settings row.
        AppHost.signedInBefore("t1");
        host.launch();
        Activity main = host.next(8000);
        AppHost.settle(1500);

        // The static hasNewVerson flag is set by the launch check.
        assertTrue(UpdateAgent.hasNewVerson);
        Dialog dialog = updateDialog();
        assertTrue(dialog.isShowing());
        CheckBox ignore = (CheckBox) dialog.findViewById(R.id.umeng_update_id_check);
        assertTrue(ignore.isShown());
        // Ticking ignore and then cancelling closes the dialog and stores the choice.
        ignore.setChecked(true);
        dialog.findViewById(R.id.umeng_update_id_cancel).performClick();
        assertFalse(dialog.isShowing());

        // A one-element array lets the anonymous listener hand back the result.
        final int[] result = {0};
        new UpdateAgent(main).autoUpdate(new UpdateAgent.NewVersionCheckListener() {
            @Override
            public void onResult(int r) {
                result[0] = r;
            }
        });
        AppHost.settle(1500);
        assertEquals(1, result[0]);
        // A second check reports 1 and shows no new dialog, so the latest one is still the
        // dismissed dialog.
        assertTrue(ShadowDialog.getLatestDialog() == dialog);
    }

    @Test
    public void alreadyDownloadedVersionIsInstalledWithoutDownloadingAgain() throws Exception {
        newVersion(md5(PACKAGE));
        // The package is placed beforehand with the right bytes, so its name matches the offered
        // MD5.
        File apk = new File(UpdateAgent.FILE_PATH, md5(PACKAGE) + ".apk");
        apk.getParentFile().mkdirs();
        java.nio.file.Files.write(apk.toPath(), PACKAGE.getBytes(StandardCharsets.UTF_8));
        host = new AppHost(replies.getRoot().toPath());
        AppHost.signedInAs("10");
        Activity settings = host.open(new Intent(RuntimeEnvironment.getApplication(), User_SettingActivity.class));
        settings.findViewById(R.id.ll_checkNewVerson).performClick();
        AppHost.settle(1500);

        Dialog dialog = updateDialog();
        String info = ((TextView) dialog.findViewById(R.id.umeng_update_content)).getText().toString();
        assertTrue(info, info.contains("最新版本已下载，是否安装？"));
        Button ok = (Button) dialog.findViewById(R.id.umeng_update_id_ok);
        assertEquals("立即安装", ok.getText().toString());
        ok.performClick();
        AppHost.settle(500);

        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // No request may go to a /pkg/ path, which proves nothing was downloaded again.
        for (backend.BackendServer.Request r : host.server.getRequests()) {
            assertFalse(r.path, r.path.startsWith("/pkg/"));
        }
    }
}
