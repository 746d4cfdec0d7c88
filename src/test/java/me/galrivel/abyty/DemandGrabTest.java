/*
 * Drives the grab-order screens under Robolectric with canned server replies, checking both what
 * each screen shows and what it sends. Each test signs in, writes the replies a screen will
 * request into the temporary folder, opens an activity through AppHost, then waits with settle.
 * After that it reads visible text, or the request bodies recorded by host.sent. The static
 * builders quote and purchase produce the JSON for one supplier's quote and one purchase.
 * lineDemand from DemandReadTest supplies the publisher's own demands.
 */
package me.galrivel.abyty;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Path;

import me.galrivel.abyty.data.model.PurchaseModel;
import me.galrivel.abyty.viewutils.activity.CompanyHomePage_LocalActivity;
import me.galrivel.abyty.viewutils.activity.Find_DemandDetailActivity;
import me.galrivel.abyty.viewutils.activity.GrapOrder_AllActivity;
import me.galrivel.abyty.viewutils.activity.GrapOrder_LogActivity;
import me.galrivel.abyty.viewutils.activity.Group_ReadPurcaseDetailActivity;
import me.galrivel.abyty.viewutils.activity.ManagePurcaseByMyPubActivity;
import me.galrivel.abyty.viewutils.activity.PubPurchase_GrabOrder_QueueActivity;

import static me.galrivel.abyty.DemandPublishTest.click;
import static me.galrivel.abyty.DemandPublishTest.texts;
import static me.galrivel.abyty.DemandReadTest.lineDemand;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Grabbing orders (抢单): suppliers' quotes on a purchase, the publisher's queue of them, a supplier's own record. */
@RunWith(RobolectricTestRunner.class)
public class DemandGrabTest {
    /**
     * JUnit creates this folder before each test and deletes it after, so every test starts with
     * no canned replies left from another.
     */
    @Rule
    public TemporaryFolder replies = new TemporaryFolder();
    private AppHost host;
    private Path folder;

    /**
     * One day in milliseconds, 86,400,000. The long literal keeps products such as 30 * DAY,
     * 2,592,000,000, from overflowing int.
     */
    static final long DAY = 24L * 3600 * 1000;

    /**
     * Builds one supplier's quote. cpId is "4" followed by the userId, so userId "41" gives cpId
     * "441", which the company-page assertion later expects. priceTime is set one hour back. isTab
     * and isConfirm are the two flags that the quote screens count and filter on.
     */
    static String quote(String userId, String cpName, String price, String isTab, String isConfirm) {
        return "{\"userId\":\"" + userId + "\",\"userFace\":\"\",\"userCuteName\":\"王强\",\"userPhone\":\"\",\"cpId\":\"4" + userId
                + "\",\"cpBtype\":\"20\",\"cpStype\":\"20\",\"cpName\":\"" + cpName + "\",\"cpLogo\":\"\",\"cpAddress\":\"三亚市\","
                + "\"cpIntro\":\"海南地接\",\"cpCityName\":\"三亚\",\"cpCityId\":\"4602\",\"price\":\"" + price + "\",\"priceTime\":\""
                + (System.currentTimeMillis() - 3600000) + "\",\"isTab\":\"" + isTab + "\",\"isConfirm\":\"" + isConfirm + "\"}";
    }

    /**
     * Builds one purchase, published by company 310, whose own price of 3200 is what a supplier's
     * log shows.
     */
    static String purchase(String id) {
        long now = System.currentTimeMillis();
        // fromTime is 30 days ahead and backTime 35. publishTime is written as a bare JSON number,
        // while the other times are strings. isConfirm is kept as its own key so that a test can
        // strip it.
        return "{\"selectId\":\"" + id + "\",\"cpId\":\"310\",\"title\":\"\",\"fromTime\":\"" + (now + 30 * DAY) + "\",\"backTime\":\""
                + (now + 35 * DAY) + "\",\"peopleNum\":\"3\",\"childNum\":\"1\",\"selectState\":\"10\",\"fromCity\":\"上海\","
                + "\"goCity\":\"三亚\",\"trafficType\":\"1\",\"trafficTypeName\":\"飞机\",\"selectDesc\":\"\",\"selectDays\":\"5\","
                + "\"publishTime\":" + (now - DAY) + ",\"price\":\"3200\",\"priceTime\":\"" + (now - 3600000) + "\",\"isConfirm\":\"0\","
                + "\"publisher\":{\"userId\":\"31\",\"cpId\":\"310\",\"cpName\":\"阳光国旅\",\"cpLogo\":\"\",\"cpBtype\":\"10\"}}";
    }

