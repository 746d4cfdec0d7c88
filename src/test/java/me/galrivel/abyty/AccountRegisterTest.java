/*
 * Robolectric tests of the three-step company registration and its state screen, run against
 * AppHost, which answers requests from JSON files in a temporary folder and records what was sent.
 * start() stubs the code request (CPU000), the company-type dictionary (S0004) and an empty paper
 * list (CPU100), and tests add or override replies before acting. firstStep and secondStep fill
 * those screens the way a user would, and the tests then check sent bodies, toasts, dialogs, the
 * stored token and which activity opens next. The shared token in AppContext links the steps: step
 * one stores it, later steps read it, and the state screen clears it when switching accounts.
 */
package me.galrivel.abyty;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Path;

import me.galrivel.abyty.data.model.UserModel;
import me.galrivel.abyty.general.SecureAES;
import me.galrivel.abyty.general.SecureMd5;
import me.galrivel.abyty.viewutils.activity.LoginActivity;
import me.galrivel.abyty.viewutils.activity.User_RegisterFinalActvity;
import me.galrivel.abyty.viewutils.activity.User_RegisterFirstActivity;
import me.galrivel.abyty.viewutils.activity.User_RegisterInfoStateActivity;
import me.galrivel.abyty.viewutils.activity.User_RegisterSecondActivity;
import me.galrivel.abyty.viewutils.activity.User_RegisterSuccessActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Registration: phone, code and password; the company type; the company's papers. */
@RunWith(RobolectricTestRunner.class)
public class AccountRegisterTest {
    /**
     * A fresh folder per test, so replies such as the CPU082 error in one test never reach
     * another.
     */
    @Rule
    public TemporaryFolder replies = new TemporaryFolder();
    /**
     * Set by start(); stop() calls it unconditionally, so every test must call start() first.
     */
    private AppHost host;
    /**
     * Kept as a field so tests can write extra replies after start(), for example CPU080 or
     * CPU081, before the screens ask for them.
     */
    private Path folder;

    @After
    public void stop() {
        host.stop();
    }

    /**
     * Each call writes the reply files before any screen is opened, so the first request already
     * finds its answer. The dictionary lists three types, and their order matters to secondStep,
     * which picks one by position.
     */
    private void start() throws Exception {
        folder = replies.getRoot().toPath();
        host = new AppHost(folder);
        AppHost.signedInBefore("");
        AppHost.reply(folder, "aby/cpUser/CPU000.json",
                "{\"errorcode\":\"0\",\"msg\":\"ok\",\"verifyCode\":\"382910\",\"expires_in\":\"60\"}");
        AppHost.reply(folder, "aby/sysdict/S0004.json", "{\"errorcode\":\"0\",\"msg\":\"ok\",\"dicList\":["
                + "{\"dicName\":\"组团社\",\"dicValue\":\"10\"},{\"dicName\":\"地接社\",\"dicValue\":\"20\"},"
                + "{\"dicName\":\"酒店\",\"dicValue\":\"40\"}]}");
        AppHost.reply(folder, "aby/cpUser/CPU100.json", "{\"errorcode\":\"0\",\"msg\":\"ok\",\"cpCredList\":[]}");
    }

    /**
     * Works only for EditText ids; other views raise a ClassCastException.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Parses a recorded request body; a body that is not a JSON object throws and fails the test.
     */
    private static JsonObject body(String json) {
        return JsonParser.parseString(json).getAsJsonObject();
    }

    /** Fills the first step as a user would, after asking for the code. */
    private Activity firstStep(String code, String pwd, String again, boolean agree) throws Exception {
        // Every call opens a new first-step screen and requests a code, so each call adds one
        // CPU000 request even when the later checks fail.
        Activity first = host.open(new Intent(RuntimeEnvironment.getApplication(), User_RegisterFirstActivity.class));
        type(first, R.id.txt_phoneNumber, "13912345678");
        first.findViewById(R.id.tv_get_vertifyCode).performClick();
        AppHost.settle(1500);
        type(first, R.id.txt_vertifyCode, code);
        type(first, R.id.txt_password, pwd);
        type(first, R.id.txt_password_again, again);
        ((CheckBox) first.findViewById(R.id.cb_agree)).setChecked(agree);
        return first;
    }

