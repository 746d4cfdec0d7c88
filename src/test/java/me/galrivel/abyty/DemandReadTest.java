/*
 * Checks the supplier side of demands: the 发现 tab list (paging, pull-to-refresh, countdowns, the
 * call button) and a demand's detail screen (loading, comments, rotation, chat). lineDemand and
 * hotelWithoutLeaveDay, along with the builders in DemandManageTest, build the fixtures as JSON
 * strings, which are written as canned answers under aby/cpSelect and aby/cpCircle. Screens open
 * through AppHost, and each test then asserts on the recorded request bodies and the rendered
 * rows. rowTexts renders a row by asking the adapter for a fresh view, and DemandPublishTest.texts
 * gathers its strings.
 */
package me.galrivel.abyty;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

import java.nio.file.Path;
import java.util.List;

import me.galrivel.abyty.viewutils.activity.Find_DemandDetailActivity;
import me.galrivel.abyty.viewutils.activity.MainActivity;
import me.galrivel.abyty.viewutils.fragment.firstpage.Find_DemandFragment;

import static me.galrivel.abyty.DemandPublishTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Suppliers read the demands (询价) of group agencies: the list in the 发现 tab and a demand's detail. */
@RunWith(RobolectricTestRunner.class)
public class DemandReadTest {
    /**
     * A per-test folder of canned answers that JUnit deletes after every test.
     */
    @Rule
    public TemporaryFolder replies = new TemporaryFolder();
    private AppHost host;
    private Path folder;

    /**
     * One day in milliseconds, held as a long so multiplying it by 30 or 9 cannot overflow an int.
     * For example, 30 * DAY is 2,592,000,000, which is past Integer.MAX_VALUE.
     */
    static final long DAY = 24L * 3600 * 1000;
    /**
     * Kept as one literal so the no-publisher test can cut it out with replace(PUBLISHER + ",",
     * "").
     */
    static final String PUBLISHER = "\"publisher\":{\"userId\":\"31\",\"userName\":\"李华\",\"cpId\":\"310\","
            + "\"cpName\":\"阳光国旅\",\"cpLogo\":\"\",\"cpBtype\":\"10\"}";

    static String lineDemand(String id, String state) {
        long now = System.currentTimeMillis();
        // publishTime is an hour ago and fromTime thirty days ahead, both epoch milliseconds
        // inside strings. endTime is a date string that the countdown test replaces to move the
        // end.
        return "{\"selectId\":\"" + id + "\",\"selectType\":\"10\",\"selectState\":\"" + state + "\",\"publishTime\":\""
                + (now - 3600 * 1000) + "\",\"isShowPhone\":\"0\",\"contactPhone\":\"13800138000\",\"endTime\":\"2099-01-10\","
                + "\"readCnt\":\"12\",\"notifyCnt\":\"3\",\"discussCnt\":\"1\",\"price\":\"\",\"selectDesc\":\"需要含早\","
                + "\"trafficType\":\"1\",\"trafficTypeName\":\"飞机\",\"selectDays\":\"5\",\"fromTime\":\"" + (now + 30 * DAY)
                + "\",\"peopleNum\":\"3\",\"childNum\":\"1\",\"fromCity\":\"上海\",\"goCity\":\"三亚\"," + PUBLISHER
                + ",\"discussInfoList\":[],\"askList\":[]}";
    }

    @Before
    public void start() throws Exception {
        folder = replies.getRoot().toPath();
        // Nothing signs in here; each test calls signedInAs itself before opening a screen.
        host = new AppHost(folder);
    }

    @After
    public void stop() {
        host.stop();
    }

