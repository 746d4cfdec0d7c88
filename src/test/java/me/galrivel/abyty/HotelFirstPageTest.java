/*
 * Drives the hotel first page and the screens it starts: the calendar, the people picker and the
 * city list. Each of these returns its choice as a result. The page also starts the search result
 * screen, which gets the built HotelWhereInfo as firstpageSearchValue. The default city comes from
 * the CH003 reply that city() writes before the page is opened; the filters (CH004) and a
 * one-hotel search reply (CH005) are written in setup. Robolectric does not pass a finished
 * screen's result back on its own, so returnResult hands it to the starter. The order and
 * collection tests reuse returnResult and FILTERS.
 */
package me.galrivel.abyty;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import me.galrivel.abyty.data.model.hotel.HotelWhereInfo;
import me.galrivel.abyty.viewutils.activity.CityFilterActivity;
import me.galrivel.abyty.viewutils.activity.hotel.NcHotel_SearchResultActivity;
import me.galrivel.abyty.viewutils.activity.hotel.SelectPeopleNumActivity;
import me.galrivel.abyty.viewutils.activity.hotel.SelectTime_CalendarActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The hotel first page (酒店直采): default city, dates, people, city choice and the search it starts. */
@RunWith(RobolectricTestRunner.class)
public class HotelFirstPageTest {
    @Rule
    public TemporaryFolder replies = new TemporaryFolder();
    private AppHost host;
    private Path folder;

    /**
     * A filter reply with one sort order, two star levels and one landmark. The collection and
     * order tests reuse it for their own first-page opening.
     */
    static final String FILTERS = "{\"errorcode\":\"0\",\"msg\":\"ok\",\"filterCondition\":{\"orderBys\":[{\"name\":\"价格最低\",\"code\":\"1\"}],"
            + "\"starList\":[{\"name\":\"五星级\",\"code\":\"5\"},{\"name\":\"四星级\",\"code\":\"4\"}],"
            + "\"landmarks\":[{\"landid\":\"9\",\"landName\":\"天安门\"}]}}";

    @Before
    public void start() throws Exception {
        folder = replies.getRoot().toPath();
        AppHost.reply(folder, "api-ty/NCHotel/CH004.action/CH004.json", FILTERS);
        AppHost.reply(folder, "api-ty/NCHotel/CH005.action/CH005.json",
                "{\"errorcode\":\"0\",\"msg\":\"ok\",\"hotels\":[{\"id\":\"c1\",\"hotelid\":\"h1\",\"hotelname\":\"北京饭店\","
                        + "\"countryid\":\"0001\",\"cityname\":\"北京\",\"address\":\"东长安街33号\",\"starDesc\":\"五星级\","
                        + "\"repairdate\":\"2015\",\"detailUrl\":\"http://www.service-host.example/h5/hotel.html\","
                        + "\"imageList\":[],\"rooms\":[]}]}");
        host = new AppHost(folder);
        AppHost.signedInAs("10");
    }

    @After
    public void stop() {
        host.stop();
    }

    /**
     * Sets which city the first page starts with, through its CH003 reply.
     */
    private void city(String name, String id) throws Exception {
        AppHost.reply(folder, "api-ty/NCHotel/CH003.action/CH003.json",
                "{\"errorcode\":\"0\",\"msg\":\"ok\",\"city\":{\"cityid\":\"" + id + "\",\"cityname\":\"" + name + "\"}}");
    }

    /**
     * Waits so the CH003 and CH004 requests made on opening have their replies before the test
     * reads texts or request bodies.
     */
    private Activity openFirstPage() throws Exception {
        Activity page = host.open(new Intent("me.galrivel.abyty.activity.hotel.firstpage_hotel_activity"));
        AppHost.settle(1500);
        return page;
    }