    @Before
    public void start() throws Exception {
        // A new host over the fresh folder for every test; stop tears it down afterwards.
        folder = replies.getRoot().toPath();
        host = new AppHost(folder);
    }

    @After
    public void stop() {
        host.stop();
    }

    @Test
    public void aSupplierReadsTheOrdersItGrabbed() throws Exception {
        AppHost.signedInAs("20");
        // The log screen asks CPS203 for the purchases this supplier quoted on; the reply holds
        // purchase 701 alone.
        AppHost.reply(folder, "aby/cpSelect/CPS203.json", "{\"errorcode\":\"0\",\"msg\":\"ok\",\"cpSelectList\":["
                + purchase("701") + "]}");
        Activity log = host.open(new Intent(RuntimeEnvironment.getApplication(), GrapOrder_LogActivity.class));
        AppHost.settle(1500);
        // The purchase's price of 3200 appears with the 我的报价 prefix, and the row carries the 已报价
        // mark.
        assertTrue(AppHost.visibleTexts(log).contains("我的报价：￥3200"));
        assertTrue(AppHost.visibleTexts(log).contains("已报价"));

        ListView rows = (ListView) log.findViewById(R.id.lv_order_log);
        // Clicking the row at position 1 must open the purchase's detail screen, passing the
        // purchase id as the selectId extra.
        rows.performItemClick(rows.getChildAt(1), 1, 1);
        Activity detail = host.next(2000);
        assertTrue(detail instanceof Find_DemandDetailActivity);
        assertEquals("701", detail.getIntent().getStringExtra("selectId"));
    }

    @Test
    public void aSupplierReadsAnEndedOrderThatCameWithoutAConfirmFlag() throws Exception {
        AppHost.signedInAs("20");
        // The same purchase with selectState changed to 99 and the isConfirm key removed entirely.
        // The row must still draw its price from a reply that lacks that field.
        AppHost.reply(folder, "aby/cpSelect/CPS203.json", "{\"errorcode\":\"0\",\"msg\":\"ok\",\"cpSelectList\":["
                + purchase("702").replace("\"selectState\":\"10\"", "\"selectState\":\"99\"").replace(",\"isConfirm\":\"0\"", "") + "]}");
        Activity log = host.open(new Intent(RuntimeEnvironment.getApplication(), GrapOrder_LogActivity.class));
        AppHost.settle(1500);
        assertTrue(AppHost.visibleTexts(log).contains("我的报价：￥3200"));
    }

    @Test
    public void thePublisherSeesTheConfirmedQuotesOfItsPurchase() throws Exception {
        AppHost.signedInAs("10");
        // CPS102 answers the publisher's list, CPS101 the detail of demand 501, and CPS202 the
        // quotes on it. Those quotes are 海岛地接 with isConfirm 1 and 椰风旅行 with isConfirm 0.
        AppHost.reply(folder, "aby/cpSelect/CPS102.json", "{\"errorcode\":\"0\",\"msg\":\"ok\",\"cpSelectList\":["
                + lineDemand("501", "99") + "]}");
        AppHost.reply(folder, "aby/cpSelect/CPS101.json", "{\"errorcode\":\"0\",\"msg\":\"ok\",\"cpSelect\":"
                + lineDemand("501", "99") + "}");
        AppHost.reply(folder, "aby/cpSelect/CPS202.json", "{\"errorcode\":\"0\",\"msg\":\"ok\",\"quotedUserList\":["
                + quote("41", "海岛地接", "3200", "1", "1") + "," + quote("42", "椰风旅行", "3500", "1", "0") + "]}");
        Activity list = host.open(new Intent(RuntimeEnvironment.getApplication(), ManagePurcaseByMyPubActivity.class));
        AppHost.settle(1500);
        ListView rows = (ListView) list.findViewById(R.id.lv_purcase);
        rows.performItemClick(rows.getChildAt(1), 1, 1);
        Activity detail = host.next(2000);
        assertTrue(detail instanceof Group_ReadPurcaseDetailActivity);
        // The list hands the picked demand's id to the detail screen under the key PurcaseId.
        assertEquals("501", detail.getIntent().getStringExtra("PurcaseId"));
        AppHost.settle(1500);
        // The quotes request names the purchase that was picked from the list.
        assertTrue(host.sent("CPS202").get(0).body.contains("\"selectId\":\"501\""));
        // Only the confirmed quote is listed: 海岛地接 shows and 椰风旅行 does not.
        assertTrue(AppHost.visibleTexts(detail).contains("海岛地接"));
        assertFalse(AppHost.visibleTexts(detail).contains("椰风旅行"));
        // lv_agent carries one header, as the next test counts. Child 1 at position 1 is therefore
        // 海岛地接, whose cpId quote() built as 441.
        ListView quotes = (ListView) detail.findViewById(R.id.lv_agent);
        // The replies for the local agency's page are written before the click that opens it.
        CompanyPageTest.localAgencyPage(folder);
        quotes.performItemClick(quotes.getChildAt(1), 1, 1);
        Activity company = host.next(2000);
        // a quoting local agency's own page, not the signed-in company's
        assertTrue(company instanceof CompanyHomePage_LocalActivity);
        assertEquals("441", company.getIntent().getStringExtra("cpID"));
    }

