/*
 * Covers bargain prices (特价) across their screens: the publish forms, the list and details of
 * one's own prices, the list of all prices and the log of who read one. It builds on OfferTest's
 * helpers: each test stages service replies, signs in with start(), opens a screen, fills or taps
 * views, then checks the last request sent for each service code, the toast, and the screen that
 * follows. price() builds the clearance record that stages replies, with only its id, type and
 * audit status varying. Revise flows return a result to the screen that opened them, and the tests
 * check that this makes the screen ask its service again.
 */
package me.galrivel.abyty;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import backend.BackendServer;
import me.galrivel.abyty.viewutils.activity.BargainPriceDetailActivity;
import me.galrivel.abyty.viewutils.activity.BargainPriceDetailByMyActivity;
import me.galrivel.abyty.viewutils.activity.BargainPriceMyPub_HotelActivity;
import me.galrivel.abyty.viewutils.activity.BargainPriceMyPub_LocalActivity;
import me.galrivel.abyty.viewutils.activity.BargainPriceMyPub_ScenicActivity;
import me.galrivel.abyty.viewutils.activity.BargainPrice_AllActivity;
import me.galrivel.abyty.viewutils.activity.BargainPrice_MyPubActivity;
import me.galrivel.abyty.viewutils.activity.BargainPrice_ReadLogActivity;
import me.galrivel.abyty.viewutils.activity.PubBargainPriceActivity;
import me.galrivel.abyty.viewutils.activity.PubBargainPrice_TicketActivity;
import me.galrivel.abyty.viewutils.activity.PubSuccessActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Bargain prices (特价): publish one, keep one's own (revise, refresh, end, delete), read all and who read one. */
@RunWith(RobolectricTestRunner.class)
public class OfferBargainTest extends OfferTest {

    /** clearType; the hotel and ticket forms ask the same service for their grades. */
    static final String TYPES = "\"dicList\":[{\"dicName\":\"机票\",\"dicValue\":\"10\"},{\"dicName\":\"线路\",\"dicValue\":\"20\"},"
            + "{\"dicName\":\"酒店\",\"dicValue\":\"30\"},{\"dicName\":\"门票\",\"dicValue\":\"40\"}]";

    /**
     * Builds one clearance record. Across these tests the status is "0" for a price under review,
     * "1" running, "2" ended and "9" rejected. Type "20" pairs with the name 线路, "10" with 机票 and
     * "30" with 酒店.
     */
    static String price(String id, String type, String typeName, String status) {
        return "{\"clearId\":\"" + id + "\",\"clearType\":\"" + type + "\",\"clearTypeName\":\"" + typeName + "\",\"clearTitle\":\"北京三亚往返特价\","
                + "\"clearDesc\":\"含税\",\"publishTime\":\"1765000000000\",\"auditStatus\":\"" + status + "\",\"auditDesc\":\"\",\"fromCity\":\"北京\","
                + "\"goCity\":\"三亚\",\"startTime\":\"2026-12-20\",\"backTime\":\"2026-12-25\",\"salePrice\":\"1300\",\"rawPrice\":\"2000\","
                + "\"discountPrice\":\"1200\",\"clearStart\":\"2026-12-01 09:00\",\"validTime\":\"2026-12-15 18:00\",\"clearNum\":\"8\",\"cityName\":\"北京\","
                + "\"refreshTime\":\"\",\"readCnt\":\"6\",\"publisher\":{\"userId\":\"8\",\"userPhone\":\"13800000000\",\"cpId\":\"80\",\"cpName\":\"海南地接社\","
                + "\"cpLogo\":\"\",\"cpBtype\":\"20\"},\"clearImgList\":[{\"uid\":\"1\",\"rawImg\":\"http://img.example/c1.jpg\",\"scalingImg\":\"http://img.example/c1s.jpg\"}],"
                + "\"productInfo\":{}}";
    }

