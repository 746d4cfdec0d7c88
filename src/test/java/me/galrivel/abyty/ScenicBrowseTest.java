/*
 * Drives the scenic-spot screens against canned reply files in a temporary folder. start writes
 * the replies for the spot list, the theme dictionary and a spot's detail, then builds the AppHost
 * and signs in as "10". Each test adds the replies only it needs, opens a screen and waits with
 * settle for the replies to arrive. It then checks what the screen shows and the request bodies
 * the host recorded. The helpers channel and opens share one path: open the channel, then tap a
 * spot row and check that the detail page loads the URL from the CPMT101 reply.
 */
package me.galrivel.abyty;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Path;

import me.galrivel.abyty.viewutils.activity.MainPage_ScenicActivity;
import me.galrivel.abyty.viewutils.activity.Scenic_AllListActivity;
import me.galrivel.abyty.viewutils.activity.Scenic_DetailWebViewActivity;
import me.galrivel.abyty.viewutils.activity.Scenic_SearchActivity;
import me.galrivel.abyty.viewutils.activity.Special_ScenicActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Browsing the trade's scenic spots (门票): the channel's special prices, searching spots and a spot's page. */
@RunWith(RobolectricTestRunner.class)
public class ScenicBrowseTest {
    /**
     * Each test gets a fresh folder for its reply files, and JUnit deletes it afterwards.
     */
    @Rule
    public TemporaryFolder replies = new TemporaryFolder();
    private AppHost host;
    private Path folder;

    /**
     * OK lacks its closing brace, so each reply appends its own fields and the brace; OK + "}" is
     * the bare success reply.
     */
    static final String OK = "{\"errorcode\":\"0\",\"msg\":\"ok\"";
    /**
     * Holds exactly one spot, sId S66, which opens checks against the detail page's scenicId extra
     * and the CPMT101 body; it answers CPI005, CPC102 and CPG102 alike.
     */
    static final String SPOTS = OK + ",\"scenicList\":[{\"sId\":\"S66\",\"sName\":\"灵隐寺\",\"cpId\":\"C50\",\"cpName\":\"西湖景区票务\","
            + "\"sCityName\":\"杭州\",\"sAddress\":\"法云弄1号\",\"sStarlevel\":\"5A\",\"sPrice\":\"45\",\"dPrice\":\"30\",\"sState\":\"1\","
            + "\"sFaceImg\":\"\",\"readCnt\":\"9\",\"collectCnt\":\"1\",\"publishTime\":\"2024-03-01 10:00\"}]}";
    /**
     * Returned as detailUrl in the CPMT101 reply; the detail WebView must load exactly this, so a
     * page that built its own URL would fail the check.
     */
    static final String URL = "http://www.service-host.example/aby/h5/scenic.html?sId=S66";

    @Before
    public void start() throws Exception {
        folder = replies.getRoot().toPath();
        // Reply files are written into the folder handed to the host, keyed by URL path and act
        // code.
        AppHost.reply(folder, "aby/cpIndex/CPI005.json", SPOTS);
        // the spots' theme filter
        AppHost.reply(folder, "aby/sysdict/S0004.json", OK + ",\"dicList\":[{\"dicName\":\"寺庙\",\"dicValue\":\"1\"}]}");
        AppHost.reply(folder, "aby/cpTicket/CPMT101.json", OK + ",\"scenicInfo\":{\"detailUrl\":\"" + URL + "\",\"collectState\":\"0\","
                + "\"shareInfo\":{\"shareTitle\":\"灵隐寺\",\"shareDesc\":\"\",\"shareUrl\":\"\",\"shareImg\":\"\"}}}");
        // The host gets the folder whose replies it will serve; some tests add more replies after
        // this, before opening the screen that asks for them.
        host = new AppHost(folder);
        AppHost.signedInAs("10");
    }

    @After
    public void stop() {
        host.stop();
    }

    private Activity channel() throws Exception {
        // Opened by its intent action rather than its class, so the manifest's filter is exercised
        // too; settle(1500) gives the channel's first requests time to be answered and drawn.
        Activity page = host.open(new Intent("me.galrivel.abyty.activity.mainpage_scenic"));
        assertTrue(page instanceof MainPage_ScenicActivity);
        AppHost.settle(1500);
        return page;
    }

    /** Taps the spot at this row of the list (header rows counted) and checks its page opens. */
    private void opens(ListView list, int position) throws Exception {
        // A null view and id 0 are enough for performItemClick to reach the list's item listener;
        // host.next then waits up to 3000 ms for the activity that tap starts.
        list.performItemClick(null, position, 0);
        Activity detail = host.next(3000);
        assertTrue(detail instanceof Scenic_DetailWebViewActivity);
        assertEquals("S66", detail.getIntent().getStringExtra("scenicId"));
        AppHost.settle(1500);
        // The detail request must carry the tapped spot's id, and the WebView must end on URL from
        // that reply.
        assertTrue(host.sent("CPMT101").get(0).body.contains("\"sId\":\"S66\""));
        assertEquals(URL, shadowOf((WebView) detail.findViewById(R.id.wv1)).getLastLoadedUrl());
    }

