/*
 * Exercises the chat features against the local BackendServer: each test writes JSON replies into
 * a temporary folder by URL path and act, drives activities through AppHost, and then checks the
 * request bodies the server recorded, the texts shown, the intents started and the messages the
 * chat kit keeps for each conversation. setUp signs in as user 7 of company type "10" before every
 * test; tests that send cards also call chatConnected first so a chat token exists and the chat
 * cloud is connected. A sent card is checked both through sentTo, which reads the chat kit's
 * per-conversation list, and through the IM0001 request body the app sends with the target and
 * message type.
 */
package me.galrivel.abyty;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ExpandableListView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.galrivel.abyty.rong.RongCloudEvent;
import me.galrivel.abyty.rong.message.AskPriceMessage;
import me.galrivel.abyty.rong.message.ClearMessage;
import me.galrivel.abyty.rong.message.OverPlusMessage;
import me.galrivel.abyty.rong.message.ProductMessage;
import me.galrivel.abyty.rong.message.SpreadMessage;
import me.galrivel.abyty.rong.model.Bargain_ChatModel;
import me.galrivel.abyty.rong.model.Chat_ProductModel;
import me.galrivel.abyty.rong.model.OverPlus_ChatModel;
import me.galrivel.abyty.rong.model.Spread_ChatModel;
import me.galrivel.abyty.viewutils.activity.BargainPriceDetailActivity;
import me.galrivel.abyty.viewutils.activity.ChatUserDetialActivity;
import me.galrivel.abyty.viewutils.activity.CompanyHomePage_GroupActivity;
import me.galrivel.abyty.viewutils.activity.MainActivity;
import me.galrivel.abyty.viewutils.activity.OverPlusDetailByMyActivity;
import me.galrivel.abyty.viewutils.activity.Product_ProDetailWebViewActivity;
import me.galrivel.abyty.viewutils.activity.Hotel_DetailWebViewActivity;
import me.galrivel.abyty.viewutils.activity.Scenic_DetailWebViewActivity;
import me.galrivel.abyty.viewutils.activity.SpreadDetailActivity;
import me.galrivel.abyty.viewutils.activity.SpreadDetail_OtherAccounReadActivity;
import me.galrivel.abyty.viewutils.activity.User_MessageCenterActivity;
import me.galrivel.abyty.viewutils.activity.WebViewActivity;
import me.galrivel.abyty.viewutils.jsObject.AllMethodDefineJsObject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Chat: a chat user's details and friendship, product/ask-price/clear cards sent into a chat, the friend list. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    /**
     * A fresh reply folder for each test, searched by AppHost before the shipped replies, so each
     * test's answers stay its own.
     */
    @Rule
    public TemporaryFolder replies = new TemporaryFolder();
    private AppHost host;
    private Path folder;
    /**
     * The success fields that open every reply: each JSON string here is "{" + OK followed by a
     * comma and the payload.
     */
    private static final String OK = "\"errorcode\":\"0\",\"msg\":\"ok\"";

    /**
     * Runs before each test, so every test starts signed in as user 7 of a group agency (cpBtype
     * "10") with token "token-10"; that token shows up later in the product URL opened from a
     * card.
     */
    @Before
    public void setUp() throws Exception {
        folder = replies.getRoot().toPath();
        host = new AppHost(folder);
        AppHost.signedInAs("10");
    }

    @After
    public void stop() {
        host.stop();
    }

    /**
     * Writes one reply file, named "<url path>/<act>.json", into this test's folder.
     */
    private void reply(String file, String json) throws Exception {
        AppHost.reply(folder, file, json);
    }

    /** As after a sign-in: the chat token is kept and the chat cloud connected. */
    private static void chatConnected() {
        // The token is set before connecting, as after a sign-in; tests that send cards into a
        // chat call this first.
        AppContext.getInstance().setChat_token("chat-token-7");
        AppContext.getInstance().RongIM_Connect();
    }

    /**
     * Builds the cpUserInfo object used in CPU106 answers: userId is repeated inside cpBasic, the
     * audit state is "1", and the city, empty lists and depositType 0 are fixed. For example,
     * user("41", name, "C41", company, "10") describes user 41 of company C41 of type "10".
     */
    private static String user(String userId, String userName, String cpId, String cpName, String cpBtype) {
        return "{\"userId\":\"" + userId + "\",\"userName\":\"" + userName + "\",\"cpBasic\":{\"userId\":\"" + userId + "\",\"cpId\":\"" + cpId
                + "\",\"cpName\":\"" + cpName + "\",\"cpBtype\":\"" + cpBtype + "\",\"cpAuditState\":\"1\",\"cpCityName\":\"成都\","
                + "\"cpImageList\":[],\"cpBizScope\":[],\"cpRoute\":[],\"depositType\":0}}";
    }

    @Test
    public void addingAGroupAgencyUserAsFriendWaitsForTheirConsent() throws Exception {
        // CPU106 answers the details screen's user lookup, and IM1000 answers the friendship
        // check, here with isFriend "9".
        reply("aby/cpUser/CPU106.json", "{" + OK + ",\"cpUserInfo\":" + user("41", "王强", "C41", "蜀风国际旅行社", "10") + "}");
        reply("aby/cpIM/IM1000.json", "{" + OK + ",\"isFriend\":\"9\"}");
        // the chat screen opens a user's details when the user's picture is tapped
        Activity detail = host.open(new Intent(RuntimeEnvironment.getApplication(), ChatUserDetialActivity.class).putExtra("userId", "41"));
        AppHost.settle(1000);
        assertTrue(AppHost.visibleTexts(detail).contains("蜀风国际旅行社"));
        Button friend = (Button) detail.findViewById(R.id.btn_delete);
        // With isFriend "9", the button offers to add the user as a friend.
        assertEquals("添加好友", friend.getText().toString());

        friend.performClick();
        AppHost.settle(1000);
        // Tapping the button sends IM0003 naming the other user as friendUserId, and the label
        // changes to waiting for their consent.
        assertEquals("41", json(host.sent("IM0003").get(0).body).get("friendUserId").getAsString());
        assertEquals("等待对方同意", friend.getText().toString());
    }

    @Test
    public void aGroupAgencyUsersCompanyPageOpensForThatUser() throws Exception {
        reply("aby/cpUser/CPU106.json", "{" + OK + ",\"cpUserInfo\":" + user("42", "赵敏", "C42", "天府假期旅行社", "10") + "}");
        // isFriend "1" marks the user as already a friend.
        reply("aby/cpIM/IM1000.json", "{" + OK + ",\"isFriend\":\"1\"}");
        Activity detail = host.open(new Intent(RuntimeEnvironment.getApplication(), ChatUserDetialActivity.class).putExtra("userId", "42"));
        AppHost.settle(1000);
        // Tapping the company row of a group-agency user opens the group company page for that
        // user.
        detail.findViewById(R.id.ll_read).performClick();
        Activity company = host.next(3000);
        assertTrue(company instanceof CompanyHomePage_GroupActivity);
        // The company page receives the user id under its own USER_ID_KEY extra.
        assertEquals("42", company.getIntent().getStringExtra(CompanyHomePage_GroupActivity.USER_ID_KEY));
        AppHost.settle(1000);
        List<backend.BackendServer.Request> asked = host.sent("CPU106");
        // The details screen has already sent one CPU106, so the last request is the company
        // page's own lookup, which must ask for user 42.
        assertEquals("42", json(asked.get(asked.size() - 1).body).get("userId").getAsString());
        assertTrue(AppHost.visibleTexts(company).contains("公司：天府假期旅行社"));
    }

    @Test
    public void aChatUsersNameAndAvatarAreLookedUpOnceAndATapOnTheAvatarOpensTheirDetails() throws Exception {
        // The replace inserts a cpLogo field in front of depositType, giving the user a portrait
        // address.
        reply("aby/cpUser/CPU106.json", "{" + OK + ",\"cpUserInfo\":" + user("44", "李雷", "C44", "峨眉山地接社", "20")
                .replace("\"depositType\"", "\"cpLogo\":\"http://img.service-host.example/c44.png\",\"depositType\"") + "}");
        // the chat kit asks its user provider from a worker thread
        UserInfo[] found = new UserInfo[2];
        // Two lookups for the same user from one worker thread, the way the chat kit calls its
        // user provider.
        Thread kit = new Thread(() -> {
            found[0] = RongCloudEvent.getInstance().getUserInfo("44");
            found[1] = RongCloudEvent.getInstance().getUserInfo("44");
        });
        kit.start();
        // Runs the main looper in 100 ms slices while the worker lives, for at most 30 rounds, so
        // the lookup's HTTP answer can reach the app.
        for (int i = 0; i < 30 && kit.isAlive(); i++) {
            AppHost.settle(100);
        }
        // The chat name joins the user name and company name as "name(company)".
        assertEquals("李雷(峨眉山地接社)", found[0].getName());
        assertEquals("http://img.service-host.example/c44.png", found[0].getPortraitUri().toString());
        assertEquals("李雷(峨眉山地接社)", found[1].getName());
        // Both lookups resolved, yet only one CPU106 was sent: the second was answered without a
        // new request.
        assertEquals(1, host.sent("CPU106").size());

        // An empty message list for the message centre opened next.
        reply("aby/cpMsgCenter/CPG001.json", "{" + OK + ",\"msgList\":[]}");
        Activity chats = host.open(new Intent(RuntimeEnvironment.getApplication(), User_MessageCenterActivity.class));
        // Tapping another user's portrait opens their details with their userId.
        RongCloudEvent.getInstance().onUserPortraitClick(chats, Conversation.ConversationType.PRIVATE, found[0]);
        Intent opened = shadowOf(chats).getNextStartedActivity();
        assertEquals(ChatUserDetialActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("44", opened.getStringExtra("userId"));
        // The portrait of user 7, the signed-in user, starts nothing.
        RongCloudEvent.getInstance().onUserPortraitClick(chats, Conversation.ConversationType.PRIVATE, new UserInfo("7", "张明", null));
        assertNull(shadowOf(chats).getNextStartedActivity());
    }

    /**
     * Opens the details of a user who is already a friend, with a ground-agency (cpBtype "20")
     * company named "C" + userId, and lets both lookups finish before returning.
     */
    private Activity friendDetails(String userId) throws Exception {
        reply("aby/cpUser/CPU106.json", "{" + OK + ",\"cpUserInfo\":" + user(userId, "刘洋", "C" + userId, "青城山地接社", "20") + "}");
        reply("aby/cpIM/IM1000.json", "{" + OK + ",\"isFriend\":\"1\"}");
        Activity detail = host.open(new Intent(RuntimeEnvironment.getApplication(), ChatUserDetialActivity.class).putExtra("userId", userId));
        AppHost.settle(1000);
        return detail;
    }

    @Test
    public void aFriendIsDeletedThenBlockedAndUnblockedFromTheirDetails() throws Exception {
        // Success replies for deleting a friend (IM0007), blocking (IM0005) and unblocking
        // (IM0006).
        reply("aby/cpIM/IM0007.json", "{" + OK + "}");
        reply("aby/cpIM/IM0005.json", "{" + OK + "}");
        reply("aby/cpIM/IM0006.json", "{" + OK + "}");
        Activity detail = friendDetails("45");
        Button friend = (Button) detail.findViewById(R.id.btn_delete);
        assertEquals("删除好友", friend.getText().toString());
        friend.performClick();
        // Deleting asks for confirmation in a popup; tv_operate is its confirming entry.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_operate).performClick();
        AppHost.settle(1000);
        assertEquals("45", json(host.sent("IM0007").get(0).body).get("friendUserId").getAsString());
        // After the deletion the button offers adding the friend again.
        assertEquals("添加好友", friend.getText().toString());

        android.view.View block = detail.findViewById(R.id.sv_addBlack);
        // The block switch reacts to an ACTION_UP touch rather than a click; the first touch
        // blocks the user and sends IM0005 with blackUserId 45.
        block.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 0, 0, 0));
        AppHost.settle(1000);
        assertEquals("45", json(host.sent("IM0005").get(0).body).get("blackUserId").getAsString());
        assertEquals("拉黑成功！", OfferTest.toast());
        // A second touch on the same switch unblocks the user through IM0006.
        block.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 0, 0, 0));
        AppHost.settle(1000);
        assertEquals("45", json(host.sent("IM0006").get(0).body).get("blackUserId").getAsString());
        assertEquals("取消拉黑成功！", OfferTest.toast());
    }

    @Test
    public void aReportWithItsReasonAndScreenshotIsSentAndClosesTheScreen() throws Exception {
        // S0004 supplies the report reasons; the test never picks one, yet the first reason must
        // appear in the sent report.
        reply("aby/sysdict/S0004.json", "{" + OK + ",\"dicList\":[{\"dicName\":\"广告骚扰\",\"dicValue\":\"1\"},{\"dicName\":\"诈骗\",\"dicValue\":\"2\"}]}");
        reply("aby/cpIM/IM7777.json", "{" + OK + "}");
        java.io.File shot = replies.newFile("shot.jpg");
        // A real 40×30 JPEG, so the picked picture can be read and uploaded.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(40, 30, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", shot);
        // Hands the picture to OfferTest.pictures ahead of the album pick that follows.
        OfferTest.pictures(shot);
        Activity detail = friendDetails("46");
        detail.findViewById(R.id.tv_report).performClick();
        Activity report = host.next(3000);
        AppHost.settle(1000);
        ((android.widget.TextView) report.findViewById(R.id.et_desc)).setText("冒充客服");
        report.findViewById(R.id.iv_takePicture).performClick();
        // The picture button opens a popup; its album entry is found by its text.
        ProductBrowseTest.findText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "从相册选择").performClick();
        // Delivers the album's answer to the report screen as a content URI.
        OfferTest.answer(report, Activity.RESULT_OK, new Intent().setData(android.net.Uri.parse("content://media/external/images/media/1")));
        report.findViewById(R.id.btn_send).performClick();
        AppHost.settle(1500);

        backend.BackendServer.Request sent = host.sent("IM7777").get(0);
        // The assert message prints the whole body if any part is missing; it must carry userId
        // 46, the reason and the typed description.
        assertTrue(sent.body, sent.body.contains("\"userId\":\"46\"") && sent.body.contains("广告骚扰") && sent.body.contains("冒充客服"));
        // The upload carries exactly one file, the picture picked from the album.
        assertEquals(java.util.Collections.singletonList("shot.jpg"), sent.files);
        assertEquals("举报成功!", OfferTest.toast());
        assertTrue(report.isFinishing());
    }

    @Test
    public void aLocationIsPickedFromThePhonesFixAndHandedToTheChat() throws Exception {
        android.location.Location fix = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        // A GPS fix at 30.66, 104.06 stamped with the current time, set as the last known location
        // below.
        fix.setLatitude(30.66);
        fix.setLongitude(104.06);
        fix.setTime(System.currentTimeMillis());
        android.location.LocationManager locations = (android.location.LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(locations).setLastKnownLocation(android.location.LocationManager.GPS_PROVIDER, fix);
        // One slot that receives the location message the chat callback is given.
        io.rong.message.LocationMessage[] sent = new io.rong.message.LocationMessage[1];
        // the chat's location button
        RongCloudEvent.getInstance().onStartLocation(RuntimeEnvironment.getApplication(), message -> sent[0] = message);
        // The location request opens a map screen.
        Activity map = host.next(3000);
        AppHost.settle(1000);
        ProductBrowseTest.findText(map.findViewById(R.id.tb_title), "发送").performClick();
        // The sent message carries the coordinates of the fix, compared within 1e-6.
        assertEquals(30.66, sent[0].getLat(), 1e-6);
        assertEquals(104.06, sent[0].getLng(), 1e-6);
        assertTrue(map.isFinishing());
    }

    @Test
    public void theChatOffersPhotoAndCameraAndAConfirmedShotIsSent() throws Exception {
        // Runs UpdateCheckTest's storage test first, as setup for this one.
        new UpdateCheckTest().storageStaysWhereTheAppFoundIt();
        chatConnected();
        reply("aby/cpMsgCenter/CPG001.json", "{" + OK + ",\"msgList\":[]}");
        android.support.v4.app.FragmentActivity centre = (android.support.v4.app.FragmentActivity) host.open(
                new Intent(RuntimeEnvironment.getApplication(), User_MessageCenterActivity.class));
        List<String> titles = new ArrayList<>();
        io.rong.imkit.plugin.IPluginModule camera = null;
        // Gathers the titles of the plugins that the first extension module offers for private
        // chats, and keeps the one titled "拍照" (take photo) as camera.
        for (io.rong.imkit.plugin.IPluginModule plugin : io.rong.imkit.RongExtensionManager.getInstance().getExtensionModules().get(0)
                .getPluginModules(Conversation.ConversationType.PRIVATE)) {
            titles.add(plugin.obtainTitle(centre));
            camera = "拍照".equals(plugin.obtainTitle(centre)) ? plugin : camera;
        }
        // Passing titles as the message prints the list on failure.
        assertTrue(titles.toString(), titles.contains("照片") && titles.contains("拍照"));

        // the chat screen's camera button, the camera app writing its shot, the preview's send button
        camera.onClick(centre.getSupportFragmentManager().findFragmentById(R.id.fl_message), Conversation.ConversationType.PRIVATE, "47");
        // The camera plugin asks for ACTION_IMAGE_CAPTURE with an EXTRA_OUTPUT address.
        Intent shoot = shadowOf(centre).getNextStartedActivityForResult().intent;
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, shoot.getAction());
        // The shot is written where the camera would write it: the cache directory plus the output
        // URI's last path segment.
        java.io.File shot = new java.io.File(me.galrivel.abyty.viewutils.utils.FileUtils.getCacheDir(),
                ((android.net.Uri) shoot.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT)).getLastPathSegment());
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(40, 30, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", shot);
        // Request code 11 reports a finished shot to the plugin, which then opens a preview for a
        // result.
        camera.onActivityResult(11, Activity.RESULT_OK, null);
        Activity preview = host.open(shadowOf(centre).getNextStartedActivityForResult().intent);
        ProductBrowseTest.findText(preview.findViewById(R.id.title), "发送").performClick();
        // The preview's result is passed back under request code 12, and after it the image goes
        // to conversation 47.
        camera.onActivityResult(12, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());

        io.rong.message.ImageMessage image = (io.rong.message.ImageMessage) sentTo("47").get(0).getContent();
        // The sent image message has a thumbnail file that exists on disk.
        assertTrue(new java.io.File(image.getThumUri().getPath()).exists());
    }

    /**
     * One line product shared by several tests: the CPR600 answer and the card content parsed into
     * Chat_ProductModel.
     */
    static final String LINE_INFO = "{\"proId\":\"P2001\",\"cpId\":\"C51\",\"cpName\":\"丽江古城地接社\",\"mTitle\":\"丽江泸沽湖五日游\","
            + "\"proImage\":\"http://img.service-host.example/p2001.jpg\",\"proPrice\":\"2680\","
            + "\"detailUrl\":\"http://www.service-host.example/aby/h5/line.html\"}";

    /**
     * Opens a product's detail page with CPR104 answering the detail lookup and CPR600 the product
     * info, and returns the object the page's WebView wv1 has registered as the "clientJs" bridge.
     */
    private AllMethodDefineJsObject detailPage(String proId) throws Exception {
        reply("aby/cpProduct/CPR104.json", "{" + OK + ",\"proInfo\":{\"detailUrl\":\"http://www.service-host.example/aby/h5/line.html?proId=" + proId
                + "\",\"collectState\":\"0\",\"shareInfo\":{\"shareTitle\":\"\",\"shareDesc\":\"\",\"shareUrl\":\"\",\"shareImg\":\"\"}}}");
        reply("aby/cpProduct/CPR600.json", "{" + OK + ",\"productInfo\":" + LINE_INFO + "}");
        Activity detail = host.open(new Intent(RuntimeEnvironment.getApplication(), Product_ProDetailWebViewActivity.class).putExtra("proId", proId));
        AppHost.settle(800);
        return (AllMethodDefineJsObject) shadowOf((WebView) detail.findViewById(R.id.wv1)).getJavascriptInterface("clientJs");
    }

    @Test
    public void chattingAboutAProductSendsItsCardWithTheSender() throws Exception {
        chatConnected();
        // the detail page's chat button
        detailPage("P2001").im("51", "P2001", "丽江古城地接社", "C51", "pro", "");
        // The card is sent only after the CPR600 answer arrives, which settling lets happen.
        AppHost.settle(1000);

        // The product info is fetched by proId before the card is built.
        assertEquals("P2001", json(host.sent("CPR600").get(0).body).get("proId").getAsString());
        List<Message> sent = sentTo("51");
        assertEquals(1, sent.size());
        ProductMessage card = (ProductMessage) sent.get(0).getContent();
        assertEquals("P2001", card.getProductInfo().getProId());
        assertEquals("丽江泸沽湖五日游", card.getProductInfo().getmTitle());
        // The card's extra is the sender's JSON, holding user 7 and the signed-in user's company
        // name.
        JsonObject sender = JsonParser.parseString(card.getExtra()).getAsJsonObject();
        assertEquals("7", sender.get("userId").getAsString());
        assertEquals("示例旅行社", sender.get("cpName").getAsString());
        // The chat opened is titled with the company name passed to the bridge.
        assertTrue(RongIM.getInstance().getConversationTitles().contains("丽江古城地接社"));

        // The app also reports the sent card in an IM0001 request with the target and the message
        // type.
        JsonObject upload = json(host.sent("IM0001").get(0).body);
        assertEquals("51", upload.get("targetId").getAsString());
        assertEquals("ProductMessage", upload.get("msgType").getAsString());
    }

    @Test
    public void askingThePriceSendsAnAskPriceCard() throws Exception {
        chatConnected();
        detailPage("P2001").enquiry("52", "P2001", "丽江古城地接社", "pro");
        AppHost.settle(1000);

        List<Message> sent = sentTo("52");
        assertEquals(1, sent.size());
        AskPriceMessage card = (AskPriceMessage) sent.get(0).getContent();
        assertEquals("P2001", card.getProductInfo().getProId());
        // An ask-price card is a product card with the isAskPrcie flag set.
        assertTrue(card.getProductInfo().isAskPrcie());
        assertEquals("AskPriceMessage", json(host.sent("IM0001").get(0).body).get("msgType").getAsString());
    }

    @Test
    public void askingThePriceOfAHotelOrATicketSendsThatProductsAskPriceCard() throws Exception {
        chatConnected();
        // A hotel's info comes from CPCH600 and a ticket's from CPCT600, keyed by hId and sId.
        reply("aby/cpHotel/CPCH600.json", "{" + OK + ",\"productInfo\":{\"hId\":\"H301\",\"hName\":\"西湖国宾馆\",\"cpId\":\"C54\"}}");
        reply("aby/cpTicket/CPCT600.json", "{" + OK + ",\"productInfo\":{\"sId\":\"S401\",\"sName\":\"灵隐寺\",\"cpId\":\"C55\"}}");
        Activity hotel = host.open(new Intent(RuntimeEnvironment.getApplication(), Hotel_DetailWebViewActivity.class).putExtra("hotelId", "H301"));
        ((AllMethodDefineJsObject) shadowOf((WebView) hotel.findViewById(R.id.wv1)).getJavascriptInterface("clientJs"))
                .enquiry("54", "H301", "西湖国宾馆", "hotel");
        Activity scenic = host.open(new Intent(RuntimeEnvironment.getApplication(), Scenic_DetailWebViewActivity.class).putExtra("scenicId", "S401"));
        ((AllMethodDefineJsObject) shadowOf((WebView) scenic.findViewById(R.id.wv1)).getJavascriptInterface("clientJs"))
                .enquiry("55", "S401", "灵隐寺", "ticket");
        AppHost.settle(1500);

        // Hotel and ticket enquiries never use the line lookup CPR600.
        assertTrue(host.sent("CPR600").isEmpty());
        assertEquals("H301", json(host.sent("CPCH600").get(0).body).get("hId").getAsString());
        assertEquals("H301", ((AskPriceMessage) sentTo("54").get(0).getContent()).getProductInfo().gethId());
        assertEquals("S401", ((AskPriceMessage) sentTo("55").get(0).getContent()).getProductInfo().getsId());
        // The ticket chat is titled with the scenic spot's name.
        assertTrue(RongIM.getInstance().getConversationTitles().contains("灵隐寺"));
    }

    @Test
    public void chattingAboutABargainSendsItsClearCard() throws Exception {
        chatConnected();
        // A line bargain published by user 53; the chat button sends its card to that publisher.
        reply("aby/cpMarket/CPM103.json", "{" + OK + ",\"cpClearance\":{\"clearId\":\"CL9\",\"clearType\":\"20\",\"clearTypeName\":\"线路\","
                + "\"clearTitle\":\"海南三亚五日游尾单\",\"clearDesc\":\"春节前出发\",\"fromCity\":\"北京\",\"goCity\":\"三亚\",\"salePrice\":\"1999\","
                + "\"rawPrice\":\"3999\",\"discountPrice\":\"5\",\"clearNum\":\"10\",\"startTime\":\"1735660800000\",\"publishTime\":\"1735000000000\","
                + "\"readCnt\":\"8\",\"publisher\":{\"userId\":\"53\",\"userName\":\"陈静\",\"cpId\":\"C53\",\"cpName\":\"椰风旅行社\",\"cpBtype\":\"20\"},"
                + "\"clearImgList\":[],\"productInfo\":{}}}");
        Activity bargain = host.open(new Intent(RuntimeEnvironment.getApplication(), BargainPriceDetailActivity.class).putExtra("bargine_Id", "CL9"));
        AppHost.settle(1000);
        bargain.findViewById(R.id.iv_chat).performClick();
        AppHost.settle(500);

        List<Message> sent = sentTo("53");
        assertEquals(1, sent.size());
        ClearMessage card = (ClearMessage) sent.get(0).getContent();
        assertEquals("CL9", card.getContent().getClearId());
        assertEquals("海南三亚五日游尾单", card.getContent().getClearTitle());
        // The chat is titled with the publisher's company name.
        assertTrue(RongIM.getInstance().getConversationTitles().contains("椰风旅行社"));
        assertEquals("ClearMessage", json(host.sent("IM0001").get(0).body).get("msgType").getAsString());
    }

    @Test
    public void aFriendInTheFriendListOpensAChat() throws Exception {
        // IM0002 lists one group holding one friend, user 61; IM0008 answers with no users and an
        // empty unDealNum.
        reply("aby/cpIM/IM0002.json", "{" + OK + ",\"groupList\":[{\"cpBtypeName\":\"地接社\",\"friendList\":[{\"friendUserId\":\"61\","
                + "\"userId\":\"7\",\"cpId\":\"C61\",\"userName\":\"周婷\",\"cpName\":\"桂林山水地接社\",\"cpBtype\":\"20\",\"dealResult\":\"1\"}]}]}");
        reply("aby/cpIM/IM0008.json", "{" + OK + ",\"userList\":[],\"unDealNum\":\"\"}");
        reply("aby/cpMsgCenter/CPG001.json", "{" + OK + ",\"msgList\":[]}");
        Activity main = host.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // The message tab first, then its friend tab loads the friend list.
        main.findViewById(R.id.tv_message).performClick();
        AppHost.settle(500);
        main.findViewById(R.id.rb_friend).performClick();
        AppHost.settle(1000);

        ExpandableListView friends = (ExpandableListView) main.findViewById(R.id.elv_friend);
        // The friend's group starts collapsed; expanding it makes the friend's company visible.
        friends.expandGroup(0);
        AppHost.settle(300);
        assertTrue(AppHost.visibleTexts(main).contains("桂林山水地接社"));
        // Builds the first child row of group 0 straight from the adapter and taps its user area.
        android.view.View row = friends.getExpandableListAdapter().getChildView(0, 0, true, null, friends);
        row.findViewById(R.id.ll_user).performClick();
        assertTrue(RongIM.getInstance().getConversationTitles().contains("桂林山水地接社"));
    }

    @Test
    public void searchingContactsFindsAUserAndOpensTheirDetails() throws Exception {
        reply("aby/cpIM/IM0002.json", "{" + OK + ",\"groupList\":[]}");
        reply("aby/cpIM/IM0008.json", "{" + OK + ",\"userList\":[],\"unDealNum\":\"\"}");
        reply("aby/cpMsgCenter/CPG001.json", "{" + OK + ",\"msgList\":[]}");
        // CPU888 answers the contact search; the reply key is spelled "frendList".
        reply("aby/cpUser/CPU888.json", "{" + OK + ",\"frendList\":[{\"userId\":\"48\",\"friendUserId\":\"48\",\"userName\":\"何静\","
                + "\"cpName\":\"黄山地接社\",\"cpBtype\":\"20\"}]}");
        Activity main = host.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        main.findViewById(R.id.tv_message).performClick();
        AppHost.settle(500);
        main.findViewById(R.id.rb_friend).performClick();
        AppHost.settle(500);
        main.findViewById(R.id.ll_search).performClick();
        Activity search = host.next(3000);
        android.widget.EditText input = (android.widget.EditText) search.findViewById(R.id.et_content);
        input.setText("黄山");
        // The search runs on the keyboard's search action, not on a button.
        input.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        AppHost.settle(1000);
        assertEquals("黄山", json(host.sent("CPU888").get(0).body).get("keyWord").getAsString());
        assertTrue(AppHost.visibleTexts(search).contains("黄山地接社"));

        // Written before the tap, because the details screen looks the user up as it opens.
        reply("aby/cpUser/CPU106.json", "{" + OK + ",\"cpUserInfo\":" + user("48", "何静", "C48", "黄山地接社", "20") + "}");
        android.widget.ListView found = (android.widget.ListView) search.findViewById(R.id.lv_friend);
        // The position is offset by the header count, so this taps the first found user rather
        // than a header.
        found.performItemClick(found.getChildAt(found.getHeaderViewsCount()), found.getHeaderViewsCount(), 0);
        Activity detail = host.next(3000);
        assertTrue(detail instanceof ChatUserDetialActivity);
        assertEquals("48", detail.getIntent().getStringExtra("userId"));
    }

    /**
     * A publisher with user 7, the signed-in user, so cards from it count as the user's own.
     */
    static final String PUBLISHER_ME = "{\"userId\":\"7\",\"userName\":\"张明\",\"cpId\":\"70\",\"cpName\":\"示例旅行社\",\"cpBtype\":\"10\"}";
    static final String PUBLISHER_OTHER = "{\"userId\":\"53\",\"userName\":\"陈静\",\"cpId\":\"C53\",\"cpName\":\"椰风旅行社\",\"cpBtype\":\"20\"}";
    /**
     * The sender extra put on cards; its name key is "username" in lower case.
     */
    static final String SENDER = "{\"userId\":\"7\",\"username\":\"张明\",\"cpName\":\"示例旅行社\",\"cpId\":\"70\"}";

    /**
     * Each card must give the same bytes after being encoded and rebuilt through its byte[]
     * constructor, and after being written to and read from a Parcel.
     */
    @Test
    public void everyChatCardSurvivesEncodingAndParcelling() throws Exception {
        Gson gson = new Gson();
        ProductMessage product = new ProductMessage();
        product.setProductInfo(gson.fromJson(LINE_INFO, Chat_ProductModel.class));
        AskPriceMessage ask = new AskPriceMessage();
        Chat_ProductModel asked = gson.fromJson(LINE_INFO, Chat_ProductModel.class);
        asked.setAskPrcie(true);
        ask.setProductInfo(asked);
        ClearMessage clear = new ClearMessage();
        clear.setContent(gson.fromJson("{\"clearId\":\"CL9\",\"clearType\":\"20\",\"proId\":\"P2001\",\"clearTitle\":\"三亚尾单\",\"discountPrice\":\"5\","
                + "\"publisher\":" + PUBLISHER_OTHER + ",\"clearImgList\":[{\"uid\":\"I1\",\"rawImg\":\"http://img.service-host.example/cl9.jpg\",\"scalingImg\":\"http://img.service-host.example/cl9_s.jpg\"}],"
                + "\"productInfo\":" + LINE_INFO + "}", Bargain_ChatModel.class));
        SpreadMessage spread = new SpreadMessage();
        spread.setContent(gson.fromJson("{\"spreadId\":\"SP3\",\"proId\":\"P2001\",\"spreadType\":\"10\",\"spreadDesc\":\"招募分销\",\"readCnt\":\"4\","
                + "\"publisher\":" + PUBLISHER_OTHER + ",\"productInfo\":" + LINE_INFO + "}", Spread_ChatModel.class));
        OverPlusMessage overplus = new OverPlusMessage();
        overplus.setContent(gson.fromJson("{\"overplusId\":\"OP5\",\"overplusType\":\"20\",\"overplusTitle\":\"北京-三亚尾单机位\",\"fromCity\":\"北京\","
                + "\"goCity\":\"三亚\",\"seats\":\"6\",\"overplusImgList\":[],\"publisher\":" + PUBLISHER_OTHER + "}", OverPlus_ChatModel.class));
        product.setExtra(SENDER);
        ask.setExtra(SENDER);
        clear.setExtra(SENDER);
        spread.setExtra(SENDER);
        overplus.setExtra(SENDER);

        MessageContent[] cards = {product, ask, clear, spread, overplus};
        for (MessageContent card : cards) {
            String sent = new String(card.encode(), "UTF-8");
            // Rebuilds the card through its byte[] constructor, as a receiving side would.
            MessageContent received = card.getClass().getConstructor(byte[].class).newInstance((Object) card.encode());
            assertEquals(sent, new String(received.encode(), "UTF-8"));

            Parcel parcel = Parcel.obtain();
            parcel.writeParcelable((Parcelable) card, 0);
            parcel.setDataPosition(0);
            // Reads the card back with its own class's loader, then recycles the parcel before
            // comparing.
            MessageContent unparcelled = parcel.readParcelable(card.getClass().getClassLoader());
            parcel.recycle();
            assertEquals(sent, new String(unparcelled.encode(), "UTF-8"));
        }
        // The clear card's image list survives encoding.
        assertTrue(new String(clear.encode(), "UTF-8").contains("cl9.jpg"));
    }

    @Test
    public void aTappedCardOpensWhatItCarries() throws Exception {
        reply("aby/cpMsgCenter/CPG001.json", "{" + OK + ",\"msgList\":[]}");
        Activity chats = host.open(new Intent(RuntimeEnvironment.getApplication(), User_MessageCenterActivity.class));
        Gson gson = new Gson();

        ProductMessage product = new ProductMessage();
        product.setProductInfo(gson.fromJson(LINE_INFO, Chat_ProductModel.class));
        // A product card opens a WebViewActivity; its URL is detailUrl with the token and proId
        // added, for example "...line.html?token=token-10&proId=P2001".
        RongCloudEvent.getInstance().onMessageClick(chats, null, Message.obtain("51", Conversation.ConversationType.PRIVATE, product));
        Intent opened = shadowOf(chats).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("http://www.service-host.example/aby/h5/line.html?token=token-10&proId=P2001", opened.getStringExtra("webUrl"));

        // a line bargain of another company opens its product and counts the reading
        ClearMessage clear = new ClearMessage();
        clear.setContent(gson.fromJson("{\"clearId\":\"CL9\",\"clearType\":\"20\",\"proId\":\"P2001\",\"clearTitle\":\"三亚尾单\","
                + "\"publisher\":" + PUBLISHER_OTHER + "}", Bargain_ChatModel.class));
        RongCloudEvent.getInstance().onMessageClick(chats, null, Message.obtain("53", Conversation.ConversationType.PRIVATE, clear));
        opened = shadowOf(chats).getNextStartedActivity();
        assertEquals(Product_ProDetailWebViewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("P2001", opened.getStringExtra("proId"));
        AppHost.settle(800);
        // Opening the product also counts a reading: the latest CPL001 names the bargain CL9 as
        // bizCode.
        JsonObject read = json(host.sent("CPL001").get(host.sent("CPL001").size() - 1).body);
        assertEquals("CL9", read.get("bizCode").getAsString());

        // the user's own leftover offer opens the owner's view of it
        OverPlusMessage overplus = new OverPlusMessage();
        overplus.setContent(gson.fromJson("{\"overplusId\":\"OP5\",\"overplusTitle\":\"北京-三亚尾单机位\",\"publisher\":" + PUBLISHER_ME + "}",
                OverPlus_ChatModel.class));
        RongCloudEvent.getInstance().onMessageClick(chats, null, Message.obtain("53", Conversation.ConversationType.PRIVATE, overplus));
        opened = shadowOf(chats).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(OverPlusDetailByMyActivity.class.getName(), opened.getComponent().getClassName());
        // The user's own leftover offer opens the owner's view, keyed by overplus_Id.
        assertEquals("OP5", opened.getStringExtra("overplus_Id"));

        // another company's spread opens its detail and counts the reading; my own opens my view of it
        SpreadMessage spread = new SpreadMessage();
        spread.setContent(gson.fromJson("{\"spreadId\":\"SP3\",\"publisher\":" + PUBLISHER_OTHER + "}", Spread_ChatModel.class));
        RongCloudEvent.getInstance().onMessageClick(chats, null, Message.obtain("53", Conversation.ConversationType.PRIVATE, spread));
        opened = shadowOf(chats).getNextStartedActivity();
        assertEquals(SpreadDetail_OtherAccounReadActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("SP3", opened.getStringExtra("spread_Id"));
        AppHost.settle(800);
        read = json(host.sent("CPL001").get(host.sent("CPL001").size() - 1).body);
        // Reading another company's spread is counted with bizCode SP3 and bizType "2003".
        assertEquals("SP3", read.get("bizCode").getAsString());
        assertEquals("2003", read.get("bizType").getAsString());
        // The same card now holds SP4 published by user 7, so it opens the user's own spread view.
        spread.setContent(gson.fromJson("{\"spreadId\":\"SP4\",\"publisher\":" + PUBLISHER_ME + "}", Spread_ChatModel.class));
        RongCloudEvent.getInstance().onMessageClick(chats, null, Message.obtain("53", Conversation.ConversationType.PRIVATE, spread));
        assertEquals(SpreadDetailActivity.class.getName(), shadowOf(chats).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Parses a recorded request body as a JSON object.
     */
    static JsonObject json(String body) {
        return JsonParser.parseString(body).getAsJsonObject();
    }

    /** The messages the chat kit holds as sent into the private conversation with this user. */
    @SuppressWarnings("unchecked")
    static List<Message> sentTo(String targetId) throws Exception {
        // Reads the chat kit's private sentMessages map by reflection; it is keyed "private:" +
        // targetId.
        Field field = RongIM.class.getDeclaredField("sentMessages");
        field.setAccessible(true);
        List<Message> sent = ((Map<String, List<Message>>) field.get(RongIM.getInstance())).get("private:" + targetId);
        // A conversation with no messages gives an empty list, so size checks read 0 instead of
        // failing on null.
        return sent == null ? new ArrayList<Message>() : sent;
    }
}
