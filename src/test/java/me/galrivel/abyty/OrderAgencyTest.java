/*
 * Robolectric tests for an agency managing its own hotels, scenic spots and products. Each test
 * writes canned replies under a fresh temporary folder with AppHost.reply, starts an AppHost on
 * that folder, signs in with a cpBtype and opens one screen. It then drives views, confirmation
 * dialogs or the page's JavaScript interface directly. Afterwards it checks the request bodies
 * that host.sent records by act name, the lists left on screen, broadcasts, toasts and whether the
 * screen finished. Tab screens are expected to query once per tab on opening and again after a
 * sale state changes, which the request counts check.
 */
package me.galrivel.abyty;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.nio.file.Path;
import java.util.List;

import me.galrivel.abyty.data.model.Price_HotelModel;
import me.galrivel.abyty.viewutils.activity.Hotel_DetailWebViewActivity;
import me.galrivel.abyty.viewutils.activity.Hotel_MyAgencyActivity;
import me.galrivel.abyty.viewutils.activity.Hotel_PriceEditActivity;
import me.galrivel.abyty.viewutils.activity.ProductLibrary_GroupActivity;
import me.galrivel.abyty.viewutils.activity.Scenic_DetailWebViewActivity;
import me.galrivel.abyty.viewutils.activity.Scenic_MyAgencyActivity;
import me.galrivel.abyty.viewutils.activity.Scenic_PriceEditActivity;
import me.galrivel.abyty.viewutils.jsObject.AllMethodDefineJsObject;

import static me.galrivel.abyty.OrderBuyerTest.OK;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The agency's own products: taking a hotel off sale, a scenic spot on sale, and changing room and ticket prices. */
@RunWith(RobolectricTestRunner.class)
public class OrderAgencyTest {
    /**
     * A fresh folder per test, so replies written by one test never answer another.
     */
    @Rule
    public TemporaryFolder replies = new TemporaryFolder();
    /**
     * Every test sets this before opening a screen, and the host is stopped after each test.
     */
    private AppHost host;

    @After
    public void stop() {
        host.stop();
    }

    /**
     * Price fields are compound views; the digits live in their inner et_content edit text.
     */
    private static String price(View cashItem) {
        return ((EditText) cashItem.findViewById(R.id.et_content)).getText().toString();
    }

    /**
     * Looks up the compound field by id and then its inner et_content, so the value lands where
     * the screen reads it.
     */
    private static void setPrice(Activity a, int id, String value) {
        ((EditText) a.findViewById(id).findViewById(R.id.et_content)).setText(value);
    }

