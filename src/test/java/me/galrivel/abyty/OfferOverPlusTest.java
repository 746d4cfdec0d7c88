/*
 * Exercises the leftover-offer screens end to end under Robolectric. It covers the publish form
 * (type dictionary, city picks, typed dates, three prices, photos) and the order in which it
 * rejects bad input. It also covers the find tab's list and detail with comments and call buttons,
 * and the publisher's own list with delete, end, read log and a detail opened by id. offer and
 * COMMENT build the JSON. leftoverTab, formWithoutPrices and myLeftovers are the setup routes,
 * each registering its answers before opening its screen. Checks cover the requests sent (CPM200
 * bodies and files, CPM201, CPM203, CPM206), toasts, result codes and visible texts.
 */
package me.galrivel.abyty;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import backend.BackendServer;
import com.google.gson.JsonObject;
import me.galrivel.abyty.general.SecureAES;
import me.galrivel.abyty.viewutils.activity.Find_OverPlusDetailActivity;
import me.galrivel.abyty.viewutils.activity.MainActivity;
import me.galrivel.abyty.viewutils.activity.OverPlusDetailByMyActivity;
import me.galrivel.abyty.viewutils.activity.OverPlus_MyPubActivity;
import me.galrivel.abyty.viewutils.activity.OverPlus_PubActivity;
import me.galrivel.abyty.viewutils.activity.OverPlus_ReadLogActivity;
import me.galrivel.abyty.viewutils.activity.PictureSelectActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Leftover offers (尾单): publish one with photos, read them, keep one's own. */
@RunWith(RobolectricTestRunner.class)
public class OfferOverPlusTest extends OfferTest {

    /**
     * Two type entries whose names appear as choices on the form; tapping 线路 selects dicValue 20,
     * which is sent as overplusType.
     */
    static final String TYPES = "\"dicList\":[{\"dicName\":\"机票\",\"dicValue\":\"10\"},{\"dicName\":\"线路\",\"dicValue\":\"20\"}]";