    static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        // Matches with isInstance, so subclasses count too. Fails and names the type when no
        // attached fragment matches.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** A local agency's 发现 tab listing demand 501, whose detail answers with the given comments. */
    private Activity demandList(String comments) throws Exception {
        // CPS204 answers the list, CPS105 answers the same demand's detail and CPCR008 answers its
        // comments. All three are written before MainActivity opens, so both the tab and a detail
        // opened later find them.
        AppHost.signedInAs("20");
        AppHost.reply(folder, "aby/cpSelect/CPS204.json", "{\"errorcode\":\"0\",\"msg\":\"ok\",\"cpSelectList\":["
                + lineDemand("501", "10") + "]}");
        AppHost.reply(folder, "aby/cpSelect/CPS105.json", "{\"errorcode\":\"0\",\"msg\":\"ok\",\"cpSelect\":"
                + lineDemand("501", "10") + "}");
        AppHost.reply(folder, "aby/cpCircle/CPCR008.json", "{\"errorcode\":\"0\",\"msg\":\"ok\",\"discussList\":[" + comments + "]}");
        Activity main = host.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        main.findViewById(R.id.tv_find).performClick();
        AppHost.settle(2000);
        return main;
    }

    @Test
    public void aLocalAgencyReadsTheDemandListAndOpensADemand() throws Exception {
        Activity main = demandList("{\"discussId\":\"d1\",\"discussContent\":\"我们可以接，价格好谈\",\"discussTime\":\""
                + (System.currentTimeMillis() - 60000) + "\",\"fromUserId\":\"41\",\"fromUserCuteName\":\"王强\","
                + "\"cType\":\"select\",\"cId\":\"501\",\"cpBtype\":\"20\",\"replyList\":[]}");
        // Only the last CPS204 request is checked: it must ask for page 1 with isAll 1.
        String query = host.sent("CPS204").get(host.sent("CPS204").size() - 1).body;
        assertTrue(query, query.contains("\"pageNum\":1"));
        assertTrue(query, query.contains("\"isAll\":\"1\""));
        ListView demands = list(main);
        // The fixture's 3 adults plus 1 child show up as 4 guests, 1 of them a child.
        assertTrue(rowTexts(demands, 0).contains("我有 4 位客人(含1儿童)要去 三亚 旅游， 上海 出发"));
        assertTrue(rowTexts(demands, 0).contains("浏览(12)"));

        // Child 1 at position 1 is demand 501, the same row that rowTexts reads as index 0 past
        // the headers.
        demands.performItemClick(demands.getChildAt(1), 1, 1);
        Activity detail = host.next(3000);
        assertTrue(detail instanceof Find_DemandDetailActivity);
        assertEquals("501", detail.getIntent().getStringExtra("selectId"));
        AppHost.settle(2000);
        // The detail asks CPS105 for the demand by selectId and CPCR008 for its comments, keyed by
        // cId 501 and cType select.
        assertTrue(host.sent("CPS105").get(0).body.contains("\"selectId\":\"501\""));
        String comments = host.sent("CPCR008").get(0).body;
        assertTrue(comments, comments.contains("\"cId\":\"501\"") && comments.contains("\"cType\":\"select\""));
        List<String> seen = AppHost.visibleTexts(detail);
        assertTrue(seen.toString(), seen.contains("我有 4 位客人(含1儿童)要去 三亚 旅游， 上海 出发"));
        assertTrue(seen.contains("备注：需要含早"));
        assertTrue(seen.contains("交通方式： 飞机"));
        assertTrue(rowTexts((ListView) detail.findViewById(R.id.lv_discuss), 0).contains("我们可以接，价格好谈"));
    }

    @Test
    public void aDemandsCallButtonDialsItsContactFromTheListAndTheDetail() throws Exception {
        Activity main = demandList("");
        // The call button of the first demand's row, at child 1.
        list(main).getChildAt(1).findViewById(R.id.iv_call).performClick();
        callDialogDials("13800138000");

        // Opened directly by selectId. It gets its answers from the CPS105 and CPCR008 replies
        // that demandList wrote.
        Activity detail = host.open(new Intent(RuntimeEnvironment.getApplication(), Find_DemandDetailActivity.class)
                .putExtra("selectId", "501"));
        AppHost.settle(1500);
        detail.findViewById(R.id.iv_call).performClick();
        callDialogDials("13800138000");
    }

