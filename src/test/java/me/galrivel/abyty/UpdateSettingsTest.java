/*
 * Covers the settings screen's version label and about page, the scan that signs the user in on
 * the web, and the user centre's feedback link. Most tests open one screen by class with a
 * signed-in user, click a view by id and check the started activity's intent. The scan tests don't
 * run the scanner: they take the intent the screen started for a result and feed a result back.
 * Only the feedback test launches the whole app, to reach the user centre from MainActivity.
 */
package me.galrivel.abyty;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.zbar.lib.CaptureActivity;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import me.galrivel.abyty.viewutils.activity.AboutActivity;
import me.galrivel.abyty.viewutils.activity.Product_WebLoginByScanBarCodeActivity;
import me.galrivel.abyty.viewutils.activity.User_SettingActivity;
import me.galrivel.abyty.viewutils.activity.WebViewActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings, about, and signing in on the web by scanning its code. */
@RunWith(RobolectricTestRunner.class)
public class UpdateSettingsTest {
    @Rule
    public TemporaryFolder replies = new TemporaryFolder();
    private AppHost host;

    @After
    public void stop() {
        host.stop();
    }

    @Test
    public void aboutFromSettingsShowsVersionAndOpensAgreement() throws Exception {
        host = new AppHost();
        AppHost.signedInAs("10");
        Activity settings = host.open(new Intent(RuntimeEnvironment.getApplication(), User_SettingActivity.class));
        // Both the settings and about screens show the same version label.
        assertEquals("V2.2.6", ((TextView) settings.findViewById(R.id.tv_version)).getText().toString());
        settings.findViewById(R.id.ll_about_us).performClick();
        Activity about = host.next(2000);
        assertTrue(about instanceof AboutActivity);
        assertEquals("V2.2.6", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());

        about.findViewById(R.id.tv_PayAgreement).performClick();
        Activity web = host.next(2000);
        assertTrue(web instanceof WebViewActivity);
        // The agreement page is opened as a WebViewActivity, with the URL passed in the webUrl
        // extra.
        assertEquals("http://www.service-host.example/aby/payAgreement.html", web.getIntent().getStringExtra("webUrl"));
    }

    @Test
    public void scanWithoutCodeSendsNothing() throws Exception {
        host = new AppHost();
        AppHost.signedInAs("10");
        Activity scan = host.open(new Intent(RuntimeEnvironment.getApplication(), Product_WebLoginByScanBarCodeActivity.class));
        scan.findViewById(R.id.btn_scan).performClick();
        // The shadow records the scanner's start instead of running it, so the test can answer it.
        Intent started = shadowOf(scan).getNextStartedActivityForResult().intent;
        assertEquals(CaptureActivity.class.getName(), started.getComponent().getClassName());
        // the scanner stand-in finishes at once with RESULT_CANCELED and no code
        shadowOf(scan).receiveResult(started, Activity.RESULT_CANCELED, null);
        AppHost.settle(500);

        // A cancelled scan sends no CPU007 request and leaves the screen open.
        assertTrue(host.sent("CPU007").isEmpty());
        assertFalse(scan.isFinishing());
    }

    @Test
    public void scannedCodeSignsInOnTheWebAndCloses() throws Exception {
        AppHost.reply(replies.getRoot().toPath(), "aby/cpUser/CPU007.json",
                "{\"errorcode\":\"0\",\"msg\":\"ok\",\"chat_token\":\"c9\",\"webUrl\":\"http://www.service-host.example/\"}");
        host = new AppHost(replies.getRoot().toPath());
        AppHost.signedInAs("10");
        Activity scan = host.open(new Intent(RuntimeEnvironment.getApplication(), Product_WebLoginByScanBarCodeActivity.class));
        scan.findViewById(R.id.btn_scan).performClick();
        Intent started = shadowOf(scan).getNextStartedActivityForResult().intent;
        // a code as a camera would return it
        shadowOf(scan).receiveResult(started, Activity.RESULT_OK, new Intent().putExtra("data", "weblogin:8f3a21"));
        AppHost.settle(1500);

        String body = host.sent("CPU007").get(0).body;
        // The body must carry the scanned code unchanged and the signed-in user's token.
        assertTrue(body, body.contains("\"barcodeValue\":\"weblogin:8f3a21\"") && body.contains("\"user_token\":\"token-10\""));
        // A successful web sign-in closes the scan screen.
        assertTrue(scan.isFinishing());
    }

    @Test
    public void feedbackFromTheUserCentreOpensTheFeedbackPageWithTheToken() throws Exception {
        // All-zero order counts for the user centre, which asks for them when its tab opens.
        AppHost.reply(replies.getRoot().toPath(), "stOrderWebApi/storder/ORDER008.action.json", "{\"errorcode\":\"0\",\"msg\":\"ok\","
                + "\"data\":{\"waitPayNum\":0,\"waitConfirmNum\":0,\"hasPayNum\":0,\"waitConfrimDisNum\":0,\"refundingOrderNum\":0}}");
        host = new AppHost(replies.getRoot().toPath());
        AppHost.signedInBefore("t1");
        host.launch();
        Activity main = host.next(8000);
        // tv_me switches to the user-centre tab; settle lets that tab load.
        main.findViewById(R.id.tv_me).performClick();
        AppHost.settle(1000);
        main.findViewById(R.id.ll_feedBack).performClick();
        Activity web = host.next(2000);
        assertTrue(web instanceof WebViewActivity);
        // The feedback URL carries the current user token as its user_token parameter.
        assertEquals("https://m.feedback.example/feedback/index.html?user_token=start-token",
                web.getIntent().getStringExtra("webUrl"));
    }
}
