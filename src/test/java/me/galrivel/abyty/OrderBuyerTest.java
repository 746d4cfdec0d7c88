/*
 * Drives the buyer's order screens under Robolectric against canned server replies, checking both
 * what each screen shows and the request bodies it sends. Each test stages JSON replies by
 * endpoint path under a temporary folder, builds an AppHost on that folder, signs in, opens a
 * screen by Intent, and then lets queued work run with AppHost.settle before asserting. Screens
 * reached by clicks are taken from host.next, and requests are read back through host.sentTo or
 * host.sent. The OK prefix is package-visible and static, and OrderDistributionTest imports it.
 */
package me.galrivel.abyty;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import org.junit.After;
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
import java.util.List;

import me.galrivel.abyty.data.model.order.StOrderModel;
import me.galrivel.abyty.general.SecureMd5;
import me.galrivel.abyty.viewutils.activity.order.StOrderDetail_BuyerActivity;
import me.galrivel.abyty.viewutils.activity.order.StOrder_ApplyRefundActivity;
import me.galrivel.abyty.viewutils.activity.order.StOrder_BuyerAllActivity;
import me.galrivel.abyty.viewutils.activity.order.StOrder_BuyerRefundActivity;
import me.galrivel.abyty.viewutils.activity.order.StOrder_MyPurchaseActivity;
import me.galrivel.abyty.viewutils.activity.order.StOrder_PayTypeSelectActivity;
import me.galrivel.abyty.viewutils.activity.order.StPayWebViewActivity;
import me.galrivel.abyty.viewutils.activity.order.Storder_BuyerRefundDetailActivity;
import me.galrivel.abyty.viewutils.adapter.order.StOrder_BuyerAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The buyer's scenic/line orders: counts, lists, details and their actions. */
@RunWith(RobolectricTestRunner.class)
public class OrderBuyerTest {
    /**
     * Holds one test's reply files; JUnit creates and deletes the folder around each test, so
     * replies staged by one test are not seen by the next.
     */
    @Rule
    public TemporaryFolder replies = new TemporaryFolder();
    /**
     * Each test must assign it before it ends, because stop() calls it unconditionally.
     */
    private AppHost host;

    /**
     * Runs after every test to shut down the host that test started.
     */
    @After
    public void stop() {
        host.stop();
    }

    /**
     * An unterminated JSON object with a success code: callers close it with "}" or append
     * ",\"data\":..." and then "}". Replacing its msg text, as in OK.replace(...), changes the
     * message that the tests then expect to see in toasts.
     */
    static final String OK = "{\"errorcode\":\"0\",\"msg\":\"操作成功\"";

    /**
     * Builds one order as JSON text for replies and for Gson. The id also forms the order code, so
     * 901 gives ST2026901. payment is inserted unquoted, so callers pass numeric text such as
     * 1280.00. orderSummary is a second JSON object encoded as an escaped string, and it alone
     * holds the return date and the traveller counts that the list rows render, e.g. 2 adults and
     * 1 child become 2成人  1儿童.
     */
    static String order(long id, int state, String stateDesc, String payment) {
        return "{\"id\":" + id + ",\"orderCode\":\"ST2026" + id + "\",\"orderTitle\":\"杭州西湖三日游\",\"orderType\":\"10\","
                + "\"orderTypeDesc\":\"旅游线路\",\"orderState\":" + state + ",\"orderStateDesc\":\"" + stateDesc + "\","
                + "\"orderSummary\":\"{\\\"goDate\\\":\\\"2027-05-10\\\",\\\"backDate\\\":\\\"2027-05-12\\\",\\\"goPlace\\\":\\\"上海\\\","
                + "\\\"adultsNum\\\":\\\"2\\\",\\\"childNum\\\":\\\"1\\\"}\",\"goData\":\"2027-05-10\",\"payment\":" + payment + ","
                + "\"sellerId\":\"12\",\"sellerCpname\":\"西湖旅行社\",\"sellerFace\":\"\",\"sellerPhone\":\"057188888888\","
                + "\"buyerId\":\"7\",\"buyerCpname\":\"示例旅行社\",\"buyerFace\":\"\",\"buyerPhone\":\"02166666666\","
                + "\"countDownTimestamp\":\"1800\",\"waitConfirmDownTimestamp\":\"86400\",\"endTime\":\"\",\"closeTime\":\"\","
                + "\"orderInfo\":{\"proid\":\"3301\"}}";
    }

