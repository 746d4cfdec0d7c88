/*
 * Drives the collected-hotel list the way a user reaches it: each test opens the hotel first page,
 * taps its collect entry and works on the list screen that opens. Setup writes replies into a
 * temporary folder for the default city (CH003), the filters (CH004), a two-hotel collection
 * (CH012) and a removal (CH010), then builds the host and signs in as user 10. Tests check both
 * what the screen shows and the request bodies the host recorded. A request only shows up in
 * host.sent after the settle waits have let it go out.
 */
package me.galrivel.abyty;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Path;
import java.util.List;

import me.galrivel.abyty.data.model.hotel.HotelWhereInfo;
import me.galrivel.abyty.viewutils.activity.hotel.NcHotelDetail_WebViewActivity;
import me.galrivel.abyty.viewutils.activity.hotel.NcHotel_MyCollectListActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** My collected hotels: the list, a hotel's detail, removing chosen ones. */
@RunWith(RobolectricTestRunner.class)
public class HotelCollectTest {
    /**
     * A new folder is made for each test, so replies written in one test never reach the next.
     */
    @Rule
    public TemporaryFolder replies = new TemporaryFolder();
    private AppHost host;
    private Path folder;

    @Before
    public void start() throws Exception {
        folder = replies.getRoot().toPath();
        AppHost.reply(folder, "api-ty/NCHotel/CH003.action/CH003.json",
                "{\"errorcode\":\"0\",\"msg\":\"ok\",\"city\":{\"cityid\":\"0101\",\"cityname\":\"北京\"}}");
        AppHost.reply(folder, "api-ty/NCHotel/CH004.action/CH004.json", HotelFirstPageTest.FILTERS);
        // Two collected hotels: c1/h1 in Beijing with countryid 0001, and c2/h2 in Bangkok with
        // countryid 0066. The tests rely on this order, with row 0 being c1 and row 1 being c2.
        AppHost.reply(folder, "api-ty/NCHotel/CH012.action/CH012.json", "{\"errorcode\":\"0\",\"msg\":\"ok\",\"data\":["
                + "{\"id\":\"c1\",\"hotelid\":\"h1\",\"hotelname\":\"北京饭店\",\"countryid\":\"0001\",\"cityname\":\"北京\","
                + "\"address\":\"东长安街33号\",\"starDesc\":\"五星级\",\"repairdate\":\"2015\","
                + "\"detailUrl\":\"http://www.service-host.example/h5/hotel.html\",\"imageList\":[]},"
                + "{\"id\":\"c2\",\"hotelid\":\"h2\",\"hotelname\":\"曼谷文华东方酒店\",\"countryid\":\"0066\",\"cityname\":\"曼谷\","
                + "\"address\":\"石龙军路48号\",\"starDesc\":\"五星级\",\"repairdate\":\"\","
                + "\"detailUrl\":\"http://www.service-host.example/h5/hotel.html\",\"imageList\":[]}]}");
        AppHost.reply(folder, "api-ty/NCHotel/CH010.action/CH010.json", "{\"errorcode\":\"0\",\"msg\":\"ok\",\"data\":\"1\"}");
        host = new AppHost(folder);
        AppHost.signedInAs("10");
    }

    @After
    public void stop() {
        host.stop();
    }

    /**
     * Reaches the list from the first page's collect entry, then waits so the CH012 reply has
     * filled the list before the caller reads any rows.
     */
    private Activity openCollections() throws Exception {
        Activity page = host.open(new Intent("me.galrivel.abyty.activity.hotel.firstpage_hotel_activity"));
        AppHost.settle(1000);
        page.findViewById(R.id.ll_collect).performClick();
        Activity list = host.next(3000);
        assertTrue(list instanceof NcHotel_MyCollectListActivity);
        AppHost.settle(1500);
        return list;
    }

    private static View row(Activity collections, int index) {
        ListView list = collections.findViewById(R.id.lv_hotel);
        // Skips the list's first child, so index 0 is the first collected hotel. getChildAt only
        // sees rows that are laid out, so the asked-for row must be on screen.
        return list.getChildAt(index + 1);
    }