    /** Hands the result the started screen set back to the screen that started it. */
    static void returnResult(Activity from, Activity to) {
        // The started screen must already be finishing. Its own launch intent is passed back so
        // Robolectric can match it to the request that started it and deliver the result code and
        // data to the starter.
        ShadowActivity shadow = shadowOf(from);
        assertTrue(from.isFinishing());
        shadowOf(to).receiveResult(from.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
    }

    @Test
    public void opensWithTheDefaultCityAndSearchesItsHotels() throws Exception {
        city("北京", "0101");
        Activity page = openFirstPage();
        assertTrue(AppHost.visibleTexts(page).contains("北京"));
        // The first page sends the city name from the CH003 reply, and its filter request then
        // uses that city's id, 0101.
        assertTrue(host.sent("CH003").get(0).body.contains("\"cityName\":\"北京\""));
        assertTrue(host.sent("CH004").get(0).body.contains("\"cityId\":\"0101\""));

        page.findViewById(R.id.btn_search).performClick();
        Activity result = host.next(3000);
        assertTrue(result instanceof NcHotel_SearchResultActivity);
        AppHost.settle(1500);
        assertTrue(AppHost.visibleTexts(result).contains("北京饭店"));
        String sent = host.sent("CH005").get(0).body;
        // A home search goes out with countryRange 1, the default city id and the first page of
        // results.
        assertTrue(sent, sent.contains("\"countryRange\":\"1\"") && sent.contains("\"cityId\":\"0101\"")
                && sent.contains("\"pageIndex\":\"1\""));
    }

    @Test
    public void chosenDatesShowTheNightsAndGoIntoTheSearch() throws Exception {
        city("北京", "0101");
        Activity page = openFirstPage();
        page.findViewById(R.id.ll_time).performClick();
        Activity calendar = host.next(3000);
        assertTrue(calendar instanceof SelectTime_CalendarActivity);

        // check in on the 5th of next month, check out on the 8th
        clickDay(calendar, 1, 5);
        clickDay(calendar, 1, 8);
        // The calendar's choice reaches the first page only once its result is handed back.
        returnResult(calendar, page);

        // Next month is worked out at run time, so the expected texts match whatever month the
        // test runs in. For month 3, the check-in goes out as year-03-05, with %02d padding the
        // month.
        Calendar next = Calendar.getInstance();
        next.add(Calendar.MONTH, 1);
        int year = next.get(Calendar.YEAR);
        int month = next.get(Calendar.MONTH) + 1;
        List<String> texts = AppHost.visibleTexts(page);
        // Three nights, from the 5th to the 8th.
        assertTrue(texts.toString(), texts.contains("共3晚"));
        assertTrue(texts.contains(month + "月5日"));
        assertTrue(texts.contains(month + "月8日"));

        page.findViewById(R.id.btn_search).performClick();
        HotelWhereInfo where = host.next(3000).getIntent().getParcelableExtra("firstpageSearchValue");
        assertEquals(String.format("%d-%02d-05", year, month), where.getCheckIn());
        assertEquals(String.format("%d-%02d-08", year, month), where.getCheckOut());
    }

    /**
     * Builds the given month's view from the calendar adapter, position 1 being next month per the
     * test above. It then taps the cell whose first text line is the day number.
     */
    static void clickDay(Activity calendar, int monthIndex, int day) {
        ListView list = calendar.findViewById(R.id.listview);
        View month = list.getAdapter().getView(monthIndex, null, list);
        findText((ViewGroup) month, String.valueOf(day)).performClick();
    }

    /**
     * Searches depth first in child order and returns the first TextView whose text before any
     * line break equals the target, or null if none does. A cell with a second line under 5 still
     * matches "5", while "15" does not.
     */
    static TextView findText(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView && ((TextView) child).getText().toString().split("\n")[0].equals(text)) {
                return (TextView) child;
            }
            if (child instanceof ViewGroup) {
                TextView found = findText((ViewGroup) child, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void abroadTabTakesThePeopleChosenIntoTheSearch() throws Exception {
        city("曼谷", "2201");
        // Switching to the abroad tab makes the page show the CH003 city 曼谷 and ask CH004 for its
        // filters with id 2201.
        Activity page = openFirstPage();
        ((RadioButton) page.findViewById(R.id.rb_abroad)).setChecked(true);
        assertTrue(AppHost.visibleTexts(page).contains("曼谷"));
        assertTrue(host.sent("CH004").stream().anyMatch(r -> r.body.contains("\"cityId\":\"2201\"")));

        // The abroad panel is the first child of ll_content, and its people row and search button
        // are looked up inside that panel.
        View abroad = ((ViewGroup) page.findViewById(R.id.ll_content)).getChildAt(0);
        abroad.findViewById(R.id.ll_num).performClick();
        Activity people = host.next(3000);
        assertTrue(people instanceof SelectPeopleNumActivity);
        // one more room, one child
        people.findViewById(R.id.as_roomNum).findViewById(R.id.btn_add).performClick();
        people.findViewById(R.id.as_childNum).findViewById(R.id.btn_add).performClick();
        // One child added means exactly one age row.
        assertEquals(1, ((ViewGroup) people.findViewById(R.id.ll_age)).getChildCount());
        people.findViewById(R.id.btn_confirm).performClick();
        returnResult(people, page);

        abroad.findViewById(R.id.btn_search).performClick();
        Activity result = host.next(3000);
        // its hotel list is answered before the stand-in server stops, so no late failure reaches the next test
        AppHost.settle(1500);
        // The result screen gets a foreign stay with countryRange 2, two rooms and one child. The
        // child's age list holds 5, although the test never picks an age.
        HotelWhereInfo where = result.getIntent().getParcelableExtra("firstpageSearchValue");
        assertEquals("2201", where.getCityId());
        assertEquals("foreign", where.getCityType());
        assertEquals("2", where.getCountryRange());
        assertEquals("2", where.getRoomCount());
        assertEquals("1", where.getChildCount());
        assertEquals("[5]", where.getChildAges().toString());
    }

    @Test
    public void underOneChildAgeOpensTheAgePickerAgain() throws Exception {
        // the people picker reopened after "<1岁" was chosen for the one child
        HotelWhereInfo where = new HotelWhereInfo();
        where.setRoomCount("1");
        where.setAdultCount("2");
        where.setChildCount("1");
        where.setChildAges(Arrays.asList("<1"));
        // The picker is opened directly with a stay whose one child is aged <1; tapping the ages
        // row must show the age popup again.
        Activity people = host.open(new Intent(RuntimeEnvironment.getApplication(), SelectPeopleNumActivity.class)
                .putExtra("hotelWhereInfo", where));
        people.findViewById(R.id.ll_ages).performClick();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void chosenCityIsShownSearchedAndKeptForTheNextOpening() throws Exception {
        city("北京", "0101");
        // A city list reply with two provinces; 南京 is a child of 江苏 with id 3201.
        AppHost.reply(folder, "api-ty/NCHotel/CH002.action/CH002.json",
                "{\"errorcode\":\"0\",\"msg\":\"ok\",\"cityItems\":[{\"cityid\":\"31\",\"name\":\"上海\",\"children\":["
                        + "{\"cityid\":\"3101\",\"name\":\"上海\"}]},{\"cityid\":\"32\",\"name\":\"江苏\",\"children\":["
                        + "{\"cityid\":\"3201\",\"name\":\"南京\"},{\"cityid\":\"3202\",\"name\":\"苏州\"}]}]}");
        Activity page = openFirstPage();
        page.findViewById(R.id.tv_locationName).performClick();
        Activity cities = host.next(3000);
        assertTrue(cities instanceof CityFilterActivity);
        AppHost.settle(1500);
        ListView list = cities.findViewById(R.id.country_lvcountry);
        // Scans every list position for a view holding 南京 and keeps the last match; if none is
        // found, the value stays -1.
        int nanjing = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (findText((ViewGroup) list.getAdapter().getView(i, null, list), "南京") != null) {
                nanjing = i;
            }
        }
        // Clicking the item with no view still runs the list's item listener, which picks 南京.
        list.performItemClick(null, nanjing, 0);
        returnResult(cities, page);
        assertTrue(AppHost.visibleTexts(page).contains("南京"));

        page.findViewById(R.id.btn_search).performClick();
        HotelWhereInfo where = host.next(3000).getIntent().getParcelableExtra("firstpageSearchValue");
        assertEquals("3201", where.getCityId());

        // Closes the result screen and the first page, so the next opening starts a new first page
        // and must take the city from what was kept.
        host.current().finish();
        page.finish();
        Activity again = openFirstPage();
        assertTrue(AppHost.visibleTexts(again).contains("南京"));
        // Only the first opening's CH003 request carries 北京. The second opening shows the kept 南京
        // and asks CH004 for 3201.
        assertEquals(1, host.sent("CH003").stream().filter(r -> r.body.contains("北京")).count());
        assertTrue(host.sent("CH004").stream().anyMatch(r -> r.body.contains("\"cityId\":\"3201\"")));
    }
}
