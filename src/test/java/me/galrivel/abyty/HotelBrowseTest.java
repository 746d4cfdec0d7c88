/*
 * Browses hotel products starting from the main hotel page opened by its action string. The
 * @Before method writes the province, city, theme, hotel list and hotel detail replies, builds the
 * AppHost and signs in user "20". The tests add further replies afterwards. The first test picks a
 * city by its letters, searches a keyword, opens the single hotel and checks that its web page
 * loads the reply's detailUrl. The second reaches the same hotel through the special-price list.
 * The third shows that a failed star-level list still leaves the price filter working.
 */
package me.galrivel.abyty;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Path;

import me.galrivel.abyty.viewutils.control.sortlistview.CitySortModel;
import me.galrivel.abyty.viewutils.activity.CityListUplinkActivity;
import me.galrivel.abyty.viewutils.activity.Hotel_AllListActivity;
import me.galrivel.abyty.viewutils.activity.Hotel_DetailWebViewActivity;
import me.galrivel.abyty.viewutils.activity.MainPage_HotelActivity;
import me.galrivel.abyty.viewutils.activity.Special_HotelActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Browsing the trade's hotel products (酒店): city, keyword, the hotel list and a hotel's page. */
@RunWith(RobolectricTestRunner.class)
public class HotelBrowseTest {
    @Rule
    public TemporaryFolder replies = new TemporaryFolder();
    private AppHost host;
    private Path folder;

    /**
     * A list with the single hotel H88, reused for the keyword list (CPG101), the page's own list
     * (CPI004) and the special prices (CPC101).
     */
    static final String HOTELS = "{\"errorcode\":\"0\",\"msg\":\"ok\",\"hotelList\":["
            + "{\"hId\":\"H88\",\"hName\":\"杭州西湖国宾馆\",\"cpId\":\"C40\",\"cpName\":\"西湖酒店管理\",\"hStarlevel\":\"五星级\","
            + "\"hCityName\":\"杭州\",\"hAddress\":\"杨公堤18号\",\"hPrice\":\"980\",\"sPrice\":\"680\",\"hState\":\"1\",\"hFaceImg\":\"\","
            + "\"readCnt\":\"12\",\"collectCnt\":\"2\",\"publishTime\":\"2024-03-01 10:00\"}]}";

    @Before
    public void start() throws Exception {
        // JUnit creates the temporary folder before @Before runs, so the replies can be written
        // here.
        folder = replies.getRoot().toPath();
        AppHost.reply(folder, "aby/sysdict/S2001.json", "{\"errorcode\":\"0\",\"msg\":\"ok\",\"provinceList\":["
                + "{\"provinceId\":\"33\",\"provinceName\":\"浙江\"}]}");
        AppHost.reply(folder, "aby/sysdict/S2000.json", "{\"errorcode\":\"0\",\"msg\":\"ok\",\"cityList\":["
                + "{\"cityId\":\"330100\",\"cityName\":\"杭州\"}]}");
        AppHost.reply(folder, "aby/cpIndex/CPI101.json", "{\"errorcode\":\"0\",\"msg\":\"ok\",\"hotThemes\":[]}");
        AppHost.reply(folder, "aby/cpGoods/CPG101.json", HOTELS);
        AppHost.reply(folder, "aby/cpHotel/CPMH101.json", "{\"errorcode\":\"0\",\"msg\":\"ok\",\"hotelInfo\":{"
                + "\"detailUrl\":\"http://www.service-host.example/aby/h5/hotel.html?hId=H88\",\"collectState\":\"0\","
                + "\"shareInfo\":{\"shareTitle\":\"杭州西湖国宾馆\",\"shareDesc\":\"\",\"shareUrl\":\"\",\"shareImg\":\"\"}}}");
        // Replies written by a test after this point still reach later requests, as the second and
        // third tests rely on.
        host = new AppHost(folder);
        AppHost.signedInAs("20");
    }

    @After
    public void stop() {
        host.stop();
    }

