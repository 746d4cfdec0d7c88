/*
 * Robolectric tests for editing the signed-in user's own info and the company's info. start builds
 * the host, signs in as type 10, clears the first-entry flag and stages the order counts. Edits go
 * through separate input screens: editRow opens one from a row, types, taps 完成 and hands the
 * result back; tapTitle finds title-bar buttons by their text. Tests then check the JSON bodies
 * recorded for CPU300 (the user) and CPU204 (the company), the user kept in AppContext, and the
 * toasts shown on refused answers.
 */
package me.galrivel.abyty;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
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
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Path;
import java.util.Arrays;

import me.galrivel.abyty.data.model.UserModel;
import me.galrivel.abyty.general.SecureAES;
import me.galrivel.abyty.viewutils.activity.CompanyHomePageActivity;
import me.galrivel.abyty.viewutils.activity.CompanyHomePage_EditActivity;
import me.galrivel.abyty.viewutils.activity.CompanyHomePage_Hotel_ByMyActivity;
import me.galrivel.abyty.viewutils.activity.HomePagePhotoEditActivity;
import me.galrivel.abyty.viewutils.activity.MainActivity;
import me.galrivel.abyty.viewutils.activity.User_CompanyBasicInfoActivity;
import me.galrivel.abyty.viewutils.activity.User_EditBasicInfoActivity;
import me.galrivel.abyty.viewutils.activity.User_EditBasicInfo_InputTypeActivity;
import me.galrivel.abyty.viewutils.activity.User_PersonalInfoActivity;
import me.galrivel.abyty.viewutils.activity.User_SelectCpTypeActivity;
import me.galrivel.abyty.viewutils.control.OptionBarItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Editing the user's own info and the company's info from the user centre. */
@RunWith(RobolectricTestRunner.class)
public class AccountEditInfoTest {
    @Rule
    public TemporaryFolder replies = new TemporaryFolder();
    private AppHost host;
    private Path folder;

    @After
    public void stop() {
        host.stop();
    }

    /**
     * The company block reused in answers: id 70, type 10, address 北京市朝阳区, and empty image, scope
     * and route lists.
     */
    private static final String CP_BASIC = "{\"userId\":\"7\",\"cpId\":\"70\",\"cpName\":\"示例旅行社\",\"cpBtype\":\"10\","
            + "\"cpAuditState\":\"1\",\"cpAddress\":\"北京市朝阳区\",\"cpHeadName\":\"张明\",\"cpImageList\":[],"
            + "\"cpBusScope\":[],\"cpRoute\":[]}";

    private void start() throws Exception {
        folder = replies.getRoot().toPath();
        host = new AppHost(folder);
        AppHost.signedInAs("10");
        AppContext.getInstance().setIsFirstEnterAppCache(false);
        AppHost.reply(folder, "stOrderWebApi/storder/ORDER008.action.json", "{\"errorcode\":\"0\",\"msg\":\"ok\","
                + "\"data\":{\"waitPayNum\":0,\"waitConfirmNum\":0,\"hasPayNum\":0,\"waitConfrimDisNum\":0,\"refundingOrderNum\":0}}");
    }

    /** Taps the title bar's button that shows this text. */
    private static void tapTitle(Activity activity, int titleBar, String text) {
        // Only the bar's direct children are searched. A match must also be shown, and no match
        // fails the test with the missing text named.
        ViewGroup bar = (ViewGroup) activity.findViewById(titleBar);
        for (int i = 0; i < bar.getChildCount(); i++) {
            View child = bar.getChildAt(i);
            if (child instanceof TextView && text.equals(((TextView) child).getText().toString())) {
                assertTrue(child.isShown());
                child.performClick();
                return;
            }
        }
        throw new AssertionError("no " + text + " in the title bar");
    }

