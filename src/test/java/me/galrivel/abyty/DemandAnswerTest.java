/*
 * Exercises both sides of a demand's detail pages in Robolectric. On the local-side page a
 * supplier leaves or withdraws a priced message; on the group-side page the publisher reads
 * offers, replies, calls and ends the demand. Each test stubs replies in a per-test temporary
 * folder, opens a page through AppHost and waits. It then acts on views and checks both the
 * request bodies sent and what the page shows. Reload checks depend on swapping a reply before the
 * action, so the second fetch returns the changed demand. discussion() and openGroupDetail() build
 * the fixtures that the group-side tests share.
 */
package me.galrivel.abyty;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.galrivel.abyty.general.SecureAES;
import me.galrivel.abyty.viewutils.activity.DemandDetail_GroupActivity;
import me.galrivel.abyty.viewutils.activity.DemandDetail_LocalActivity;

import static me.galrivel.abyty.DemandPublishTest.click;
import static me.galrivel.abyty.DemandPublishTest.find;
import static me.galrivel.abyty.DemandPublishTest.texts;
import static me.galrivel.abyty.DemandReadTest.lineDemand;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Answering a demand: a supplier leaves a message with a price, the publisher replies, calls and ends it. */
@RunWith(RobolectricTestRunner.class)
public class DemandAnswerTest {
    @Rule
    public TemporaryFolder replies = new TemporaryFolder();
    private AppHost host;
    private Path folder;

    @Before
    public void start() throws Exception {
        folder = replies.getRoot().toPath();
        host = new AppHost(folder);
    }

    @After
    public void stop() {
        host.stop();
    }

    /** The texts of the list's row at the given index (past its headers), as the list draws it. */
    static List<String> rowTexts(ListView list, int index) {
        // Header views come before data rows in the adapter, so index 0 maps to position
        // getHeaderViewsCount(). A null convertView makes the adapter build a fresh row, so a row
        // can be read even when it is off screen.
        int position = list.getHeaderViewsCount() + index;
        return texts(list.getAdapter().getView(position, null, list));
    }

    @Test
    public void aSupplierLeavesAMessageWithAPrice() throws Exception {
        AppHost.signedInAs("20");
        // The demand with one message from user 7 at 3200, timed a minute ago. It is served only
        // after the first load, so the page first shows no messages.
        String asked = lineDemand("501", "10").replace("\"askList\":[]", "\"askList\":[{\"id\":\"r1\",\"userId\":\"7\","
                + "\"cpName\":\"示例旅行社\",\"cpBtype\":\"20\",\"price\":\"3200\",\"discussContent\":\"可以接，含机票\","
                + "\"discussTime\":\"" + (System.currentTimeMillis() - 60000) + "\"}]");
        // The first load serves the demand without messages. The page gets the id inside an
        // ArrayList extra, and its request must name selectId 501.
        AppHost.reply(folder, "aby/cpSelect/CPS105.json", "{\"errorcode\":\"0\",\"msg\":\"ok\",\"cpSelect\":"
                + lineDemand("501", "10") + "}");
        AppHost.reply(folder, "aby/cpSelect/CPS400.json", "{\"errorcode\":\"0\",\"msg\":\"留言成功\"}");
        Activity detail = host.open(new Intent(RuntimeEnvironment.getApplication(), DemandDetail_LocalActivity.class)
                .putExtra("params", new ArrayList<>(Arrays.asList("501"))));
        AppHost.settle(1500);
        assertTrue(host.sent("CPS105").get(0).body.contains("\"selectId\":\"501\""));

        // Opening the message panel first exposes the content and price fields filled next.
        detail.findViewById(R.id.ll_inputView).findViewById(R.id.ll_message).performClick();
        ((EditText) detail.findViewById(R.id.txt_content)).setText("可以接，含机票");
        ((EditText) detail.findViewById(R.id.txt_price)).setText("3200");
        // Swapped in before send, so the reload after a successful post returns the demand with
        // the new message; the count label and first row then show it.
        AppHost.reply(folder, "aby/cpSelect/CPS105.json", "{\"errorcode\":\"0\",\"msg\":\"ok\",\"cpSelect\":" + asked + "}");
        detail.findViewById(R.id.btn_send).performClick();
        AppHost.settle(1500);

        String body = host.sent("CPS400").get(0).body;
        assertTrue(body, body.contains("\"selectId\":\"501\""));
        assertTrue(body, body.contains("\"price\":\"3200\""));
        assertTrue(body, body.contains("\"discussContent\":\"可以接，含机票\""));
        // Two CPS105 requests: the first load and one reload after the post.
        assertEquals(2, host.sent("CPS105").size());
        assertTrue(AppHost.visibleTexts(detail).contains("我的留言(1)"));
        assertTrue(rowTexts((ListView) detail.findViewById(R.id.lv_purchase), 0).contains("本次报价：￥3200"));
        // Leaving through the back button must finish with RESULT_OK.
        detail.findViewById(R.id.ll_back).performClick();
        assertEquals(Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(detail).getResultCode());
    }

