/*
 * Covers hotel search from the first page's keyword field through suggestions, the search result
 * list with its star filter, and the saved search history. The city reply sets Beijing, "0101",
 * which the later requests carry. Keyword and filter choices are read back from the request bodies
 * recorded for CH001 and CH005. The last test uses NcHotel_SearchHistoryCache directly and reads
 * it through new instances to see what was saved.
 */
package me.galrivel.abyty;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.CheckBox;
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
import java.util.List;

import me.galrivel.abyty.data.cache.NcHotel_SearchHistoryCache;
import me.galrivel.abyty.data.model.hotel.HotelWhereInfo;
import me.galrivel.abyty.data.model.hotel.NcHotelResultModel;
import me.galrivel.abyty.data.model.hotel.ResultItemInfo;
import me.galrivel.abyty.viewutils.activity.hotel.NcHotelDetail_WebViewActivity;
import me.galrivel.abyty.viewutils.activity.hotel.NcHotelSearchActivity;
import me.galrivel.abyty.viewutils.activity.hotel.NcHotel_SearchResultActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Searching hotels: keyword suggestions, the keyword going back into the search, the search history. */
@RunWith(RobolectricTestRunner.class)
public class HotelSearchTest {
    @Rule
    public TemporaryFolder replies = new TemporaryFolder();
    private AppHost host;
    private Path folder;

    @Before
    public void start() throws Exception {
        folder = replies.getRoot().toPath();
        // The first page takes its city from this reply, and the keyword search later sends it as
        // cityId.
        AppHost.reply(folder, "api-ty/NCHotel/CH003.action/CH003.json",
                "{\"errorcode\":\"0\",\"msg\":\"ok\",\"city\":{\"cityid\":\"0101\",\"cityname\":\"北京\"}}");
        AppHost.reply(folder, "api-ty/NCHotel/CH004.action/CH004.json", HotelFirstPageTest.FILTERS);
        // One suggestion of each type: a hotel with a detail URL, and a landmark, which is shown
        // under the label "地标".
        AppHost.reply(folder, "api-ty/NCHotel/CH001.action/CH001.json",
                "{\"errorcode\":\"0\",\"msg\":\"ok\",\"resultList\":["
                        + "{\"type\":\"hotel\",\"item\":{\"id\":\"h7\",\"hId\":\"c7\",\"name\":\"如家酒店（王府井店）\","
                        + "\"detailUrl\":\"http://www.service-host.example/h5/hotel.html\"}},"
                        + "{\"type\":\"landmark\",\"item\":{\"id\":\"l3\",\"name\":\"王府井\"}}]}");
        // An empty hotel list, so any result screen opened from the first page shows its empty
        // message.
        AppHost.reply(folder, "api-ty/NCHotel/CH005.action/CH005.json",
                "{\"errorcode\":\"0\",\"msg\":\"ok\",\"hotels\":[]}");
        host = new AppHost(folder);
        AppHost.signedInAs("10");
    }

    @After
    public void stop() {
        host.stop();
    }

    private Activity openFirstPage() throws Exception {
        // The first page is started by its action string rather than by class.
        Activity page = host.open(new Intent("me.galrivel.abyty.activity.hotel.firstpage_hotel_activity"));
        AppHost.settle(1500);
        return page;
    }

    /**
     * Tapping the keyword field on the first page starts the search screen.
     */
    private Activity openSearch(Activity page) throws Exception {
        page.findViewById(R.id.ll_keyWord).performClick();
        Activity search = host.next(3000);
        assertTrue(search instanceof NcHotelSearchActivity);
        return search;
    }