    /** Opens the editor from a row of the edit screen, types the text, taps 完成 and hands the result back. */
    private void editRow(Activity edit, int row, Class<?> editor, String text) throws Exception {
        edit.findViewById(row).performClick();
        // The request intent is taken before the input screen so receiveResult can match it.
        Intent request = shadowOf(edit).peekNextStartedActivityForResult().intent;
        Activity input = host.next(3000);
        assertTrue(editor.isInstance(input));
        ((EditText) input.findViewById(R.id.txt_desc)).setText(text);
        // 完成 must finish the input screen with a result, which is then delivered by hand to the
        // calling screen.
        tapTitle(input, R.id.titleBar, "完成");
        assertTrue(input.isFinishing());
        shadowOf(edit).receiveResult(request, shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());
    }

    private static JsonObject body(String json) {
        return JsonParser.parseString(json).getAsJsonObject();
    }

    @Test
    public void editedNameAddressAndPhoneAreSavedFromTheUserCentre() throws Exception {
        start();
        AppHost.reply(folder, "aby/cpUser/CPU300.json", "{\"errorcode\":\"0\",\"msg\":\"ok\",\"cpUserInfo\":"
                + "{\"userId\":\"7\",\"userName\":\"张明远\",\"userPost\":\"经理\",\"cpBasic\":" + CP_BASIC + "}}");
        AppHost.reply(folder, "aby/cpUser/CPU204.json", "{\"errorcode\":\"0\",\"msg\":\"ok\",\"cpBasic\":"
                + CP_BASIC.replace("北京市朝阳区", "北京市东城区王府井大街1号") + "}");
        // Sets the stored address so the editor's row shows it when opened.
        AppContext.getInstance().getUserInfo().getCpBasic().setCpAddress("北京市朝阳区");
        Activity main = host.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        AppHost.settle(1000);
        main.findViewById(R.id.tv_me).performClick();
        AppHost.settle(1000);
        main.findViewById(R.id.ll_edit_info).performClick();
        Activity edit = host.next(3000);
        assertTrue(edit instanceof CompanyHomePage_EditActivity);
        assertEquals("北京市朝阳区", ((OptionBarItem) edit.findViewById(R.id.opi_cpAddress)).getOptionBarText());

        // Name, address, contact phone and phone are each edited through their own input screen;
        // the name uses the InputType screen.
        editRow(edit, R.id.tv_userCuteName, User_EditBasicInfo_InputTypeActivity.class, "张明远");
        editRow(edit, R.id.opi_cpAddress, User_EditBasicInfoActivity.class, "北京市东城区王府井大街1号");
        editRow(edit, R.id.opi_contact_phone, User_EditBasicInfoActivity.class, "13800001111");
        editRow(edit, R.id.opi_phone, User_EditBasicInfoActivity.class, "01065550000");
        assertEquals("北京市东城区王府井大街1号", ((OptionBarItem) edit.findViewById(R.id.opi_cpAddress)).getOptionBarText());
        assertEquals("13800001111", ((OptionBarItem) edit.findViewById(R.id.opi_contact_phone)).getOptionBarText());

        // One 保存 must send the user part as CPU300 and the company part as CPU204.
        tapTitle(edit, R.id.title, "保存");
        AppHost.settle(2000);

        assertEquals("张明远", body(host.sent("CPU300").get(0).body).getAsJsonObject("cpUserInfo").get("userName").getAsString());
        JsonObject cp = body(host.sent("CPU204").get(0).body).getAsJsonObject("cpBasic");
        assertEquals("北京市东城区王府井大街1号", cp.get("cpAddress").getAsString());
        // The company request carries the signed-in user's token.
        assertEquals("token-10", body(host.sent("CPU204").get(0).body).get("user_token").getAsString());

        assertTrue(edit.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        // After good answers the stored user must hold the new name and address.
        assertEquals("张明远", AppContext.getInstance().getUserInfo().getUserName());
        assertEquals("北京市东城区王府井大街1号", AppContext.getInstance().getUserInfo().getCpBasic().getCpAddress());

        // the server keeps the phones as sent: the editor and the company's own pages show them again
        UserModel kept = AppContext.getInstance().getUserInfo();
        // The phones are copied from the sent CPU204 body into the stored user. The three company
        // pages then read them in exactly the form the editor sent, and each must show them as
        // typed.
        kept.getCpBasic().setCpHeadPhone(cp.get("cpHeadPhone").getAsString());
        kept.getCpBasic().setCpTel(cp.get("cpTel").getAsString());
        AppContext.getInstance().setUserInfo(kept);
        for (Class<?> page : new Class<?>[]{CompanyHomePage_EditActivity.class, CompanyHomePageActivity.class,
                CompanyHomePage_Hotel_ByMyActivity.class}) {
            Activity shown = host.open(new Intent(RuntimeEnvironment.getApplication(), page));
            // Each page is opened new, and its class name is the failure message.
            assertEquals(page.getSimpleName(), "13800001111",
                    ((OptionBarItem) shown.findViewById(R.id.opi_contact_phone)).getOptionBarText());
            assertEquals(page.getSimpleName(), "01065550000", ((OptionBarItem) shown.findViewById(R.id.opi_phone)).getOptionBarText());
        }
    }

    @Test
    public void personalInfoShowsTheStoredPhoneAndSavesAnEditedPost() throws Exception {
        start();
        // A type-60 user with a post and an encrypted phone; the personal info screen must show
        // the phone decrypted after 电话：.
        UserModel user = AppHost.signedInAs("60");
        user.setUserPost("计调");
        user.setUserPhone(SecureAES.encrypt("YOUR_AES_KEY", "13612345678"));
        AppContext.getInstance().setUserInfo(user);
        AppHost.reply(folder, "aby/cpUser/CPU300.json", "{\"errorcode\":\"0\",\"msg\":\"ok\",\"cpUserInfo\":"
                + "{\"userId\":\"7\",\"userName\":\"张明\",\"userPost\":\"经理\",\"cpBasic\":" + CP_BASIC + "}}");
        Activity main = host.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        AppHost.settle(1000);
        main.findViewById(R.id.tv_me).performClick();
        AppHost.settle(1000);
        main.findViewById(R.id.ll_userInfo).performClick();
        Activity info = host.next(3000);
        assertTrue(info instanceof User_PersonalInfoActivity);
        assertTrue(AppHost.visibleTexts(info).contains("电话：13612345678"));

        // Only the post is edited, so the name sent must stay the stored 张明.
        editRow(info, R.id.tv_edit_post, User_EditBasicInfoActivity.class, "经理");
        info.findViewById(R.id.btn_save).performClick();
        AppHost.settle(2000);
        JsonObject sent = body(host.sent("CPU300").get(0).body).getAsJsonObject("cpUserInfo");
        assertEquals("张明", sent.get("userName").getAsString());
        assertEquals("经理", sent.get("userPost").getAsString());
        assertTrue(info.isFinishing());
        assertEquals("经理", AppContext.getInstance().getUserInfo().getUserPost());
    }

    @Test
    public void personalInfoWithoutAPostSendsNoPlaceholderAsThePost() throws Exception {
        start();
        UserModel user = AppHost.signedInAs("60");
        // With an empty post, the body may leave userPost out or send any value except the
        // placeholder 未设置.
        user.setUserPost("");
        user.setUserPhone(SecureAES.encrypt("YOUR_AES_KEY", "13612345678"));
        AppContext.getInstance().setUserInfo(user);
        Activity info = host.open(new Intent(RuntimeEnvironment.getApplication(), User_PersonalInfoActivity.class));
        editRow(info, R.id.tv_userCuteName, User_EditBasicInfoActivity.class, "张明远");
        info.findViewById(R.id.btn_save).performClick();
        AppHost.settle(2000);
        JsonObject sent = body(host.sent("CPU300").get(0).body).getAsJsonObject("cpUserInfo");
        assertEquals("张明远", sent.get("userName").getAsString());
        assertFalse(sent.has("userPost") && "未设置".equals(sent.get("userPost").getAsString()));
    }

    @Test
    public void refusedPersonalInfoSavesNoCompanyInfo() throws Exception {
        start();
        // A refused user save (errorcode 1) must show its message as a toast, send no CPU204 and
        // leave the editor open; the company part goes out only after the user part is accepted.
        AppHost.reply(folder, "aby/cpUser/CPU300.json", "{\"errorcode\":\"1\",\"msg\":\"登录已过期\"}");
        Activity edit = host.open(new Intent(RuntimeEnvironment.getApplication(), CompanyHomePage_EditActivity.class));
        tapTitle(edit, R.id.title, "保存");
        AppHost.settle(1500);
        assertEquals("登录已过期", ShadowToast.getTextOfLatestToast());
        assertTrue(host.sent("CPU204").isEmpty());
        assertFalse(edit.isFinishing());
    }

    @Test
    public void companyServiceTypeIsChosenFromTheDictionaryAndSavedAsItsValue() throws Exception {
        start();
        AppHost.reply(folder, "aby/sysdict/S0004.json", "{\"errorcode\":\"0\",\"msg\":\"ok\",\"dicList\":["
                + "{\"dicName\":\"国内游\",\"dicValue\":\"11\"},{\"dicName\":\"出境游\",\"dicValue\":\"12\"}]}");
        AppHost.reply(folder, "aby/cpUser/CPU300.json", "{\"errorcode\":\"0\",\"msg\":\"ok\",\"cpUserInfo\":"
                + "{\"userId\":\"7\",\"userName\":\"张明\",\"cpBasic\":" + CP_BASIC + "}}");
        AppHost.reply(folder, "aby/cpUser/CPU204.json", "{\"errorcode\":\"0\",\"msg\":\"ok\",\"cpBasic\":" + CP_BASIC + "}");
        Activity edit = host.open(new Intent(RuntimeEnvironment.getApplication(), CompanyHomePage_EditActivity.class));
        // The type row must ask S0004 for dicType cpStype, with the company's type 10 as
        // dicPValue.
        edit.findViewById(R.id.opi_cpType).performClick();
        AppHost.settle(1500);
        JsonObject asked = body(host.sent("S0004").get(0).body);
        assertEquals("cpStype", asked.get("dicType").getAsString());
        assertEquals("10", asked.get("dicPValue").getAsString());

        Intent request = shadowOf(edit).peekNextStartedActivityForResult().intent;
        Activity choose = host.next(3000);
        assertTrue(choose instanceof User_SelectCpTypeActivity);
        ListView list = (ListView) choose.findViewById(R.id.list);
        // Item 1 is 出境游: the row shows its name, while the saved cpStype must be its value, 12.
        shadowOf(list).performItemClick(1);
        assertTrue(choose.isFinishing());
        shadowOf(edit).receiveResult(request, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        assertEquals("出境游", ((OptionBarItem) edit.findViewById(R.id.opi_cpType)).getOptionBarText());

        tapTitle(edit, R.id.title, "保存");
        AppHost.settle(2000);
        assertEquals("12", body(host.sent("CPU204").get(0).body).getAsJsonObject("cpBasic").get("cpStype").getAsString());
    }

    @Test
    public void aCompanyTypeChosenOnTheBasicInfoScreenIsSavedAsItsValue() throws Exception {
        start();
        AppHost.reply(folder, "aby/sysdict/S0004.json", "{\"errorcode\":\"0\",\"msg\":\"ok\",\"dicList\":["
                + "{\"dicName\":\"国内游\",\"dicValue\":\"11\"},{\"dicName\":\"出境游\",\"dicValue\":\"12\"}]}");
        AppHost.reply(folder, "aby/cpUser/CPU204.json", "{\"errorcode\":\"0\",\"msg\":\"ok\",\"cpBasic\":" + CP_BASIC + "}");
        // The basic info screen uses the same chooser and must also save the value.
        Activity info = host.open(new Intent(RuntimeEnvironment.getApplication(), User_CompanyBasicInfoActivity.class));
        info.findViewById(R.id.tv_cpType).performClick();
        AppHost.settle(1500);
        Intent request = shadowOf(info).peekNextStartedActivityForResult().intent;
        Activity choose = host.next(3000);
        shadowOf((ListView) choose.findViewById(R.id.list)).performItemClick(1);
        shadowOf(info).receiveResult(request, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());

        info.findViewById(R.id.btn_save).performClick();
        AppHost.settle(2000);
        assertEquals("12", body(host.sent("CPU204").get(0).body).getAsJsonObject("cpBasic").get("cpStype").getAsString());
    }

    @Test
    public void theBasicInfoScreenShowsTheStoredContactPhoneAndSavesItWithTheScope() throws Exception {
        start();
        AppHost.reply(folder, "aby/cpUser/CPU204.json", "{\"errorcode\":\"0\",\"msg\":\"ok\",\"cpBasic\":" + CP_BASIC + "}");
        UserModel user = AppContext.getInstance().getUserInfo();
        // The stored contact phone is encrypted. The screen must show it decrypted, send it
        // encrypted again as cpHeadPhone, and send the scope list as cpBizScope.
        user.getCpBasic().setCpHeadPhone(SecureAES.encrypt("YOUR_AES_KEY", "13800001111"));
        user.getCpBasic().setCpBusScope(Arrays.asList("入境游"));
        AppContext.getInstance().setUserInfo(user);
        Activity info = host.open(new Intent(RuntimeEnvironment.getApplication(), User_CompanyBasicInfoActivity.class));
        assertEquals("13800001111", ((OptionBarItem) info.findViewById(R.id.tv_phone)).getOptionBarText());

        info.findViewById(R.id.btn_save).performClick();
        AppHost.settle(2000);
        JsonObject cp = body(host.sent("CPU204").get(0).body).getAsJsonObject("cpBasic");
        assertEquals("[\"入境游\"]", cp.get("cpBizScope").toString());
        assertEquals("13800001111", SecureAES.desEncrypt("YOUR_AES_KEY", cp.get("cpHeadPhone").getAsString()));
    }

    @Test
    public void aRefusedPhotoUploadStaysOnTheEditorWithTheServersMessage() throws Exception {
        start();
        // The first upload is refused with 图片过大, so the toast shows and the editor stays open. A
        // good answer then lets the same button finish it with RESULT_OK.
        AppHost.reply(folder, "aby/cpUser/CPU205.json", "{\"errorcode\":\"1\",\"msg\":\"图片过大\"}");
        Activity photo = host.open(new Intent(RuntimeEnvironment.getApplication(), HomePagePhotoEditActivity.class));
        // The editor's photo model is static. A 4×4 bitmap and an empty file in the replies folder
        // give the upload a thumbnail and a path.
        HomePagePhotoEditActivity.photoModel.setThumbPhoto(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        HomePagePhotoEditActivity.photoModel.setPhotoPath(replies.newFile("photo.jpg").getPath());
        tapTitle(photo, R.id.titleBar, "上传");
        AppHost.settle(1500);
        assertFalse(photo.isFinishing());
        assertEquals("图片过大", ShadowToast.getTextOfLatestToast());

        AppHost.reply(folder, "aby/cpUser/CPU205.json", "{\"errorcode\":\"0\",\"msg\":\"ok\",\"cpBasic\":" + CP_BASIC + "}");
        tapTitle(photo, R.id.titleBar, "上传");
        AppHost.settle(1500);
        assertTrue(photo.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(photo).getResultCode());
    }
}