    @Test
    public void firstStepRegistersThePhoneAndOpensTheTypeChoice() throws Exception {
        start();
        // Without this reply the next button would have no registration answer to move on with.
        AppHost.reply(folder, "aby/cpUser/CPU080.json", "{\"errorcode\":\"0\",\"msg\":\"ok\",\"access_token\":\"reg-token\"}");
        Activity first = firstStep("382910", "abc123", "abc123", true);
        JsonObject code = body(host.sent("CPU000").get(0).body);
        assertEquals("13912345678", SecureAES.desEncrypt("REPLACE_WITH_KEY", code.get("userPhone").getAsString()));
        assertEquals("1", code.get("smsType").getAsString());

        // The 8000 ms wait covers the registration request and the screen change that follows it.
        first.findViewById(R.id.btnLoginNext).performClick();
        assertTrue(host.next(8000) instanceof User_RegisterSecondActivity);
        JsonObject user = body(host.sent("CPU080").get(0).body).getAsJsonObject("cpUserInfo");
        assertEquals("13912345678", SecureAES.desEncrypt("YOUR_AES_KEY", user.get("userPhone").getAsString()));
        assertEquals(SecureMd5.md5("abc123"), user.get("userPassword").getAsString());
        // The token from the CPU080 reply is stored in AppContext for the later steps.
        assertEquals("reg-token", AppContext.getInstance().getUser_token());
    }

    @Test
    public void firstStepChecksCodePasswordAndAgreementBeforeSending() throws Exception {
        start();
        // The code is checked locally against the one in the CPU000 reply, so no registration
        // request is sent.
        firstStep("111111", "abc123", "abc123", true).findViewById(R.id.btnLoginNext).performClick();
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());

        // Three characters fails the length rule before the letters-and-digits rule is checked.
        firstStep("382910", "ab1", "ab1", true).findViewById(R.id.btnLoginNext).performClick();
        assertEquals("密码长度应为6-24位~", ShadowToast.getTextOfLatestToast());

        // Only digits passes the length rule but fails the composition rule, matching
        // AccountRulesTest.
        firstStep("382910", "123456", "123456", true).findViewById(R.id.btnLoginNext).performClick();
        assertEquals("密码只能是字母或者是字母和数字组合。", ShadowToast.getTextOfLatestToast());

        Activity first = firstStep("382910", "abc123", "abc124", true);
        first.findViewById(R.id.btnLoginNext).performClick();
        assertEquals("密码不一致，请重新输入", ShadowToast.getTextOfLatestToast());
        // A mismatch also clears the confirmation field so the user retypes it.
        assertEquals("", ((EditText) first.findViewById(R.id.txt_password_again)).getText().toString());

        firstStep("382910", "abc123", "abc123", false).findViewById(R.id.btnLoginNext).performClick();
        assertEquals("请先同意我们的协议", ShadowToast.getTextOfLatestToast());

        // An invalid phone is refused before the code request, so this screen adds no CPU000.
        Activity wrongPhone = host.open(new Intent(RuntimeEnvironment.getApplication(), User_RegisterFirstActivity.class));
        type(wrongPhone, R.id.txt_phoneNumber, "12345");
        wrongPhone.findViewById(R.id.tv_get_vertifyCode).performClick();
        assertEquals("手机号格式错误", ShadowToast.getTextOfLatestToast());