    @Test
    public void publishARoadBargainPriceWithAPicture() throws Exception {
        ok("aby/sysdict/S0004.json", TYPES);
        ok("aby/cpMarket/CPM100.json", "\"cpClearance\":" + price("b9", "20", "线路", "0"));
        start("10");
        Activity pub = host.open(to(PubBargainPriceActivity.class));
        AppHost.settle(1500);

        tap(pub.findViewById(R.id.cbg_type), "线路");
        type(pub, R.id.et_title, "北京三亚往返特价");
        type(pub, R.id.tv_start_time, "2026-12-01 09:00");
        type(pub, R.id.tv_end_time, "2026-12-15 18:00");
        click(pub, R.id.tv_start_address);
        // The city pickers answer through activity results carrying SELECTED_CITY_NAME, so each
        // click is followed by an answer.
        answer(pub, Activity.RESULT_OK, new Intent().putExtra("SELECTED_CITY_NAME", "北京"));
        click(pub, R.id.tv_end_address);
        answer(pub, Activity.RESULT_OK, new Intent().putExtra("SELECTED_CITY_NAME", "三亚"));
        type(pub, R.id.tv_go_time, "2026-12-20");
        type(pub, R.id.tv_back_time, "2026-12-25");
        type(pub, R.id.et_old_price, "2000");
        type(pub, R.id.et_new_price, "1200");
        type(pub, R.id.et_selling_price, "1300");
        type(pub, R.id.et_num, "8");
        type(pub, R.id.et_desc, "含税");
        click(pub, R.id.iv_img);
        choose("从相册选择");
        answer(pub, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo("plane.jpg"))));
        tap(pub, "发布");
        Activity success = host.next(3000);

        BackendServer.Request sent = last("CPM100");
        assertEquals("北京三亚往返特价,20,2026-12-01 09:00,2026-12-15 18:00,北京,三亚,2026-12-20,2026-12-25,2000,1200,1300,8,含税",
                values(body(sent, "cpClearance"), "clearTitle", "clearType", "clearStart", "validTime", "fromCity", "goCity",
                        "startTime", "backTime", "rawPrice", "discountPrice", "salePrice", "clearNum", "clearDesc"));
        assertEquals(1, sent.files.size());
        assertTrue(success instanceof PubSuccessActivity);
        assertEquals("price", success.getIntent().getStringExtra("typeKey"));
        assertEquals("b9", success.getIntent().getStringExtra("pubId"));
        assertTrue(pub.isFinishing());
    }

    @Test
    public void theFormFollowsTheChosenTypeAndNeedsAPicture() throws Exception {
        ok("aby/sysdict/S0004.json", TYPES);
        start("10");
        Activity pub = host.open(to(PubBargainPriceActivity.class));
        AppHost.settle(1500);
        type(pub, R.id.et_title, "三亚湾酒店特价");

        tap(pub.findViewById(R.id.cbg_type), "酒店");
        AppHost.settle(500);
        assertTrue(pub.findViewById(R.id.tv_clearCity).isShown());
        assertEquals(null, pub.findViewById(R.id.tv_go_time));
        tap(pub, "发布");
        assertEquals("请选择开始时间", toast());

        type(pub, R.id.tv_start_time, "2026-12-01 09:00");
        type(pub, R.id.tv_end_time, "2026-12-15 18:00");
        click(pub, R.id.tv_clearCity);
        answer(pub, Activity.RESULT_OK, new Intent().putExtra("SELECTED_CITY_NAME", "三亚"));
        assertEquals("三亚", ((TextView) pub.findViewById(R.id.tv_clearCity)).getText().toString());
        type(pub, R.id.et_old_price, "800");
        type(pub, R.id.et_new_price, "500");
        type(pub, R.id.et_selling_price, "550");
        type(pub, R.id.et_num, "10");
        type(pub, R.id.et_desc, "含早");
        tap(pub, "发布");
        assertEquals("请上传图片", toast());

        AppHost.settle(500);
        assertTrue(host.sent("CPM100").isEmpty());
    }

    /**
     * Stages CPM104 with the given records, signs in and opens the list of one's own prices.
     */
    private Activity myPrices(String... prices) throws Exception {
        ok("aby/cpMarket/CPM104.json", "\"cpClearanceList\":[" + String.join(",", prices) + "]");
        start("10");
        Activity mine = host.open(to(BargainPrice_MyPubActivity.class));
        AppHost.settle(1500);
        return mine;
    }

    @Test
    public void reviseAPriceUnderReviewFromMyList() throws Exception {
        ok("aby/sysdict/S0004.json", TYPES);
        ok("aby/cpMarket/CPM100.json", "\"cpClearance\":" + price("b1", "20", "线路", "0"));
        Activity mine = myPrices(price("b1", "20", "线路", "0"));

        tap(mine, "修改");
        Activity pub = host.next(2000);
        assertTrue(pub instanceof PubBargainPriceActivity);
        AppHost.settle(1500);
        assertEquals("北京三亚往返特价", ((TextView) pub.findViewById(R.id.et_title)).getText().toString());
        assertEquals("三亚", ((TextView) pub.findViewById(R.id.tv_end_address)).getText().toString());

        type(pub, R.id.et_new_price, "1100");
        tap(pub, "发布");
        AppHost.settle(2000);

        BackendServer.Request sent = last("CPM100");
        assertEquals("b1,20,1100,8", values(body(sent, "cpClearance"), "clearId", "clearType", "discountPrice", "clearNum"));
        assertTrue(sent.files.isEmpty());
        assertEquals(Activity.RESULT_OK, shadowOf(pub).getResultCode());
        answer(mine, Activity.RESULT_OK, null);
        AppHost.settle(1500);
        assertEquals(2, host.sent("CPM104").size());
    }

    @Test
    public void refreshTheRankingOfARunningPriceOfMine() throws Exception {
        Activity mine = myPrices(price("b1", "20", "线路", "1"));

        tap(mine, "刷新排名");
        AppHost.settle(1500);

        assertEquals("b1", body(last("CPM105"), "").get("clearId").getAsString());
        assertEquals("刷新成功", toast());
        assertEquals(2, host.sent("CPM104").size());
    }

    @Test
    public void deleteAnEndedPriceOfMine() throws Exception {
        Activity mine = myPrices(price("b1", "20", "线路", "2"), price("b2", "10", "机票", "1"));

        tap(mine, "删除");
        confirm("确认");
        AppHost.settle(1500);

        assertEquals("b1", body(last("CPM101"), "").get("clearId").getAsString());
        assertEquals("删除成功", toast());
        List<String> texts = AppHost.visibleTexts(mine);
        assertFalse(texts.toString(), texts.contains("已结束"));
        assertTrue(texts.toString(), texts.contains("进行中"));
    }

    @Test
    public void aPriceTheServerDidNotEndStaysRunningInMyList() throws Exception {
        // Written in full through AppHost.reply because this answer carries errorcode "1".
        AppHost.reply(dir, "aby/cpMarket/CPM100.json", "{\"errorcode\":\"1\",\"msg\":\"结束失败\"}");
        Activity mine = myPrices(price("b1", "20", "线路", "1"));

        tap(mine, "结束");
        confirm("确认");
        AppHost.settle(1500);

        assertEquals("b1,2", values(body(last("CPM100"), "cpClearance"), "clearId", "auditStatus"));
        assertEquals("结束失败", toast());
        List<String> row = rowTexts((ListView) mine.findViewById(R.id.lv_bargine_price), 1);
        assertTrue(row.toString(), row.contains("进行中") && !row.contains("删除"));
    }

    @Test
    public void openARunningPriceOfMineAndEndIt() throws Exception {
        ok("aby/cpMarket/CPM103.json", "\"cpClearance\":" + price("b1", "20", "线路", "1"));
        ok("aby/cpMarket/CPM100.json", "\"cpClearance\":" + price("b1", "20", "线路", "2"));
        Activity mine = myPrices(price("b1", "20", "线路", "1"));

        clickRow((ListView) mine.findViewById(R.id.lv_bargine_price), 1);
        Activity detail = host.next(2000);
        assertTrue(detail instanceof BargainPriceDetailByMyActivity);
        AppHost.settle(1500);
        assertEquals("b1", body(last("CPM103"), "").get("clearId").getAsString());
        assertTrue(AppHost.visibleTexts(detail).contains("北京三亚往返特价"));

        tap(detail, "结束");
        confirm("确认");
        AppHost.settle(1500);

        BackendServer.Request sent = last("CPM100");
        assertEquals("b1,2", values(body(sent, "cpClearance"), "clearId", "auditStatus"));
        assertTrue(sent.files.isEmpty());
        assertEquals("已结束", toast());
        assertEquals("返回", ((TextView) detail.findViewById(R.id.btn_left)).getText().toString());
    }

    @Test
    public void aPriceOfMineJustEndedCanBeDeletedAtOnce() throws Exception {
        ok("aby/cpMarket/CPM103.json", "\"cpClearance\":" + price("b1", "20", "线路", "1"));
        ok("aby/cpMarket/CPM100.json", "\"cpClearance\":" + price("b1", "20", "线路", "2"));
        start("10");
        Activity detail = host.open(to(BargainPriceDetailByMyActivity.class).putExtra("bargine_Id", "b1"));
        AppHost.settle(1500);
        tap(detail, "结束");
        confirm("确认");
        AppHost.settle(1500);

        tap(detail, "删除");
        confirm("确认");
        AppHost.settle(1500);

        assertEquals("b1", body(last("CPM101"), "").get("clearId").getAsString());
        assertEquals("删除成功", toast());
    }

    @Test
    public void reviseARejectedAirPriceFromItsDetail() throws Exception {
        ok("aby/cpMarket/CPM103.json", "\"cpClearance\":" + price("b1", "10", "机票", "9"));
        ok("aby/cpMarket/CPM100.json", "\"cpClearance\":" + price("b1", "10", "机票", "0"));
        start("30");
        Activity detail = host.open(to(BargainPriceDetailByMyActivity.class).putExtra("bargine_Id", "b1"));
        AppHost.settle(1500);

        tap(detail, "修改");
        Activity pub = host.next(2000);
        assertTrue(pub instanceof PubBargainPrice_TicketActivity);
        assertEquals("北京三亚往返特价", ((TextView) pub.findViewById(R.id.et_title)).getText().toString());
        assertEquals("2026-12-20", ((TextView) pub.findViewById(R.id.tv_go_time)).getText().toString());

        type(pub, R.id.et_num, "4");
        tap(pub, "发布");
        AppHost.settle(2000);

        assertEquals("b1,10,4", values(body(last("CPM100"), "cpClearance"), "clearId", "clearType", "clearNum"));
        assertEquals("发布成功！", toast());
        answer(detail, shadowOf(pub).getResultCode(), null);
        AppHost.settle(1500);
        assertEquals(2, host.sent("CPM103").size());
    }

    @Test
    public void reviseARejectedHotelPriceFromItsDetailKeepsItsType() throws Exception {
        // Inserts clearCity before the cityName key, giving the hotel record a city field the
        // plain price() lacks.
        String hotel = price("h5", "30", "酒店", "9").replace("\"cityName\"", "\"clearCity\":\"三亚\",\"cityName\"");
        ok("aby/sysdict/S0004.json", TYPES);
        ok("aby/cpMarket/CPM103.json", "\"cpClearance\":" + hotel);
        ok("aby/cpMarket/CPM100.json", "\"cpClearance\":" + hotel);
        start("40");
        Activity detail = host.open(to(BargainPriceDetailByMyActivity.class).putExtra("bargine_Id", "h5"));
        AppHost.settle(1500);

        tap(detail, "修改");
        Activity pub = host.next(2000);
        assertTrue(pub instanceof PubBargainPriceActivity);
        AppHost.settle(1500);
        type(pub, R.id.et_num, "4");
        tap(pub, "发布");
        AppHost.settle(2000);

        assertEquals("h5,30,三亚,4", values(body(last("CPM100"), "cpClearance"), "clearId", "clearType", "clearCity", "clearNum"));
    }

    @Test
    public void myHotelAndRoadPricesCanBePulledAgainAfterAnAnswerWithoutAList() throws Exception {
        start("10");
        for (Class<? extends Activity> screen : Arrays.asList(BargainPriceMyPub_HotelActivity.class, BargainPriceMyPub_LocalActivity.class)) {
            ok("aby/cpMarket/CPM110.json", "");
            Activity mine = host.open(to(screen));
            AppHost.settle(1500);
            // Taken after the first load, so the assertion below counts only the request made by
            // the pull.
            int asked = host.sent("CPM110").size();

            ok("aby/cpMarket/CPM110.json", "\"cpClearanceList\":[" + price("b1", "20", "线路", "1") + "]");
            DemandReadTest.drag(mine.findViewById(R.id.xRefreshView), 600);
            AppHost.settle(1500);
            assertEquals(screen.getSimpleName(), asked + 1, host.sent("CPM110").size());
            ListView list = (ListView) mine.findViewById(R.id.lv_barginPrice);
            assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount());
        }
    }

    @Test
    public void aRoadOrScenicPriceOfMineRefreshedTodayStaysRefreshedWhenItsRowIsShownAgain() throws Exception {
        ok("aby/cpMarket/CPM110.json", "\"cpClearanceList\":[" + price("b1", "20", "线路", "1") + "]");
        start("10");
        for (Class<? extends Activity> screen : Arrays.asList(BargainPriceMyPub_LocalActivity.class, BargainPriceMyPub_ScenicActivity.class)) {
            Activity mine = host.open(to(screen));
            AppHost.settle(1500);
            tap(mine, "刷新");
            AppHost.settle(1500);
            assertEquals("b1", body(last("CPM105"), "").get("clearId").getAsString());
            ListView list = (ListView) mine.findViewById(R.id.lv_barginPrice);
            List<String> row = rowTexts(list, list.getHeaderViewsCount());
            assertTrue(screen.getSimpleName() + row, row.contains("已刷新"));
        }
    }

    @Test
    public void readAllPricesAndWhoReadOne() throws Exception {
        ok("aby/cpMarket/CPM102.json", "\"cpClearanceList\":[" + price("b1", "20", "线路", "1") + "]");
        ok("aby/cpMarket/CPM103.json", "\"cpClearance\":" + price("b1", "20", "线路", "1"));
        ok("aby/cpMarket/CPM106.json", "\"userList\":[{\"userId\":\"9\",\"userName\":\"王芳\",\"cpId\":\"90\",\"cpName\":\"上海国旅\","
                + "\"cpLogo\":\"\",\"cpBtype\":\"10\",\"readTime\":\"1765000200000\"}]");
        start("10");
        Activity all = host.open(to(BargainPrice_AllActivity.class));
        AppHost.settle(1500);
        assertEquals(1, body(last("CPM102"), "").get("pageNum").getAsInt());
        assertTrue(AppHost.visibleTexts(all).toString(), AppHost.visibleTexts(all).contains("北京三亚往返特价"));

        clickRow((ListView) all.findViewById(R.id.lv_bargine_price), 1);
        Activity detail = host.next(2000);
        assertTrue(detail instanceof BargainPriceDetailActivity);
        AppHost.settle(1500);
        List<String> texts = AppHost.visibleTexts(detail);
        assertTrue(texts.toString(), texts.contains("海南地接社") && texts.contains("北京三亚往返特价") && texts.contains("￥1200"));

        tap(detail, "浏览(6)");
        Activity readers = host.next(2000);
        assertTrue(readers instanceof BargainPrice_ReadLogActivity);
        AppHost.settle(1500);
        assertEquals("b1", body(last("CPM106"), "").get("clearId").getAsString());
        assertTrue(AppHost.visibleTexts(readers).toString(), AppHost.visibleTexts(readers).contains("公司：上海国旅"));
    }
}
