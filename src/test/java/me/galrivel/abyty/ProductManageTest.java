/*
 * Robolectric tests for a product owner's screens: the price editor, distribution applications,
 * the read and distribution logs, and the detail page's script bridge. Each test writes canned
 * server replies into a temporary folder, opens an activity through AppHost and advances time with
 * settle. It then checks the request bodies recorded for each endpoint and the views that result.
 * The detail-page tests call the page's JavaScript bridge object directly, as the page's script
 * would.
 */
package me.galrivel.abyty;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Date;

import me.galrivel.abyty.data.model.ProductModel;
import me.galrivel.abyty.data.model.UserSimpleInfo;
import me.galrivel.abyty.general.SecureAES;
import me.galrivel.abyty.viewutils.activity.Product_HasDistributionGroupLogActivity;
import me.galrivel.abyty.viewutils.activity.Product_ManageApplyDistributionActivity;
import me.galrivel.abyty.viewutils.activity.Product_PriceEditActivity;
import me.galrivel.abyty.viewutils.activity.Product_ProDetailWebViewActivity;
import me.galrivel.abyty.viewutils.activity.Product_ReadGroupLogActivity;
import me.galrivel.abyty.viewutils.adapter.Product_ReadGroupLogAdapter;
import me.galrivel.abyty.viewutils.jsObject.AllMethodDefineJsObject;

import static me.galrivel.abyty.OrderBuyerTest.OK;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A line product's owner: its titles and day prices, distribution applications, who read and who distributed it. */
@RunWith(RobolectricTestRunner.class)
public class ProductManageTest {
    /**
     * A fresh folder per test, so canned replies never carry over between tests.
     */
    @Rule
    public TemporaryFolder replies = new TemporaryFolder();
    private AppHost host;
    private Path folder;

    /**
     * A JSON tail that starts with a comma and closes the object, so OK + USERS forms one reply.
     * It lists a single user with id 21, which the read and distribution logs are expected to
     * show.
     */
    private static final String USERS = ",\"userList\":[{\"userId\":\"21\",\"userName\":\"王芳\",\"cpName\":\"东方旅行社\","
            + "\"readTime\":\"1765843200000\",\"distTime\":\"1765843200000\"}]}";

    @Before
    public void start() throws Exception {
        // AppHost is built on this folder, so every AppHost.reply written below goes where the
        // host reads replies.
        folder = replies.getRoot().toPath();
        host = new AppHost(folder);
        // The session user is 20, which differs from the applicant and reader 21 that the replies
        // name.
        AppHost.signedInAs("20");
    }

    @After
    public void stop() {
        // Stopping the host after each test keeps one test's host state out of the next.
        host.stop();
    }