    @Test
    public void aSupplierTakesBackItsMessage() throws Exception {
        AppHost.signedInAs("20");
        // Here the page opens already holding the message, and the id comes as a PurcaseId string
        // rather than the params list.
        String asked = lineDemand("501", "10").replace("\"askList\":[]", "\"askList\":[{\"id\":\"r1\",\"userId\":\"7\","
                + "\"cpName\":\"示例旅行社\",\"cpBtype\":\"20\",\"price\":\"3200\",\"discussContent\":\"可以接，含机票\","
                + "\"discussTime\":\"" + (System.currentTimeMillis() - 60000) + "\"}]");
        AppHost.reply(folder, "aby/cpSelect/CPS105.json", "{\"errorcode\":\"0\",\"msg\":\"ok\",\"cpSelect\":" + asked + "}");
        AppHost.reply(folder, "aby/cpSelect/CPS403.json", "{\"errorcode\":\"0\",\"msg\":\"删除成功\"}");
        Activity detail = host.open(new Intent(RuntimeEnvironment.getApplication(), DemandDetail_LocalActivity.class)
                .putExtra("PurcaseId", "501"));
        AppHost.settle(1500);
        assertTrue(AppHost.visibleTexts(detail).contains("我的留言(1)"));

        ListView messages = (ListView) detail.findViewById(R.id.lv_purchase);
        // The first data row, right after the headers, is the supplier's own message. Its view is
        // built once here and tapped later.
        View mine = messages.getAdapter().getView(messages.getHeaderViewsCount(), null, messages);
        // Swapped to the demand without messages before the delete, so the reload that follows
        // shows none.
        AppHost.reply(folder, "aby/cpSelect/CPS105.json", "{\"errorcode\":\"0\",\"msg\":\"ok\",\"cpSelect\":"
                + lineDemand("501", "10") + "}");
        mine.findViewById(R.id.ll_reply).performClick();
        // The delete goes through a dialog opened from the row's reply area, and the option is
        // chosen by its label.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除");
        AppHost.settle(1500);

        assertTrue(host.sent("CPS403").get(0).body.contains("\"id\":\"r1\""));
        assertEquals(2, host.sent("CPS105").size());
        assertTrue(AppHost.visibleTexts(detail).contains("我的留言(0)"));
        // Data rows are the adapter count minus headers and footers; zero means the deleted
        // message has left the list.
        assertEquals(0, messages.getAdapter().getCount() - messages.getHeaderViewsCount() - messages.getFooterViewsCount());
        detail.findViewById(R.id.ll_back).performClick();
        assertEquals(Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(detail).getResultCode());
    }

    @Test
    public void aDemandWithoutAPublisherIgnoresTapsOnItsCompanyAndChat() throws Exception {
        AppHost.signedInAs("20");
        // Removing the PUBLISHER fragment together with its trailing comma drops the publisher
        // fields and keeps the rest of the object well formed.
        AppHost.reply(folder, "aby/cpSelect/CPS105.json", "{\"errorcode\":\"0\",\"msg\":\"ok\",\"cpSelect\":"
                + lineDemand("501", "10").replace(DemandReadTest.PUBLISHER + ",", "") + "}");
        Activity detail = host.open(new Intent(RuntimeEnvironment.getApplication(), DemandDetail_LocalActivity.class)
                .putExtra("PurcaseId", "501"));
        AppHost.settle(1500);
        ListView list = (ListView) detail.findViewById(R.id.lv_purchase);
        // Position 0 is the header that holds the company name and the chat icon.
        View head = list.getAdapter().getView(0, null, list);
        head.findViewById(R.id.ll_cpName).performClick();
        head.findViewById(R.id.iv_chat).performClick();
        // No activity may start within half a second of both taps.
        assertNull(host.next(500));
    }

