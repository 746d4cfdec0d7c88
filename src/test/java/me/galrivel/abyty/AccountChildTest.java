/*
 * Robolectric tests for a type-10 company's child accounts: listing, adding with a texted code,
 * stopping and enabling, editing, and listing a company's salespeople. start builds the host and
 * signs in. It also stages a two-row CPU200 list (王芳 active, 赵强 stopped) and the order counts.
 * Tests stage further answers, drive the screens by clicking, then compare the JSON bodies the
 * host recorded for each request code. Results between screens are passed back by hand with
 * receiveResult.
 */
package me.galrivel.abyty;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Path;

import me.galrivel.abyty.data.model.UserModel;
import me.galrivel.abyty.general.SecureAES;
import me.galrivel.abyty.general.SecureMd5;
import me.galrivel.abyty.viewutils.activity.AllAccountActivity;
import me.galrivel.abyty.viewutils.activity.MainActivity;
import me.galrivel.abyty.viewutils.activity.User_AddChildAccountActivity;
import me.galrivel.abyty.viewutils.activity.User_ChildAccountDetailActivity;
import me.galrivel.abyty.viewutils.activity.User_ManageChildAccountActivity;
import me.galrivel.abyty.viewutils.activity.User_RefixAccountSuccessActivity;
import me.galrivel.abyty.viewutils.activity.User_RefixChildAccountActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Child accounts: the list a host account keeps, adding, stopping and enabling, editing; a company's salespeople. */
@RunWith(RobolectricTestRunner.class)
public class AccountChildTest {
    @Rule
    public TemporaryFolder replies = new TemporaryFolder();
    private AppHost host;
    /**
     * start sets this; tests that stage more answers after start reuse it.
     */
    private Path folder;

    @After
    public void stop() {
        host.stop();
    }

    /** A child account as the server sends it, its phone encrypted with the key its screens read it by. */
    private static String account(String id, String name, String post, String status) throws Exception {
        // Each phone is 1350000 followed by the id twice, so id 11 gives 13500001111 and id 13
        // gives 13500001313; the tests expect those numbers back decrypted.
        return "{\"userId\":\"" + id + "\",\"userName\":\"" + name + "\",\"userPost\":\"" + post + "\",\"userStatus\":\""
                + status + "\",\"userPhone\":\"" + SecureAES.encrypt("YOUR_AES_KEY", "1350000" + id + id)
                + "\",\"cpBasic\":{\"userId\":\"7\",\"cpId\":\"70\",\"cpName\":\"示例旅行社\",\"cpBtype\":\"10\","
                + "\"cpAddress\":\"北京市朝阳区\"}}";
    }

    private void start() throws Exception {
        folder = replies.getRoot().toPath();
        host = new AppHost(folder);
        AppHost.signedInAs("10");
        // Status drives each row's button: 王芳 with status 0 should offer 停用, 赵强 with status 1
        // should offer 启用.
        AppHost.reply(folder, "aby/cpUser/CPU200.json", "{\"errorcode\":\"0\",\"msg\":\"ok\",\"cpUserList\":["
                + account("11", "王芳", "计调", "0") + "," + account("12", "赵强", "销售", "1") + "]}");
        AppHost.reply(folder, "stOrderWebApi/storder/ORDER008.action.json", "{\"errorcode\":\"0\",\"msg\":\"ok\","
                + "\"data\":{\"waitPayNum\":0,\"waitConfirmNum\":0,\"hasPayNum\":0,\"waitConfrimDisNum\":0,\"refundingOrderNum\":0}}");
    }

    private Activity openList() throws Exception {
        Activity list = host.open(new Intent(RuntimeEnvironment.getApplication(), User_ManageChildAccountActivity.class));
        // 1500 ms lets the CPU200 answer arrive and fill the ListView.
        AppHost.settle(1500);
        return list;
    }