    @Test
    public void aConfirmedQuotesReplyWithoutAListLeavesThePurchaseShown() throws Exception {
        AppHost.signedInAs("10");
        // Only CPS101 is answered here. No CPS202 reply is written, so the quote list must stay
        // empty without disturbing the purchase header.
        AppHost.reply(folder, "aby/cpSelect/CPS101.json", "{\"errorcode\":\"0\",\"msg\":\"ok\",\"cpSelect\":"
                + lineDemand("501", "99") + "}");
        Activity detail = host.open(new Intent(RuntimeEnvironment.getApplication(), Group_ReadPurcaseDetailActivity.class)
                .putExtra("PurcaseId", "501"));
        AppHost.settle(1500);
        // the header alone
        assertEquals(1, ((ListView) detail.findViewById(R.id.lv_agent)).getAdapter().getCount());
    }

    @Test
    public void thePublisherSeesAllQuotesOfItsPurchase() throws Exception {
        AppHost.signedInAs("10");
        // Three quotes: isTab values 1, 1, 0 and isConfirm values 1, 0, 0.
        AppHost.reply(folder, "aby/cpSelect/CPS202.json", "{\"errorcode\":\"0\",\"msg\":\"ok\",\"quotedUserList\":["
                + quote("41", "海岛地接", "3200", "1", "1") + "," + quote("42", "椰风旅行", "3500", "1", "0") + ","
                + quote("43", "南海假期", "2900", "0", "0") + "]}");
        Activity all = host.open(new Intent(RuntimeEnvironment.getApplication(), GrapOrder_AllActivity.class)
                .putExtra("selectId", "501"));
        AppHost.settle(1500);
        assertTrue(host.sent("CPS202").get(0).body.contains("\"selectId\":\"501\""));
        // Worked from the flags above: 全部 counts all 3, 已选 counts the 1 with isConfirm 1, and 已标记
        // counts the 2 with isTab 1.
        assertTrue(AppHost.visibleTexts(all).contains("全部(3)"));
        assertTrue(AppHost.visibleTexts(all).contains("已选(1)"));
        assertTrue(AppHost.visibleTexts(all).contains("已标记(2)"));
        // 南海假期's 2900 still shows even though that quote is neither marked nor chosen.
        assertTrue(AppHost.visibleTexts(all).contains("报价：￥2900"));
    }

    @Test
    public void aPurchaseWhoseReplyHoldsNoQuoteListShowsNoQuotes() throws Exception {
        AppHost.signedInAs("10");
        // No CPS202 reply is written at all, and the screen still draws with a count of zero.
        Activity all = host.open(new Intent(RuntimeEnvironment.getApplication(), GrapOrder_AllActivity.class)
                .putExtra("selectId", "501"));
        AppHost.settle(1500);
        assertTrue(AppHost.visibleTexts(all).contains("全部(0)"));
    }