    @Test
    public void chosenCityAndKeywordListTheHotelsAndOneOpens() throws Exception {
        // Opened through the implicit action string, not the class, so the check below confirms
        // which activity answers it.
        Activity page = host.open(new Intent("me.galrivel.abyty.activity.mainpage_hotel"));
        assertTrue(page instanceof MainPage_HotelActivity);
        AppHost.settle(1500);
        // Before any pick the page shows 北京市, which comes from none of the replies.
        assertTrue(AppHost.visibleTexts(page).contains("北京市"));

        page.findViewById(R.id.ll_destination).performClick();
        Activity cities = host.next(3000);
        assertTrue(cities instanceof CityListUplinkActivity);
        AppHost.settle(1000);
        ((EditText) cities.findViewById(R.id.tv_search)).setText("hz");
        ListView found = cities.findViewById(R.id.lv_cityName);
        assertEquals(1, found.getAdapter().getCount());
        assertEquals("杭州", ((CitySortModel) found.getAdapter().getItem(0)).getName());
        found.performItemClick(null, 0, 0);
        HotelFirstPageTest.returnResult(cities, page);
        AppHost.settle(1500);
        assertTrue(AppHost.visibleTexts(page).contains("杭州"));
        // The page may send CPI004 more than once, so any request naming 杭州 is enough.
        assertTrue(host.sent("CPI004").stream().anyMatch(r -> r.body.contains("杭州")));

        ((EditText) page.findViewById(R.id.tv_search)).setText("西湖");
        page.findViewById(R.id.btn_search).performClick();
        Activity list = host.next(3000);
        assertTrue(list instanceof Hotel_AllListActivity);
        AppHost.settle(1500);
        String sent = host.sent("CPG101").get(0).body;
        // The search carries the typed keyword, the picked city and page 1 as a JSON number.
        assertTrue(sent, sent.contains("\"keyWord\":\"西湖\"") && sent.contains("杭州") && sent.contains("\"pageNum\":1"));
        assertTrue(AppHost.visibleTexts(list).toString(), AppHost.visibleTexts(list).contains("杭州西湖国宾馆"));

        ((ListView) list.findViewById(R.id.lv_hotel)).performItemClick(null, 1, 0);
        Activity detail = host.next(3000);
        assertTrue(detail instanceof Hotel_DetailWebViewActivity);
        assertEquals("H88", detail.getIntent().getStringExtra("hotelId"));
        AppHost.settle(1500);
        assertTrue(host.sent("CPMH101").get(0).body.contains("H88"));
        // The WebView loads the reply's detailUrl unchanged.
        assertEquals("http://www.service-host.example/aby/h5/hotel.html?hId=H88",
                shadowOf((WebView) detail.findViewById(R.id.wv1)).getLastLoadedUrl());
    }

    @Test
    public void theSpecialPricesMoreListsTheHotelsOnSpecialPriceAndOneOpens() throws Exception {
        // The page's own list and the special-price list both answer with the same hotel.
        AppHost.reply(folder, "aby/cpIndex/CPI004.json", HOTELS);
        AppHost.reply(folder, "aby/cpClear/CPC101.json", HOTELS);
        Activity page = host.open(new Intent("me.galrivel.abyty.activity.mainpage_hotel"));
        AppHost.settle(1500);

        // the first 更多 is the special prices' (a finger on the label presses the row around it)
        ((View) OfferTest.find(page.getWindow().getDecorView(), "更多").getParent()).performClick();
        Activity specials = host.next(3000);
        assertTrue(specials instanceof Special_HotelActivity);
        AppHost.settle(1500);
        assertTrue(host.sent("CPC101").get(0).body.contains("\"pageNum\":1"));
        assertTrue(AppHost.visibleTexts(specials).toString(), AppHost.visibleTexts(specials).contains("杭州西湖国宾馆"));

        ((ListView) specials.findViewById(R.id.lv_hotel)).performItemClick(null, 1, 0);
        Activity detail = host.next(3000);
        assertTrue(detail instanceof Hotel_DetailWebViewActivity);
        assertEquals("H88", detail.getIntent().getStringExtra("hotelId"));
    }

    @Test
    public void aFailedStarListStillLoadsThePricesAndATabWithoutItsListLeavesTheScreenLit() throws Exception {
        // errorcode "1" makes the star-level list fail, while CPD200 still gives one price band.
        AppHost.reply(folder, "aby/cpHotel/CPMS001.json", "{\"errorcode\":\"1\",\"msg\":\"busy\"}");
        AppHost.reply(folder, "aby/cpDict/CPD200.json", "{\"errorcode\":\"0\",\"msg\":\"ok\",\"priceList\":["
                + "{\"lowerPrice\":\"0\",\"highPrice\":\"300\"}]}");
        Activity list = host.open(new Intent(RuntimeEnvironment.getApplication(), Hotel_AllListActivity.class));
        AppHost.settle(1500);

        list.findViewById(R.id.ll_hStarlevel).performClick();
        // With no star list the tab shows nothing and the window keeps full alpha (1, not dimmed).
        assertEquals(1f, list.getWindow().getAttributes().alpha, 0f);
        list.findViewById(R.id.ll_price).performClick();
        // The price tab still opens its popup after the failed star tab.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }
}
