/*
 * Drives the hotel order list reached from the first page's order entry, and the detail, search,
 * cancel, refund and delete flows it leads to. Setup writes the first page's city and filter
 * replies, a two-order list (ORDER001) of unpaid o1 and cancelled o2, and a detail (ORDER003) for
 * o1. Tests overwrite these or add ORDER002 and ORDER004 replies before acting. Order bodies come
 * from HotelOrderTest.orderJson, and results from the detail and search screens are handed back
 * with HotelFirstPageTest.returnResult. Most checks read recorded request bodies and the texts of
 * rows rebuilt from the adapter.
 */
package me.galrivel.abyty;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.nio.file.Path;
import java.util.List;

import me.galrivel.abyty.viewutils.activity.hotel.NcHotel_MyAllOrderActivity;
import me.galrivel.abyty.viewutils.activity.hotel.NcHotel_OrderDetailActivity;
import me.galrivel.abyty.viewutils.activity.hotel.NcHotel_OrderSearchActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My hotel orders: the list, searching it, an order's detail, cancelling, refunding and deleting. */
@RunWith(RobolectricTestRunner.class)
public class HotelMyOrderTest {
    @Rule
    public TemporaryFolder replies = new TemporaryFolder();
    private AppHost host;
    private Path folder;

    /**
     * The second list order is the first one's JSON marked 已取消, with its id changed to o2 and its
     * order number ending in 18 instead of 17, so the two rows can be told apart.
     */
    private static final String CANCELLED = HotelOrderTest.orderJson("0", "待支付", "8", "已取消")
            .replace("\"id\":\"o1\"", "\"id\":\"o2\"").replace("NC2027010500017", "NC2027010500018");

    @Before
    public void start() throws Exception {
        folder = replies.getRoot().toPath();
        AppHost.reply(folder, "api-ty/NCHotel/CH003.action/CH003.json",
                "{\"errorcode\":\"0\",\"msg\":\"ok\",\"city\":{\"cityid\":\"0101\",\"cityname\":\"北京\"}}");
        AppHost.reply(folder, "api-ty/NCHotel/CH004.action/CH004.json", HotelFirstPageTest.FILTERS);
        AppHost.reply(folder, "api-ty/NCOrders/ORDER001.action/ORDER001.json", "{\"errorcode\":\"0\",\"msg\":\"ok\",\"data\":["
                + HotelOrderTest.orderJson("0", "待支付", "0", "") + "," + CANCELLED + "]}");
        AppHost.reply(folder, "api-ty/NCOrders/ORDER003.action/ORDER003.json",
                "{\"errorcode\":\"0\",\"msg\":\"ok\",\"data\":" + HotelOrderTest.orderJson("0", "待支付", "0", "") + "}");
        host = new AppHost(folder);
        AppHost.signedInAs("10");
    }

    @After
    public void stop() {
        host.stop();
    }

    /**
     * Waits after the list screen opens so the ORDER001 reply has filled the list before rows are
     * built.
     */
    private Activity openOrders() throws Exception {
        Activity page = host.open(new Intent("me.galrivel.abyty.activity.hotel.firstpage_hotel_activity"));
        AppHost.settle(1000);
        page.findViewById(R.id.ll_order).performClick();
        Activity orders = host.next(3000);
        assertTrue(orders instanceof NcHotel_MyAllOrderActivity);
        AppHost.settle(1500);
        return orders;
    }

    /** The list row (after the header) of the given order. */
    private static View row(Activity orders, int index) {
        ListView list = orders.findViewById(R.id.lv_order);
        // A fresh view from the adapter reflects the order's current data, which the cancel tests
        // rely on to see a change after acting.
        return list.getAdapter().getView(index + 1, null, list);
    }

