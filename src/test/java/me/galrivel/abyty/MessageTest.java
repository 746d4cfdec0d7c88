/*
 * Drives the app's message features end to end under Robolectric. Each test stages the JSON the
 * services answer with, opens screens through an AppHost built over a per-test temporary folder,
 * and checks what the screens show, which requests were sent and which activity starts next. The
 * same message() builder feeds both the staged server replies and the MessageDB test, so both see
 * identical records. Push tests start MyPushIntentService directly and read notifications from the
 * shadow NotificationManager. The routing, launch and sorting tests call PushMsgGoActivityHandler,
 * UmengPushEvent, CharacterParser and PinyinComparator without going through the host.
 */
package me.galrivel.abyty;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.umeng.message.entity.UMessage;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import me.galrivel.abyty.data.db.MessageDB;
import me.galrivel.abyty.data.db.MsgCasheHelper;
import me.galrivel.abyty.data.model.MessageParamsModel;
import me.galrivel.abyty.data.model.Message_BaseModel;
import me.galrivel.abyty.data.model.UserModel;
import me.galrivel.abyty.rong.PushMsgGoActivityHandler;
import me.galrivel.abyty.rong.UmengPushEvent;
import me.galrivel.abyty.viewutils.activity.MainActivity;
import me.galrivel.abyty.viewutils.activity.MainPage_ScenicActivity;
import me.galrivel.abyty.viewutils.activity.Msg_FriendConfirmActivity;
import me.galrivel.abyty.viewutils.activity.Msg_SystemMessageActivity;
import me.galrivel.abyty.viewutils.activity.Msg_TravelNewsMessageActivity;
import me.galrivel.abyty.viewutils.activity.User_MessageCenterActivity;
import me.galrivel.abyty.viewutils.activity.WebViewActivity;
import me.galrivel.abyty.viewutils.control.mainpage.MainPage_HasUserCenterTitleView;
import me.galrivel.abyty.viewutils.activity.Product_AllActivity;
import me.galrivel.abyty.viewutils.activity.SplashActivity;
import me.galrivel.abyty.viewutils.control.pingyin.CharacterParser;
import me.galrivel.abyty.viewutils.control.sortlistview.CitySortModel;
import me.galrivel.abyty.viewutils.control.sortlistview.PinyinComparator;
import me.galrivel.abyty.viewutils.service.MyPushIntentService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The message centre: server messages kept on the phone with unread counts, friend requests, push messages. */
@RunWith(RobolectricTestRunner.class)
public class MessageTest {
    /**
     * Gives each test its own empty folder, whose root setUp hands to the AppHost and to every
     * reply() call.
     */
    @Rule
    public TemporaryFolder replies = new TemporaryFolder();
    private AppHost host;
    private Path folder;
    /**
     * Only the status fields of a reply, not a whole object: callers splice it after an opening
     * brace and must add the comma before any further fields, as in "{" + OK + ",\"msgList\":[]}".
     */
    private static final String OK = "\"errorcode\":\"0\",\"msg\":\"ok\"";

    @Before
    public void setUp() throws Exception {
        // The folder is read once here, so reply() and the host built next both work on the same
        // directory for the whole test.
        folder = replies.getRoot().toPath();
        host = new AppHost(folder);
        // The store test below shows that messages saved under this sign-in are seen again after
        // signInAs("7").
        AppHost.signedInAs("10");
    }

    @After
    public void stop() {
        // JUnit runs @After inside the TemporaryFolder rule, so the host stops while its folder
        // still exists.
        host.stop();
    }

    private void reply(String file, String json) throws Exception {
        // Every reply in this class goes to the folder this test's host was built over, so a reply
        // set in one test never reaches another.
        AppHost.reply(folder, file, json);
    }