    @Test
    public void titlesAndADayPriceAreSaved() throws Exception {
        AppHost.reply(folder, "aby/cpProduct/CPR108.json", OK + ",\"productInfo\":{\"mTitle\":\"云南昆明\",\"sTitle\":\"六日游\",\"priceList\":[]}}");
        AppHost.reply(folder, "aby/cpProduct/CPR105.json", OK + "}");
        Activity edit = host.open(new Intent(RuntimeEnvironment.getApplication(), Product_PriceEditActivity.class).putExtra("proId", "P1001"));
        // The wait lets the CPR108 load finish before the title fields are checked.
        AppHost.settle(1000);
        assertTrue(host.sent("CPR108").get(0).body.contains("\"proId\":\"P1001\""));
        assertEquals("云南昆明", ((EditText) edit.findViewById(R.id.et_bTitle)).getText().toString());

        // Clicking the calendar's day 15 opens the dialog for that day's price.
        ProductBrowseTest.findText(edit.findViewById(R.id.tmc_calendar), "15").performClick();
        Dialog price = ShadowDialog.getLatestDialog();
        ((EditText) price.findViewById(R.id.et_sPrice)).setText("2999");
        ((EditText) price.findViewById(R.id.et_oPrice)).setText("3299");
        ((EditText) price.findViewById(R.id.et_remainSeats)).setText("20");
        price.findViewById(R.id.btn_sure).performClick();
        ((EditText) edit.findViewById(R.id.et_bTitle)).setText("云南昆明大理");
        ((EditText) edit.findViewById(R.id.et_mTitle)).setText("纯玩六日游");
        // The title bar's save text sends CPR105 with both titles and the priced day.
        ProductBrowseTest.findText(edit.findViewById(R.id.titleBar), "保存").performClick();
        AppHost.settle(1500);

        // The saved day is this month's 15th in yyyy-MM-dd form, for example yyyy-MM-15, matching
        // the day clicked at step 79.
        String day = new SimpleDateFormat("yyyy-MM-").format(new Date()) + "15";
        String body = host.sent("CPR105").get(0).body;
        assertTrue(body, body.contains("\"proId\":\"P1001\"") && body.contains("\"mTitle\":\"云南昆明大理\"")
                && body.contains("\"sTitle\":\"纯玩六日游\"") && body.contains("\"day\":\"" + day + "\"")
                && body.contains("\"oPrice\":\"3299\"") && body.contains("\"sPrice\":\"2999\"") && body.contains("\"remainSeats\":\"20\""));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.settle(200);
        assertTrue(edit.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
    }

    @Test
    public void agreedDistributionApplicationIsSentAndTheListReloads() throws Exception {
        AppHost.reply(folder, "aby/cpProduct/CPR102.json", OK + ",\"productList\":[{\"proId\":\"P1001\",\"mTitle\":\"云南昆明\","
                + "\"sTitle\":\"六日游\",\"proPrice\":\"2999\",\"cpUserInfo\":{\"userId\":\"21\",\"userName\":\"王芳\",\"cpName\":\"东方旅行社\"}}]}");
        // The reply's success message is swapped for a different text, so the result does not
        // hinge on the default message.
        AppHost.reply(folder, "aby/cpProduct/CPR203.json", OK.replace("操作成功", "已同意") + "}");
        Activity applications = host.open(new Intent(RuntimeEnvironment.getApplication(), Product_ManageApplyDistributionActivity.class));
        AppHost.settle(1500);
        ListView list = applications.findViewById(R.id.lv_product);
        // The adapter wraps a header, so data row 0 sits at position getHeaderViewsCount(). With
        // one header, position 1 is the first product.
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("公司：东方旅行社", ProductBrowseTest.findText(row, "公司：东方旅行社").getText().toString());

        row.findViewById(R.id.btn_agree).performClick();
        // Agreeing needs a second confirmation in a dialog before CPR203 goes out.
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        AppHost.settle(1500);
        String body = host.sent("CPR203").get(0).body;
        // distState "1" marks agreement. The applicant's id 21 comes from the listed cpUserInfo.
        assertTrue(body, body.contains("\"proId\":\"P1001\"") && body.contains("\"distUserId\":\"21\"") && body.contains("\"distState\":\"1\""));
        // Two CPR102 requests are expected: the first load and the reload after agreeing.
        assertEquals(2, host.sent("CPR102").size());
    }

    @Test
    public void readLogOpensFromTheDetailPageAndListsTheReaders() throws Exception {
        AppHost.reply(folder, "aby/cpProduct/CPR205.json", OK + USERS);
        // the page's "who read it" link
        detailPage().scanReadLog("P1001");
        // The link starts the read-log activity. The test takes the next started activity within
        // 3000 ms.
        Activity readers = host.next(3000);
        assertTrue(readers instanceof Product_ReadGroupLogActivity);
        AppHost.settle(1000);
        assertTrue(host.sent("CPR205").get(0).body.contains("\"proId\":\"P1001\""));
        assertTrue(AppHost.visibleTexts(readers).contains("公司：东方旅行社"));
    }

    @Test
    public void aReaderWhoseDistributionIsDecidedLeavesTheReadLog() throws Exception {
        AppHost.reply(folder, "aby/cpProduct/CPR205.json", OK + USERS);
        AppHost.reply(folder, "aby/cpProduct/CPR203.json", OK + "}");
        Activity readers = host.open(new Intent(RuntimeEnvironment.getApplication(), Product_ReadGroupLogActivity.class)
                .putExtra(Product_ReadGroupLogActivity.PROID_KEY, "P1001"));
        AppHost.settle(1000);
        ListView list = readers.findViewById(R.id.lv_user);
        // The list wraps its adapter for headers, so the Product_ReadGroupLogAdapter is unwrapped
        // to reach its count.
        Product_ReadGroupLogAdapter adapter = (Product_ReadGroupLogAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // One reader, from USERS, before any decision is made.
        assertEquals(1, adapter.getCount());

        ProductModel product = new ProductModel();
        product.setProId("P1001");
        // Only userId is filled in, since the CPR203 body is checked for distUserId alone.
        product.setFromUserInfo(new Gson().fromJson("{\"userId\":\"21\"}", UserSimpleInfo.class));
        // The "1" passed here is the same distState as agreeing in the applications list.
        adapter.showisAgreeDialog(product, "确定同意此条分销请求吗？", "1");
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        AppHost.settle(1500);
        assertTrue(host.sent("CPR203").get(0).body.contains("\"distUserId\":\"21\""));
        // Once the decision is sent, that reader drops from the adapter and the count goes from 1
        // to 0.
        assertEquals(0, adapter.getCount());
    }

    /**
     * Opens the detail page for P1001 with ProductBrowseTest's canned reply and returns the bridge
     * object the WebView registered.
     */
    private AllMethodDefineJsObject detailPage() throws Exception {
        ProductBrowseTest.detailReply(folder);
        Activity detail = host.open(new Intent(RuntimeEnvironment.getApplication(), Product_ProDetailWebViewActivity.class).putExtra("proId", "P1001"));
        AppHost.settle(800);
        // The interface is looked up under the name "clientJs" on the shadow WebView and cast to
        // AllMethodDefineJsObject.
        return (AllMethodDefineJsObject) shadowOf((WebView) detail.findViewById(R.id.wv1)).getJavascriptInterface("clientJs");
    }

    @Test
    public void applyingToDistributeFromTheDetailPageTellsTheServerAndTheUser() throws Exception {
        AppHost.reply(folder, "aby/cpProduct/CPR202.json", OK + "}");
        detailPage().applyDistribute("P1001");
        AppHost.settle(1000);
        assertTrue(host.sent("CPR202").get(0).body.contains("\"proId\":\"P1001\""));
        // The toast text confirms that the application was reported to the user.
        assertEquals("申请已发出，请等待对方同意！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void distributionLogOpensFromTheDetailPageAndListsWhoDistributedTheProduct() throws Exception {
        AppHost.reply(folder, "aby/cpProduct/CPR206.json", OK + USERS);
        // the page's "who distributed it" link
        detailPage().scanDistributeLog("P1001");
        Activity log = host.next(3000);
        assertTrue(log instanceof Product_HasDistributionGroupLogActivity);
        AppHost.settle(1000);
        // The distribution log must load from CPR206, and no CPR109 request is made.
        assertTrue(host.sent("CPR109").isEmpty());
        assertTrue(host.sent("CPR206").get(0).body.contains("\"proId\":\"P1001\""));
        assertTrue(AppHost.visibleTexts(log).toString(), AppHost.visibleTexts(log).contains("王芳"));
    }

    @Test
    public void theCallLinksOnTheDetailPageOfferToDialTheNumber() throws Exception {
        AllMethodDefineJsObject page = detailPage();
        // callPhone is given an AES-encrypted number. The dial intent must carry the decrypted
        // digits as a tel: URI.
        String phone = SecureAES.encrypt("AES_KEY_16_CHARS", "13612345678");
        // The bridge call goes through AppHost.fromPage instead of being called directly.
        AppHost.fromPage(() -> page.callPhone(phone));
        // Dialing waits for the user's confirmation in the dialog, so the intent starts only after
        // the positive button.
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        assertEquals("tel:13612345678", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());

        // callTelPhone takes a number encrypted under a different key from callPhone's, and is
        // checked the same way.
        String tel = SecureAES.encrypt("YOUR_AES_KEY_16B", "13712345678");
        AppHost.fromPage(() -> page.callTelPhone(tel));
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        assertEquals("tel:13712345678", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
    }
}