    /**
     * Stages two replies that every buyer test needs. The first is the order-type dictionary,
     * which maps 10 and 40 to the names the filter shows. The second is a CPU010 deposit reply of
     * type 1 with 5000, which detail screens request for the order's seller.
     */
    static void common(Path root) throws Exception {
        AppHost.reply(root, "stOrderWebApi/system/CS001.action.json", OK + ",\"data\":[{\"dicName\":\"10\",\"dicValue\":\"旅游线路\"},"
                + "{\"dicName\":\"40\",\"dicValue\":\"景区门票\"}]}");
        AppHost.reply(root, "aby/cpUser/CPU010.json", OK + ",\"cpBasic\":{\"depositType\":1,\"deposit\":\"5000\"}}");
    }

    /**
     * Reads a view's text; the view must be a TextView, otherwise the cast throws
     * ClassCastException.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void buyerOpensUnpaidOrdersFromTheCountsAndAnOrderDetail() throws Exception {
        Path root = replies.getRoot().toPath();
        common(root);
        // Counts for the purchase overview; only waitPayNum and hasPayNum are asserted below.
        AppHost.reply(root, "stOrderWebApi/storder/ORDER008.action.json", OK + ",\"data\":{\"waitPayNum\":1,\"waitConfirmNum\":0,"
                + "\"hasPayNum\":2,\"waitConfrimDisNum\":0,\"refundingOrderNum\":0}}");
        // The list and detail replies describe the same order 901 in state 0, so the detail opened
        // from the row matches what the row showed.
        AppHost.reply(root, "stOrderWebApi/storder/ORDER001.action.json", OK + ",\"data\":[" + order(901, 0, "待付款", "1280.00") + "]}");
        AppHost.reply(root, "stOrderWebApi/storder/ORDER002.action.json", OK + ",\"data\":" + order(901, 0, "待付款", "1280.00") + "}");
        host = new AppHost(root);
        AppHost.signedInAs("10");
        Activity purchase = host.open(new Intent(RuntimeEnvironment.getApplication(), StOrder_MyPurchaseActivity.class));
        // Lets the counts request complete before the numbers are read.
        AppHost.settle(1000);
        assertEquals("1", text(purchase, R.id.tv_wait_pay_num));
        assertEquals("2", text(purchase, R.id.tv_has_pay_num));

        // Tapping the unpaid counter opens the list screen filtered to that state and titled by
        // it.
        purchase.findViewById(R.id.rl_wait_pay).performClick();
        Activity list = host.next(2000);
        assertTrue(list instanceof StOrder_BuyerAllActivity);
        AppHost.settle(1500);
        // The first list query must ask for page 1, as buyer, with orderState "0", which is the
        // filter carried over from the counter.
        String query = host.sentTo("/stOrderWebApi/storder/ORDER001.action").get(0);
        assertTrue(query, query.contains("\"pageNum\":1") && query.contains("\"identityType\":\"buyer\"")
                && query.contains("\"orderState\":\"0\""));
        assertEquals("待付款", text(list, R.id.titleName));
        List<String> texts = AppHost.visibleTexts(list);
        // State 0 offers pay and cancel but not a refund, and the price is the payment text with a
        // ￥ prefix.
        assertTrue(texts.toString(), texts.contains("杭州西湖三日游") && texts.contains("￥1280.00") && texts.contains("去支付")
                && texts.contains("取消订单") && !texts.contains("申请退款"));
        // The travel line is assembled from the orderSummary string: the two dates joined by 至,
        // then the departure place followed by 出发.
        assertTrue(texts.toString(), texts.contains("2027-05-10 至 2027-05-12 上海出发") && texts.contains("2成人  1儿童"));

        ((ListView) list.findViewById(R.id.lv_order)).performItemClick(null, 1, 0);
        // The click above used position 1 and opens order 901, the only order, so position 0 of
        // this ListView is not an order row.
        Activity detail = host.next(2000);
        assertTrue(detail instanceof StOrderDetail_BuyerActivity);
        assertEquals("901", detail.getIntent().getStringExtra("orderId"));
        AppHost.settle(1500);
        // The detail fetch sends the id from the String extra as a plain params string.
        assertTrue(host.sentTo("/stOrderWebApi/storder/ORDER002.action").get(0).contains("\"params\":\"901\""));
        assertEquals("订单号：ST2026901", text(detail, R.id.tv_orderCode));
        assertEquals("待付款", text(detail, R.id.tv_state));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.sv_pay).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.sv_cancelOrder).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.sv_applyRefund).getVisibility());
        // The deposit check asks about userId 12, which is the order's sellerId, not the signed-in
        // buyer 10.
        assertTrue(host.sent("CPU010").get(0).body.contains("\"userId\":\"12\""));
    }
    /**
     * Clicks positiveButton on whichever dialog opened last; callers invoke it right after the
     * click that opens a confirmation.
     */
    private static void confirmLatestDialog() {
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
    }