    @Test
    public void listShowsTheOrdersAndOpensOne() throws Exception {
        Activity orders = openOrders();
        // On opening, the list asks for page 1 with no keyword, since the whole params object is
        // matched.
        assertTrue(host.sent("ORDER001").get(0).body.contains("\"params\":{\"pageIndex\":\"1\"}"));
        List<String> texts = AppHost.visibleTexts(orders);
        assertTrue(texts.toString(), texts.contains("订单号：NC2027010500017") && texts.contains("待支付")
                && texts.contains("已取消") && texts.contains("1月5日 至 1月7日  2晚"));

        ListView list = orders.findViewById(R.id.lv_order);
        // Position 1 is the first order after the header, o1, which the detail receives as
        // orderNum.
        list.performItemClick(null, 1, 0);
        Activity detail = host.next(3000);
        assertTrue(detail instanceof NcHotel_OrderDetailActivity);
        assertEquals("o1", detail.getIntent().getStringExtra("orderNum"));
        AppHost.settle(1500);
        assertTrue(AppHost.visibleTexts(detail).contains("曼谷文华东方酒店"));
    }

    @Test
    public void cancelledUnpaidOrderShowsCancelledAndTheListReloads() throws Exception {
        Activity orders = openOrders();
        ((ListView) orders.findViewById(R.id.lv_order)).performItemClick(null, 1, 0);
        Activity detail = host.next(3000);
        AppHost.settle(1500);

        // These replies are written only after the detail has loaded, so the cancel gets 订单已取消 and
        // the reload after it gets the cancelled order.
        AppHost.reply(folder, "api-ty/NCOrders/ORDER002.action/ORDER002.json", "{\"errorcode\":\"0\",\"msg\":\"订单已取消\"}");
        AppHost.reply(folder, "api-ty/NCOrders/ORDER003.action/ORDER003.json",
                "{\"errorcode\":\"0\",\"msg\":\"ok\",\"data\":" + HotelOrderTest.orderJson("0", "待支付", "8", "已取消") + "}");
        detail.findViewById(R.id.btn_cancelOrder).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.positiveButton).performClick();
        AppHost.settle(2000);
        String sent = host.sent("ORDER002").get(0).body;
        assertTrue(sent, sent.contains("\"params\":{\"orderId\":\"o1\"}"));
        // Two detail requests are expected: one on opening and one reload after the cancel.
        assertEquals(2, host.sent("ORDER003").size());
        assertTrue(AppHost.visibleTexts(detail).contains("订单已取消"));
        // the reload refills the price popup's two nights instead of adding to them
        Field pop = NcHotel_OrderDetailActivity.class.getDeclaredField("priceDetailPop");
        pop.setAccessible(true);
        assertEquals(2, ((ViewGroup) ((PopupWindow) pop.get(detail)).getContentView().findViewById(R.id.ll_priceDay)).getChildCount());