    /**
     * Builds one offer with a single ask. The company id is 4 followed by the user id, so user 41
     * gives cpId 441 and ask id r41. An empty price stands for an offer without a price.
     */
    static String discussion(String userId, String cpName, String price, String phone) {
        return "{\"userId\":\"" + userId + "\",\"userPhone\":\"" + phone + "\",\"userName\":\"王强\",\"cpId\":\"4" + userId
                + "\",\"cpLogo\":\"\",\"cpName\":\"" + cpName + "\",\"cpBtype\":\"20\",\"price\":\"" + price + "\","
                + "\"askList\":[{\"id\":\"r" + userId + "\",\"userId\":\"" + userId + "\",\"cpName\":\"" + cpName
                + "\",\"cpBtype\":\"20\",\"price\":\"" + price + "\",\"discussContent\":\"可以接\",\"discussTime\":\""
                + (System.currentTimeMillis() - 60000) + "\"}]}";
    }

    /**
     * Signs in as user 10, the same id given to lineDemand, then stubs the detail, two offers (41
     * priced 3200, 42 unpriced) and one call record from user 43, made two hours back. phone fills
     * userPhone in both offers.
     */
    private Activity openGroupDetail(String phone) throws Exception {
        AppHost.signedInAs("10");
        AppHost.reply(folder, "aby/cpSelect/CPS101.json", "{\"errorcode\":\"0\",\"msg\":\"ok\",\"cpSelect\":"
                + lineDemand("501", "10") + "}");
        AppHost.reply(folder, "aby/cpSelect/CPS300.json", "{\"errorcode\":\"0\",\"msg\":\"ok\",\"discussInfoList\":["
                + discussion("41", "海岛地接", "3200", phone) + "," + discussion("42", "椰风旅行", "", phone) + "]}");
        AppHost.reply(folder, "aby/cpSelect/CPS501.json", "{\"errorcode\":\"0\",\"msg\":\"ok\",\"userInfoList\":["
                + "{\"userId\":\"43\",\"userName\":\"赵敏\",\"userPhone\":\"\",\"cpId\":\"430\",\"cpName\":\"南海假期\","
                + "\"cpLogo\":\"\",\"cpBtype\":\"20\",\"publishTime\":\"" + (System.currentTimeMillis() - 7200000) + "\"}]}");
        Activity detail = host.open(new Intent(RuntimeEnvironment.getApplication(), DemandDetail_GroupActivity.class)
                .putExtra("PurcaseId", "501"));
        AppHost.settle(2000);
        return detail;
    }

    @Test
    public void thePublisherRepliesToAnOfferAndEndsTheDemand() throws Exception {
        Activity detail = openGroupDetail("");
        assertTrue(host.sent("CPS101").get(0).body.contains("\"selectId\":\"501\""));
        assertTrue(host.sent("CPS300").get(0).body.contains("\"selectId\":\"501\""));
        // Two offers and one call record give the counts shown in the tab labels.
        assertTrue(AppHost.visibleTexts(detail).contains("报价留言(2)"));
        assertTrue(AppHost.visibleTexts(detail).contains("通话记录(1)"));

        // Tapping the reply label opens the input; the body checks below show the reply is
        // addressed to offer 41.
        click(detail.getWindow().getDecorView(), "回复");
        ((EditText) detail.findViewById(R.id.et_content)).setText("请发详细行程");
        // The reload reply splices a second ask from user 7 into the closing brackets of offer
        // 41's ask list, so that offer's inner list gains a row after the reply.
        AppHost.reply(folder, "aby/cpSelect/CPS300.json", "{\"errorcode\":\"0\",\"msg\":\"ok\",\"discussInfoList\":["
                + discussion("41", "海岛地接", "3200", "").replace("]}", ",{\"id\":\"r7\",\"userId\":\"7\",\"discussContent\":\"请发 pdf\"}]}") + "]}");
        detail.findViewById(R.id.btn_send).performClick();
        AppHost.settle(1500);
        ListView offers = (ListView) detail.findViewById(R.id.id_stickynavlayout_innerscrollview);
        // The first data row holds its own nested ListView of asks.
        ListView asks = (ListView) offers.getChildAt(offers.getHeaderViewsCount()).findViewById(R.id.lv_reply);
        // Row 1 is the spliced-in ask. Its text differs from what was typed, so it can only have
        // come from the reload.
        assertEquals(Arrays.asList("我回复： 请发 pdf"), rowTexts(asks, 1).subList(0, 1));
        String body = host.sent("CPS402").get(0).body;
        assertTrue(body, body.contains("\"selectId\":\"501\""));
        assertTrue(body, body.contains("\"userId\":\"41\""));
        assertTrue(body, body.contains("\"discussContent\":\"请发详细行程\""));
        assertEquals(2, host.sent("CPS300").size());

        // Ending needs the dialog's confirm. Only after it is CPS103 sent, the toast shown and the
        // end button hidden or removed.
        click(detail.findViewById(R.id.title), "立即结束");
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        AppHost.settle(1000);
        assertTrue(host.sent("CPS103").get(0).body.contains("\"selectId\":\"501\""));
        assertEquals("已结束", ShadowToast.getTextOfLatestToast());
        assertTrue(find(detail.findViewById(R.id.title), "立即结束") == null || !find(detail.findViewById(R.id.title), "立即结束").isShown());
        // The back key path must also finish with RESULT_OK.
        detail.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        assertTrue(detail.isFinishing());
        assertEquals(Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(detail).getResultCode());
    }