    @Test
    public void hotelManagerTakesAHotelOffSale() throws Exception {
        Path root = replies.getRoot().toPath();
        // One hotel with hState "1", listed on the on-sale tab.
        AppHost.reply(root, "aby/cpHotel/CPCH400.json", OK + ",\"hotelList\":[{\"hId\":\"h88\",\"hName\":\"西湖国宾馆\","
                + "\"hCityName\":\"杭州\",\"hAddress\":\"杨公堤18号\",\"hStarlevel\":\"五星级\",\"isClear\":\"2\",\"dPrice\":\"680\","
                + "\"hState\":\"1\",\"readCnt\":\"35\",\"collectCnt\":\"4\",\"publishTime\":\"1765843200000\",\"hFaceImg\":\"\"}]}");
        // The off-sale reply is the shared success prefix, with 操作成功 replaced by 下架成功 wherever it
        // occurs, closed with a brace.
        AppHost.reply(root, "aby/cpHotel/CPMH103.json", OK.replace("操作成功", "下架成功") + "}");
        host = new AppHost(root);
        AppHost.signedInAs("40");
        FragmentActivity agency = (FragmentActivity) host.open(new Intent(RuntimeEnvironment.getApplication(), Hotel_MyAgencyActivity.class));
        AppHost.settle(1500);
        // Fragment 0 is the on-sale tab; its list holds a header before the hotel rows.
        List<Fragment> tabs = agency.getSupportFragmentManager().getFragments();
        ListView onSale = (ListView) tabs.get(0).getView().findViewById(R.id.lv_hotel);
        List<String> texts = AppHost.visibleTexts(agency);
        // The address line joins hCityName and hAddress with a dot, and dPrice gets a ￥ sign.
        assertTrue(texts.toString(), texts.contains("西湖国宾馆") && texts.contains("杭州.杨公堤18号") && texts.contains("￥680"));
        // Opening queries CPCH400 once for each of the two tabs.
        assertEquals(2, host.sent("CPCH400").size());

        // Child 0 is the header, so child 1 is hotel h88.
        View row = onSale.getChildAt(1);
        row.findViewById(R.id.tv_operate).performClick();
        // Taking a hotel off sale asks first; the dialog's positive button sends CPMH103.
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        AppHost.settle(1500);

        String body = host.sent("CPMH103").get(0).body;
        // The body must hold hId immediately followed by hState "2", the off-sale state.
        assertTrue(body, body.contains("\"hId\":\"h88\",\"hState\":\"2\""));
        // Only header views remain, so the adapter holds no hotel and the empty hint shows.
        assertEquals(onSale.getHeaderViewsCount(), onSale.getAdapter().getCount());
        assertTrue(AppHost.visibleTexts(agency).contains("暂无上架的酒店~~"));
        // the off-sale tab reloads
        assertEquals(3, host.sent("CPCH400").size());
        // The third query asks for hState "2", the off-sale tab's list.
        assertTrue(host.sent("CPCH400").get(2).body.contains("\"hState\":\"2\""));
    }

    @Test
    public void roomPriceIsChangedAndAllThreePricesAreRequired() throws Exception {
        Path root = replies.getRoot().toPath();
        // Three breakfast choices; box 2 is 双早 with value "2".
        AppHost.reply(root, "aby/cpHotel/CPMS001.json", OK + ",\"dictList\":[{\"dicName\":\"无早\",\"dicValue\":\"0\"},"
                + "{\"dicName\":\"单早\",\"dicValue\":\"1\"},{\"dicName\":\"双早\",\"dicValue\":\"2\"}]}");
        AppHost.reply(root, "aby/cpHotel/CPMH300.json", OK.replace("操作成功", "价格已修改") + "}");
        host = new AppHost(root);
        AppHost.signedInAs("40");
        // A room price as the screen receives it, with 双早 and prices 520, 460 and 880.
        Price_HotelModel room = new Gson().fromJson("{\"hId\":\"h88\",\"rId\":\"r5\",\"pId\":\"p9\",\"pName\":\"豪华大床房\","
                + "\"pBreakFirst\":\"双早\",\"pBreakFirstV\":\"2\",\"pSPrice\":\"520\",\"pGPrice\":\"460\",\"pFPrice\":\"880\","
                + "\"pDesc\":\"含双早\"}", Price_HotelModel.class);
        Activity edit = host.open(new Intent(RuntimeEnvironment.getApplication(), Hotel_PriceEditActivity.class)
                .putExtra("priceInfo", room));
        AppHost.settle(1000);
        // The fPrice field is filled from pFPrice.
        assertEquals("880", price(edit.findViewById(R.id.et_fPrice)));
        ViewGroup breakfasts = (ViewGroup) edit.findViewById(R.id.cbg_break);
        // pBreakFirstV "2" checks the third box.
        assertTrue(((CheckBox) breakfasts.getChildAt(2)).isChecked());

        // Clearing the group price must stop the commit with a toast and send no request.
        setPrice(edit, R.id.et_gPrice, "");
        edit.findViewById(R.id.btn_conmmit).performClick();
        assertEquals("请输入团队价", ShadowToast.getTextOfLatestToast());
        AppHost.settle(300);
        assertTrue(host.sent("CPMH300").isEmpty());

        setPrice(edit, R.id.et_gPrice, "420");
        ((CheckBox) breakfasts.getChildAt(1)).setChecked(true);
        edit.findViewById(R.id.btn_conmmit).performClick();
        AppHost.settle(1500);
        String body = host.sent("CPMH300").get(0).body;
        // Untouched fields such as pFPrice 880 are sent as loaded.
        assertTrue(body, body.contains("\"pId\":\"p9\"") && body.contains("\"pGPrice\":\"420\"") && body.contains("\"pFPrice\":\"880\"")
                && body.contains("\"pBreakFirst\":\"单早\"") && body.contains("\"pBreakFirstV\":\"1\""));
        // On success the screen broadcasts the changed model under "data" before finishing.
        Intent changed = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals("34231", changed.getAction());
        assertEquals("420", ((Price_HotelModel) changed.getParcelableExtra("data")).getpGPrice());
        assertTrue(edit.isFinishing());
    }