        // Back on the detail finishes it with a result. Once that result is handed to the list,
        // the list asks ORDER001 again, making two list requests.
        detail.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        HotelFirstPageTest.returnResult(detail, orders);
        AppHost.settle(1500);
        assertEquals(2, host.sent("ORDER001").size());
    }

    @Test
    public void aCancelledUnpaidOrderStaysCancelledWhenItsRowIsShownAgain() throws Exception {
        AppHost.reply(folder, "api-ty/NCOrders/ORDER002.action/ORDER002.json", "{\"errorcode\":\"0\",\"msg\":\"订单已取消\"}");
        Activity orders = openOrders();
        // Cancelling unpaid o1 from its list row asks for confirmation before ORDER002 is sent.
        row(orders, 0).findViewById(R.id.btn_cancel).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        AppHost.settle(1500);
        // The row is built again from the adapter, so the cancelled state and hidden pay button
        // show that the order's data changed, not just the old view.
        View again = row(orders, 0);
        assertEquals("已取消", ((TextView) again.findViewById(R.id.tv_orderState)).getText().toString());
        assertEquals(View.GONE, again.findViewById(R.id.btn_pay).getVisibility());
    }

    @Test
    public void searchedKeywordGoesOutWithTheListRequest() throws Exception {
        Activity orders = openOrders();
        orders.findViewById(R.id.tv_search).performClick();
        Activity search = host.next(3000);
        assertTrue(search instanceof NcHotel_OrderSearchActivity);
        EditText keyword = search.findViewById(R.id.et_keyword);
        keyword.setText("刘洋");
        // The search screen acts on the keyboard's search action; the keyword reaches the list
        // only through the result handed back.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        HotelFirstPageTest.returnResult(search, orders);
        AppHost.settle(1500);
        // Index 1 is the request made after the search, the first being the opening load. It
        // starts again at page 1 and carries the keyword.
        String sent = host.sent("ORDER001").get(1).body;
        assertTrue(sent, sent.contains("\"pageIndex\":\"1\"") && sent.contains("\"keyword\":\"刘洋\""));
    }

    @Test
    public void paidOrderIsRefundedWithAReasonAndTheDialogCloses() throws Exception {
        // A single paid, confirmed order replaces the list reply before opening, so row 0 is a
        // paid o1.
        AppHost.reply(folder, "api-ty/NCOrders/ORDER001.action/ORDER001.json", "{\"errorcode\":\"0\",\"msg\":\"ok\",\"data\":["
                + HotelOrderTest.orderJson("1", "已支付", "2", "已确认") + "]}");
        AppHost.reply(folder, "api-ty/NCOrders/ORDER002.action/ORDER002.json", "{\"errorcode\":\"0\",\"msg\":\"退款中\"}");
        View paid = row(openOrders(), 0);
        // For this paid order, the cancel button brings up a reason dialog.
        paid.findViewById(R.id.btn_cancel).performClick();
        Dialog reasons = ShadowDialog.getLatestDialog();
        reasons.findViewById(R.id.ll_reason1).performClick();
        reasons.findViewById(R.id.btn_confirm).performClick();
        AppHost.settle(1500);
        String sent = host.sent("ORDER002").get(0).body;
        // Reason 1 goes out as its text 行程有变, together with the order id.
        assertTrue(sent, sent.contains("\"orderId\":\"o1\"") && sent.contains("\"cancelReason\":\"行程有变\""));
        assertFalse(reasons.isShowing());
        // The same row view that was tapped, not a rebuilt one, shows 已取消 afterwards.
        assertEquals("已取消", ((TextView) paid.findViewById(R.id.tv_orderState)).getText().toString());
    }

    @Test
    public void aSecondReasonTappedIsTheOneSent() throws Exception {
        AppHost.reply(folder, "api-ty/NCOrders/ORDER001.action/ORDER001.json", "{\"errorcode\":\"0\",\"msg\":\"ok\",\"data\":["
                + HotelOrderTest.orderJson("1", "已支付", "2", "已确认") + "]}");
        row(openOrders(), 0).findViewById(R.id.btn_cancel).performClick();
        Dialog reasons = ShadowDialog.getLatestDialog();
        reasons.findViewById(R.id.ll_reason1).performClick();
        // When two reasons are tapped, the later one replaces the earlier, so ll_reason2 sends
        // 信息填写错误.
        reasons.findViewById(R.id.ll_reason2).performClick();
        reasons.findViewById(R.id.btn_confirm).performClick();
        AppHost.settle(1500);
        String sent = host.sent("ORDER002").get(0).body;
        assertTrue(sent, sent.contains("\"cancelReason\":\"信息填写错误\""));
    }

    @Test
    public void deletedOrderLeavesTheList() throws Exception {
        AppHost.reply(folder, "api-ty/NCOrders/ORDER004.action/ORDER004.json", "{\"errorcode\":\"0\",\"msg\":\"删除成功\"}");
        Activity orders = openOrders();
        // Row 1 is the cancelled o2, which offers delete but no pay.
        View cancelled = row(orders, 1);
        assertEquals(View.VISIBLE, cancelled.findViewById(R.id.btn_delete).getVisibility());
        assertEquals(View.GONE, cancelled.findViewById(R.id.btn_pay).getVisibility());
        cancelled.findViewById(R.id.btn_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        AppHost.settle(1500);
        // Delete sends the order id as a bare params string, and then only o2's row leaves the
        // list.
        assertTrue(host.sent("ORDER004").get(0).body.contains("\"params\":\"o2\""));
        List<String> texts = AppHost.visibleTexts(orders);
        assertFalse(texts.toString(), texts.contains("订单号：NC2027010500018"));
        assertTrue(texts.contains("订单号：NC2027010500017"));
    }
}
