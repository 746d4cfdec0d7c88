/*
 * Drives the login screen end to end under Robolectric: each test writes the server's answer to
 * the sign-in request (act CPU001) into a temporary reply folder, types a phone and password,
 * clicks the button and waits for the activity the app starts next. The checks cover the request
 * body, the tokens and stored user kept in AppContext, the screen chosen from the audit state and
 * completeness, a refused answer, a blank password, and signing out then back in. Each test calls
 * start() before anything else, and the @After method stops the host that start() made.
 */
package me.galrivel.abyty;

import android.app.Activity;
import android.content.Context;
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
import java.util.Arrays;

import me.galrivel.abyty.general.SecureAES;
import me.galrivel.abyty.general.SecureMd5;
import me.galrivel.abyty.viewutils.activity.CompanyHomePage_EditActivity;
import me.galrivel.abyty.viewutils.activity.LoginActivity;
import me.galrivel.abyty.viewutils.activity.MainActivity;
import me.galrivel.abyty.viewutils.activity.User_NoVerrifyActivity;
import me.galrivel.abyty.viewutils.activity.User_RegisterInfoStateActivity;
import me.galrivel.abyty.viewutils.activity.User_SettingActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign in with phone and password, where the audit state leads, and sign out from the settings. */
@RunWith(RobolectricTestRunner.class)
public class AccountSignInTest {
    /**
     * A fresh folder for each test, so a reply written by one test is never served to another.
     */
    @Rule
    public TemporaryFolder replies = new TemporaryFolder();
    private AppHost host;
    private Path folder;

    /**
     * Runs after every test to stop the host's backend server.
     */
    @After
    public void stop() {
        host.stop();
    }

    private void start() throws Exception {
        // AppHost searches this folder before the shipped replies, so a file written here wins
        // over a shipped file of the same name.
        folder = replies.getRoot().toPath();
        host = new AppHost(folder);
    }

    /**
     * Writes the CPU001 answer: auditState goes into cpBasic.cpAuditState and completeness into
     * userInfoCompletely, and auditDesc is always filled so state screens have a reason to show.
     * Calling it again overwrites the same file, which lets one test change the answer between
     * sign-ins.
     */
    private void signInReply(String auditState, int completeness) throws Exception {
        AppHost.reply(folder, "aby/cpUser/CPU001.json", "{\"errorcode\":\"0\",\"msg\":\"ok\",\"access_token\":\"tok-1\","
                + "\"chat_token\":\"chat-1\",\"cpUserInfo\":{\"userId\":\"7\",\"userName\":\"张明\",\"userStatus\":\"0\","
                + "\"userInfoCompletely\":" + completeness + ",\"cpBasic\":{\"userId\":\"7\",\"cpId\":\"70\","
                + "\"cpName\":\"示例旅行社\",\"cpBtype\":\"10\",\"cpAuditState\":\"" + auditState + "\",\"auditDesc\":\"法人身份证不清晰\"}}}");
    }

    /**
     * Does not wait for the answer; callers follow with host.next or AppHost.settle. The intent
     * may be a fresh one or the one the settings screen started, and the login activity is
     * returned so its finishing state and result can be checked.
     */
    private Activity signIn(Intent intent, String phone, String pwd) {
        Activity login = host.open(intent);
        ((EditText) login.findViewById(R.id.txt_phoneNumber)).setText(phone);
        ((EditText) login.findViewById(R.id.txt_pwd)).setText(pwd);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    private static Intent loginIntent() {
        // An explicit component, so AppHost starts LoginActivity by class name without resolving
        // the intent.
        return new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class);
    }

    @Test
    public void signInSendsEncryptedPhoneAndHashedPasswordAndOpensTheMainWindow() throws Exception {
        start();
        signInReply("1", 1);
        signIn(loginIntent(), "13812345678", "abc123");

        // Waits up to 8 s of real time for the next activity the app starts.
        assertTrue(host.next(8000) instanceof MainActivity);
        JsonObject body = JsonParser.parseString(host.sent("CPU001").get(0).body).getAsJsonObject();
        // loginId is sent encrypted: decrypting it with SecureAES and the shared key gives back
        // the typed phone number.
        assertEquals("13812345678", SecureAES.desEncrypt("<SHARE_KEY_HERE>", body.get("loginId").getAsString()));
        assertEquals(SecureMd5.md5("abc123"), body.get("loginPwd").getAsString());

        AppContext app = AppContext.getInstance();
        assertEquals("tok-1", app.getUser_token());
        assertEquals("chat-1", app.getChat_token());
        // The sign-in answer is kept in the "ABY" preferences under userInfo; cpId 70 comes from
        // the reply written above.
        String stored = app.getSharedPreferences("ABY", Context.MODE_PRIVATE).getString("userInfo", "");
        assertTrue(stored.contains("\"cpId\":\"70\""));
    }