    @Test
    public void typedKeywordShowsSuggestionsAndGoesIntoTheHotelSearch() throws Exception {
        Activity page = openFirstPage();
        Activity search = openSearch(page);

        EditText keyword = search.findViewById(R.id.et_keyword);
        keyword.setText("王府井");
        // Waits so that the CH001 suggestion request goes out and its reply is shown before both
        // are read.
        AppHost.settle(1500);
        String sent = host.sent("CH001").get(0).body;
        assertTrue(sent, sent.contains("\"keyword\":\"王府井\"") && sent.contains("\"cityId\":\"0101\""));
        List<String> texts = AppHost.visibleTexts(search);
        assertTrue(texts.toString(), texts.contains("如家酒店（王府井店）") && texts.contains("地标"));

        // Confirming with the search action sends the typed keyword back to the first page, and
        // returnResult delivers it there.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        HotelFirstPageTest.returnResult(search, page);
        assertTrue(AppHost.visibleTexts(page).contains("王府井"));

        page.findViewById(R.id.btn_search).performClick();
        Activity result = host.next(3000);
        assertTrue(result instanceof NcHotel_SearchResultActivity);
        AppHost.settle(1500);
        // The keyword returned to the first page is carried into the CH005 hotel search.
        assertTrue(host.sent("CH005").get(0).body.contains("\"keyword\":\"王府井\""));
        assertTrue(AppHost.visibleTexts(result).contains("暂无相关酒店信息"));
    }

    @Test
    public void pickedHotelOpensItsDetailAndStaysInTheHistory() throws Exception {
        Activity page = openFirstPage();
        Activity search = openSearch(page);
        ((EditText) search.findViewById(R.id.et_keyword)).setText("如家");
        AppHost.settle(1500);
        ListView list = search.findViewById(R.id.lv_search);
        // Row 0 is the hotel suggestion. Its id becomes hotelId, its hId becomes collectid, and
        // the search's where info goes along with the city 0101.
        list.performItemClick(null, 0, 0);
        Activity detail = host.next(3000);
        assertTrue(detail instanceof NcHotelDetail_WebViewActivity);
        assertEquals("h7", detail.getIntent().getStringExtra("hotelId"));
        assertEquals("c7", detail.getIntent().getStringExtra("collectid"));
        HotelWhereInfo where = detail.getIntent().getParcelableExtra("hotelWhereInfo");
        assertEquals("0101", where.getCityId());

        // the next search shows the hotel in its history; tapping it opens the detail again
        detail.finish();
        // Both screens are finished so that the search screen opens again fresh from the first
        // page and reads the history then.
        search.finish();
        Activity again = openSearch(page);
        ViewGroup history = again.findViewById(R.id.cbg_history);
        assertEquals(1, history.getChildCount());
        CheckBox chip = (CheckBox) history.getChildAt(0);
        assertEquals("如家酒店（王府井店）", chip.getText().toString());
        // With one saved entry there is a single chip, and tv_history is GONE.
        assertEquals(View.GONE, again.findViewById(R.id.tv_history).getVisibility());
        // The chip is marked pressed before the click, as a touch would leave it.
        chip.setPressed(true);
        chip.performClick();
        Activity detail2 = host.next(3000);
        assertTrue(detail2 instanceof NcHotelDetail_WebViewActivity);
        assertEquals("h7", detail2.getIntent().getStringExtra("hotelId"));
    }

    @Test
    public void starFilterNarrowsTheHotelsAndClearingDropsIt() throws Exception {
        Activity result = openBeijingResult();
        assertTrue(AppHost.visibleTexts(result).contains("1月5日-1月7日"));

        // no five-star hotel is left once the star is chosen
        AppHost.reply(folder, "api-ty/NCHotel/CH005.action/CH005.json", "{\"errorcode\":\"0\",\"msg\":\"ok\",\"hotels\":[]}");
        result.findViewById(R.id.ll_star).performClick();
        ListView stars = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_demand);
        // Item 1 of the star list is the one sent as star "5".
        stars.performItemClick(null, 1, 0);
        AppHost.settle(1500);
        // Index 1 is the second CH005 request, after the one that opened the screen. A new filter
        // starts again at pageIndex 1.
        String sent = host.sent("CH005").get(1).body;
        assertTrue(sent, sent.contains("\"star\":\"5\"") && sent.contains("\"pageIndex\":\"1\""));
        assertTrue(AppHost.visibleTexts(result).contains("暂无相关酒店信息"));

