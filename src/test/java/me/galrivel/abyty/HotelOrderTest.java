/*
 * Drives the hotel order form under Robolectric through its visible texts, toasts and the request
 * bodies the host records. Each test puts canned JSON replies for the actions it needs in a
 * temporary folder before it opens screens. It then types into the form, clicks, and follows the
 * next started screen. roomJson and orderJson give the room a form starts from and the order the
 * server returns, and both are reused by the other hotel tests. The tests check the validation
 * toasts, the price total, the fields sent to CH008 and the detail screen that follows.
 */
package me.galrivel.abyty;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import static org.robolectric.Shadows.shadowOf;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Path;
import java.text.ParseException;
import java.util.List;

import me.galrivel.abyty.data.model.ZonCodeInfo;
import me.galrivel.abyty.data.model.hotel.HotelWhereInfo;
import me.galrivel.abyty.data.model.hotel.NcHotelOrderModel;
import me.galrivel.abyty.viewutils.activity.hotel.NcHotel_OrderDetailActivity;
import me.galrivel.abyty.viewutils.activity.hotel.NcHotel_OrderWrite_AbroundActivity;
import me.galrivel.abyty.viewutils.activity.hotel.NcHotel_OrderWrite_HomeActivity;
import me.galrivel.abyty.viewutils.activity.hotel.NcHotel_PhoneCodeActivity;
import me.galrivel.abyty.viewutils.activity.hotel.NcHotel_SearchResultActivity;
import me.galrivel.abyty.viewutils.utils.DateUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Writing a hotel order: the form, its checks, its total, and the order it creates. */
@RunWith(RobolectricTestRunner.class)
public class HotelOrderTest {
    /**
     * A fresh folder for every test, so replies written by one test never reach another.
     */
    @Rule
    public TemporaryFolder replies = new TemporaryFolder();
    private AppHost host;
    private Path folder;

    /**
     * The AppHost reads its replies from the folder, so the folder must be set before the host is
     * built.
     */
    @Before
    public void start() throws Exception {
        folder = replies.getRoot().toPath();
        host = new AppHost(folder);
        AppHost.signedInAs("10");
    }

    /**
     * Stops the host after each test so the next test starts its own host.
     */
    @After
    public void stop() {
        host.stop();
    }

    /** A room as the hotel page hands it to reserveHotelOrder: two nights at 1250 a night, one detail a night. */
    static String roomJson() throws ParseException {
        // Checkin and checkout are sent as the strings of the longs that DateUtils.getStringToLong
        // gives, and the form shows them as "1月5日-1月7日  共2晚". Two nights at 1250 make the 2500.00
        // that the form shows.
        return "{\"hotelid\":\"h1\",\"hotelname\":\"曼谷文华东方酒店\",\"roomid\":\"r2\",\"roomname\":\"河景房\","
                + "\"rateplanId\":\"rp9\",\"ratePlanName\":\"含早\",\"countryId\":\"0066\",\"bedtype\":\"大床\","
                + "\"breakfast\":\"双早\",\"hasNet\":\"2\",\"isNetFee\":\"0\",\"netFee\":\"\",\"personCount\":\"2\","
                + "\"minRoomCount\":1,\"roomMinCount\":5,"
                + "\"checkin\":\"" + DateUtils.getStringToLong("2027-01-05") + "\","
                + "\"checkout\":\"" + DateUtils.getStringToLong("2027-01-07") + "\","
                + "\"orderDetails\":[{\"data\":\"2027-01-05\",\"price\":\"1250\"},{\"data\":\"2027-01-06\",\"price\":\"1250\"}]}";
    }

    /** An order as the order server sends it. */
    static String orderJson(String paystate, String payStateDesc, String orderStatus, String orderStateDesc) {
        // The four parameters set only the pay and order state fields. Everything else is fixed,
        // including id "o1", which screens pass on, and ordernum, which screens show.
        return "{\"id\":\"o1\",\"ordernum\":\"NC2027010500017\",\"hotelid\":\"h1\",\"hotelname\":\"曼谷文华东方酒店\","
                + "\"hoteladdress\":\"曼谷石龙军路48号\",\"roomname\":\"河景房\",\"roomcnt\":\"1\",\"bedtype\":\"大床\","
                + "\"breakfast\":\"双早\",\"checkin\":\"2027/01/05\",\"checkout\":\"2027/01/07\",\"guestname\":\"王芳\","
                + "\"guestphone\":\"+66812345678\",\"guestnationality\":\"013002\",\"bookname\":\"张明\","
                + "\"bookphone\":\"13800138000\",\"specialremark\":\"\",\"totalprice\":\"2500.00\",\"paystate\":\"" + paystate
                + "\",\"payStateDesc\":\"" + payStateDesc + "\",\"orderStatus\":\"" + orderStatus + "\",\"orderStateDesc\":\""
                + orderStateDesc + "\",\"createtime\":\"1798600000000\",\"countDownTimestamp\":\"900\","
                + "\"hasNet\":\"wifi\",\"isNetFree\":\"免费\",\"canCancel\":\"1\","
                + "\"orderDetails\":[{\"data\":\"2027-01-05\",\"checkindate\":\"2027-01-05\",\"price\":\"1250\",\"roomcnt\":\"1\"},"
                + "{\"data\":\"2027-01-06\",\"checkindate\":\"2027-01-06\",\"price\":\"1250\",\"roomcnt\":\"1\"}]}";
    }