    @Test
    public void roomPriceOpenedWithoutAPriceIsCommittedInANewOne() throws Exception {
        Path root = replies.getRoot().toPath();
        AppHost.reply(root, "aby/cpHotel/CPMS001.json", OK + ",\"dictList\":[{\"dicName\":\"无早\",\"dicValue\":\"0\"},"
                + "{\"dicName\":\"单早\",\"dicValue\":\"1\"}]}");
        AppHost.reply(root, "aby/cpHotel/CPMH300.json", OK.replace("操作成功", "价格已修改") + "}");
        host = new AppHost(root);
        AppHost.signedInAs("40");
        // Opened without a priceInfo extra, so all three prices are typed in.
        Activity edit = host.open(new Intent(RuntimeEnvironment.getApplication(), Hotel_PriceEditActivity.class));
        AppHost.settle(1000);
        setPrice(edit, R.id.et_fPrice, "880");
        setPrice(edit, R.id.et_gPrice, "460");
        setPrice(edit, R.id.et_sPrice, "520");
        edit.findViewById(R.id.btn_conmmit).performClick();
        AppHost.settle(1500);
        String body = host.sent("CPMH300").get(0).body;
        // No breakfast box is touched, yet the body carries 无早, the first dictionary entry.
        assertTrue(body, body.contains("\"pFPrice\":\"880\"") && body.contains("\"pGPrice\":\"460\"")
                && body.contains("\"pSPrice\":\"520\"") && body.contains("\"pBreakFirst\":\"无早\""));
        assertTrue(edit.isFinishing());
    }

    @Test
    public void scenicManagerPutsAScenicSpotBackOnSale() throws Exception {
        Path root = replies.getRoot().toPath();
        // One scenic spot with sState "2", which belongs on the off-sale tab.
        AppHost.reply(root, "aby/cpTicket/CPCT400.json", OK + ",\"scenicList\":[{\"sId\":\"s7\",\"sName\":\"灵隐寺\","
                + "\"sAddress\":\"法云弄1号\",\"sStarlevel\":\"5A\",\"isClear\":\"2\",\"dPrice\":\"45\",\"sState\":\"2\","
                + "\"readCnt\":\"8\",\"collectCnt\":\"1\",\"publishTime\":\"1765843200000\",\"sFaceImg\":\"\"}]}");
        AppHost.reply(root, "aby/cpTicket/CPMT200.json", OK.replace("操作成功", "上架成功") + "}");
        host = new AppHost(root);
        AppHost.signedInAs("50");
        FragmentActivity agency = (FragmentActivity) host.open(new Intent(RuntimeEnvironment.getApplication(), Scenic_MyAgencyActivity.class));
        AppHost.settle(1500);
        // Two CPCT400 queries on opening, one per tab.
        assertEquals(2, host.sent("CPCT400").size());
        // Fragment 1 is the off-sale tab; its list reuses the lv_hotel id.
        ListView offSale = (ListView) agency.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.lv_hotel);
        // The first data row is built straight from the adapter at the header count, which skips
        // the headers.
        View row = offSale.getAdapter().getView(offSale.getHeaderViewsCount(), null, offSale);
        TextView operate = row.findViewById(R.id.tv_operate);
        // An off-sale row offers 上架.
        assertEquals("上架", operate.getText().toString());