    /** The row of the list that shows this name. */
    private static View row(Activity activity, String name) {
        // Only rows the ListView has laid out are searched, so a name scrolled out of view gives
        // null, the same as a missing one.
        ListView lv = (ListView) activity.findViewById(R.id.lv_account);
        for (int i = 0; i < lv.getChildCount(); i++) {
            TextView tv = (TextView) lv.getChildAt(i).findViewById(R.id.tv_name);
            if (tv != null && name.equals(tv.getText().toString())) {
                return lv.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Parses a recorded request body so single fields can be compared rather than the whole text.
     */
    private static JsonObject body(String json) {
        return JsonParser.parseString(json).getAsJsonObject();
    }

    /**
     * Presses the positive button of the latest dialog, the confirmation that stop and enable ask
     * for.
     */
    private static void confirm() {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void hostAccountOpensItsChildAccountsFromTheUserCentre() throws Exception {
        start();
        Activity main = host.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        AppHost.settle(1000);
        main.findViewById(R.id.tv_me).performClick();
        AppHost.settle(1000);
        View manage = main.findViewById(R.id.ll_account_manage);
        assertTrue(manage.isShown());
        manage.performClick();

        Activity list = host.next(3000);
        assertTrue(list instanceof User_ManageChildAccountActivity);
        AppHost.settle(1500);
        // The list request must carry the signed-in user's token, token-10 after signedInAs("10").
        assertEquals("token-10", body(host.sent("CPU200").get(0).body).get("user_token").getAsString());
        assertNotNull(row(list, "王芳"));
        assertEquals("停用", ((TextView) row(list, "王芳").findViewById(R.id.tv_stop)).getText().toString());
        assertEquals("启用", ((TextView) row(list, "赵强").findViewById(R.id.tv_stop)).getText().toString());
    }

    @Test
    public void childAccountIsAddedWithTheTextedCodeAndJoinsTheList() throws Exception {
        start();
        AppHost.reply(folder, "aby/cpUser/CPU000.json",
                "{\"errorcode\":\"0\",\"msg\":\"ok\",\"verifyCode\":\"640213\",\"expires_in\":\"60\"}");
        AppHost.reply(folder, "aby/cpUser/CPU201.json", "{\"errorcode\":\"0\",\"msg\":\"ok\",\"cpUserInfo\":"
                + account("13", "孙丽", "客服", "0") + "}");
        Activity list = openList();
        list.findViewById(R.id.ll_add_account).performClick();
        Activity add = host.next(3000);
        assertTrue(add instanceof User_AddChildAccountActivity);
        // The request intent is taken now so the add screen's result can later be delivered to the
        // list.
        Intent addIntent = shadowOf(list).peekNextStartedActivityForResult().intent;

        fillAndSubmit(add);

        Activity success = host.next(3000);
        assertTrue(success instanceof User_RefixAccountSuccessActivity);
        Intent successIntent = shadowOf(add).peekNextStartedActivityForResult().intent;
        assertTrue(AppHost.visibleTexts(success).contains("添加成功"));
        JsonObject sent = body(host.sent("CPU201").get(0).body);
        // The code sent with CPU201 is the typed one, matching the CPU000 answer.
        assertEquals("640213", sent.get("verifyCode").getAsString());
        JsonObject user = sent.getAsJsonObject("cpUserInfo");
        // The phone goes out encrypted and the password as an MD5 hash. The test decrypts the one
        // and hashes the typed password to compare them.
        assertEquals("13500001313", SecureAES.desEncrypt("YOUR_AES_KEY", user.get("userPhone").getAsString()));
        assertEquals(SecureMd5.md5("child01"), user.get("userPassword").getAsString());
        assertEquals("孙丽", user.get("userName").getAsString());

        // 确认后结果逐级返回：成功页 -> 添加页 -> 列表
        success.findViewById(R.id.btn_confirm).performClick();
        // Results are passed by hand. The success page's code goes to the add screen, which must
        // then be finishing. The add screen's code and data go to the list, which must then show
        // the new row.
        shadowOf(add).receiveResult(successIntent, shadowOf(success).getResultCode(), null);
        assertTrue(add.isFinishing());
        shadowOf(list).receiveResult(addIntent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        AppHost.settle(500);
        assertNotNull(row(list, "孙丽"));
    }

    /** Fills the add form for 孙丽, asks for the code, types the texted 640213 and submits. */
    private static void fillAndSubmit(Activity add) throws Exception {
        ((EditText) add.findViewById(R.id.txt_name)).setText("孙丽");
        ((EditText) add.findViewById(R.id.txt_user_post)).setText("客服");
        ((EditText) add.findViewById(R.id.txt_phoneNum)).setText("13500001313");
        // The code must be requested before it is typed; settle lets the CPU000 answer arrive.
        add.findViewById(R.id.tv_get_vertifyCode).performClick();
        AppHost.settle(1500);
        ((EditText) add.findViewById(R.id.txt_vertifyCode)).setText("640213");
        ((EditText) add.findViewById(R.id.txt_password)).setText("child01");
        ((EditText) add.findViewById(R.id.txt_password_again)).setText("child01");
        add.findViewById(R.id.tv_submit).performClick();
    }

    @Test
    public void childAccountIsAddedWhenTheCodeComesWithoutACountdown() throws Exception {
        start();
        // This CPU000 answer has no expires_in, yet the form should still submit with the typed
        // code.
        AppHost.reply(folder, "aby/cpUser/CPU000.json", "{\"errorcode\":\"0\",\"msg\":\"ok\",\"verifyCode\":\"640213\"}");
        AppHost.reply(folder, "aby/cpUser/CPU201.json", "{\"errorcode\":\"0\",\"msg\":\"ok\",\"cpUserInfo\":"
                + account("13", "孙丽", "客服", "0") + "}");
        // Opened directly, without the list, because only the submission is checked.
        Activity add = host.open(new Intent(RuntimeEnvironment.getApplication(), User_AddChildAccountActivity.class));
        fillAndSubmit(add);

        assertTrue(host.next(3000) instanceof User_RefixAccountSuccessActivity);
        assertEquals("640213", body(host.sent("CPU201").get(0).body).get("verifyCode").getAsString());
    }

    @Test
    public void stoppingAnAccountInTheListSendsItsIdAndFlipsTheRow() throws Exception {
        start();
        Activity list = openList();
        // 王芳 is active, so her button stops her. The body must carry her id, status 1 and the
        // token, and her row must then offer 启用.
        row(list, "王芳").findViewById(R.id.tv_stop).performClick();
        confirm();
        AppHost.settle(1500);

        JsonObject sent = body(host.sent("CPU203").get(0).body);
        assertEquals("11", sent.get("userId").getAsString());
        assertEquals("1", sent.get("userStatus").getAsString());
        assertEquals("token-10", sent.get("user_token").getAsString());
        assertEquals("已成功停用此账号!", ShadowToast.getTextOfLatestToast());
        assertEquals("启用", ((TextView) row(list, "王芳").findViewById(R.id.tv_stop)).getText().toString());
    }

    @Test
    public void accountDetailShowsThePhoneAndEnablesAStoppedAccount() throws Exception {
        start();
        AppHost.reply(folder, "aby/cpUser/CPU202.json", "{\"errorcode\":\"0\",\"msg\":\"ok\",\"cpUserInfo\":"
                + account("12", "赵强", "销售", "1") + "}");
        AppHost.reply(folder, "aby/cpUser/CPU203.json", "{\"errorcode\":\"0\",\"msg\":\"ok\",\"cpUserInfo\":"
                + account("12", "赵强", "销售", "0") + "}");
        Activity list = openList();
        ListView lv = (ListView) list.findViewById(R.id.lv_account);
        // performItemClick needs the row's adapter position, looked up from its view.
        int position = lv.getPositionForView(row(list, "赵强"));
        lv.performItemClick(row(list, "赵强"), position, position);
        Activity detail = host.next(3000);
        assertTrue(detail instanceof User_ChildAccountDetailActivity);
        // The detail screen gets the account id as the userId extra and asks CPU202 for that id.
        assertEquals("12", detail.getIntent().getStringExtra("userId"));
        AppHost.settle(1500);
        assertEquals("12", body(host.sent("CPU202").get(0).body).get("userId").getAsString());
        // The phone of id 12 is shown decrypted as 13500001212.
        assertEquals("13500001212", ((EditText) detail.findViewById(R.id.et_phone)).getText().toString());
        // A stopped account's detail offers 启用子账号. After enabling, status 0 goes out and the label
        // turns to 停用子账号.
        assertEquals("启用子账号", ((TextView) detail.findViewById(R.id.tv_state_desc)).getText().toString());

        detail.findViewById(R.id.ll_stop_account).performClick();
        confirm();
        AppHost.settle(1500);
        assertEquals("0", body(host.sent("CPU203").get(0).body).get("userStatus").getAsString());
        assertEquals("停用子账号", ((TextView) detail.findViewById(R.id.tv_state_desc)).getText().toString());
        assertEquals("已成功开启此账号!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void editedChildAccountIsSentWithoutACode() throws Exception {
        start();
        // Replaces start's list with a single row. The CPU201 answer carries the edited name and
        // post.
        AppHost.reply(folder, "aby/cpUser/CPU200.json", "{\"errorcode\":\"0\",\"msg\":\"ok\",\"cpUserList\":["
                + account("11", "王芳", "计调", "0") + "]}");
        AppHost.reply(folder, "aby/cpUser/CPU201.json", "{\"errorcode\":\"0\",\"msg\":\"ok\",\"cpUserInfo\":"
                + account("11", "王芳芳", "计调经理", "0") + "}");
        Activity list = openList();
        row(list, "王芳").findViewById(R.id.tv_refix).performClick();
        Activity edit = host.next(3000);
        assertTrue(edit instanceof User_RefixChildAccountActivity);
        // The editor shows the decrypted phone of id 11.
        assertEquals("13500001111", ((EditText) edit.findViewById(R.id.et_phone)).getText().toString());
        ((EditText) edit.findViewById(R.id.et_name)).setText("王芳芳");
        ((EditText) edit.findViewById(R.id.et_userpost)).setText("计调经理");
        edit.findViewById(R.id.btn_submit).performClick();
        AppHost.settle(1500);

        JsonObject sent = body(host.sent("CPU201").get(0).body);
        // An edit is sent as CPU201 without a verifyCode field, unlike an add.
        assertFalse(sent.has("verifyCode"));
        assertEquals("11", sent.getAsJsonObject("cpUserInfo").get("userId").getAsString());
        assertEquals("王芳芳", sent.getAsJsonObject("cpUserInfo").get("userName").getAsString());
        assertTrue(edit.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        // The editor returns the edited account as a Parcelable under data, with RESULT_OK.
        UserModel back = shadowOf(edit).getResultIntent().getParcelableExtra("data");
        assertEquals("计调经理", back.getUserPost());
    }

    @Test
    public void companysSalespeopleAreListedByCompanyId() throws Exception {
        start();
        AppHost.reply(folder, "aby/cpUser/CPU104.json", "{\"errorcode\":\"0\",\"msg\":\"ok\",\"cpUserList\":["
                + account("11", "王芳", "计调", "0") + "]}");
        // The company id arrives in the cpID extra and must go out as cpId in CPU104.
        Activity all = host.open(new Intent(RuntimeEnvironment.getApplication(), AllAccountActivity.class)
                .putExtra("cpID", "70"));
        AppHost.settle(1500);
        assertEquals("70", body(host.sent("CPU104").get(0).body).get("cpId").getAsString());
        assertNotNull(row(all, "王芳"));
        // The empty-list text must not be shown once a row is there.
        assertFalse(AppHost.visibleTexts(all).contains("此公司还没有更多业务员~~"));
    }

    @Test
    public void companysSalespeopleCanBePulledAgainAfterAnAnswerWithoutAList() throws Exception {
        start();
        // Nothing is staged for CPU104 before the screen opens. The answer staged after that first
        // request is what the pull must fetch.
        Activity all = host.open(new Intent(RuntimeEnvironment.getApplication(), AllAccountActivity.class)
                .putExtra("cpID", "70"));
        AppHost.settle(1500);
        AppHost.reply(folder, "aby/cpUser/CPU104.json", "{\"errorcode\":\"0\",\"msg\":\"ok\",\"cpUserList\":["
                + account("11", "王芳", "计调", "0") + "]}");
        // Dragging the refresh view down 600 px should send CPU104 a second time and fill the
        // list.
        DemandReadTest.drag(all.findViewById(R.id.xRefreshVIew), 600);
        AppHost.settle(1500);
        assertEquals(2, host.sent("CPU104").size());
        assertNotNull(row(all, "王芳"));
    }
}
