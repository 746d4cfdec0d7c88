/*
 * Opens the hotel detail web screen directly, with the extras the search list would put, rather
 * than going through a search. Each test builds the intent with detail(cityType). It then checks
 * the URL the WebView last loaded, the collection requests (CH011 on opening, CH010 on the collect
 * tap), or calls the object registered as clientJs to play the web page's side. Replies are
 * written inside each test after the host is built. Signing in as user 10 shows up as token-10 in
 * the loaded URL.
 */
package me.galrivel.abyty;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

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

import me.galrivel.abyty.data.model.hotel.HotelWhereInfo;
import me.galrivel.abyty.data.model.hotel.NcHotelOrderModel;
import me.galrivel.abyty.viewutils.activity.hotel.NcHotelDetail_WebViewActivity;
import me.galrivel.abyty.viewutils.activity.hotel.NcHotel_OrderWrite_AbroundActivity;
import me.galrivel.abyty.viewutils.jsObject.AllMethodDefineJsObject;
import me.galrivel.abyty.viewutils.utils.DateUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The hotel detail page: the page for the chosen stay, its collection mark, and booking from it. */
@RunWith(RobolectricTestRunner.class)
public class HotelDetailTest {
    @Rule
    public TemporaryFolder replies = new TemporaryFolder();
    private AppHost host;
    private Path folder;

    @Before
    public void start() throws Exception {
        folder = replies.getRoot().toPath();
        host = new AppHost(folder);
        AppHost.signedInAs("10");
    }

    @After
    public void stop() {
        host.stop();
    }

    /** The extras the search list puts when a hotel's detail is opened. */
    private static Intent detail(String cityType) {
        // A two-night stay from the 5th to the 7th, for two adults, no children and one room, in
        // city 0101; only cityType varies between tests.
        HotelWhereInfo where = new HotelWhereInfo();
        where.setCityId("0101");
        where.setCheckIn("2027-01-05");
        where.setCheckOut("2027-01-07");
        where.setCityType(cityType);
        where.setAdultCount("2");
        where.setChildCount("0");
        where.setRoomCount("1");
        // The explicit class starts the detail screen itself. webUrl is the base that the screen
        // appends its query to.
        return new Intent(RuntimeEnvironment.getApplication(), NcHotelDetail_WebViewActivity.class)
                .putExtra("webUrl", "http://www.service-host.example/h5/hotel.html")
                .putExtra("hotelId", "h1")
                .putExtra("collectid", "c1")
                .putExtra("hotelWhereInfo", where);
    }

    @Test
    public void showsTheHotelPageForTheStayAndCollectsTheHotel() throws Exception {
        AppHost.reply(folder, "api-ty/NCHotel/CH011.action/CH011.json", "{\"errorcode\":\"0\",\"msg\":\"ok\",\"data\":\"1\"}");
        AppHost.reply(folder, "api-ty/NCHotel/CH010.action/CH010.json", "{\"errorcode\":\"0\",\"msg\":\"ok\",\"data\":\"0\"}");
        Activity page = host.open(detail("home"));
        AppHost.settle(1500);

        // Both dates go into the URL as the numbers DateUtils.getStringToLong gives for the day
        // strings, so the expected URL is built with the same call instead of fixed numbers.
        long in = DateUtils.getStringToLong("2027-01-05");
        long out = DateUtils.getStringToLong("2027-01-07");
        String url = shadowOf((WebView) page.findViewById(R.id.wv1)).getLastLoadedUrl();
        // For a home stay, the query holds the token, both dates, hotel id h1 and cityType=home.
        // The whole string is compared, so the order and form of each part must match exactly.
        assertEquals("http://www.service-host.example/h5/hotel.html?token=token-10&checkIn=" + in + "&&checkOut=" + out
                + "&id=h1&cityType=home", url);
        assertTrue(AppHost.visibleTexts(page).contains("1月5日 - 1月7日"));
        // Opening the page asks CH011 about the collect id c1 passed in the extras.
        assertTrue(host.sent("CH011").get(0).body.contains("\"params\":\"c1\""));

        // Tapping the collect mark sends CH010 with the same collect id and, once the reply
        // arrives, shows the 收藏成功 toast.
        page.findViewById(R.id.iv_collect).performClick();
        AppHost.settle(1500);
        assertTrue(host.sent("CH010").get(0).body.contains("\"params\":\"c1\""));
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void abroadStayPageCarriesThePeopleAndNights() throws Exception {
        // No settle wait is needed here, because the URL is loaded while the screen opens.
        Activity page = host.open(detail("foreign"));
        String url = shadowOf((WebView) page.findViewById(R.id.wv1)).getLastLoadedUrl();
        // For an abroad stay, the query ends with the adults, children and rooms from the extras,
        // then days=2, the nights between the 5th and the 7th.
        assertTrue(url, url.endsWith("&id=h1&peopleNum=2&childNum=0&roomNum=1&cityType=foreign&days=2"));
    }

    @Test
    public void bookingOnThePageOpensTheOrderForm() throws Exception {
        Activity page = host.open(detail("foreign"));
        // The screen registers this object on its WebView under the name clientJs; calling it here
        // plays the part of the page's script.
        AllMethodDefineJsObject js = (AllMethodDefineJsObject) shadowOf((WebView) page.findViewById(R.id.wv1))
                .getJavascriptInterface("clientJs");
        // The room JSON the page would send. The order form opens with it as roomInfo, and its
        // hotel id h1 and rate plan rp9 are checked.
        js.reserveHotelOrder(HotelOrderTest.roomJson());
        Activity form = host.next(3000);
        assertTrue(form instanceof NcHotel_OrderWrite_AbroundActivity);
        NcHotelOrderModel room = form.getIntent().getParcelableExtra("roomInfo");
        assertEquals("h1", room.getHotelid());
        assertEquals("rp9", room.getRatePlanId());
    }

    /**
     * Reads a text view from the most recent dialog, failing first if no dialog exists or it is
     * not showing.
     */
    private static String shownText(int id) {
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown != null && shown.isShowing());
        return ((TextView) shown.findViewById(id)).getText().toString();
    }

    @Test
    public void theRatePlanAndRoomThePageAsksAboutOpenTheirDetails() throws Exception {
        Activity page = host.open(detail("foreign"));
        AllMethodDefineJsObject js = (AllMethodDefineJsObject) shadowOf((WebView) page.findViewById(R.id.wv1))
                .getJavascriptInterface("clientJs");
        // The rate-plan pop gets a plan name and a minimum room count; only the shown name is
        // checked.
        AppHost.fromPage(() -> js.thirdHotelPricePop("{\"ratePlanName\":\"含早特惠\",\"minRoomCount\":\"2\"}"));
        assertEquals("含早特惠", shownText(R.id.tv_priceName));
        // The room pop also carries window, smoking and network flags, but only the shown room
        // name is checked.
        AppHost.fromPage(() -> js.thirdHotelRoomPop("{\"roomName\":\"高级双床房\",\"hasWindow\":\"1\",\"allowSmoke\":\"0\",\"hasNet\":\"2\"}"));
        assertEquals("高级双床房", shownText(R.id.tv_roomName));
    }
}