    @Test
    public void thePublisherCallsASupplierAndTheCallIsLogged() throws Exception {
        // The phone is passed encrypted with SecureAES. The dialog must show it in clear, and the
        // dial intent must carry it as a tel: URI.
        Activity detail = openGroupDetail(SecureAES.encrypt("YOUR_AES_KEY", "13900001111"));
        ListView offers = (ListView) detail.findViewById(R.id.id_stickynavlayout_innerscrollview);
        View first = offers.getChildAt(offers.getHeaderViewsCount());
        // The call icon on the first data row, user 41's offer, opens a confirm dialog.
        first.findViewById(R.id.iv_call).performClick();
        View ask = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(texts(ask).toString(), texts(ask).toString().contains("13900001111"));
        // Choosing to dial logs the call with CPS500 for user 41 and starts an ACTION_DIAL intent,
        // read back from the application's started-activity queue.
        click(ask, "直接拨打");
        AppHost.settle(1000);

        String body = host.sent("CPS500").get(0).body;
        assertTrue(body, body.contains("\"selectId\":\"501\""));
        assertTrue(body, body.contains("\"userId\":\"41\""));
        Intent dial = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900001111", dial.getDataString());
    }

    @Test
    public void asOnlyPricedOffersTheUnpricedOnesStepAside() throws Exception {
        AppHost.signedInAs("10");
        // Five offers cover the price cases: 3200, empty, 0.00, 0 and 2980.50.
        AppHost.reply(folder, "aby/cpSelect/CPS101.json", "{\"errorcode\":\"0\",\"msg\":\"ok\",\"cpSelect\":"
                + lineDemand("501", "10") + "}");
        AppHost.reply(folder, "aby/cpSelect/CPS300.json", "{\"errorcode\":\"0\",\"msg\":\"ok\",\"discussInfoList\":["
                + discussion("41", "海岛地接", "3200", "") + "," + discussion("42", "椰风旅行", "", "") + ","
                + discussion("43", "南海假期", "0.00", "") + "," + discussion("44", "天涯旅行", "0", "") + ","
                + discussion("45", "鹿回头假期", "2980.50", "") + "]}");
        AppHost.reply(folder, "aby/cpSelect/CPS501.json", "{\"errorcode\":\"0\",\"msg\":\"ok\",\"userInfoList\":[]}");
        Activity detail = host.open(new Intent(RuntimeEnvironment.getApplication(), DemandDetail_GroupActivity.class)
                .putExtra("PurcaseId", "501"));
        AppHost.settle(2000);
        ListView offers = (ListView) detail.findViewById(R.id.id_stickynavlayout_innerscrollview);
        assertEquals(5, offers.getAdapter().getCount() - offers.getHeaderViewsCount());

        // The price filter check box is found in child 0, the header.
        CheckBox priced = (CheckBox) offers.getChildAt(0).findViewById(R.id.ckb_price);
        priced.performClick();
        // Filtered, only the two nonzero prices remain, in their original order; empty and both
        // zero forms count as unpriced.
        assertEquals(2, offers.getAdapter().getCount() - offers.getHeaderViewsCount());
        assertTrue(rowTexts(offers, 0).contains("海岛地接"));
        assertTrue(rowTexts(offers, 1).contains("最新：￥2980.50"));
        // Unchecking the box brings all five offers back.
        priced.performClick();
        assertEquals(5, offers.getAdapter().getCount() - offers.getHeaderViewsCount());
    }
}
