/*
 * Robolectric tests that open MainActivity, switch to the tab behind tv_me and follow its rows.
 * Each test builds an AppHost over a temporary folder, stages JSON answers by request path, signs
 * in with a company type, then clicks views and waits for the next started activity. One test runs
 * five company types in one host. One gives the signed-in user a different user id and expects the
 * child-account row hidden. One follows the QR-code row to its screen and its share button.
 */
package me.galrivel.abyty;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Path;
import java.util.Arrays;

import me.galrivel.abyty.data.model.UserModel;
import me.galrivel.abyty.viewutils.activity.CompanyHomePage_EditActivity;
import me.galrivel.abyty.viewutils.activity.MainActivity;
import me.galrivel.abyty.viewutils.activity.My_QrCodeActivity;
import me.galrivel.abyty.viewutils.activity.User_ManageChildAccountActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The "我的" tab of every company type leads to the child accounts and to the info editor; the shop QR code. */
@RunWith(RobolectricTestRunner.class)
public class AccountCentreTest {
    /**
     * A fresh folder for each test; JUnit deletes it afterwards.
     */
    @Rule
    public TemporaryFolder replies = new TemporaryFolder();
    private AppHost host;

    @After
    public void stop() {
        // Stops the host each test created.
        host.stop();
    }

    /**
     * All order counts are zero; every test stages this ORDER008 answer before opening the centre.
     */
    private static final String ORDER_NUM = "{\"errorcode\":\"0\",\"msg\":\"ok\",\"data\":{\"waitPayNum\":0,"
            + "\"waitConfirmNum\":0,\"hasPayNum\":0,\"waitConfrimDisNum\":0,\"refundingOrderNum\":0}}";

    /**
     * The settle calls give the main screen and the tab switch time to finish before views are
     * read.
     */
    private Activity openCentre() throws Exception {
        Activity main = host.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        AppHost.settle(1000);
        main.findViewById(R.id.tv_me).performClick();
        AppHost.settle(1000);
        return main;
    }

    @Test
    public void everyCompanyTypesCentreLeadsToChildAccountsAndTheEditor() throws Exception {
        Path folder = replies.getRoot().toPath();
        host = new AppHost(folder);
        AppHost.reply(folder, "stOrderWebApi/storder/ORDER008.action.json", ORDER_NUM);
        AppHost.reply(folder, "aby/cpUser/CPU200.json", "{\"errorcode\":\"0\",\"msg\":\"ok\",\"cpUserList\":[]}");
        // Types 10 to 50 run one after another in the same host. Each pass opens a new
        // MainActivity and expects both rows to reach the same two screens.
        for (String type : new String[]{"10", "20", "30", "40", "50"}) {
            AppHost.signedInAs(type);
            Activity main = openCentre();
            assertTrue(type, main.findViewById(R.id.ll_account_manage).isShown());
            main.findViewById(R.id.ll_account_manage).performClick();
            // The started screen is awaited for up to 3000 ms; the type is used as the failure
            // message.
            assertTrue(type, host.next(3000) instanceof User_ManageChildAccountActivity);

            main.findViewById(R.id.ll_edit_info).performClick();
            assertTrue(type, host.next(3000) instanceof CompanyHomePage_EditActivity);
        }
    }

    @Test
    public void childAccountSeesNoChildAccountManagement() throws Exception {
        Path folder = replies.getRoot().toPath();
        host = new AppHost(folder);
        AppHost.reply(folder, "stOrderWebApi/storder/ORDER008.action.json", ORDER_NUM);
        // signedInAs returns the stored user. Changing its id to 8 and storing it again makes the
        // signed-in user another account of type 10, for which the management row should be
        // hidden.
        UserModel child = AppHost.signedInAs("10");
        child.setUserId("8");
        AppContext.getInstance().setUserInfo(child);
        Activity main = openCentre();
        assertFalse(main.findViewById(R.id.ll_account_manage).isShown());
    }

    @Test
    public void shopQrCodeIsShownAndSharedToWeChat() throws Exception {
        Path folder = replies.getRoot().toPath();
        host = new AppHost(folder);
        AppHost.reply(folder, "stOrderWebApi/storder/ORDER008.action.json", ORDER_NUM);
        AppHost.reply(folder, "aby/cpUser/CPU701.json", "{\"errorcode\":\"0\",\"msg\":\"ok\",\"shopInfo\":{"
                + "\"barcode\":\"http://img.example/qr70.png\",\"shareInfo\":{\"shareTitle\":\"示例旅行社的店铺\","
                + "\"shareDesc\":\"扫码进店\",\"shareUrl\":\"http://shop.example/70\"}}}");
        // Registering this package with the shadow PackageManager makes the share target appear
        // installed.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        AppHost.signedInAs("10");
        openCentre().findViewById(R.id.ll_saoma).performClick();
        Activity qr = host.next(3000);
        assertTrue(qr instanceof My_QrCodeActivity);
        AppHost.settle(1500);
        // The CPU701 answer holds only the barcode and share details, so the company name and head
        // name shown must come from the signed-in user.
        assertTrue(AppHost.visibleTexts(qr).containsAll(Arrays.asList("示例旅行社", "张明")));
        String asked = host.sent("CPU701").get(0).body;
        // The request must carry the signed-in company's id 70 and type 10.
        assertTrue(asked, asked.contains("\"cpId\":\"70\"") && asked.contains("\"cpBtype\":\"10\""));
        // The barcode URL's path must be among the requests the host's server received, so the
        // image was fetched.
        assertTrue(host.server.getRequests().stream().anyMatch(r -> r.path.equals("/qr70.png")));

        qr.findViewById(R.id.rl_weichat).performClick();
        Intent sent = shadowOf(qr).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.tencent.mm", sent.getPackage());
        assertEquals("示例旅行社的店铺", sent.getStringExtra(Intent.EXTRA_SUBJECT));
        // EXTRA_TEXT is the share description and the share URL joined by a single space.
        assertEquals("扫码进店 http://shop.example/70", sent.getStringExtra(Intent.EXTRA_TEXT));
    }
}