    /**
     * Builds one message record. msgContent is the title plus a fixed suffix, thumbImg is empty
     * and read is false. actionParams, with an empty params list, appears only when actionPath is
     * non-null: message("M1","system","t","1",null) has no actionParams key. Arguments are spliced
     * in unescaped, so they must not contain quotes or backslashes.
     */
    static String message(String id, String type, String title, String time, String actionPath) {
        return "{\"msgId\":\"" + id + "\",\"msgTitle\":\"" + title + "\",\"msgType\":\"" + type + "\",\"msgContent\":\"" + title + "，详情请查看\","
                + "\"publishTime\":\"" + time + "\",\"thumbImg\":\"\",\"read\":false"
                + (actionPath == null ? "" : ",\"actionParams\":{\"actionPath\":\"" + actionPath + "\",\"params\":[]}") + "}";
    }

    /**
     * Opens the main window and switches to its message tab. The returned activity is the one
     * whose count and title views the tests read.
     */
    private Activity messageTab() throws Exception {
        Activity main = host.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        main.findViewById(R.id.tv_message).performClick();
        AppHost.settle(1500);
        return main;
    }

    /**
     * Throws if the id is missing from the activity or is not a TextView, so tests only pass ids
     * of text views.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Two unread system messages and one product message. The tab counts 2 and 1, and its system
     * line shows M2 because 1735100000000 is later than M1's 1735000000000. Opening the system
     * list shows the newest first, clears only the system unread count (0), and leaves the product
     * message as the one unread (1). Tapping the first row follows M2's actionPath to the scenic
     * page.
     */
    @Test
    public void theMessageTabKeepsServerMessagesByTypeAndASystemMessageOpensItsPage() throws Exception {
        reply("aby/cpMsgCenter/CPG001.json", "{" + OK + ",\"msgList\":["
                + message("M1", "system", "资料审核通过", "1735000000000", null) + ","
                + message("M2", "system", "景区门票专题上线", "1735100000000", "me.galrivel.abyty.activity.mainpage_scenic") + ","
                + message("M3", "product", "丽江五日游降价", "1735050000000", null) + "]}");
        // The tab also asks for friend requests, so an empty request list is staged even when a
        // test only looks at server messages.
        reply("aby/cpIM/IM0008.json", "{" + OK + ",\"userList\":[],\"unDealNum\":\"\"}");
        Activity main = messageTab();
        assertEquals("2", text(main, R.id.tv_sys_msgCnt));
        assertEquals("景区门票专题上线", text(main, R.id.tv_msgStitle));
        assertEquals("1", text(main, R.id.tv_product_msgCnt));

        main.findViewById(R.id.ll_sys_msg).performClick();
        Activity system = host.next(3000);
        assertTrue(system instanceof Msg_SystemMessageActivity);
        AppHost.settle(1000);
        List<String> texts = AppHost.visibleTexts(system);
        assertTrue(texts.indexOf("景区门票专题上线") < texts.indexOf("资料审核通过"));
        assertEquals(0, new MsgCasheHelper(system).getMsgCntByMsgType("system"));
        assertEquals(1, new MsgCasheHelper(system).getNoReadCnt());

        ListView list = (ListView) system.findViewById(R.id.lv_msg);
        // Position getHeaderViewsCount() is the first data row. Asking the adapter for a fresh
        // view lets the test click it without scrolling the list.
        list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.ll_message).performClick();
        assertTrue(host.next(3000) instanceof MainPage_ScenicActivity);
    }

    @Test
    public void messagesWithoutAPublishTimeStillShowInTheirLists() throws Exception {
        reply("aby/cpMsgCenter/CPG001.json", "{" + OK + ",\"msgList\":["
                + message("M1", "system", "资料审核通过", "", null) + ","
                + message("M3", "product", "丽江五日游降价", "", null) + "]}");
        reply("aby/cpIM/IM0008.json", "{" + OK + ",\"userList\":[],\"unDealNum\":\"\"}");
        Activity main = messageTab();

        main.findViewById(R.id.ll_product_msg).performClick();
        Activity products = host.next(3000);
        AppHost.settle(1000);
        assertTrue(AppHost.visibleTexts(products).contains("丽江五日游降价"));
        main.findViewById(R.id.ll_sys_msg).performClick();
        Activity system = host.next(3000);
        AppHost.settle(1000);
        assertTrue(AppHost.visibleTexts(system).contains("资料审核通过"));
    }

    @Test
    public void aFriendRequestShowsInTheMessageTabAndStaysAcceptedWhenRedrawn() throws Exception {
        reply("aby/cpMsgCenter/CPG001.json", "{" + OK + ",\"msgList\":[]}");
        reply("aby/cpIM/IM0008.json", "{" + OK + ",\"unDealNum\":\"1\",\"userList\":[{\"friendUserId\":\"71\",\"userId\":\"7\",\"cpId\":\"C71\","
                + "\"userName\":\"孙悦\",\"cpName\":\"厦门海峡地接社\",\"cpBtype\":\"20\",\"dealResult\":\"0\"}]}");
        Activity main = messageTab();
        assertEquals("1", text(main, R.id.tv_friend_cnt));
        assertEquals("孙悦", text(main, R.id.tv_friendTitle));

        main.findViewById(R.id.ll_friend_msg).performClick();
        Activity requests = host.next(3000);
        assertTrue(requests instanceof Msg_FriendConfirmActivity);
        AppHost.settle(1000);
        assertTrue(AppHost.visibleTexts(requests).contains("孙悦请求与您聊天"));
        ListView list = (ListView) requests.findViewById(R.id.lv_user);
        android.view.View row = list.getChildAt(list.getHeaderViewsCount());
        row.findViewById(R.id.iv_agreee).performClick();
        AppHost.settle(1000);
        assertEquals("71", ChatTest.json(host.sent("IM0004").get(0).body).get("friendUserId").getAsString());
        assertEquals("1", ChatTest.json(host.sent("IM0004").get(0).body).get("dealResult").getAsString());
        assertEquals("已接受", ((TextView) row.findViewById(R.id.tv_state)).getText().toString());
        // the list draws the row again, e.g. when it scrolls back into view
        row = list.getAdapter().getView(list.getHeaderViewsCount(), row, list);
        assertEquals(android.view.View.GONE, row.findViewById(R.id.iv_agreee).getVisibility());
        assertEquals("已接受", ((TextView) row.findViewById(R.id.tv_state)).getText().toString());
    }

    @Test
    public void theMessageCentreShowsThePendingRequestsOnOpeningAndNoRequestLeavesItsPlaceholder() throws Exception {
        reply("aby/cpMsgCenter/CPG001.json", "{" + OK + ",\"msgList\":[]}");
        reply("aby/cpIM/IM0008.json", "{" + OK + ",\"unDealNum\":\"2\",\"userList\":[{\"friendUserId\":\"72\",\"userId\":\"7\","
                + "\"cpId\":\"C72\",\"userName\":\"吴迪\",\"cpName\":\"大理风情地接社\",\"cpBtype\":\"20\",\"dealResult\":\"0\"}]}");
        Activity centre = host.open(new Intent(RuntimeEnvironment.getApplication(), User_MessageCenterActivity.class));
        AppHost.settle(1500);
        assertEquals("2", text(centre, R.id.tv_friend_cnt));
        assertEquals("吴迪", text(centre, R.id.tv_friendTitle));

        // all requests dealt with: a count of "0" and no request
        reply("aby/cpIM/IM0008.json", "{" + OK + ",\"unDealNum\":\"0\",\"userList\":[]}");
        // The centre refreshes on this broadcast and reads the reply replaced just above. With
        // unDealNum "0" it hides the count and shows the placeholder title.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("friendVerify"));
        // Opened after the reply was replaced, so the main tab also loads the empty request list
        // and shows the same placeholder.
        Activity main = messageTab();
        assertEquals(android.view.View.GONE, centre.findViewById(R.id.tv_friend_cnt).getVisibility());
        assertEquals("暂无新消息", text(centre, R.id.tv_friendTitle));
        assertEquals("暂无新消息", text(main, R.id.tv_friendTitle));
    }

    @Test
    public void aPushMessageIsNotifiedOpensItsScreenAndRefreshesTheMessageTab() throws Exception {
        reply("aby/cpIM/IM0008.json", "{" + OK + ",\"userList\":[],\"unDealNum\":\"\"}");
        reply("aby/cpMsgCenter/CPG001.json", "{" + OK + ",\"msgList\":[]}");
        // The dictionary and product-list replies serve the product screen that the tapped
        // notification opens at the end.
        reply("aby/sysdict/S0004.json", "{" + OK + ",\"dicList\":[{\"dicName\":\"纯玩团\",\"dicValue\":\"1\",\"isChecked\":\"0\"}]}");
        reply("aby/cpGoods/CPG100.json", "{" + OK + ",\"proList\":[]}");
        Activity main = messageTab();
        // the server holds the new message when the push about it arrives
        reply("aby/cpMsgCenter/CPG001.json", "{" + OK + ",\"msgList\":[" + message("M9", "product", "云南六日游新品上架", "1735200000000", null) + "]}");
        // Each \\\" in the source becomes \" in the string, so custom nests as a JSON string
        // inside the body's "custom" field rather than as an object.
        String custom = "{\\\"msgType\\\":\\\"normal\\\",\\\"noticeType\\\":\\\"all\\\",\\\"actionParams\\\":{\\\"actionPath\\\":"
                + "\\\"me.galrivel.abyty.viewutils.activity.product_all_activity\\\",\\\"params\\\":[\\\"云南\\\"]}}";
        Intent push = new Intent().putExtra("body", "{\"title\":\"新品上架\",\"text\":\"云南六日游新品上架\",\"ticker\":\"新品上架\",\"custom\":\"" + custom + "\"}");
        // flags 0 and start id 1. The service is driven directly, not through a push SDK.
        Robolectric.buildService(MyPushIntentService.class, push).create().startCommand(0, 1);
        AppHost.settle(1500);

        // Shows that the push made the tab fetch CPG001 again and pick up M9 as the newest product
        // message.
        assertEquals("1", text(main, R.id.tv_product_msgCnt));
        assertEquals("云南六日游新品上架", text(main, R.id.tv_msgLtitle));
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(notifications).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("新品上架", String.valueOf(shown.get(0).tickerText));
        // SDK 31+ (the app targets 34) rejects a PendingIntent that declares neither mutability
        assertTrue(shadowOf(shown.get(0).contentIntent).isImmutable());
        Intent tapped = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        // The params list ["云南"] from the payload travels to the target screen as a serializable
        // extra, printed here as "[云南]".
        assertEquals("[云南]", String.valueOf(tapped.getSerializableExtra("params")));
        assertTrue(host.open(tapped) instanceof Product_AllActivity);
    }

    @Test
    public void travelNewsShowTheirStoriesAndEachOpensItsPage() throws Exception {
        String stories = "[{\"proId\":\"P1\",\"title\":\"春季云南线路推荐\",\"coverImg\":\"http://img.service-host.example/n1.jpg\","
                + "\"thumImg\":\"\",\"url\":\"http://www.service-host.example/aby/h5/news1.html\"},"
                + "{\"proId\":\"P2\",\"title\":\"三亚酒店早订优惠\",\"coverImg\":\"\",\"thumImg\":\"http://img.service-host.example/n2s.jpg\","
                + "\"url\":\"http://www.service-host.example/aby/h5/news2.html\"}]";
        String news = "{\"msgId\":\"T1\",\"msgTitle\":\"春季云南线路推荐\",\"msgType\":\"travel\",\"msgContent\":" + new Gson().toJson(stories)
                + ",\"publishTime\":\"1735300000000\",\"thumbImg\":\"\",\"read\":false}";
        reply("aby/cpMsgCenter/CPG001.json", "{" + OK + ",\"msgList\":[" + news + "]}");
        reply("aby/cpIM/IM0008.json", "{" + OK + ",\"userList\":[],\"unDealNum\":\"\"}");
        Activity main = messageTab();
        assertEquals("1", text(main, R.id.tv_travel_news_msgCnt));

        main.findViewById(R.id.ll_travel_newsMsg).performClick();
        Activity travel = host.next(3000);
        assertTrue(travel instanceof Msg_TravelNewsMessageActivity);
        AppHost.settle(1000);
        List<String> texts = AppHost.visibleTexts(travel);
        assertTrue(texts.contains("春季云南线路推荐"));
        assertTrue(texts.contains("三亚酒店早订优惠"));

        ListView list = (ListView) travel.findViewById(R.id.lv_msg);
        android.view.View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        ((android.view.ViewGroup) row.findViewById(R.id.ll_item_root)).getChildAt(0).performClick();
        Intent opened = shadowOf(travel).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("http://www.service-host.example/aby/h5/news2.html", opened.getStringExtra("webUrl"));
    }

    @Test
    public void aTitleBarsMessageButtonOpensTheMessageCentreAndItsBadgeCountsTheUnread() throws Exception {
        reply("aby/cpUser/CPUT999.json", "{" + OK + ",\"cpBasicList\":[]}");
        reply("aby/cpMsgCenter/CPG001.json", "{" + OK + ",\"msgList\":["
                + message("M1", "system", "资料审核通过", "1735000000000", null) + ","
                + message("M2", "system", "景区门票专题上线", "1735100000000", null) + ","
                + message("M3", "product", "丽江五日游降价", "1735050000000", null) + "]}");
        // Opened by action string rather than class; the CPUT999 reply gives the screen an empty
        // supplier list.
        Activity suppliers = host.open(new Intent("me.galrivel.abyty.activity.supplier_all"));
        AppHost.settle(800);
        MainPage_HasUserCenterTitleView title = (MainPage_HasUserCenterTitleView) suppliers.findViewById(R.id.tv_title);
        assertEquals(Collections.singletonList("消息"), texts(title));

        ((android.view.View) ProductBrowseTest.findText(title, "消息").getParent()).performClick();
        Activity centre = host.next(3000);
        assertTrue(centre instanceof User_MessageCenterActivity);
        AppHost.settle(1500);
        assertEquals("2", text(centre, R.id.tv_sys_msgCnt));
        assertEquals(Arrays.asList("消息", "3"), texts(title));

        centre.findViewById(R.id.iv_finish).performClick();
        assertTrue(centre.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(centre).getResultCode());
    }

    /**
     * Collects, depth first with each parent before its children, the texts of all shown non-empty
     * TextViews (buttons included). Hidden views are skipped, which is why the unshown badge is
     * absent from the first title check.
     */
    private static List<String> texts(android.view.View view) {
        List<String> found = new ArrayList<>();
        if (view.isShown() && view instanceof TextView && ((TextView) view).getText().length() > 0) {
            found.add(((TextView) view).getText().toString());
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                found.addAll(texts(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return found;
    }

    /**
     * Fixed title, text and ticker, with custom's quotes escaped so it nests as a string value:
     * custom {"a":1} becomes "custom":"{\"a\":1}".
     */
    private static Intent push(String noticeType, String custom) {
        return new Intent().putExtra("body", "{\"title\":\"系统通知\",\"text\":\"您有一条新消息\",\"ticker\":\"系统通知\",\"custom\":\""
                + custom.replace("\"", "\\\"") + "\"}");
    }

    @Test
    public void howAPushIsShownFollowsItsNoticeType() throws Exception {
        reply("aby/cpIM/IM0008.json", "{" + OK + ",\"userList\":[],\"unDealNum\":\"\"}");
        reply("aby/cpMsgCenter/CPG001.json", "{" + OK + ",\"msgList\":[]}");
        messageTab();
        // Counts the CPG001 requests the tab already made, so only the two pushes below are
        // measured against it.
        int synced = host.sent("CPG001").size();
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);

        // "no": never shown; "back": not while the app is in front; either way the app fetches the message
        Robolectric.buildService(MyPushIntentService.class, push("no", "{\"msgType\":\"normal\",\"noticeType\":\"no\"}")).create().startCommand(0, 1);
        Robolectric.buildService(MyPushIntentService.class, push("back", "{\"msgType\":\"normal\",\"noticeType\":\"back\"}")).create().startCommand(0, 2);
        AppHost.settle(1000);
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());
        // Each of the two pushes added exactly one CPG001 request although neither was displayed.
        assertEquals(synced + 2, host.sent("CPG001").size());

        // a payload the app can't read is still shown, and opens the main window
        Robolectric.buildService(MyPushIntentService.class, push("", "not json")).create().startCommand(0, 3);
        List<Notification> shown = shadowOf(notifications).getAllNotifications();
        assertEquals(1, shown.size());
        // With no readable payload the notification falls back to the main window's action.
        assertEquals("me.galrivel.abyty.viewutils.activity.mainactivity", shadowOf(shown.get(0).contentIntent).getSavedIntent().getAction());
    }

    @Test
    public void aPushWhileNoScreenOfTheAppIsOpenIsNotified() throws Exception {
        // the phone lists no task of the app
        Robolectric.buildService(MyPushIntentService.class, push("back", "{\"msgType\":\"normal\",\"noticeType\":\"back\"}")).create().startCommand(0, 1);
        // No screen was opened in this test, so unlike the "back" push above, this one is
        // displayed.
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
    }

    @Test
    public void tappingAPushThatLaunchesTheAppOpensIt() throws Exception {
        UmengPushEvent.getInstance().launchApp(RuntimeEnvironment.getApplication(),
                new UMessage(new JSONObject("{\"title\":\"系统通知\",\"text\":\"您有一条新消息\"}")));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void pushRoutingOpensTheActionWithItsParamsAndGivesProductLinksTheTokenAndProduct() {
        MessageParamsModel product = MessageParamsModel.jsonToBean("{\"actionPath\":\"me.galrivel.abyty.viewutils.activity.product_all_activity\","
                + "\"params\":[\"http://www.service-host.example/aby/h5/line.html\",\"pro\",\"P1001\"]}");
        Intent intent = PushMsgGoActivityHandler.getActivityIntent("product", product);
        assertEquals("me.galrivel.abyty.viewutils.activity.product_all_activity", intent.getAction());
        assertEquals(Arrays.asList("http://www.service-host.example/aby/h5/line.html?token=token-10&proId=P1001", "pro", "P1001"),
                intent.getSerializableExtra(PushMsgGoActivityHandler.PARAMS));
        // The intent carries FLAG_ACTIVITY_NEW_TASK, so it can be started from the application
        // context as goActivity does below.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        MessageParamsModel system = MessageParamsModel.jsonToBean("{\"actionPath\":\"me.galrivel.abyty.activity.mainpage_hotel\","
                + "\"params\":[\"http://www.service-host.example/aby/h5/news.html\",\"x\",\"N1\"]}");
        assertEquals("http://www.service-host.example/aby/h5/news.html",
                ((List<?>) PushMsgGoActivityHandler.getActivityIntent("system", system).getSerializableExtra(PushMsgGoActivityHandler.PARAMS)).get(0));
        MessageParamsModel bare = MessageParamsModel.jsonToBean("{\"actionPath\":\"me.galrivel.abyty.activity.mainpage_hotel\"}");
        assertNull(PushMsgGoActivityHandler.getActivityIntent("product", bare).getSerializableExtra(PushMsgGoActivityHandler.PARAMS));
        assertNull(PushMsgGoActivityHandler.getActivityIntent("product", null));

        PushMsgGoActivityHandler.goActivity(RuntimeEnvironment.getApplication(), "{\"actionPath\":\"me.galrivel.abyty.activity.supplier_all\",\"params\":[\"C20\"]}");
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("me.galrivel.abyty.activity.supplier_all", started.getAction());
        assertEquals(Collections.singletonList("C20"), started.getSerializableExtra(PushMsgGoActivityHandler.PARAMS));
        // A payload without actionPath starts nothing, so no started activity is queued.
        PushMsgGoActivityHandler.goActivity(RuntimeEnvironment.getApplication(), "{\"params\":[\"C20\"]}");
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /**
     * Builds a model from the same JSON the server replies use, then sets the read flag that
     * message() always leaves false.
     */
    private static Message_BaseModel stored(String id, String type, String title, String time, boolean read, String actionPath) {
        Message_BaseModel model = new Gson().fromJson(message(id, type, title, time, actionPath), Message_BaseModel.class);
        model.setRead(read);
        return model;
    }

    /**
     * Replaces the signed-in user in AppContext, with cpBtype "10", without going through AppHost,
     * so the store test can switch users mid-test.
     */
    private static void signInAs(String userId) {
        AppContext.getInstance().setUserInfo(new Gson().fromJson("{\"userId\":\"" + userId + "\",\"cpBasic\":{\"userId\":\"" + userId
                + "\",\"cpBtype\":\"10\"}}", UserModel.class));
    }

    @Test
    public void theMessageStoreKeepsEachUsersMessagesNewestFirstWithUnreadCounts() {
        MessageDB db = new MessageDB(RuntimeEnvironment.getApplication());
        db.saveMessage(stored("M1", "system", "资料审核通过", "1735000000000", false, null));
        db.saveMessage(stored("M2", "system", "景区门票专题上线", "1735100000000", false, "me.galrivel.abyty.activity.mainpage_scenic"));
        db.saveMessage(stored("M3", "product", "丽江五日游降价", "1735050000000", true, null));
        assertEquals(2, db.getMsgNoReadCnt("system"));
        assertEquals(0, db.getMsgNoReadCnt("product"));
        assertEquals(2, db.getMsgAllNoReadCnt());
        List<Message_BaseModel> system = db.getMsgModels("system");
        assertEquals("M2", system.get(0).getMsgId());
        assertEquals("M1", system.get(1).getMsgId());
        assertEquals("me.galrivel.abyty.activity.mainpage_scenic", MessageParamsModel.jsonToBean(system.get(0).getMsgParams()).getActionPath());
        assertEquals("1735100000000", system.get(0).getPublishTime());

        signInAs("8");
        assertEquals(0, db.getMsgAllNoReadCnt());
        assertEquals(0, db.getMsgModels("system").size());
        db.saveMessage(stored("M4", "system", "欢迎加入", "1735200000000", false, null));

        // The two system messages user 7 sees here are M1 and M2, which shows the first three
        // saves were filed under user 7.
        signInAs("7");
        // Clearing unread keeps the messages: the count drops to 0 while the list still holds 2.
        db.clearNoRead("system");
        assertEquals(0, db.getMsgNoReadCnt("system"));
        assertEquals(2, db.getMsgModels("system").size());
        // delete removes only this user's messages of this type. The product message stays, and
        // user 8's M4 is still unread.
        db.delete("system");
        assertEquals(0, db.getMsgModels("system").size());
        assertEquals(1, db.getMsgModels("product").size());
        signInAs("8");
        assertEquals(1, db.getMsgNoReadCnt("system"));
    }

    @Test
    public void citiesSortByPinyinWithPlaceNameReadingsAndOthersLast() {
        CharacterParser parser = new CharacterParser();
        assertEquals("changsha", parser.getSellingWithPolyphone("长沙"));
        assertEquals("cs", parser.getSimpleSellingPolyphone("长沙"));
        assertEquals("chongqing", parser.getSellingWithPolyphone("重庆"));
        assertEquals("xm", parser.getSimpleSellingPolyphone("厦门"));

        List<CitySortModel> cities = new ArrayList<>();
        for (String name : new String[]{"厦门", "798艺术区", "重庆", "北京", "长沙", "阿坝"}) {
            CitySortModel city = new CitySortModel();
            city.setName(name);
            city.setLetter(parser.getSellingWithPolyphone(name));
            cities.add(city);
        }
        Collections.sort(cities, new PinyinComparator());
        List<String> order = new ArrayList<>();
        for (CitySortModel city : cities) {
            order.add(city.getName());
        }
        assertEquals(Arrays.asList("阿坝", "北京", "长沙", "重庆", "厦门", "798艺术区"), order);
    }
}