    @Test
    public void theSpecialPricesMoreListsTheSpotsOnSpecialPriceAndOneOpens() throws Exception {
        // The special-price list's reply is written before channel() so the list has a spot to
        // show.
        AppHost.reply(folder, "aby/cpClear/CPC102.json", SPOTS);
        Activity page = channel();

        // the first 更多 is the special prices' (a finger on the label presses the row around it)
        ((View) OfferTest.find(page.getWindow().getDecorView(), "更多").getParent()).performClick();
        Activity specials = host.next(3000);
        assertTrue(specials instanceof Special_ScenicActivity);
        AppHost.settle(1500);
        // The list's first request must ask for page 1.
        assertTrue(host.sent("CPC102").get(0).body.contains("\"pageNum\":1"));
        // The visible texts are the assertion message, so a failure shows what was on screen.
        assertTrue(AppHost.visibleTexts(specials).toString(), AppHost.visibleTexts(specials).contains("灵隐寺"));

        // Row 1 is the first spot, below one header row.
        opens((ListView) specials.findViewById(R.id.lv_scenic), 1);
    }

    @Test
    public void theThemeFilterAsksForTheThemesAndAnEmptyThemeDictionaryStillListsTheSpots() throws Exception {
        AppHost.reply(folder, "aby/cpClear/CPC102.json", SPOTS);
        // Replaces the theme reply from start with a success that has no dicList at all.
        AppHost.reply(folder, "aby/sysdict/S0004.json", OK + "}");
        // Opened directly by class, skipping the channel.
        Activity specials = host.open(new Intent(RuntimeEnvironment.getApplication(), Special_ScenicActivity.class));
        AppHost.settle(1500);
        // The theme request must ask for dictionary type sFacName.
        assertEquals("sFacName", ProductBrowseTest.json(host.sent("S0004").get(0).body, "dicType"));
        assertTrue(AppHost.visibleTexts(specials).toString(), AppHost.visibleTexts(specials).contains("灵隐寺"));
    }

    @Test
    public void aFailedThemeListStillLoadsThePricesForTheirTab() throws Exception {
        AppHost.reply(folder, "aby/cpClear/CPC102.json", SPOTS);
        // A non-zero errorcode makes this theme reply a failure.
        AppHost.reply(folder, "aby/sysdict/S0004.json", "{\"errorcode\":\"1\",\"msg\":\"busy\"}");
        AppHost.reply(folder, "aby/cpDict/CPD201.json", OK + ",\"priceList\":[{\"lowerPrice\":\"0\",\"highPrice\":\"100\"}]}");
        Activity specials = host.open(new Intent(RuntimeEnvironment.getApplication(), Special_ScenicActivity.class));
        AppHost.settle(1500);

        // Even after the theme list failed, the price tab must open its popup;
        // getLatestPopupWindow is null if none was shown.
        specials.findViewById(R.id.ll_price).performClick();
        PopupWindow prices = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(prices != null && prices.isShowing());
    }

    @Test
    public void aSearchedKeywordListsTheSpotsAndOneOpens() throws Exception {
        // CPI007 returns one suggestion for the typed keyword and CPI008 an empty list.
        AppHost.reply(folder, "aby/cpIndex/CPI007.json", OK + ",\"seachTypeList\":[{\"keyWord\":\"灵隐\",\"searchType\":\"40\",\"keyWordDescribe\":\"门票\"}]}");
        AppHost.reply(folder, "aby/cpIndex/CPI008.json", OK + ",\"seachTypeList\":[]}");
        AppHost.reply(folder, "aby/cpGoods/CPG102.json", SPOTS);
        Activity page = channel();

        // The search box is found by its hint text; tapping it opens the search screen.
        ProductBrowseTest.byHint(page.getWindow().getDecorView(), "搜索").performClick();
        Activity search = host.next(3000);
        assertTrue(search instanceof Scenic_SearchActivity);
        AppHost.settle(500);
        ((EditText) ProductBrowseTest.find(search.findViewById(R.id.et_search), EditText.class)).setText("灵隐");
        AppHost.settle(1000);
        assertEquals("灵隐", ProductBrowseTest.json(host.sent("CPI007").get(0).body, "keyWord"));
        // Row 0 is the single suggestion.
        ProductBrowseTest.clickRow((ListView) search.findViewById(R.id.lv_search), 0);
        Activity list = host.next(3000);
        assertTrue(list instanceof Scenic_AllListActivity);
        AppHost.settle(1500);
        // The suggestion's keyword must reach the spot list request.
        assertEquals("灵隐", ProductBrowseTest.json(host.sent("CPG102").get(0).body, "keyWord"));
        assertTrue(AppHost.visibleTexts(list).toString(), AppHost.visibleTexts(list).contains("灵隐寺"));

        opens((ListView) list.findViewById(R.id.lv_scenic), 1);
    }
}