        AppHost.settle(500);
        assertTrue(host.sent("CPU080").isEmpty());
        // Five firstStep calls above each sent one code request, and the bad phone sent none,
        // giving five; none reached CPU080.
        assertEquals(5, host.sent("CPU000").size());
    }

    /**
     * Presets the token the first step would leave, opens the type screen and waits 1500 ms for
     * the S0004 dictionary before picking a type. It ends by confirming the dialog that the next
     * button shows, which is what triggers the CPU082 check.
     */
    private Activity secondStep() throws Exception {
        AppContext.getInstance().setUser_token("reg-token");
        Activity second = host.open(new Intent(RuntimeEnvironment.getApplication(), User_RegisterSecondActivity.class));
        AppHost.settle(1500);
        second.findViewById(R.id.tv_select_type).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView types = (ListView) pop.getContentView().findViewById(R.id.lv_type);
        // Position 1 is the second dictionary entry, whose dicValue is "20", which is why later
        // assertions expect "20".
        shadowOf(types).performItemClick(1);
        assertEquals("地接社", ((TextView) second.findViewById(R.id.tv_select_type)).getText().toString());
        second.findViewById(R.id.btn_next).performClick();
        Dialog sure = ShadowDialog.getLatestDialog();
        sure.findViewById(R.id.positiveButton).performClick();
        return second;
    }

    @Test
    public void chosenCompanyTypeIsCheckedAndPassedToTheLastStep() throws Exception {
        start();
        secondStep();
        Activity last = host.next(8000);
        assertTrue(last instanceof User_RegisterFinalActvity);
        // The chosen value travels both as an intent extra to the last step and as cpBtype in the
        // CPU082 body.
        assertEquals("20", last.getIntent().getStringExtra("companyType"));
        assertEquals("20", body(host.sent("CPU082").get(0).body).get("cpBtype").getAsString());
    }

    @Test
    public void typeThisVersionDoesNotSupportOffersAnUpdate() throws Exception {
        start();
        // An errorcode of "2" keeps the user on this step and shows the server message as a dialog
        // title instead of a toast.
        AppHost.reply(folder, "aby/cpUser/CPU082.json", "{\"errorcode\":\"2\",\"msg\":\"当前版本不支持地接社注册，请更新\"}");
        secondStep();
        assertNull(host.next(3000));
        TextView title = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title);
        assertEquals("当前版本不支持地接社注册，请更新", title.getText().toString());
    }

    @Test
    public void companyPapersAreSubmittedAndTheStateScreenFollows() throws Exception {
        start();
        // Three papers with images, so the last step has credentials to submit along with the
        // typed fields.
        AppHost.reply(folder, "aby/cpUser/CPU100.json", "{\"errorcode\":\"0\",\"msg\":\"ok\",\"cpCredList\":["
                + "{\"credType\":\"10\",\"credImg\":\"http://img.example/10.jpg\"},"
                + "{\"credType\":\"20\",\"credImg\":\"http://img.example/20.jpg\"},"
                + "{\"credType\":\"30\",\"credImg\":\"http://img.example/30.jpg\"}]}");
        AppHost.reply(folder, "aby/cpUser/CPU081.json", "{\"errorcode\":\"0\",\"msg\":\"ok\",\"access_token\":\"tok-2\"}");
        // 注册首步留下的：新的 token 与空的用户
        AppContext.getInstance().setUser_token("reg-token");
        // An empty UserModel stands for the user the first step leaves behind.
        AppContext.getInstance().setUserInfo(new UserModel());
        Activity last = host.open(new Intent(RuntimeEnvironment.getApplication(), User_RegisterFinalActvity.class)
                .putExtra("companyType", "20"));
        AppHost.settle(1500);
        type(last, R.id.txt_company_name, "示例地接社");
        type(last, R.id.txt_licenseNum, "91110000123456789X");
        type(last, R.id.txt_legal_name, "李四");
        type(last, R.id.txt_cardNum, "12345678");
        // The eight-digit ID is refused locally with a toast, so nothing is sent yet; the single
        // CPU081 asserted below comes from the retry.
        last.findViewById(R.id.btn_register).performClick();
        assertEquals("身份证号格式错误", ShadowToast.getTextOfLatestToast());

        // A valid 18-character ID, the same one AccountRulesTest accepts.
        type(last, R.id.txt_cardNum, "11010519491231002X");
        last.findViewById(R.id.btn_register).performClick();
        Activity success = host.next(8000);
        assertTrue(success instanceof User_RegisterSuccessActivity);
        assertEquals(1, host.sent("CPU081").size());
        JsonObject cp = body(host.sent("CPU081").get(0).body).getAsJsonObject("cpBasic");
        assertEquals("示例地接社", cp.get("cpName").getAsString());
        assertEquals("11010519491231002X", cp.get("cpCorpID").getAsString());
        assertEquals("20", cp.get("cpBtype").getAsString());
        assertEquals("tok-2", AppContext.getInstance().getUser_token());
        // Success replaces the token with the CPU081 one and sets a state flag in the private
        // register preferences.
        assertTrue(success.getSharedPreferences("register", Context.MODE_PRIVATE).getBoolean("state", false));

        success.findViewById(R.id.confirm).performClick();
        Activity state = host.next(3000);
        assertTrue(state instanceof User_RegisterInfoStateActivity);
        // The state screen opened after success shows the pending-review text.
        assertTrue(AppHost.visibleTexts(state).contains("您的账号正在审核中"));
    }

    @Test
    public void rejectedCompanyResubmitsItsPapersOrSignsInAsAnother() throws Exception {
        start();
        AppHost.signedInAs("10");
        // State "2" with an audit description gives the rejected layout, which shows that
        // description.
        Activity state = host.open(new Intent(RuntimeEnvironment.getApplication(), User_RegisterInfoStateActivity.class)
                .putExtra("registerState", "2").putExtra("auditDesc", "营业执照照片不清晰"));
        assertTrue(AppHost.visibleTexts(state).contains("审核未通过"));
        assertTrue(AppHost.visibleTexts(state).contains("营业执照照片不清晰"));

        // Resubmitting returns to the company-type step.
        state.findViewById(R.id.btn_reConfix).performClick();
        assertTrue(host.next(3000) instanceof User_RegisterSecondActivity);

        // Switching accounts clears the token, finishes the state screen and opens the login
        // screen.
        state.findViewById(R.id.tv_change).performClick();
        assertEquals("", AppContext.getInstance().getUser_token());
        assertTrue(state.isFinishing());
        assertTrue(host.next(3000) instanceof LoginActivity);
    }
}