        ViewGroup list = result.findViewById(R.id.lv_hotel);
        // The clear button is in the list's first child, the header shown above the empty list.
        View clear = ((ViewGroup) list.getChildAt(0)).findViewById(R.id.tv_clear);
        clear.performClick();
        AppHost.settle(1500);
        sent = host.sent("CH005").get(2).body;
        // Clearing sends star as an empty string and starts at page 1 again.
        assertTrue(sent, sent.contains("\"star\":\"\"") && sent.contains("\"pageIndex\":\"1\""));
    }

    @Test
    public void starChosenWhileMoreHotelsLoadLeavesOnlyTheStarredFirstPage() throws Exception {
        Activity result = openBeijingResult();

        // scroll to the last hotel for more, and choose a star before that page is back
        ListView list = result.findViewById(R.id.lv_hotel);
        // Moving to the last row and reporting the scroll as idle asks for the next page, which is
        // the second CH005 request.
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        result.findViewById(R.id.ll_star).performClick();
        ListView stars = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_demand);
        stars.performItemClick(null, 1, 0);
        // Choosing a star sends the third request. Both answers use the same one-hotel reply.
        AppHost.settle(3000);
        String last = host.sent("CH005").get(2).body;
        assertTrue(last, last.contains("\"star\":\"5\"") && last.contains("\"pageIndex\":\"1\""));
        // If the page answer were appended after the starred reload, the list would hold 2 hotels.
        // Only the starred first page's 1 hotel is left.
        assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount());
    }

    /** Opens the search result for Beijing, 5 to 7 January, whose first page holds one hotel. */
    private Activity openBeijingResult() throws Exception {
        // One hotel, so a page request answered with this reply would add a second row.
        AppHost.reply(folder, "api-ty/NCHotel/CH005.action/CH005.json", "{\"errorcode\":\"0\",\"msg\":\"ok\",\"hotels\":["
                + "{\"id\":\"c1\",\"hotelid\":\"h1\",\"hotelname\":\"北京饭店\",\"countryid\":\"0001\",\"cityname\":\"北京\","
                + "\"address\":\"东长安街33号\",\"starDesc\":\"五星级\",\"repairdate\":\"2015\",\"detailUrl\":\"\",\"imageList\":[],\"rooms\":[]}]}");
        HotelWhereInfo where = new HotelWhereInfo();
        where.setCityId("0101");
        where.setCountryRange("1");
        where.setCheckIn("2027-01-05");
        where.setCheckOut("2027-01-07");
        Activity result = host.open(new Intent(RuntimeEnvironment.getApplication(), NcHotel_SearchResultActivity.class)
                .putExtra("firstpageSearchValue", where).putExtra("keyword", ""));
        AppHost.settle(1500);
        return result;
    }

    /**
     * Builds a history entry of type "keyWord" that carries only a name.
     */
    private static NcHotelResultModel keyword(String name) {
        NcHotelResultModel model = new NcHotelResultModel();
        model.setType("keyWord");
        ResultItemInfo item = new ResultItemInfo();
        item.setName(name);
        model.setItem(item);
        return model;
    }

    /**
     * Joins the names, each followed by ';', so an empty list gives "".
     */
    private static String names(List<NcHotelResultModel> list) {
        StringBuilder names = new StringBuilder();
        for (NcHotelResultModel m : list) {
            names.append(m.getItem().getName()).append(';');
        }
        return names.toString();
    }

    @Test
    public void historyKeepsEachNameOnceAndForgetsWhatWasCleared() {
        NcHotel_SearchHistoryCache cache = new NcHotel_SearchHistoryCache(RuntimeEnvironment.getApplication());
        cache.saveDate(keyword("王府井"));
        cache.saveDate(keyword("如家"));
        cache.saveDate(keyword("王府井"));
        // Saving "王府井" a second time does not add it again, and the first order is kept:
        // "王府井;如家;". Reading through a new instance shows what was stored, not what is held in
        // memory.
        assertEquals("王府井;如家;", names(new NcHotel_SearchHistoryCache(RuntimeEnvironment.getApplication()).getCacheDate()));

        cache.clearCache();
        // After clearCache, new instances read nothing, and the next save starts a new history
        // holding only that name.
        assertEquals("", names(new NcHotel_SearchHistoryCache(RuntimeEnvironment.getApplication()).getCacheDate()));
        cache.saveDate(keyword("国贸"));
        assertEquals("国贸;", names(new NcHotel_SearchHistoryCache(RuntimeEnvironment.getApplication()).getCacheDate()));
    }
}