    @Test
    public void publishLeftoverWithPhotosPickedFromThePhone() throws Exception {
        ok("aby/sysdict/S0004.json", TYPES);
        // The publish answer carries only the new id op9.
        ok("aby/cpMarket/CPM200.json", "\"cpOverplus\":{\"overplusId\":\"op9\"}");
        File beach = photo("beach.jpg");
        File hotel = photo("hotel.jpg");
        pictures(beach, hotel);
        start("20");
        Activity pub = host.open(to(OverPlus_PubActivity.class));
        AppHost.settle(1500);

        type(pub, R.id.tv_title, "三亚五日游尾单");
        tap(pub, "线路");
        click(pub, R.id.tv_start_address);
        // Each city pick comes back as a SELECTED_CITY_NAME extra on the result handed to the
        // form.
        answer(pub, Activity.RESULT_OK, new Intent().putExtra("SELECTED_CITY_NAME", "北京"));
        click(pub, R.id.tv_end_address);
        answer(pub, Activity.RESULT_OK, new Intent().putExtra("SELECTED_CITY_NAME", "三亚"));
        // The dates are typed straight into the text views; the end time keeps its hour and
        // minute.
        type(pub, R.id.tv_start_time, "2026-12-20");
        type(pub, R.id.tv_back_time, "2026-12-25");
        type(pub, R.id.tv_end_time, "2026-12-18 18:00");
        type(pub, R.id.et_seat, "5");
        type(pub, R.id.et_old_price, "2000");
        type(pub, R.id.et_new_price, "1500");
        type(pub, R.id.et_selling_price, "1400");
        type(pub, R.id.et_desc, "含往返机票");

        GridView photos = pub.findViewById(R.id.gv_img);
        clickRow(photos, 0);
        Activity picker = host.next(2000);
        assertTrue(picker instanceof PictureSelectActivity);
        // The picker is opened with a limit of nine photos.
        assertEquals(9, picker.getIntent().getIntExtra("maxNum", 0));
        GridView gallery = picker.findViewById(R.id.gv_photo);
        clickRow(gallery, 0);
        clickRow(gallery, 1);
        tap(picker, "完成(2/9)");
        assertTrue(picker.isFinishing());
        answer(pub, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // Two picked photos plus one more cell give the grid three entries.
        assertEquals(3, photos.getAdapter().getCount());

        tap(pub, "发布");
        AppHost.settle(2000);

        BackendServer.Request sent = last("CPM200");
        JsonObject offer = body(sent, "cpOverplus");
        // Traced field by field: title, type 20, the two cities, start, back, validTime from the
        // end-time field, then old, new and selling price as rawPrice, discountPrice and
        // salePrice, seats 5 and the description.
        assertEquals("三亚五日游尾单,20,北京,三亚,2026-12-20,2026-12-25,2026-12-18 18:00,2000,1500,1400,5,含往返机票",
                values(offer, "overplusTitle", "overplusType", "fromCity", "goCity", "startTime", "backTime", "validTime",
                        "rawPrice", "discountPrice", "salePrice", "seats", "overplusDesc"));
        // Both photos go with the CPM200 request itself, in pick order.
        assertEquals(Arrays.asList("beach.jpg", "hotel.jpg"), sent.files);
        assertEquals("发布成功！", toast());
        assertEquals(Activity.RESULT_OK, shadowOf(pub).getResultCode());
        assertTrue(pub.isFinishing());
    }

    @Test
    public void theEndTimesDayStaysInsideThePickedMonth() throws Exception {
        ok("aby/sysdict/S0004.json", TYPES);
        start("20");
        Activity pub = host.open(to(OverPlus_PubActivity.class));
        click(pub, R.id.tv_end_time);
        // The private popup field endTimePopwindow is read by reflection, so renaming it breaks
        // this test.
        Field f = OverPlus_PubActivity.class.getDeclaredField("endTimePopwindow");
        f.setAccessible(true);
        View sheet = ((PopupWindow) f.get(pub)).getContentView();
        // January, its last day, then one month on
        GuideDemandTest.turn(sheet.findViewById(R.id.month_pv), -12);
        GuideDemandTest.turn(sheet.findViewById(R.id.day_pv), 31);
        // Moving from a 31st to February must clamp the day to February's last day of the current
        // year.
        GuideDemandTest.turn(sheet.findViewById(R.id.month_pv), 1);
        sheet.findViewById(R.id.tv_select).performClick();
        int year = Calendar.getInstance().get(Calendar.YEAR);
        String end = ((TextView) pub.findViewById(R.id.tv_end_time)).getText().toString();
        // In a leap year the expected prefix is year plus "-02-29 ", otherwise year plus "-02-28
        // ".
        assertTrue(end, end.startsWith(year + (new GregorianCalendar().isLeapYear(year) ? "-02-29 " : "-02-28 ")));
    }

    /** The form as a user fills it before the prices and photos. */
    private Activity formWithoutPrices() throws Exception {
        // No type is tapped and the cities are typed, so only prices and photos are left to vary.
        ok("aby/sysdict/S0004.json", TYPES);
        start("20");
        Activity pub = host.open(to(OverPlus_PubActivity.class));
        AppHost.settle(1500);
        type(pub, R.id.tv_title, "三亚五日游尾单");
        type(pub, R.id.tv_start_address, "北京");
        type(pub, R.id.tv_end_address, "三亚");
        type(pub, R.id.tv_start_time, "2026-12-20");
        type(pub, R.id.tv_back_time, "2026-12-25");
        type(pub, R.id.tv_end_time, "2026-12-18 18:00");
        type(pub, R.id.et_seat, "5");
        type(pub, R.id.et_desc, "含往返机票");
        return pub;
    }

    @Test
    public void leftoverPricesFallFromOriginalToSettlementAndPhotosAreNeeded() throws Exception {
        Activity pub = formWithoutPrices();

        // Checks run in order: current price against original, then settlement against current,
        // then photos. Here 1200 above 1000 fails first.
        type(pub, R.id.et_old_price, "1000");
        type(pub, R.id.et_new_price, "1200");
        type(pub, R.id.et_selling_price, "900");
        tap(pub, "发布");
        assertEquals("现价不能大于原价", toast());

        type(pub, R.id.et_new_price, "800");
        tap(pub, "发布");
        // With current at 800, the settlement price of 900 is now the first failure.
        assertEquals("结算价不能大于现价", toast());

        type(pub, R.id.et_selling_price, "800");
        tap(pub, "发布");
        // A settlement price equal to the current price passes, so only photos are missing.
        assertEquals("请选择图片", toast());

        AppHost.settle(500);
        // None of the three rejections sent CPM200 or closed the form.
        assertTrue(host.sent("CPM200").isEmpty());
        assertFalse(pub.isFinishing());
    }

    @Test
    public void leftoverPricesWithCentsAreComparedToo() throws Exception {
        Activity pub = formWithoutPrices();

        // 1000.80 against 1000.50 is rejected, so the prices are compared with their cents, not
        // just their whole part.
        type(pub, R.id.et_old_price, "1000.50");
        type(pub, R.id.et_new_price, "1000.80");
        type(pub, R.id.et_selling_price, "900");
        tap(pub, "发布");
        assertEquals("现价不能大于原价", toast());
        assertFalse(pub.isFinishing());
    }

    /**
     * One leftover of type 10 机票 from 北京 to 三亚, priced 2000, 1500 and 1400, with readCnt 3; the
     * caller sets the id, title and audit status.
     */
    static String offer(String id, String title, String status) {
        return "{\"overplusId\":\"" + id + "\",\"overplusType\":\"10\",\"overplusTypeName\":\"机票\",\"overplusTitle\":\"" + title + "\","
                + "\"overplusDesc\":\"含往返机票\",\"fromCity\":\"北京\",\"goCity\":\"三亚\",\"startTime\":\"2026-12-20\",\"backTime\":\"2026-12-25\","
                + "\"validTime\":\"2026-12-18 18:00\",\"rawPrice\":\"2000\",\"discountPrice\":\"1500\",\"salePrice\":\"1400\",\"seats\":\"5\","
                + "\"cityName\":\"北京\",\"auditStatus\":\"" + status + "\",\"publishTime\":\"1765000000000\",\"refreshTime\":\"\",\"readCnt\":\"3\","
                + "\"discussCnt\":\"1\",\"publisher\":{\"userId\":\"8\",\"userPhone\":\"13800000000\",\"cpId\":\"80\",\"cpName\":\"海南地接社\","
                + "\"cpLogo\":\"\",\"cpBtype\":\"20\"},\"overplusImgList\":[]}";
    }

    /**
     * A comment on op1 with cType overplus, fetched through the same CPCR008 request the circle
     * uses.
     */
    static final String COMMENT = "{\"discussId\":\"d1\",\"discussUserId\":\"9\",\"preId\":\"0\",\"discussContent\":\"还有座位吗？\","
            + "\"discussTime\":\"1765000100000\",\"fromUserId\":\"9\",\"fromUserFace\":\"\",\"fromUserCuteName\":\"王芳\",\"cpCityName\":\"上海\","
            + "\"cpBtypeName\":\"组团社\",\"cType\":\"overplus\",\"cId\":\"op1\",\"replyList\":[]}";

    /** A group agency's 发现 tab on its leftovers, listing the one leftover, whose detail answers with the given comments. */
    private Activity leftoverTab(String leftover, String comments) throws Exception {
        // The one leftover answers both the list (CPM202) and the detail (CPM203); an empty
        // comments string gives an empty comment list.
        ok("aby/cpMarket/CPM202.json", "\"cpOverplusList\":[" + leftover + "]");
        ok("aby/cpMarket/CPM203.json", "\"cpOverplus\":" + leftover);
        ok("aby/cpCircle/CPCR008.json", "\"discussList\":[" + comments + "]");
        ok("aby/sysdict/S0004.json", TYPES);
        ok("aby/cpIndex/CPX102.json", "\"noticeInfo\":{\"selectCnt\":0,\"selectReplyCnt\":0,\"overplusCnt\":1,\"clearanceCnt\":0,"
                + "\"discussCnt\":0,\"gllNews\":0,\"noticeCnt\":0,\"spreadCnt\":0}");
        start("10");
        Activity main = host.open(to(MainActivity.class));
        AppHost.settle(1000);
        click(main, R.id.tv_find);
        click(main, R.id.rb_overplus);
        AppHost.settle(1500);
        return main;
    }

    @Test
    public void findTabListsLeftoversAndOpensOneWithItsComments() throws Exception {
        Activity main = leftoverTab(offer("op1", "三亚五日游尾单", "1"), COMMENT);

        List<String> texts = AppHost.visibleTexts(main);
        // The route shows as "北京 → 三亚" and the price shown is discountPrice; the list asks for
        // page 1.
        assertTrue(texts.toString(), texts.contains("三亚五日游尾单") && texts.contains("北京 → 三亚") && texts.contains("￥1500"));
        assertEquals(1, body(last("CPM202"), "").get("pageNum").getAsInt());

        clickRow((ListView) main.findViewById(R.id.lv_overplus), 1);
        Activity detail = host.next(2000);
        assertTrue(detail instanceof Find_OverPlusDetailActivity);
        AppHost.settle(2000);
        assertEquals("op1", body(last("CPM203"), "").get("overplusId").getAsString());
        // Comments for a leftover are asked for with cId op1 and cType overplus.
        assertEquals("op1,overplus", values(body(last("CPCR008"), ""), "cId", "cType"));
        texts = AppHost.visibleTexts(detail);
        assertTrue(texts.toString(), texts.contains("三亚五日游尾单") && texts.contains("海南地接社"));
        List<String> comment = rowTexts((ListView) detail.findViewById(R.id.lv_discuss), 1);
        assertTrue(comment.toString(), comment.contains("王芳") && comment.contains("还有座位吗？"));
    }

    @Test
    public void aLeftoversDetailIsRebuiltForTheSameLeftoverAfterARotation() throws Exception {
        ok("aby/cpMarket/CPM203.json", "\"cpOverplus\":" + offer("op1", "三亚五日游尾单", "1"));
        ok("aby/cpCircle/CPCR008.json", "\"discussList\":[" + COMMENT + "]");
        start("10");
        // Built with only the id extra. Two CPM203 requests, both for op1, show that the id
        // survives recreate.
        ActivityController<Find_OverPlusDetailActivity> detail = Robolectric.buildActivity(Find_OverPlusDetailActivity.class,
                to(Find_OverPlusDetailActivity.class).putExtra(Find_OverPlusDetailActivity.OVERPLUS_ID_KEY, "op1")).setup();
        AppHost.settle(1500);

        detail.recreate();
        AppHost.settle(1500);
        assertEquals(2, host.sent("CPM203").size());
        assertEquals("op1", body(last("CPM203"), "").get("overplusId").getAsString());
        assertTrue(AppHost.visibleTexts(detail.get()).contains("三亚五日游尾单"));
    }

    @Test
    public void aLeftoverPublishersCallButtonDialsTheirPhoneFromTheListAndTheDetail() throws Exception {
        // The listed phone is replaced by its SecureAES form, yet both call buttons must dial the
        // plain number, so the list and the detail each turn it back before dialing.
        Activity main = leftoverTab(offer("op1", "三亚五日游尾单", "1")
                .replace("13800000000", SecureAES.encrypt("YOUR_AES_KEY", "13800000000")), "");
        ListView list = (ListView) main.findViewById(R.id.lv_overplus);
        list.getChildAt(1).findViewById(R.id.iv_call).performClick();
        DemandReadTest.callDialogDials("13800000000");

        clickRow(list, 1);
        Activity detail = host.next(2000);
        AppHost.settle(2000);
        detail.findViewById(R.id.iv_call).performClick();
        DemandReadTest.callDialogDials("13800000000");
    }

    private Activity myLeftovers(String... offers) throws Exception {
        // The offers are joined with commas into the CPM204 list of the user's own leftovers.
        ok("aby/cpMarket/CPM204.json", "\"cpOverplusList\":[" + String.join(",", offers) + "]");
        start("20");
        Activity mine = host.open(to(OverPlus_MyPubActivity.class));
        AppHost.settle(1500);
        return mine;
    }

    @Test
    public void deleteAnEndedLeftoverOfMine() throws Exception {
        // op1 has status 2 and op2 status 1; the assertions show 2 as 已结束 and 1 as 进行中.
        Activity mine = myLeftovers(offer("op1", "三亚五日游尾单", "2"), offer("op2", "丽江尾单", "1"));

        // The first 删除 button belongs to op1, the ended one.
        tap(mine, "删除");
        confirm("确认");
        AppHost.settle(1500);

        assertEquals("op1", body(last("CPM201"), "").get("overplusId").getAsString());
        assertEquals("删除成功", toast());
        List<String> texts = AppHost.visibleTexts(mine);
        assertFalse(texts.toString(), texts.contains("已结束"));
        assertTrue(texts.toString(), texts.contains("进行中"));
    }

    @Test
    public void endARunningLeftoverOfMine() throws Exception {
        Activity mine = myLeftovers(offer("op2", "丽江尾单", "1"));

        // Ending sends the offer again through CPM200 with auditStatus 2 and no files, and the row
        // then reads 已结束.
        tap(mine, "结束");
        confirm("确认");
        AppHost.settle(1500);

        BackendServer.Request sent = last("CPM200");
        assertEquals("op2,2", values(body(sent, "cpOverplus"), "overplusId", "auditStatus"));
        assertTrue(sent.files.isEmpty());
        assertTrue(AppHost.visibleTexts(mine).contains("已结束"));
    }

    @Test
    public void aLeftoverWhoseEndFailsStaysRunningWhenRedrawn() throws Exception {
        // A CPM200 answer with errorcode 2; after this failed end, the redrawn row must still read
        // 进行中.
        AppHost.reply(dir, "aby/cpMarket/CPM200.json", "{\"errorcode\":\"2\",\"msg\":\"结束失败\"}");
        Activity mine = myLeftovers(offer("op2", "丽江尾单", "1"));

        tap(mine, "结束");
        confirm("确认");
        AppHost.settle(1500);

        List<String> row = rowTexts((ListView) mine.findViewById(R.id.lv_overplus), 1);
        assertTrue(row.toString(), row.contains("进行中"));
    }

    @Test
    public void whoReadMyLeftover() throws Exception {
        // One reader, whose company line the read log shows as 公司：上海国旅.
        ok("aby/cpMarket/CPM206.json", "\"userList\":[{\"userId\":\"9\",\"userName\":\"王芳\",\"cpId\":\"90\",\"cpName\":\"上海国旅\","
                + "\"cpLogo\":\"\",\"cpBtype\":\"10\",\"readTime\":\"1765000200000\"}]");
        Activity mine = myLeftovers(offer("op2", "丽江尾单", "1"));

        // The 浏览 button carries readCnt, 3 here, in its label.
        tap(mine, "浏览(3)");
        Activity readers = host.next(2000);
        assertTrue(readers instanceof OverPlus_ReadLogActivity);
        AppHost.settle(1500);

        assertEquals("op2", body(last("CPM206"), "").get("overplusId").getAsString());
        assertTrue(AppHost.visibleTexts(readers).toString(), AppHost.visibleTexts(readers).contains("公司：上海国旅"));
    }

    @Test
    public void endMyLeftoverOpenedFromItsChatCard() throws Exception {
        ok("aby/cpMarket/CPM203.json", "\"cpOverplus\":" + offer("op2", "丽江尾单", "1"));
        // The end request answers with the same leftover now at status 2; the detail is opened by
        // the overplus_Id extra alone.
        ok("aby/cpMarket/CPM200.json", "\"cpOverplus\":" + offer("op2", "丽江尾单", "2"));
        start("20");
        Activity detail = host.open(to(OverPlusDetailByMyActivity.class).putExtra("overplus_Id", "op2"));
        AppHost.settle(1500);
        assertTrue(AppHost.visibleTexts(detail).contains("进行中"));

        tap(detail, "结束");
        confirm("确认");
        AppHost.settle(1500);

        BackendServer.Request sent = last("CPM200");
        assertEquals("op2,2", values(body(sent, "cpOverplus"), "overplusId", "auditStatus"));
        assertTrue(sent.files.isEmpty());
        // Ending from this detail also toasts 已结束 and updates the status shown.
        assertEquals("已结束", toast());
        assertTrue(AppHost.visibleTexts(detail).contains("已结束"));
    }
}