    /** The call dialog that is open shows the number, and 直接拨打 opens the dialler with it. */
    static void callDialogDials(String number) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The title must start with the number; anything after it is not checked.
        assertTrue(((TextView) dialog.findViewById(R.id.title)).getText().toString().startsWith(number));
        // Drains every activity started earlier, such as MainActivity and the detail, so the next
        // one read is the dial intent.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        dialog.findViewById(R.id.positiveButton).performClick();
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // ACTION_DIAL with a tel: URI opens the dialler with the number filled in and places no
        // call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + number, dial.getDataString());
    }

    static ListView list(Activity main) {
        // The list lives inside Find_DemandFragment's view, so it is looked up there and not on
        // the activity.
        return (ListView) fragment((FragmentActivity) main, Find_DemandFragment.class).getView().findViewById(R.id.lv_demand);
    }

    @Test
    public void aSupplierCommentsOnADemand() throws Exception {
        AppHost.signedInAs("20");
        AppHost.reply(folder, "aby/cpSelect/CPS105.json", "{\"errorcode\":\"0\",\"msg\":\"ok\",\"cpSelect\":"
                + lineDemand("501", "10") + "}");
        AppHost.reply(folder, "aby/cpCircle/CPCR008.json", "{\"errorcode\":\"0\",\"msg\":\"ok\",\"discussList\":[]}");
        // CPCR006 answers the comment post. Its discussInfo carries the content that the list must
        // then show in its first row.
        AppHost.reply(folder, "aby/cpCircle/CPCR006.json", "{\"errorcode\":\"0\",\"msg\":\"ok\",\"discussInfo\":"
                + "{\"discussId\":\"d9\",\"discussContent\":\"三亚五日游我们常做\",\"discussTime\":\"" + System.currentTimeMillis()
                + "\",\"fromUserId\":\"7\",\"cType\":\"select\",\"cId\":\"501\",\"preId\":\"0\",\"replyList\":[]}}");
        Activity detail = host.open(new Intent(RuntimeEnvironment.getApplication(), Find_DemandDetailActivity.class)
                .putExtra("selectId", "501"));
        AppHost.settle(1500);
        // With an empty CPCR008 list, the detail shows 暂无评论.
        assertTrue(AppHost.visibleTexts(detail).contains("暂无评论"));

        // Tapping tv_content comes before et_content is filled; send then posts CPCR006.
        detail.findViewById(R.id.tv_content).performClick();
        ((EditText) detail.findViewById(R.id.et_content)).setText("三亚五日游我们常做");
        detail.findViewById(R.id.btn_send).performClick();
        AppHost.settle(1000);

        String body = host.sent("CPCR006").get(0).body;
        assertTrue(body, body.contains("\"discussContent\":\"三亚五日游我们常做\""));
        assertTrue(body, body.contains("\"cId\":\"501\""));
        assertTrue(body, body.contains("\"cType\":\"select\""));
        assertTrue(body, body.contains("\"preId\":\"0\""));
        assertTrue(body, body.contains("线路询价--\\u003e目的地：三亚；出发地：上海；行程天数：5；交通方式：飞机"));
        List<String> seen = AppHost.visibleTexts(detail);
        assertTrue(seen.toString(), !seen.contains("暂无评论"));
        // The fixture's discussCnt is 1, so one new comment makes the count 2.
        assertEquals("2", ((TextView) detail.findViewById(R.id.tv_discussCnt)).getText().toString());
        assertTrue(rowTexts((ListView) detail.findViewById(R.id.lv_discuss), 0).contains("三亚五日游我们常做"));
    }

    @Test
    public void aDemandsDetailIsRebuiltForTheSameDemandAfterARotation() throws Exception {
        AppHost.signedInAs("20");
        AppHost.reply(folder, "aby/cpSelect/CPS105.json", "{\"errorcode\":\"0\",\"msg\":\"ok\",\"cpSelect\":"
                + lineDemand("501", "10") + "}");
        AppHost.reply(folder, "aby/cpCircle/CPCR008.json", "{\"errorcode\":\"0\",\"msg\":\"ok\",\"discussList\":[]}");
        // Built with a controller instead of host.open so the test can call recreate, which
        // destroys and rebuilds the activity the way a rotation does.
        ActivityController<Find_DemandDetailActivity> detail = Robolectric.buildActivity(Find_DemandDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), Find_DemandDetailActivity.class).putExtra("selectId", "501")).setup();
        AppHost.settle(1500);

        detail.recreate();
        AppHost.settle(1500);
        // There are two CPS105 requests, both for 501, so the rebuilt activity loads again from
        // its intent's selectId.
        assertEquals(2, host.sent("CPS105").size());
        assertTrue(host.sent("CPS105").get(1).body.contains("\"selectId\":\"501\""));
        assertTrue(AppHost.visibleTexts(detail.get()).contains("备注：需要含早"));
    }

    @Test
    public void aDemandWithoutAPublisherIgnoresATapOnChat() throws Exception {
        AppHost.signedInAs("20");
        AppHost.reply(folder, "aby/cpSelect/CPS105.json", "{\"errorcode\":\"0\",\"msg\":\"ok\",\"cpSelect\":"
                + lineDemand("501", "10").replace(PUBLISHER + ",", "") + "}");
        AppHost.reply(folder, "aby/cpCircle/CPCR008.json", "{\"errorcode\":\"0\",\"msg\":\"ok\",\"discussList\":[]}");
        Activity detail = host.open(new Intent(RuntimeEnvironment.getApplication(), Find_DemandDetailActivity.class)
                .putExtra("selectId", "501"));
        AppHost.settle(1500);
        detail.findViewById(R.id.iv_chat).performClick();
        // host.next gives null: the tap on chat started no activity.
        assertNull(host.next(500));
    }

    /** The texts of the list's row at the given index (past its headers), as the list draws it. */
    static List<String> rowTexts(ListView list, int index) {
        // getView with a null convertView builds a fresh row, so the texts do not depend on which
        // rows are on screen. The position is the index plus the header count.
        return texts(list.getAdapter().getView(list.getHeaderViewsCount() + index, null, list));
    }

    static String hotelWithoutLeaveDay(String id) {
        // leaveTime is an empty string and liveTime nine days ahead in milliseconds; the list has
        // to render such a row anyway.
        return "{" + DemandManageTest.common(id, "20", "10") + ",\"hotelAddress\":\"杭州\",\"hotelStar\":\"四星级\","
                + "\"roomNum\":\"3\",\"liveTime\":\"" + (System.currentTimeMillis() + 9 * DAY) + "\",\"leaveTime\":\"\"}";
    }

    /** A finger dragging the view by dy pixels (down when positive) and letting go. */
    static void drag(View view, float dy) {
        long t = SystemClock.uptimeMillis();
        // Starts 20 px in from the edge opposite the motion: the top for a downward pull, the
        // bottom for an upward one.
        float y = dy > 0 ? 20 : view.getHeight() - 20;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten equal MOVE steps of dy / 10, then an UP at y + dy. For dy 600 from y 20, the
            // finger passes 80, 140 and so on up to 620.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, 50, y + dy * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 50, y + dy, 0));
    }

    @Test
    public void aPulledDownListShowsTheNewFirstDemandWithAllItsRows() throws Exception {
        AppHost.signedInAs("20");
        AppHost.reply(folder, "aby/cpSelect/CPS204.json", "{\"errorcode\":\"0\",\"msg\":\"ok\",\"cpSelectList\":["
                + hotelWithoutLeaveDay("511") + "]}");
        Activity main = host.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        main.findViewById(R.id.tv_find).performClick();
        AppHost.settle(1500);
        // Counts the CPS204 requests so far, so the pull-down's request can be told apart from the
        // tab's own loads.
        int asked = host.sent("CPS204").size();

        // The answer is swapped so that scenic 512 comes ahead of 511 before the pull.
        AppHost.reply(folder, "aby/cpSelect/CPS204.json", "{\"errorcode\":\"0\",\"msg\":\"ok\",\"cpSelectList\":["
                + DemandManageTest.scenic("512") + "," + hotelWithoutLeaveDay("511") + "]}");
        View refresh = fragment((FragmentActivity) main, Find_DemandFragment.class).getView().findViewById(R.id.xRefreshView);
        drag(refresh, 600);
        AppHost.settle(1500);
        assertEquals(asked + 1, host.sent("CPS204").size());
        // The first row past the headers is read from the live children, so the test checks the
        // view the list actually shows.
        View first = list(main).getChildAt(list(main).getHeaderViewsCount());
        assertTrue(texts(first).contains("我有客人需要预定去 黄山 的景点门票"));
        View people = DemandPublishTest.find(first, "人数： 2成人");
        // isShown requires the view and every one of its ancestors to be visible and attached, not
        // just present in the row.
        assertTrue(people != null && people.isShown());
    }

    @Test
    public void pullingUpAsksForTheNextPageAndAnEmptyPageSaysThereIsNoMore() throws Exception {
        AppHost.signedInAs("20");
        AppHost.reply(folder, "aby/cpSelect/CPS204.json", "{\"errorcode\":\"0\",\"msg\":\"ok\",\"cpSelectList\":["
                + lineDemand("501", "10") + "]}");
        Activity main = host.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        main.findViewById(R.id.tv_find).performClick();
        AppHost.settle(1500);
        View refresh = fragment((FragmentActivity) main, Find_DemandFragment.class).getView().findViewById(R.id.xRefreshView);

        AppHost.reply(folder, "aby/cpSelect/CPS204.json", "{\"errorcode\":\"0\",\"msg\":\"ok\",\"cpSelectList\":["
                + hotelWithoutLeaveDay("511") + "]}");
        // The pull-up asks for page 2, and its single entry, 511, is added after 501, making two
        // rows past the headers.
        drag(refresh, -600);
        AppHost.settle(1500);
        List<BackendServer.Request> pages = host.sent("CPS204");
        assertTrue(pages.get(pages.size() - 1).body.contains("\"pageNum\":2"));
        assertEquals(2, list(main).getAdapter().getCount() - list(main).getHeaderViewsCount());

        // An empty page 3 still advances the page number, toasts that there is no more data and
        // leaves the count at two.
        AppHost.reply(folder, "aby/cpSelect/CPS204.json", "{\"errorcode\":\"0\",\"msg\":\"ok\",\"cpSelectList\":[]}");
        drag(refresh, -600);
        AppHost.settle(1500);
        pages = host.sent("CPS204");
        assertTrue(pages.get(pages.size() - 1).body.contains("\"pageNum\":3"));
        assertEquals("暂无更多数据", ShadowToast.getTextOfLatestToast());
        assertEquals(2, list(main).getAdapter().getCount() - list(main).getHeaderViewsCount());
    }

    @Test
    public void aDemandCountsDownToItsLastDayAndThenShowsItHasEnded() throws Exception {
        AppHost.signedInAs("20");
        // two days on ends at that day's midnight, 24 to 48 hours away at any time of day
        String twoDaysOn = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(System.currentTimeMillis() + 2 * DAY));
        // A yesterday end date lies in the past, so 522 shows ended. 523 has state 99 and the far
        // 2099 end date yet also shows ended, so its state alone decides that.
        String yesterday = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(System.currentTimeMillis() - DAY));
        AppHost.reply(folder, "aby/cpSelect/CPS204.json", "{\"errorcode\":\"0\",\"msg\":\"ok\",\"cpSelectList\":["
                + lineDemand("521", "10").replace("2099-01-10", twoDaysOn) + ","
                + lineDemand("522", "10").replace("2099-01-10", yesterday) + ","
                + lineDemand("523", "99") + "]}");
        Activity main = host.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        main.findViewById(R.id.tv_find).performClick();
        AppHost.settle(1500);
        ListView demands = list(main);
        // Reads only the ll_time part of the first demand's row. texts keeps empty TextViews, so a
        // single entry means that part holds one TextView.
        List<String> running = texts(demands.getAdapter().getView(demands.getHeaderViewsCount(), null, demands).findViewById(R.id.ll_time));
        assertEquals(1, running.size());
        // The day count is 1, followed by two-digit hours, minutes and seconds. For example,
        // 1天05时30分00秒 is 29.5 hours before the end.
        assertTrue(running.toString(), running.get(0).matches("1天\\d{2}时\\d{2}分\\d{2}秒"));
        assertEquals(java.util.Collections.singletonList("已结束"),
                texts(demands.getAdapter().getView(demands.getHeaderViewsCount() + 1, null, demands).findViewById(R.id.ll_time)));
        assertEquals(java.util.Collections.singletonList("已结束"),
                texts(demands.getAdapter().getView(demands.getHeaderViewsCount() + 2, null, demands).findViewById(R.id.ll_time)));
    }
}