    /**
     * The room is parsed with Gson into the model and handed over as the "roomInfo" extra, the
     * same way a room page starts the abroad form.
     */
    private Activity openForm() throws Exception {
        NcHotelOrderModel room = new Gson().fromJson(roomJson(), NcHotelOrderModel.class);
        return host.open(new Intent(RuntimeEnvironment.getApplication(), NcHotel_OrderWrite_AbroundActivity.class)
                .putExtra("roomInfo", room));
    }

    /**
     * Sets the text directly, with no key events, so any watchers on the field see a single
     * change.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void writtenOrderIsCreatedAndItsDetailShown() throws Exception {
        // The country code list must be in place before the code screen opens, because that screen
        // loads it on start.
        AppHost.reply(folder, "api-ty/staticResource/CZL001.action/CZL001.json", "{\"errorcode\":\"0\",\"msg\":\"ok\",\"data\":["
                + "{\"countryName\":\"泰国\",\"zoneCode\":\"+66\"},{\"countryName\":\"中国\",\"zoneCode\":\"+86\"}]}");
        AppHost.reply(folder, "api-ty/NCHotel/CH008.action/CH008.json",
                "{\"errorcode\":\"0\",\"msg\":\"ok\",\"data\":" + orderJson("0", "待支付", "0", "") + "}");
        AppHost.reply(folder, "api-ty/NCOrders/ORDER003.action/ORDER003.json",
                "{\"errorcode\":\"0\",\"msg\":\"ok\",\"data\":" + orderJson("0", "待支付", "0", "") + "}");
        // With one room, the total shown is 1250 × 2 nights = 2500.00.
        Activity form = openForm();
        List<String> texts = AppHost.visibleTexts(form);
        assertTrue(texts.toString(), texts.contains("曼谷文华东方酒店") && texts.contains("1月5日-1月7日  共2晚")
                && texts.contains("每间房最多入住：2人") && texts.contains("在线支付：￥2500.00"));

        form.findViewById(R.id.tv_guestphoneCode).performClick();
        // Waits up to 3000 ms for the code screen that the click starts.
        Activity codes = host.next(3000);
        assertTrue(codes instanceof NcHotel_PhoneCodeActivity);
        // Gives the code list request time to answer before the list adapter is read.
        AppHost.settle(1500);
        ListView list = codes.findViewById(R.id.country_lvcountry);
        // Clicks every row whose zone code is "+66". The reply holds only one such row, so exactly
        // one click happens.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if ("+66".equals(((ZonCodeInfo) list.getAdapter().getItem(i)).getZoneCode())) {
                list.performItemClick(null, i, 0);
            }
        }
        // The chosen code has to reach the form before confirm, because the sent guestPhone is
        // that code followed by the typed number.
        HotelFirstPageTest.returnResult(codes, form);

        type(form, R.id.et_CheckSurname, "王芳");
        type(form, R.id.et_CheckPhone, "812345678");
        type(form, R.id.et_bookSurname, "张明");
        type(form, R.id.et_bookPhone, "13800138000");
        form.findViewById(R.id.btn_confirm).performClick();
        Activity detail = host.next(3000);
        assertTrue(detail instanceof NcHotel_OrderDetailActivity);
        // The detail screen is given the order's id "o1", not its ordernum.
        assertEquals("o1", detail.getIntent().getStringExtra("orderNum"));
        // The form finishes after a successful order, so going back does not return to a form that
        // was already sent.
        assertTrue(form.isFinishing());

        String sent = host.sent("CH008").get(0).body;
        // checkIn and checkOut go out in the "2027/01/05" form, not in the dash form of the room
        // data. guestPhone is "+66" joined to "812345678".
        assertTrue(sent, sent.contains("\"hotelId\":\"h1\"") && sent.contains("\"roomId\":\"r2\"")
                && sent.contains("\"rateplanId\":\"rp9\"") && sent.contains("\"roomCount\":\"1\"")
                && sent.contains("\"checkIn\":\"2027/01/05\"") && sent.contains("\"checkOut\":\"2027/01/07\"")
                && sent.contains("\"guestPhone\":\"+66812345678\"") && sent.contains("\"bookPhone\":\"13800138000\""));

        // The detail screen loads the order with ORDER003 after it opens, so the test waits before
        // it reads what was sent.
        AppHost.settle(1500);
        assertTrue(host.sent("ORDER003").get(0).body.contains("\"params\":\"o1\""));
        texts = AppHost.visibleTexts(detail);
        // The order number line carries the fixed run of spaces that the detail layout adds.
        assertTrue(texts.toString(), texts.contains("待支付") && texts.contains("共2晚")
                && texts.contains("订单号            NC2027010500017"));
    }

    @Test
    public void bookingFromAResultsRoomRowSendsItsHotelRoomAndPlan() throws Exception {
        // The search result screen needs the filter reply and the hotel list before any row can be
        // expanded.
        AppHost.reply(folder, "api-ty/NCHotel/CH004.action/CH004.json", HotelFirstPageTest.FILTERS);
        AppHost.reply(folder, "api-ty/NCHotel/CH005.action/CH005.json", "{\"errorcode\":\"0\",\"msg\":\"ok\",\"hotels\":["
                + "{\"id\":\"c1\",\"hotelid\":\"h1\",\"hotelname\":\"曼谷文华东方酒店\",\"countryid\":\"0066\",\"cityname\":\"曼谷\","
                + "\"address\":\"\",\"starDesc\":\"五星级\",\"detailUrl\":\"\",\"imageList\":[],\"rooms\":[]}]}");
        // Two nights at 300 with one room give the 600.00 checked below. Each night has a count of
        // 5, which is more than the one room booked.
        AppHost.reply(folder, "api-ty/NCHotel/CH007.action/CH007.json", "{\"errorcode\":\"0\",\"msg\":\"ok\",\"data\":{\"hotelid\":\"h1\","
                + "\"rooms\":[{\"roomName\":\"河景房\",\"bedType\":\"大床\",\"hasNet\":\"2\",\"isNetFee\":\"0\",\"ratePlans\":[{\"roomId\":\"r2\",\"ratePlanId\":\"rp9\","
                + "\"ratePlanName\":\"含早\",\"breakfaseDesc\":\"双早\",\"minRoomCount\":\"1\",\"personCount\":\"2\",\"canBook\":true,"
                + "\"rates\":[{\"date\":\"2027-01-05\",\"price\":300,\"count\":5},{\"date\":\"2027-01-06\",\"price\":300,\"count\":5}]}]}]}}");
        AppHost.reply(folder, "api-ty/NCHotel/CH008.action/CH008.json",
                "{\"errorcode\":\"0\",\"msg\":\"ok\",\"data\":" + orderJson("0", "待支付", "0", "") + "}");
        HotelWhereInfo where = new HotelWhereInfo();
        where.setCheckIn("2027-01-05");
        where.setCheckOut("2027-01-07");
        Activity result = host.open(new Intent(RuntimeEnvironment.getApplication(), NcHotel_SearchResultActivity.class)
                .putExtra("firstpageSearchValue", where).putExtra("keyword", ""));
        AppHost.settle(1500);
        ListView list = result.findViewById(R.id.lv_hotel);
        // Builds the first hotel row, which comes after the header views, straight from the
        // adapter, so the row's click handlers work without a layout pass.
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        // Expanding the row asks CH007 for its rooms, and ll_book only works after that reply is
        // in.
        row.findViewById(R.id.iv_expland).performClick();
        AppHost.settle(1500);
        row.findViewById(R.id.ll_book).performClick();
        Activity form = host.next(3000);
        assertTrue(form instanceof NcHotel_OrderWrite_AbroundActivity);
        assertTrue(AppHost.visibleTexts(form).contains("在线支付：￥600.00"));

        type(form, R.id.et_CheckSurname, "王芳");
        type(form, R.id.et_CheckPhone, "812345678");
        type(form, R.id.et_bookSurname, "张明");
        type(form, R.id.et_bookPhone, "13800138000");
        form.findViewById(R.id.btn_confirm).performClick();
        assertTrue(host.next(3000) instanceof NcHotel_OrderDetailActivity);
        String sent = host.sent("CH008").get(0).body;
        // countryId 0066 comes from the hotel's countryid in the CH005 list, not from the room
        // data.
        assertTrue(sent, sent.contains("\"hotelId\":\"h1\"") && sent.contains("\"roomId\":\"r2\"")
                && sent.contains("\"rateplanId\":\"rp9\"") && sent.contains("\"countryId\":\"0066\""));
    }

    @Test
    public void formSendsNothingUntilGuestAndIdAreRight() throws Exception {
        Activity form = openForm();
        // Only the booker is filled in, so the first check to fail is the guest's name.
        type(form, R.id.et_bookSurname, "张明");
        type(form, R.id.et_bookPhone, "13800138000");
        form.findViewById(R.id.btn_confirm).performClick();
        assertEquals("请输入入住人的姓名", ShadowToast.getTextOfLatestToast());

        type(form, R.id.et_CheckSurname, "王芳");
        type(form, R.id.et_CheckPhone, "812345678");
        // Seventeen characters is one short of the eighteen that the home form test accepts, so
        // the format check rejects it.
        type(form, R.id.et_iDCardNum, "11010519491231002");
        form.findViewById(R.id.btn_confirm).performClick();
        assertEquals("身份证号格式错误", ShadowToast.getTextOfLatestToast());
        // Waits so that a request sent in spite of the toast would be recorded before the count is
        // checked.
        AppHost.settle(500);
        assertEquals(0, host.sent("CH008").size());
        assertFalse(form.isFinishing());
    }

    @Test
    public void homeFormNeedsAMobileNumberAndAnIdCard() throws Exception {
        AppHost.reply(folder, "api-ty/NCHotel/CH008.action/CH008.json",
                "{\"errorcode\":\"0\",\"msg\":\"ok\",\"data\":" + orderJson("0", "待支付", "0", "") + "}");
        // The home form is started with the same room as the abroad form, and only the checks and
        // the number format differ.
        NcHotelOrderModel room = new Gson().fromJson(roomJson(), NcHotelOrderModel.class);
        Activity form = host.open(new Intent(RuntimeEnvironment.getApplication(), NcHotel_OrderWrite_HomeActivity.class)
                .putExtra("roomInfo", room));
        // Here the total shows one decimal, "2500.0", where the abroad form shows "2500.00".
        assertTrue(AppHost.visibleTexts(form).contains("在线支付：￥2500.0"));
        type(form, R.id.et_CheckSurname, "王芳");
        type(form, R.id.et_CheckPhone, "812345678");
        type(form, R.id.et_bookSurname, "张明");
        type(form, R.id.et_bookPhone, "13800138000");
        form.findViewById(R.id.btn_confirm).performClick();
        // The nine-digit "812345678" that the abroad form takes is rejected here as a guest mobile
        // number.
        assertEquals("入住人手机号格式错误", ShadowToast.getTextOfLatestToast());
        type(form, R.id.et_CheckPhone, "13912345678");
        form.findViewById(R.id.btn_confirm).performClick();
        // Once the phone passes, the next check is for the missing ID card number.
        assertEquals("请输入入住人的身份证号", ShadowToast.getTextOfLatestToast());
        AppHost.settle(300);
        assertEquals(0, host.sent("CH008").size());

        // Eighteen characters ending in X pass, so the order goes out and the detail screen opens.
        type(form, R.id.et_iDCardNum, "11010519491231002X");
        form.findViewById(R.id.btn_confirm).performClick();
        assertTrue(host.next(3000) instanceof NcHotel_OrderDetailActivity);
        String sent = host.sent("CH008").get(0).body;
        // guestType carries the same value as the order's guestnationality, and guestPhone is sent
        // without any country code.
        assertTrue(sent, sent.contains("\"guestType\":\"013002\"") && sent.contains("\"cardNum\":\"11010519491231002X\"")
                && sent.contains("\"guestPhone\":\"13912345678\""));
    }

    @Test
    public void totalIsEachNightsPriceTimesRooms() throws Exception {
        Activity form = openForm();
        // The add button sits inside the room count view, and one press takes the count from 1 to
        // 2.
        form.findViewById(R.id.tv_roomNum).findViewById(R.id.btn_add).performClick();
        // The total is each night's price times the rooms: (1250 + 1250) × 2 = 5000.00.
        assertTrue(AppHost.visibleTexts(form).contains("在线支付：￥5000.00"));

        // The price detail opens as a popup, which is found as the latest popup window of the
        // application.
        form.findViewById(R.id.ll_priceDetail).performClick();
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("2间 x 2晚总计", ((TextView) pop.findViewById(R.id.tv_num)).getText().toString());
        assertEquals("￥5000.00", ((TextView) pop.findViewById(R.id.tv_totalPrice)).getText().toString());
    }

    @Test
    public void anOralDateOfADateWithoutATimeComesBackAsGiven() {
        // A date string with no time part is returned unchanged.
        assertEquals("2027-01-05", DateUtils.getOralDate("2027-01-05"));
    }
}