    @Test
    public void aQuoteFromACompanyWithoutBusinessTypeJoinsTheQueue() throws Exception {
        AppHost.signedInAs("10");
        // The quote is stripped of its cpBtype key, comma included, so the company arrives with no
        // business type.
        AppHost.reply(folder, "aby/cpSelect/CPS201.json", "{\"errorcode\":\"0\",\"msg\":\"ok\",\"quotedUser\":"
                + quote("41", "海岛地接", "3200", "0", "0").replace("\"cpBtype\":\"20\",", "") + "}");
        // The queue takes the purchase as a PurchaseModel, parsed by Gson from the same JSON and
        // passed as an intent extra.
        Activity queue = host.open(new Intent(RuntimeEnvironment.getApplication(), PubPurchase_GrabOrder_QueueActivity.class)
                .putExtra("purchaseModel", new Gson().fromJson(purchase("701"), PurchaseModel.class)));
        // The short wait lets the queue screen finish starting before the broadcast is sent.
        AppHost.settle(500);

        // A broadcast with the action quoted, carrying the supplier and purchase ids, makes the
        // queue fetch that quote through CPS201.
        queue.sendBroadcast(new Intent("quoted").putExtra("userId", "41").putExtra("selectId", "701"));
        AppHost.settle(1500);
        ExpandableListView companies = (ExpandableListView) queue.findViewById(R.id.elv_compale);
        ExpandableListAdapter groups = companies.getExpandableListAdapter();
        // Two groups result, and the new quote lands in group 1. Group 0 holds marked quotes, as
        // the next test shows.
        assertEquals(2, groups.getGroupCount());
        // Builds group 1's header and child, then clicks the child's root. Nothing is asserted
        // afterwards, so the test passes as long as none of these steps throws on the missing
        // business type.
        groups.getGroupView(1, true, null, companies);
        View offer = groups.getChildView(1, 0, true, null, companies);
        assertTrue(texts(offer).contains("海岛地接"));
        offer.findViewById(R.id.ll_root).performClick();
    }

    @Test
    public void thePublisherPicksFromTheQueueAndEndsThePurchase() throws Exception {
        AppHost.signedInAs("10");
        AppHost.reply(folder, "aby/cpSelect/CPS201.json", "{\"errorcode\":\"0\",\"msg\":\"ok\",\"quotedUser\":"
                + quote("41", "海岛地接", "3200", "0", "0") + "}");
        PurchaseModel bought = new Gson().fromJson(purchase("701"), PurchaseModel.class);
        Activity queue = host.open(new Intent(RuntimeEnvironment.getApplication(), PubPurchase_GrabOrder_QueueActivity.class)
                .putExtra("purchaseModel", bought));
        AppHost.settle(500);

        queue.sendBroadcast(new Intent("quoted").putExtra("userId", "41").putExtra("selectId", "701"));
        AppHost.settle(1500);
        // The CPS201 request carries both ids from the broadcast.
        assertTrue(host.sent("CPS201").get(0).body.contains("\"userId\":\"41\""));
        assertTrue(host.sent("CPS201").get(0).body.contains("\"selectId\":\"701\""));
        ExpandableListView companies = (ExpandableListView) queue.findViewById(R.id.elv_compale);
        ExpandableListAdapter groups = companies.getExpandableListAdapter();
        assertEquals(2, groups.getGroupCount());
        // Group 1's header names 地接社 for this quote's company.
        assertTrue(texts(groups.getGroupView(1, true, null, companies)).contains("地接社"));

        View offer = groups.getChildView(1, 0, true, null, companies);
        assertTrue(texts(offer).contains("海岛地接"));
        // Marking the offer puts it in group 0, whose header then counts one person.
        offer.findViewById(R.id.iv_mark).performClick();
        assertTrue(texts(groups.getGroupView(0, true, null, companies)).contains("（1人）"));
        View candidate = groups.getChildView(0, 0, true, null, companies);
        // Ticking the candidate's checkbox updates the button's count: one chosen gives 接单确认（1人）.
        candidate.findViewById(R.id.ckb_choose).performClick();
        Button sure = (Button) queue.findViewById(R.id.btn_sure);
        assertEquals("接单确认（1人）", sure.getText().toString());

        sure.performClick();
        // The confirm dialog states how many agencies were chosen. The dumped dialog text doubles
        // as the failure message.
        View ask = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(texts(ask).toString(), texts(ask).toString().contains("您选择了1家地接社，确认结束？"));
        // 确定结束 sends CPS103 with the purchase id and the chosen user ids, here ["41"], and then
        // the queue screen finishes.
        click(ask, "确定结束");
        AppHost.settle(1000);
        String body = host.sent("CPS103").get(0).body;
        assertTrue(body, body.contains("\"selectId\":\"701\""));
        assertTrue(body, body.contains("\"confirmUserList\":[\"41\"]"));
        assertTrue(queue.isFinishing());
    }
}