    @Test
    public void buyerRowOffersTheActionsOfItsState() throws Exception {
        Path root = replies.getRoot().toPath();
        common(root);
        AppHost.reply(root, "stOrderWebApi/storder/ORDER001.action.json", OK + ",\"data\":[]}");
        host = new AppHost(root);
        AppHost.signedInAs("10");
        Activity list = host.open(new Intent(RuntimeEnvironment.getApplication(), StOrder_BuyerAllActivity.class));
        // The adapter is built directly on the list activity and fed by hand, so the empty
        // ORDER001 reply only lets the activity open.
        StOrder_BuyerAdapter adapter = new StOrder_BuyerAdapter(list);
        List<StOrderModel> orders = new ArrayList<>();
        // States 0 to 8 get ids 900 to 908 via Gson, so adapter index i holds state i.
        for (int state = 0; state <= 8; state++) {
            orders.add(new Gson().fromJson(order(900 + state, state, "", "100"), StOrderModel.class));
        }
        adapter.addAll(orders);
        // Expected button texts for each state, in the order of the ids checked below. For
        // example, state 2 shows the refund and confirm buttons, and state 6 shows the
        // refund-withdraw and refund-detail buttons.
        String[] expected = {
                "取消订单,去支付", "申请退款", "申请退款,确认完成", "删除订单", "删除订单", "删除订单",
                "取消退款申请,退款详情", "退款详情", "退款详情,再次申请退款"};
        View row = null;
        // one recycled row goes through every state, and back to the first
        for (int i : new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 0, 8, 2, 6}) {
            // Passing the previous row as convertView makes the adapter reuse it, so a button left
            // visible by an earlier state would appear as an extra text. The trailing 0, 8, 2, 6
            // revisit states after different predecessors.
            row = adapter.getView(i, row, null);
            List<String> shown = new ArrayList<>();
            for (int id : new int[]{R.id.sv_cancelOrder, R.id.sv_pay, R.id.sv_applyRefund, R.id.sv_confirmOrder,
                    R.id.sv_delete, R.id.sv_cancelRefundApply, R.id.sv_detail, R.id.sv_applyRefundAgain}) {
                if (row.findViewById(id).getVisibility() == View.VISIBLE) {
                    shown.add(((TextView) row.findViewById(id)).getText().toString());
                }
            }
            // The message names the state, so a failing step in the sequence can be identified.
            assertEquals("state " + i, expected[i], String.join(",", shown));
        }
    }

    @Test
    public void buyerCancelsAnUnpaidOrderThenDeletesIt() throws Exception {
        Path root = replies.getRoot().toPath();
        common(root);
        AppHost.reply(root, "stOrderWebApi/storder/ORDER001.action.json", OK + ",\"data\":[" + order(901, 0, "待付款", "1280.00") + "]}");
        // Cancel and delete replies carry their own msg texts, so each toast can be matched to the
        // call that produced it.
        AppHost.reply(root, "stOrderWebApi/storder/ORDER003.action.json", OK.replace("操作成功", "订单已取消") + "}");
        AppHost.reply(root, "stOrderWebApi/storder/ORDER007.action.json", OK.replace("操作成功", "订单已删除") + "}");
        host = new AppHost(root);
        AppHost.signedInAs("10");
        // An empty orderState extra lists orders of all states.
        Activity list = host.open(new Intent(RuntimeEnvironment.getApplication(), StOrder_BuyerAllActivity.class)
                .putExtra("orderState", "").putExtra("titlename", "全部订单"));
        AppHost.settle(1500);
        ListView lv = (ListView) list.findViewById(R.id.lv_order);
        // Child 1 is the order row, as with item positions above.
        View row = lv.getChildAt(1);
        row.findViewById(R.id.sv_cancelOrder).performClick();
        // Cancellation goes through a confirmation dialog, and the request is sent only after
        // positiveButton.
        confirmLatestDialog();
        AppHost.settle(1500);

        assertTrue(host.sentTo("/stOrderWebApi/storder/ORDER003.action").get(0).contains("\"params\":\"901\""));
        assertEquals("订单已取消", ShadowToast.getTextOfLatestToast());
        List<String> texts = AppHost.visibleTexts(list);
        // The ORDER001 reply still says state 0, so the row showing 已取消 with only delete cannot
        // come from re-fetching the list; the row is updated from the cancel result.
        assertTrue(texts.toString(), texts.contains("已取消") && texts.contains("删除订单") && !texts.contains("去支付"));

        lv.getChildAt(1).findViewById(R.id.sv_delete).performClick();
        confirmLatestDialog();
        AppHost.settle(1500);
        assertTrue(host.sentTo("/stOrderWebApi/storder/ORDER007.action").get(0).contains("\"params\":\"901\""));
        texts = AppHost.visibleTexts(list);
        // After deletion the row is removed and the empty-list text appears, although the staged
        // list reply is unchanged.
        assertTrue(texts.toString(), texts.contains("暂无订单") && !texts.contains("杭州西湖三日游"));
    }

    @Test
    public void buyerPaysOnThePaymentPageAndClosingItCancelsThePayment() throws Exception {
        Path root = replies.getRoot().toPath();
        common(root);
        AppHost.reply(root, "stOrderWebApi/storder/ORDER002.action.json", OK + ",\"data\":" + order(901, 0, "待付款", "1280.00") + "}");
        host = new AppHost(root);
        AppHost.signedInAs("10");
        // Opened directly with the orderId extra, skipping the list.
        Activity detail = host.open(new Intent(RuntimeEnvironment.getApplication(), StOrderDetail_BuyerActivity.class)
                .putExtra("orderId", "901"));
        AppHost.settle(1500);
        detail.findViewById(R.id.sv_pay).performClick();
        Activity payType = host.next(2000);
        assertTrue(payType instanceof StOrder_PayTypeSelectActivity);
        assertEquals("901", payType.getIntent().getStringExtra("orderId"));
        AppHost.settle(1500);
        // The payment-type screen loads the order itself by the passed id. Its 1280.00 is under
        // the 5000 limit, so the in-app pay button is offered and the scan panel is hidden.
        assertEquals("￥1280.00", text(payType, R.id.tv_payment));
        assertEquals(View.VISIBLE, payType.findViewById(R.id.btn_pay).getVisibility());
        assertEquals(View.GONE, payType.findViewById(R.id.ll_scan).getVisibility());

        payType.findViewById(R.id.btn_pay).performClick();
        Activity web = host.next(1000);
        assertTrue(web instanceof StPayWebViewActivity);
        String url = web.getIntent().getStringExtra("webUrl");
        // The expected URL carries the id, the order code and a user token. It is signed with the
        // MD5 of id, order code and payment text followed by a trailing 0: 901 + ST2026901 +
        // 1280.00 + 0.
        assertEquals("http://www.service-host.example:8080/stOrderWebApi/stpay/h5pay.action?orderId=901&orderNum=ST2026901"
                + "&user_token=token-10&signature=" + SecureMd5.md5("901ST20269011280.000"), url);
        // The WebView must have loaded exactly the URL passed in the extra.
        assertEquals(url, shadowOf((WebView) web.findViewById(R.id.wv1)).getLastLoadedUrl());

        // Closing the page both finishes the activity and sends cancelpay with the order id.
        web.findViewById(R.id.tv_close).performClick();
        AppHost.settle(1500);
        assertTrue(web.isFinishing());
        assertTrue(host.sentTo("/stOrderWebApi/stpay/cancelpay.action").get(0).contains("\"params\":\"901\""));
    }

    @Test
    public void paymentOver5000IsLeftToTheWebsite() throws Exception {
        Path root = replies.getRoot().toPath();
        common(root);
        // 5000.01 is just above the 5000 limit, so the screen hides the pay button and shows the
        // scan panel with a note about payments above 5000.
        AppHost.reply(root, "stOrderWebApi/storder/ORDER002.action.json", OK + ",\"data\":" + order(902, 0, "待付款", "5000.01") + "}");
        host = new AppHost(root);
        AppHost.signedInAs("10");
        Activity payType = host.open(new Intent(RuntimeEnvironment.getApplication(), StOrder_PayTypeSelectActivity.class)
                .putExtra("orderId", "902"));
        AppHost.settle(1500);
        assertEquals(View.GONE, payType.findViewById(R.id.btn_pay).getVisibility());
        assertEquals(View.VISIBLE, payType.findViewById(R.id.ll_scan).getVisibility());
        assertTrue(text(payType, R.id.tv_desc).startsWith("支付金额大于5000元"));
    }

    @Test
    public void payBeforeTheOrderHasLoadedStartsNothing() throws Exception {
        Path root = replies.getRoot().toPath();
        common(root);
        // A non-zero errorcode means the order never loads, so pressing pay must start no
        // activity.
        AppHost.reply(root, "stOrderWebApi/storder/ORDER002.action.json", "{\"errorcode\":\"1\",\"msg\":\"系统繁忙\"}");
        host = new AppHost(root);
        AppHost.signedInAs("10");
        Activity payType = host.open(new Intent(RuntimeEnvironment.getApplication(), StOrder_PayTypeSelectActivity.class)
                .putExtra("orderId", "904"));
        AppHost.settle(1500);
        payType.findViewById(R.id.btn_pay).performClick();
        assertNull(shadowOf(payType).getNextStartedActivity());
    }

    @Test
    public void buyerAppliesForARefundWithinThePayment() throws Exception {
        Path root = replies.getRoot().toPath();
        common(root);
        // An order in state 1, whose detail offers a refund.
        AppHost.reply(root, "stOrderWebApi/storder/ORDER002.action.json", OK + ",\"data\":" + order(903, 1, "待出行", "100.00") + "}");
        // The fee service returns 2.5 as text, and the screen shows it together with payment minus
        // fee: 100.00 - 2.5 = 97.5.
        AppHost.reply(root, "stOrderWebApi/storder/ORDER102.action.json", OK + ",\"data\":\"2.5\"}");
        AppHost.reply(root, "stOrderWebApi/storder/ORDER009.action.json", OK.replace("操作成功", "退款申请已提交") + "}");
        host = new AppHost(root);
        AppHost.signedInAs("10");
        Activity detail = host.open(new Intent(RuntimeEnvironment.getApplication(), StOrderDetail_BuyerActivity.class)
                .putExtra("orderId", "903"));
        AppHost.settle(1500);
        assertEquals("订单已支付，等待发团日期发团", text(detail, R.id.tv_stateDesc));
        detail.findViewById(R.id.sv_applyRefund).performClick();
        Activity refund = host.next(2000);
        assertTrue(refund instanceof StOrder_ApplyRefundActivity);
        AppHost.settle(1500);
        // The fee query carries the buyer identity and the full payment text.
        String fee = host.sentTo("/stOrderWebApi/storder/ORDER102.action").get(0);
        assertTrue(fee, fee.contains("\"identityType\":\"buyer\"") && fee.contains("\"payment\":\"100.00\""));
        assertEquals("手续费：2.5元 实际退款金额：97.5元", text(refund, R.id.tv_refundFee));

        ((EditText) refund.findViewById(R.id.et_refundAmount)).setText("120");
        // 120 exceeds the 100.00 payment, so commit is refused with a toast.
        refund.findViewById(R.id.btn_commit).performClick();
        assertEquals("退款金额不能大于100.00元", ShadowToast.getTextOfLatestToast());

        ((EditText) refund.findViewById(R.id.et_refundAmount)).setText("50");
        // The fee line follows the typed amount: 50 - 2.5 = 47.5.
        assertEquals("手续费：2.5元 实际退款金额：47.5元", text(refund, R.id.tv_refundFee));
        ((EditText) refund.findViewById(R.id.et_refundDesc)).setText("行程取消");
        refund.findViewById(R.id.btn_commit).performClick();
        AppHost.settle(1500);
        String apply = host.sentTo("/stOrderWebApi/storder/ORDER009.action").get(0);
        // refundPayment keeps the typed text 50 as entered.
        assertTrue(apply, apply.contains("\"orderId\":\"903\"") && apply.contains("\"refundPayment\":\"50\"")
                && apply.contains("\"refundReason\":\"行程取消\""));
        // There is exactly one submission, which shows that the refused 120 attempt never reached
        // the server.
        assertEquals(1, host.sentTo("/stOrderWebApi/storder/ORDER009.action").size());
        assertTrue(refund.isFinishing());
        // After the server accepts, the screen closes itself with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(refund).getResultCode());
    }

    @Test
    public void buyerTypingOnlyADecimalPointIsAskedForARefundAmount() throws Exception {
        Path root = replies.getRoot().toPath();
        common(root);
        AppHost.reply(root, "stOrderWebApi/storder/ORDER102.action.json", OK + ",\"data\":\"2.5\"}");
        host = new AppHost(root);
        AppHost.signedInAs("10");
        // Opened with a long order id and the payment string, under the activity's own extra keys.
        Activity refund = host.open(new Intent(RuntimeEnvironment.getApplication(), StOrder_ApplyRefundActivity.class)
                .putExtra(StOrder_ApplyRefundActivity.ORDER_ID, 903L).putExtra(StOrder_ApplyRefundActivity.ORDER_PAYMENT, "100.00"));
        AppHost.settle(1500);
        ((EditText) refund.findViewById(R.id.et_refundAmount)).setText(".");
        // A lone decimal point is not taken as an amount: the preview falls back to the full
        // payment, 100.00 - 2.5 = 97.5.
        assertEquals("手续费：2.5元 实际退款金额：97.5元", text(refund, R.id.tv_refundFee));
        refund.findViewById(R.id.btn_commit).performClick();
        // On commit the same input counts as missing, and no ORDER009 request is made.
        assertEquals("请输入退款金额", ShadowToast.getTextOfLatestToast());
        assertTrue(host.sentTo("/stOrderWebApi/storder/ORDER009.action").isEmpty());
    }

    @Test
    public void buyerReadsWhyTheRefundWasRefusedAndAppliesAgain() throws Exception {
        Path root = replies.getRoot().toPath();
        common(root);
        // A state 8 order, with refund fields inserted before orderInfo; refuseReason is the text
        // the detail quotes.
        String refused = order(904, 8, "拒绝退款", "100.00").replace("\"orderInfo\"",
                "\"refundAmount\":50.00,\"refundReason\":\"行程取消\",\"refuseReason\":\"已出团\",\"applyRefundTime\":\"\",\"orderInfo\"");
        AppHost.reply(root, "stOrderWebApi/storder/ORDER001.action.json", OK + ",\"data\":[" + refused + "]}");
        AppHost.reply(root, "stOrderWebApi/storder/ORDER002.action.json", OK + ",\"data\":" + refused + "}");
        AppHost.reply(root, "stOrderWebApi/storder/ORDER102.action.json", OK + ",\"data\":\"2.5\"}");
        host = new AppHost(root);
        AppHost.signedInAs("10");
        Activity list = host.open(new Intent(RuntimeEnvironment.getApplication(), StOrder_BuyerAllActivity.class)
                .putExtra("orderState", "").putExtra("titlename", "全部订单"));
        AppHost.settle(1500);
        ((ListView) list.findViewById(R.id.lv_order)).getChildAt(1).findViewById(R.id.sv_detail).performClick();
        // For state 8, the row's sv_detail opens the refund detail screen, not the order detail.
        Activity detail = host.next(2000);
        assertTrue(detail instanceof Storder_BuyerRefundDetailActivity);
        AppHost.settle(1500);

        // The fee line uses the ORDER102 reply with a ￥ prefix.
        assertEquals("退款手续费：￥2.5", text(detail, R.id.tv_refundFee));
        // The state description embeds refuseReason and ends with a newline.
        assertEquals("您的退款申请已被供应商拒绝，拒绝理由：已出团\n", text(detail, R.id.tv_stateDesc));
        // A refused refund can be applied for again but not withdrawn.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.sv_applyRefund).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.sv_cancelApply).getVisibility());

        detail.findViewById(R.id.sv_applyRefund).performClick();
        Activity again = host.next(2000);
        assertTrue(again instanceof StOrder_ApplyRefundActivity);
        // The retry passes the order id as a long and the payment as text, the same extras the
        // apply screen takes.
        assertEquals(904L, again.getIntent().getLongExtra("orderId", 0));
        assertEquals("100.00", again.getIntent().getStringExtra("orderPayment"));
    }

    @Test
    public void buyerWithdrawsAPendingRefundRequest() throws Exception {
        Path root = replies.getRoot().toPath();
        common(root);
        // A state 6 order, whose row offers withdrawing the refund request.
        AppHost.reply(root, "stOrderWebApi/storder/ORDER001.action.json", OK + ",\"data\":[" + order(908, 6, "退款申请中", "100.00") + "]}");
        AppHost.reply(root, "stOrderWebApi/storder/ORDER100.action.json", OK.replace("操作成功", "已取消退款申请") + "}");
        host = new AppHost(root);
        AppHost.signedInAs("10");
        Activity list = host.open(new Intent(RuntimeEnvironment.getApplication(), StOrder_BuyerAllActivity.class)
                .putExtra("orderState", "").putExtra("titlename", "全部订单"));
        AppHost.settle(1500);
        ((ListView) list.findViewById(R.id.lv_order)).getChildAt(1).findViewById(R.id.sv_cancelRefundApply).performClick();
        confirmLatestDialog();
        AppHost.settle(1500);

        assertTrue(host.sentTo("/stOrderWebApi/storder/ORDER100.action").get(0).contains("\"params\":\"908\""));
        List<String> texts = AppHost.visibleTexts(list);
        // The list reply still says state 6, so the row switching to 待出行 with 申请退款 cannot come
        // from re-fetching ORDER001.
        assertTrue(texts.toString(), texts.contains("待出行") && texts.contains("申请退款") && !texts.contains("取消退款申请"));
        // the list was changed: leaving it tells the caller
        list.findViewById(R.id.ll_back).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
    }

    @Test
    public void refundListReloadsAfterTheRequestIsWithdrawnInItsDetail() throws Exception {
        Path root = replies.getRoot().toPath();
        common(root);
        // A pending refund for order 909, shared by the refund list and its detail.
        String pending = order(909, 6, "退款申请中", "100.00").replace("\"orderInfo\"",
                "\"refundAmount\":50.00,\"refundReason\":\"行程取消\",\"applyRefundTime\":\"\",\"orderInfo\"");
        AppHost.reply(root, "stOrderWebApi/storder/ORDER103.action.json", OK + ",\"data\":[" + pending + "]}");
        AppHost.reply(root, "stOrderWebApi/storder/ORDER002.action.json", OK + ",\"data\":" + pending + "}");
        AppHost.reply(root, "stOrderWebApi/storder/ORDER102.action.json", OK + ",\"data\":\"2.5\"}");
        AppHost.reply(root, "stOrderWebApi/storder/ORDER100.action.json", OK.replace("操作成功", "已取消退款申请") + "}");
        host = new AppHost(root);
        AppHost.signedInAs("10");
        Activity refunds = host.open(new Intent(RuntimeEnvironment.getApplication(), StOrder_BuyerRefundActivity.class));
        AppHost.settle(1500);
        // The refund list loads through ORDER103 with the buyer identity.
        assertTrue(host.sentTo("/stOrderWebApi/storder/ORDER103.action").get(0).contains("\"identityType\":\"buyer\""));
        ((ListView) refunds.findViewById(R.id.lv_order)).getChildAt(1).findViewById(R.id.sv_detail).performClick();
        // Captured before host.next so that this intent can be handed back together with the
        // detail's result later; Robolectric does not deliver results between activities by
        // itself.
        Intent opened = shadowOf(refunds).peekNextStartedActivityForResult().intent;
        Activity detail = host.next(2000);
        AppHost.settle(1500);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.sv_cancelApply).getVisibility());

        // Re-staged before the withdraw so that the detail's next fetch returns state 1, which
        // shows that replies are read when the request is made.
        AppHost.reply(root, "stOrderWebApi/storder/ORDER002.action.json", OK + ",\"data\":"
                + pending.replace("\"orderState\":6", "\"orderState\":1").replace("退款申请中", "待出行") + "}");
        detail.findViewById(R.id.sv_cancelApply).performClick();
        confirmLatestDialog();
        AppHost.settle(1500);
        assertTrue(host.sentTo("/stOrderWebApi/storder/ORDER100.action").get(0).contains("\"params\":\"909\""));

        ((ViewGroup) detail.findViewById(R.id.title)).getChildAt(0).performClick();
        // Leaving through the title bar yields RESULT_OK because the request was withdrawn.
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        // Emptied before the result is delivered, so the reload must show the empty text.
        AppHost.reply(root, "stOrderWebApi/storder/ORDER103.action.json", OK + ",\"data\":[]}");
        shadowOf(refunds).receiveResult(opened, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        AppHost.settle(1500);
        // Two ORDER103 calls are expected: the first load and the reload triggered by the
        // RESULT_OK result.
        assertEquals(2, host.sentTo("/stOrderWebApi/storder/ORDER103.action").size());
        assertTrue(AppHost.visibleTexts(refunds).contains("暂无退款订单"));
    }

    @Test
    public void buyerFiltersAllOrdersByType() throws Exception {
        Path root = replies.getRoot().toPath();
        common(root);
        AppHost.reply(root, "stOrderWebApi/storder/ORDER001.action.json", OK + ",\"data\":[" + order(901, 1, "待出行", "1280.00") + "]}");
        host = new AppHost(root);
        AppHost.signedInAs("10");
        Activity list = host.open(new Intent(RuntimeEnvironment.getApplication(), StOrder_BuyerAllActivity.class)
                .putExtra("orderState", "").putExtra("titlename", "全部订单"));
        AppHost.settle(1500);
        assertEquals(View.VISIBLE, list.findViewById(R.id.tv_filter).getVisibility());
        list.findViewById(R.id.tv_filter).performClick();
        // The type popup is a private field, read by reflection to reach its check group.
        java.lang.reflect.Field f = StOrder_BuyerAllActivity.class.getDeclaredField("popWindow");
        f.setAccessible(true);
        ViewGroup types = (ViewGroup) ((android.widget.PopupWindow) f.get(list)).getContentView().findViewById(R.id.cbg_check);
        // Entry 0 is 全部 and the entries after it follow the CS001 dictionary in reply order, so
        // index 2 is 景区门票, whose name is 40.
        assertEquals("全部", ((TextView) types.getChildAt(0)).getText().toString());
        assertEquals("景区门票", ((TextView) types.getChildAt(2)).getText().toString());
        // a tap: pressed while it clicks
        types.getChildAt(2).setPressed(true);
        types.getChildAt(2).performClick();
        types.getChildAt(2).setPressed(false);
        AppHost.settle(1500);

        List<String> queries = host.sentTo("/stOrderWebApi/storder/ORDER001.action");
        // The first query is the initial load; the second, sent after choosing the type, restarts
        // at page 1 with orderType 40.
        assertEquals(2, queries.size());
        assertTrue(queries.get(1), queries.get(1).contains("\"pageNum\":1") && queries.get(1).contains("\"orderType\":\"40\""));
    }
}