    @Test
    public void auditStateDecidesWhereSignInLeads() throws Exception {
        start();
        signInReply("0", 1);
        signIn(loginIntent(), "13812345678", "abc123");
        Activity state = host.next(8000);
        assertTrue(state instanceof User_RegisterInfoStateActivity);
        // Audit state "0" opens the state screen with registerState "0", showing the under-review
        // text and the reply's auditDesc.
        assertEquals("0", state.getIntent().getStringExtra("registerState"));
        assertTrue(AppHost.visibleTexts(state).contains("您的账号正在审核中"));
        assertTrue(AppHost.visibleTexts(state).contains("法人身份证不清晰"));

        // Same file, new answer: state "4" leads to the not-verified screen instead.
        signInReply("4", 1);
        signIn(loginIntent(), "13812345678", "abc123");
        assertTrue(host.next(8000) instanceof User_NoVerrifyActivity);

        // 首次进入且资料完整度达到3：先去编辑公司主页
        signInReply("1", 3);
        signIn(loginIntent(), "13812345678", "abc123");
        assertTrue(host.next(8000) instanceof CompanyHomePage_EditActivity);
    }

    @Test
    public void refusedCompanySeesTheReasonAndCallsSupport() throws Exception {
        start();
        // Audit state "2" is the refused case; the state screen shows the refusal title and the
        // reason from auditDesc.
        signInReply("2", 1);
        signIn(loginIntent(), "13812345678", "abc123");
        Activity state = host.next(8000);
        assertTrue(state instanceof User_RegisterInfoStateActivity);
        assertTrue(AppHost.visibleTexts(state).containsAll(Arrays.asList("审核未通过", "法人身份证不清晰")));

        state.findViewById(R.id.ll_phone).performClick();
        // The dial intent is read from the activity's own shadow rather than through host.next,
        // which would open it as a screen.
        Intent dial = shadowOf(state).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + state.getString(R.string.phone_number), dial.getDataString());
    }

    @Test
    public void refusedSignInShowsTheServersMessageAndKeepsNoToken() throws Exception {
        start();
        // A non-zero errorcode: the msg text is what the login screen must show.
        AppHost.reply(folder, "aby/cpUser/CPU001.json", "{\"errorcode\":\"1\",\"msg\":\"用户名或密码错误\"}");
        Activity login = signIn(loginIntent(), "13812345678", "wrong1");

        // Null means no activity was started within 3 s.
        assertNull(host.next(3000));
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        // No token is stored from a refused sign-in, so the token stays empty.
        assertEquals("", AppContext.getInstance().getUser_token());
    }

    @Test
    public void emptyPasswordSendsNothing() throws Exception {
        start();
        // A password of only spaces counts as empty.
        signIn(loginIntent(), "13812345678", "   ");
        // Gives any request half a second to reach the server, so the empty list below means none
        // was sent.
        AppHost.settle(500);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        assertTrue(host.sent("CPU001").isEmpty());
    }

    @Test
    public void signOutClearsTheUserAndSigningInAgainReturnsToTheCaller() throws Exception {
        start();
        // Stores token "token-10" and a user of company type "10" as if signed in before.
        AppHost.signedInAs("10");
        Activity settings = host.open(new Intent(RuntimeEnvironment.getApplication(), User_SettingActivity.class));
        settings.findViewById(R.id.btn_logout).performClick();

        AppContext app = AppContext.getInstance();
        assertEquals("", app.getUser_token());
        assertNull(app.getUserInfo());
        // Sign-out empties the whole "ABY" preferences file, not only the token.
        assertTrue(app.getSharedPreferences("ABY", Context.MODE_PRIVATE).getAll().isEmpty());

        // Logout starts LoginActivity for a result, marked with the extra log = "logout".
        Intent started = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("logout", started.getStringExtra("log"));

        signInReply("1", 1);
        // Signing in from that same intent returns to the caller instead of opening the main
        // window.
        Activity login = signIn(started, "13812345678", "abc123");
        // settle, not next, because no new activity is expected here; the login finishes with
        // RESULT_OK and the new token is kept.
        AppHost.settle(3000);
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals("tok-1", app.getUser_token());
    }
}