    @Test
    public void listShowsTheCollectedHotelsAndOpensOne() throws Exception {
        Activity collections = openCollections();
        // The collection is requested with params 1 in the body.
        assertTrue(host.sent("CH012").get(0).body.contains("\"params\":1"));
        List<String> texts = AppHost.visibleTexts(collections);
        // The address line joins the city name and the street with a dot: 北京 and 东长安街33号 give
        // 地址：北京·东长安街33号.
        assertTrue(texts.toString(), texts.contains("北京饭店") && texts.contains("曼谷文华东方酒店")
                && texts.contains("地址：北京·东长安街33号"));

        // Row 1 is the second hotel, c2 in Bangkok, so the detail must carry h2 and c2.
        row(collections, 1).findViewById(R.id.ll_hotelItem).performClick();
        Activity detail = host.next(3000);
        assertTrue(detail instanceof NcHotelDetail_WebViewActivity);
        assertEquals("h2", detail.getIntent().getStringExtra("hotelId"));
        assertEquals("c2", detail.getIntent().getStringExtra("collectid"));
        HotelWhereInfo where = detail.getIntent().getParcelableExtra("hotelWhereInfo");
        // Its countryid 0066 differs from the Beijing hotel's 0001, and it is passed on as
        // foreign. The CH012 rows carry no city id, and the city id is the first page's 0101 from
        // the CH003 reply.
        assertEquals("foreign", where.getCityType());
        assertEquals("0101", where.getCityId());
    }

    @Test
    public void chosenHotelsAreRemovedFromTheCollection() throws Exception {
        Activity collections = openCollections();
        View operate = collections.findViewById(R.id.ll_operate);
        // Before editing starts, the delete bar is hidden.
        assertEquals(View.GONE, operate.getVisibility());

        // 编辑 shows the boxes and the delete bar together
        ViewGroup title = collections.findViewById(R.id.title);
        // The edit action is found by its text 编辑 among the title bar's direct children; if
        // several match, the last one wins.
        View edit = null;
        for (int i = 0; i < title.getChildCount(); i++) {
            if (title.getChildAt(i) instanceof android.widget.TextView
                    && "编辑".equals(((android.widget.TextView) title.getChildAt(i)).getText().toString())) {
                edit = title.getChildAt(i);
            }
        }
        edit.performClick();
        AppHost.settle(300);
        assertEquals(View.VISIBLE, operate.getVisibility());
        assertEquals(View.VISIBLE, row(collections, 0).findViewById(R.id.cb_delete).getVisibility());

        // In edit mode, tapping row 0 marks c1. The delete request then carries only c1, and the
        // list drops 北京饭店 while keeping the Bangkok hotel.
        row(collections, 0).findViewById(R.id.ll_hotelItem).performClick();
        collections.findViewById(R.id.btn_delete).performClick();
        AppHost.settle(1500);
        // Exactly one removal request goes out for the one chosen hotel.
        assertEquals(1, host.sent("CH010").size());
        assertTrue(host.sent("CH010").get(0).body.contains("\"params\":\"c1\""));
        List<String> texts = AppHost.visibleTexts(collections);
        assertFalse(texts.toString(), texts.contains("北京饭店"));
        assertTrue(texts.contains("曼谷文华东方酒店"));
    }

    @Test
    public void unselectingAllLeavesNoHotelToRemove() throws Exception {
        Activity collections = openCollections();
        // Select all is tapped twice, the second tap clearing what the first chose. The delete
        // press then finds nothing chosen and sends no CH010 request.
        collections.findViewById(R.id.ll_selectAll).performClick();
        AppHost.settle(300);
        collections.findViewById(R.id.ll_selectAll).performClick();
        collections.findViewById(R.id.btn_delete).performClick();
        AppHost.settle(1000);
        assertTrue(host.sent("CH010").isEmpty());
    }
}