        operate.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        AppHost.settle(1500);
        String body = host.sent("CPMT200").get(0).body;
        // Putting the spot on sale sends sId followed by sState "1".
        assertTrue(body, body.contains("\"sId\":\"s7\",\"sState\":\"1\""));
        // The spot leaves the off-sale list, so only headers remain.
        assertEquals(offSale.getHeaderViewsCount(), offSale.getAdapter().getCount());
        // the on-sale tab reloads
        assertEquals(3, host.sent("CPCT400").size());
    }

    @Test
    public void ticketPriceIsChangedFromTheScenicPageAndThePageReloads() throws Exception {
        Path root = replies.getRoot().toPath();
        // The scenic info reply supplies the detailUrl that the web view loads.
        AppHost.reply(root, "aby/cpTicket/CPMT101.json", OK + ",\"scenicInfo\":{\"detailUrl\":\"http://www.service-host.example/h5/scenic.html\"}}");
        AppHost.reply(root, "aby/cpTicket/CPMT302.json", OK + ",\"priceInfo\":{\"tId\":\"t31\",\"sId\":\"s7\",\"tName\":\"成人票\","
                + "\"tSPrice\":\"120\",\"tGPrice\":\"90\",\"tFPrice\":\"160\",\"tDesc\":\"\"}}");
        AppHost.reply(root, "aby/cpTicket/CPMT300.json", OK.replace("操作成功", "价格已修改") + "}");
        host = new AppHost(root);
        AppHost.signedInAs("50");
        // isself true opens the owner's view of scenic spot s7.
        Activity scenic = host.open(new Intent(RuntimeEnvironment.getApplication(), Scenic_DetailWebViewActivity.class)
                .putExtra("scenicId", "s7").putExtra("isself", true));
        AppHost.settle(1000);
        ShadowWebView page = shadowOf((WebView) scenic.findViewById(R.id.wv1));
        assertEquals("http://www.service-host.example/h5/scenic.html", page.getLastLoadedUrl());
        // the page's "change price" link
        ((AllMethodDefineJsObject) page.getJavascriptInterface("clientJs")).changePrice("t31");
        // The price editor is started from the interface call; next waits up to 3000 for it.
        Activity edit = host.next(3000);
        assertTrue(edit instanceof Scenic_PriceEditActivity);
        AppHost.settle(1000);
        // The editor fetches ticket t31 with CPMT302 and fills its fields from the reply.
        assertTrue(host.sent("CPMT302").get(0).body.contains("\"tId\":\"t31\""));
        assertEquals("90", price(edit.findViewById(R.id.et_gPrice)));

        // Only the sale price changes; the body still carries the loaded tFPrice 160.
        setPrice(edit, R.id.et_sPrice, "110");
        edit.findViewById(R.id.btn_conmmit).performClick();
        AppHost.settle(1500);
        String body = host.sent("CPMT300").get(0).body;
        assertTrue(body, body.contains("\"tId\":\"t31\"") && body.contains("\"tSPrice\":\"110\"") && body.contains("\"tFPrice\":\"160\""));
        assertTrue(edit.isFinishing());
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // After the edit, the scenic page is told to reload through javascript:refreshDetail().
        assertEquals("javascript:refreshDetail()", page.getLastLoadedUrl());
    }

    @Test
    public void groupAgencyTakesAProductOffItsShelf() throws Exception {
        Path root = replies.getRoot().toPath();
        // One product with proState "1", on the shelf.
        AppHost.reply(root, "aby/cpProduct/CPR100.json", OK + ",\"productList\":[{\"proId\":\"p501\",\"proImage\":\"\","
                + "\"groupType\":\"跟团游\",\"mTitle\":\"华东五市\",\"sTitle\":\"六日游\",\"isClear\":\"2\",\"dPrice\":\"1999\","
                + "\"readCnt\":\"12\",\"collectCnt\":\"3\",\"postTime\":\"1765843200000\",\"proState\":\"1\"}]}");
        AppHost.reply(root, "aby/cpProduct/CPR106.json", OK.replace("操作成功", "已下架") + "}");
        host = new AppHost(root);
        AppHost.signedInAs("10");
        FragmentActivity library = (FragmentActivity) host.open(new Intent(RuntimeEnvironment.getApplication(), ProductLibrary_GroupActivity.class));
        AppHost.settle(1500);
        List<String> queries = new java.util.ArrayList<>();
        for (backend.BackendServer.Request r : host.sent("CPR100")) {
            queries.add(r.body);
        }
        // Opening queries CPR100 twice, once with proState "1" and once with "2".
        assertTrue(queries.toString(), queries.size() == 2 && queries.toString().contains("\"proState\":\"1\"")
                && queries.toString().contains("\"proState\":\"2\""));
        ListView onShelf = (ListView) library.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.lv_shop);
        // Child 1 is the product, after the header at child 0.
        View row = onShelf.getChildAt(1);
        // The title is mTitle in angle brackets followed by sTitle.
        assertEquals("<华东五市>六日游", ((android.widget.TextView) row.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("下架", ((android.widget.TextView) row.findViewById(R.id.btn_up)).getText().toString());

        row.findViewById(R.id.btn_up).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        AppHost.settle(1500);
        String body = host.sent("CPR106").get(0).body;
        // The body puts proState "2" directly before proId p501.
        assertTrue(body, body.contains("\"proState\":\"2\",\"proId\":\"p501\""));
        // both shelves reload
        assertEquals(4, host.sent("CPR100").size());
    }

    @Test
    public void aRoomTypeDeletedOnTheOwnHotelPageIsAskedAndThePageReloads() throws Exception {
        // No replies are written; only the sent request and the page refresh are checked.
        host = new AppHost(replies.getRoot().toPath());
        AppHost.signedInAs("40");
        Activity hotel = host.open(new Intent(RuntimeEnvironment.getApplication(), Hotel_DetailWebViewActivity.class)
                .putExtra("hotelId", "h88").putExtra("isself", true));
        ShadowWebView page = shadowOf((WebView) hotel.findViewById(R.id.wv1));
        // Runs the page's deleteRoomType call for hotel h88, room r5, through AppHost.fromPage.
        AppHost.fromPage(() -> ((AllMethodDefineJsObject) page.getJavascriptInterface("clientJs")).deleteRoomType("h88", "r5"));
        // Deletion asks first; the positive button sends CPMH200 with both ids.
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        AppHost.settle(1500);
        String body = host.sent("CPMH200").get(0).body;
        assertTrue(body, body.contains("\"hId\":\"h88\"") && body.contains("\"rId\":\"r5\""));
        // The page then reloads through javascript:refreshDetail().
        assertEquals("javascript:refreshDetail()", page.getLastLoadedUrl());
    }

    @Test
    public void aTicketDeletedOnTheOwnScenicPageIsAskedAndThePageReloads() throws Exception {
        host = new AppHost(replies.getRoot().toPath());
        AppHost.signedInAs("50");
        Activity scenic = host.open(new Intent(RuntimeEnvironment.getApplication(), Scenic_DetailWebViewActivity.class)
                .putExtra("scenicId", "s7").putExtra("isself", true));
        ShadowWebView page = shadowOf((WebView) scenic.findViewById(R.id.wv1));
        // The page's deletePrice call for ticket t31, run through AppHost.fromPage.
        AppHost.fromPage(() -> ((AllMethodDefineJsObject) page.getJavascriptInterface("clientJs")).deletePrice("t31"));
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        AppHost.settle(1500);
        // The confirmed deletion sends CPCT301 carrying the ticket id.
        assertTrue(host.sent("CPCT301").get(0).body.contains("\"tId\":\"t31\""));
        assertEquals("javascript:refreshDetail()", page.getLastLoadedUrl());
    }
}
