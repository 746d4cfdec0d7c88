/*
 * Robolectric tests that drive the two password flows through real activities against AppHost,
 * which serves canned JSON replies from a temporary folder and records each request body it
 * receives. Each test calls start() first, then clicks views, waits with settle or next, and
 * checks the recorded CPU000 and CPU004 bodies, the latest toast, and which screens are finishing.
 * The forgotten-password path runs from the login screen through User_ChangePwdActivity to
 * User_ChangePwdFinalActivity. The settings path runs through ChangePwdActivity and takes its
 * phone from the signed-in user instead of a typed one.
 */
package me.galrivel.abyty;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Path;

import me.galrivel.abyty.data.model.UserModel;
import me.galrivel.abyty.general.SecureAES;
import me.galrivel.abyty.general.SecureMd5;
import me.galrivel.abyty.viewutils.activity.ChangePwdActivity;
import me.galrivel.abyty.viewutils.activity.LoginActivity;
import me.galrivel.abyty.viewutils.activity.User_ChangePwdActivity;
import me.galrivel.abyty.viewutils.activity.User_ChangePwdFinalActivity;
import me.galrivel.abyty.viewutils.activity.User_SettingActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** A forgotten password reset from the sign-in screen, and a password change from the settings. */
@RunWith(RobolectricTestRunner.class)
public class AccountPasswordTest {
    /**
     * JUnit creates a fresh folder before each test and deletes it afterwards, so replies written
     * in one test never leak into another.
     */
    @Rule
    public TemporaryFolder replies = new TemporaryFolder();
    /**
     * Assigned only in start(); stop() dereferences it, so a test that skipped start() would fail
     * there with a NullPointerException.
     */
    private AppHost host;

    @After
    public void stop() {
        host.stop();
    }

    /**
     * Must run before any other host call. Replies are keyed by a path that mirrors the request,
     * such as aby/cpUser/CPU000.json, and the code reply's verifyCode 518302 is the value the
     * tests later type back in.
     */
    private void start() throws Exception {
        Path folder = replies.getRoot().toPath();
        host = new AppHost(folder);
        AppHost.reply(folder, "aby/cpUser/CPU000.json",
                "{\"errorcode\":\"0\",\"msg\":\"ok\",\"verifyCode\":\"518302\",\"expires_in\":\"120\"}");
        AppHost.reply(folder, "aby/cpUser/CPU004.json", "{\"errorcode\":\"0\",\"msg\":\"修改成功\"}");
    }

    /**
     * The cast requires the id to name an EditText in that activity's layout, otherwise a
     * ClassCastException ends the test.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Throws if the recorded body is not a JSON object, which fails the test before any field
     * assertion runs.
     */
    private static JsonObject body(String json) {
        return JsonParser.parseString(json).getAsJsonObject();
    }

    /**
     * Shared first half of the reset flow. It waits up to 3000 ms for the next screen, and the
     * 1500 ms settle after requesting the code lets the CPU000 reply arrive before callers type
     * the code.
     */
    private Activity askCode() throws Exception {
        AppHost.signedInBefore("");
        Activity login = host.open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        login.findViewById(R.id.tv_findPwd).performClick();
        Activity first = host.next(3000);
        assertTrue(first instanceof User_ChangePwdActivity);
        type(first, R.id.txt_phoneNumber, "13712345678");
        first.findViewById(R.id.btn_getVerifyCode).performClick();
        AppHost.settle(1500);
        return first;
    }

    @Test
    public void forgottenPasswordIsResetWithTheTextedCode() throws Exception {
        start();
        Activity first = askCode();
        // The reset flow's code request carries smsType "2", while registration in
        // AccountRegisterTest sends "1".
        assertEquals("2", body(host.sent("CPU000").get(0).body).get("smsType").getAsString());
        type(first, R.id.txt_verifyCode, "518302");
        first.findViewById(R.id.btn_submit).performClick();

        Activity last = host.next(3000);
        assertTrue(last instanceof User_ChangePwdFinalActivity);
        type(last, R.id.txt_password, "newpass1");
        type(last, R.id.txt_password_again, "newpass1");
        last.findViewById(R.id.tv_submit).performClick();
        AppHost.settle(1500);

        JsonObject reset = body(host.sent("CPU004").get(0).body);
        // The phone goes out AES-encrypted as loginId and the password as an MD5 digest, while the
        // code is sent as plain text.
        assertEquals("13712345678", SecureAES.desEncrypt("AES_KEY_PLACEHOLDER", reset.get("loginId").getAsString()));
        assertEquals(SecureMd5.md5("newpass1"), reset.get("loginPwd").getAsString());
        assertEquals("518302", reset.get("verifyCode").getAsString());
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // After a successful reset both steps are finishing, not just the last one.
        assertTrue(last.isFinishing());
        assertTrue(first.isFinishing());
    }

    @Test
    public void wrongCodeKeepsTheResetOnItsFirstStep() throws Exception {
        start();
        Activity first = askCode();
        // This code differs from the 518302 in the stub reply, so the screen rejects it with a
        // toast, and next(500) returning null shows that no second step opened.
        type(first, R.id.txt_verifyCode, "000000");
        first.findViewById(R.id.btn_submit).performClick();
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertNull(host.next(500));
    }

    @Test
    public void signedInUserChangesThePasswordOfTheStoredPhone() throws Exception {
        start();
        // The stored phone is encrypted, and the change screen has no phone field, so the CPU000
        // and CPU004 bodies checked below can only come from this value.
        UserModel user = AppHost.signedInAs("10");
        user.setUserPhone(SecureAES.encrypt("YOUR_AES_KEY", "13612345678"));
        AppContext.getInstance().setUserInfo(user);
        Activity settings = host.open(new Intent(RuntimeEnvironment.getApplication(), User_SettingActivity.class));
        settings.findViewById(R.id.obi_account_safe).performClick();
        Activity change = host.next(3000);
        assertTrue(change instanceof ChangePwdActivity);

        // No phone is typed here; the assertion two lines down proves the code request reuses the
        // stored one.
        change.findViewById(R.id.tv_get_vertifyCode).performClick();
        AppHost.settle(1500);
        JsonObject code = body(host.sent("CPU000").get(0).body);
        assertEquals("13612345678", SecureAES.desEncrypt("REPLACE_WITH_KEY", code.get("userPhone").getAsString()));
        type(change, R.id.txt_vertifyCode, "518302");
        type(change, R.id.txt_password, "abcdef9");
        type(change, R.id.txt_password_again, "abcdef9");
        change.findViewById(R.id.btn_conmmit).performClick();
        AppHost.settle(1500);

        JsonObject reset = body(host.sent("CPU004").get(0).body);
        assertEquals("13612345678", SecureAES.desEncrypt("AES_KEY_PLACEHOLDER", reset.get("loginId").getAsString()));
        assertEquals(SecureMd5.md5("abcdef9"), reset.get("loginPwd").getAsString());
        assertEquals("518302", reset.get("verifyCode").getAsString());
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // Unlike the reset flow there is only one screen to close.
        assertTrue(change.isFinishing());
    }
}
