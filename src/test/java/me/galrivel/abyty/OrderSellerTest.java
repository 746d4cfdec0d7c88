/*
 * Robolectric tests that drive the seller's order screens against an AppHost serving canned JSON
 * replies from files under a temporary folder. Each test follows the same order: write the shared
 * replies with common(root) and its own replies with AppHost.reply, build the host on that folder,
 * sign in as user "50", open an activity and let the looper settle. It then acts on the screen and
 * checks two things: the request bodies the host recorded for an endpoint through sentTo, and what
 * the screen shows. Where an action makes the screen reload the order, the test rewrites the
 * ORDER002 reply before the click, so the reload reads the new state.
 */
package me.galrivel.abyty;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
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
import me.galrivel.abyty.viewutils.activity.order.StOrderDetail_SellerActivity;
import me.galrivel.abyty.viewutils.activity.order.StOrder_SellerAllActivity;
import me.galrivel.abyty.viewutils.activity.order.Storder_SellerRefundDetailActivity;
import me.galrivel.abyty.viewutils.adapter.order.StOrder_SellerAdapter;

import static me.galrivel.abyty.OrderBuyerTest.OK;
import static me.galrivel.abyty.OrderBuyerTest.common;
import static me.galrivel.abyty.OrderBuyerTest.order;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The seller's orders: changing an unpaid order's price and answering a refund request. */
@RunWith(RobolectricTestRunner.class)
public class OrderSellerTest {
    /**
     * Gives each test a fresh, empty folder, so reply files written by one test never answer
     * another test's requests.
     */
    @Rule
    public TemporaryFolder replies = new TemporaryFolder();
    private AppHost host;

    @After
    public void stop() {
        host.stop();
    }

    /**
     * Acts on whichever dialog ShadowDialog saw last, so it must follow the click that opens the
     * dialog. Calling it again on the same dialog is a retry, because a refused entry leaves the
     * dialog showing.
     */
    private static void enterInDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_content)).setText(text);
        dialog.findViewById(R.id.positiveButton).performClick();
    }

    @Test
    public void sellerChangesThePriceOfAnUnpaidOrderWithinTenCharacters() throws Exception {
        Path root = replies.getRoot().toPath();
        common(root);
        // The list reply carries one order, 905, in state 0, which is the state that offers the
        // price change.
        AppHost.reply(root, "stOrderWebApi/storder/ORDER001.action.json", OK + ",\"data\":[" + order(905, 0, "待付款", "1280.00") + "]}");
        AppHost.reply(root, "stOrderWebApi/storder/ORDER005.action.json", OK.replace("操作成功", "价格已修改") + "}");
        host = new AppHost(root);
        AppHost.signedInAs("50");
        Activity list = host.open(new Intent(RuntimeEnvironment.getApplication(), StOrder_SellerAllActivity.class)
                .putExtra("orderState", "").putExtra("titlename", "全部订单"));
        AppHost.settle(1500);
        // The list request tells the server which side is asking through identityType; this screen
        // must send "seller".
        assertTrue(host.sentTo("/stOrderWebApi/storder/ORDER001.action").get(0).contains("\"identityType\":\"seller\""));
        ListView lv = (ListView) list.findViewById(R.id.lv_order);
        lv.getChildAt(1).findViewById(R.id.sv_revisePrice).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();

        // "12345678.90" is eleven characters: refused, the dialog stays
        enterInDialog("12345678.9");
        assertEquals("结算价格过大，暂不支持", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        // Settling after the refusal gives any request time to go out; the empty list below then
        // shows the length check ran before the network call.
        AppHost.settle(300);
        assertTrue(host.sentTo("/stOrderWebApi/storder/ORDER005.action").isEmpty());

        // "1234567.50" is ten characters: sent
        enterInDialog("1234567.5");
        // The dialog closes as soon as the accepted price is entered, before the request has been
        // answered.
        assertTrue(!dialog.isShowing());
        AppHost.settle(1500);
        String body = host.sentTo("/stOrderWebApi/storder/ORDER005.action").get(0);
        // The entered "1234567.5" goes out padded to two decimals, and the order id is taken from
        // the tapped row.
        assertTrue(body, body.contains("\"orderId\":\"905\"") && body.contains("\"payment\":\"1234567.50\""));
        // After the answer, the row shows the new price with the currency sign rather than the
        // listed 1280.00.
        assertTrue(AppHost.visibleTexts(list).contains("￥1234567.50"));
    }

    @Test
    public void sellerRefusesARefundWithAReason() throws Exception {
        Path root = replies.getRoot().toPath();
        common(root);
        // The refund fields are spliced in by text replacement just ahead of the "orderInfo" key,
        // so they land inside the same order object that order() builds.
        String asked = order(906, 6, "退款申请中", "100.00").replace("\"orderInfo\"",
                "\"refundAmount\":50.00,\"refundReason\":\"行程取消\",\"applyRefundTime\":\"1765843200000\",\"orderInfo\"");
        AppHost.reply(root, "stOrderWebApi/storder/ORDER002.action.json", OK + ",\"data\":" + asked + "}");
        AppHost.reply(root, "stOrderWebApi/storder/ORDER101.action.json", OK.replace("操作成功", "已拒绝退款") + "}");
        host = new AppHost(root);
        AppHost.signedInAs("50");
        Activity detail = host.open(new Intent(RuntimeEnvironment.getApplication(), Storder_SellerRefundDetailActivity.class)
                .putExtra("orderId", "906"));
        AppHost.settle(1500);
        assertEquals("退款原因：行程取消", ((TextView) detail.findViewById(R.id.tv_refundReason)).getText().toString());
        assertEquals("退款金额：￥50.00", ((TextView) detail.findViewById(R.id.tv_refundMoney)).getText().toString());
        // While the order is in state 6 the agree and refuse buttons in ll_operate are shown.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_operate).getVisibility());

        // Replaced before the refusal is sent, so the reload that follows it reads state 8 with
        // the refusal reason. Without this the reload would return state 6 again, and the checks
        // on ll_operate and tv_stateDesc would fail.
        AppHost.reply(root, "stOrderWebApi/storder/ORDER002.action.json", OK + ",\"data\":"
                + asked.replace("\"orderState\":6", "\"orderState\":8").replace("退款申请中", "拒绝退款")
                .replace("\"orderInfo\"", "\"refuseReason\":\"已出团\",\"orderInfo\"") + "}");
        detail.findViewById(R.id.sv_refuceRefund).performClick();
        enterInDialog("已出团");
        AppHost.settle(1500);

        String body = host.sentTo("/stOrderWebApi/storder/ORDER101.action").get(0);
        // The reason travels under the key "refuceReason", spelled as the request carries it.
        assertTrue(body, body.contains("\"orderId\":\"906\"") && body.contains("\"refuceReason\":\"已出团\""));
        assertEquals(View.GONE, detail.findViewById(R.id.ll_operate).getVisibility());
        // The state text begins with the refusal message followed by the reason from the reloaded
        // reply.
        assertTrue(((TextView) detail.findViewById(R.id.tv_stateDesc)).getText().toString().startsWith("您已拒绝采购商的退款申请，拒绝理由：已出团"));
    }

    @Test
    public void sellerAgreesToARefund() throws Exception {
        Path root = replies.getRoot().toPath();
        common(root);
        String asked = order(907, 6, "退款申请中", "100.00").replace("\"orderInfo\"",
                "\"refundAmount\":50.00,\"refundReason\":\"行程取消\",\"applyRefundTime\":\"\",\"orderInfo\"");
        AppHost.reply(root, "stOrderWebApi/storder/ORDER002.action.json", OK + ",\"data\":" + asked + "}");
        AppHost.reply(root, "stOrderWebApi/stpay/orderRefund.action.json", OK.replace("操作成功", "已同意退款") + "}");
        host = new AppHost(root);
        AppHost.signedInAs("50");
        Activity detail = host.open(new Intent(RuntimeEnvironment.getApplication(), Storder_SellerRefundDetailActivity.class)
                .putExtra("orderId", "907"));
        AppHost.settle(1500);

        // Rewritten to state 7 before agreeing, so the reload after the refund call shows the
        // agreed state.
        AppHost.reply(root, "stOrderWebApi/storder/ORDER002.action.json", OK + ",\"data\":"
                + asked.replace("\"orderState\":6", "\"orderState\":7").replace("退款申请中", "同意退款") + "}");
        detail.findViewById(R.id.sv_agreeRefund).performClick();
        // Agreeing asks only for confirmation; no text is entered.
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        AppHost.settle(1500);

        // The refund call goes to the payment path, and its params hold nothing but the order id.
        assertTrue(host.sentTo("/stOrderWebApi/stpay/orderRefund.action").get(0).contains("\"params\":{\"orderId\":\"907\"}"));
        assertEquals(View.GONE, detail.findViewById(R.id.ll_operate).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_refund).getVisibility());
        // The refunded-amount row appears showing refundAmount with two decimals: 50.00 becomes
        // "￥50.00".
        assertEquals("￥50.00", ((TextView) detail.findViewById(R.id.tv_refundAllPrice)).getText().toString());
    }

    @Test
    public void sellerOpensAnUnpaidOrderChangesItsPriceAboveTheMinimumAndAddsANote() throws Exception {
        Path root = replies.getRoot().toPath();
        common(root);
        AppHost.reply(root, "stOrderWebApi/storder/ORDER001.action.json", OK + ",\"data\":[" + order(910, 0, "待付款", "1280.00") + "]}");
        AppHost.reply(root, "stOrderWebApi/storder/ORDER002.action.json", OK + ",\"data\":" + order(910, 0, "待付款", "1280.00") + "}");
        AppHost.reply(root, "stOrderWebApi/storder/ORDER102.action.json", OK + ",\"data\":\"2.5\"}");
        AppHost.reply(root, "stOrderWebApi/storder/ORDER005.action.json", OK.replace("操作成功", "价格已修改") + "}");
        AppHost.reply(root, "stOrderWebApi/storder/ORDER006.action.json", OK.replace("操作成功", "备注已添加") + "}");
        host = new AppHost(root);
        AppHost.signedInAs("50");
        Activity list = host.open(new Intent(RuntimeEnvironment.getApplication(), StOrder_SellerAllActivity.class)
                .putExtra("orderState", "0").putExtra("titlename", "待付款"));
        AppHost.settle(1500);
        ((ListView) list.findViewById(R.id.lv_order)).performItemClick(null, 1, 0);
        // next waits up to the given milliseconds for the activity started by the row click.
        Activity detail = host.next(2000);
        assertTrue(detail instanceof StOrderDetail_SellerActivity);
        AppHost.settle(1500);
        // Opening the detail asks ORDER102 for the fee, sending the seller identity and the
        // order's current payment.
        String fee = host.sentTo("/stOrderWebApi/storder/ORDER102.action").get(0);
        assertTrue(fee, fee.contains("\"identityType\":\"seller\"") && fee.contains("\"payment\":\"1280.00\""));
        assertEquals("总额：￥1280.00    明细", ((TextView) detail.findViewById(R.id.tv_payment)).getText().toString());

        detail.findViewById(R.id.sv_confixPrice).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        enterInDialog("0.5");
        // 0.5 is below the minimum of 1, so it is refused with a toast and the dialog stays open.
        assertEquals("结算价格不能小于1", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        enterInDialog("1180");
        AppHost.settle(1500);
        String price = host.sentTo("/stOrderWebApi/storder/ORDER005.action").get(0);
        assertTrue(price, price.contains("\"orderId\":\"910\"") && price.contains("\"payment\":\"1180.00\""));
        // Exactly one price request was sent: the refused 0.5 never reached the network, and only
        // 1180 did.
        assertEquals(1, host.sentTo("/stOrderWebApi/storder/ORDER005.action").size());
        assertEquals("总额：￥1180.00    明细", ((TextView) detail.findViewById(R.id.tv_payment)).getText().toString());

        detail.findViewById(R.id.sv_addNote).performClick();
        enterInDialog("已含接送");
        AppHost.settle(1500);
        String note = host.sentTo("/stOrderWebApi/storder/ORDER006.action").get(0);
        assertTrue(note, note.contains("\"orderId\":\"910\"") && note.contains("\"sellerNote\":\"已含接送\""));
        // The note is shown under a label, on its own line.
        assertEquals("备注:\n已含接送", ((TextView) detail.findViewById(R.id.tv_sellerNote)).getText().toString());
    }

    @Test
    public void sellerConfirmingAnEmptyPriceIsAskedForOneAndTheFeeFollowsANewPrice() throws Exception {
        Path root = replies.getRoot().toPath();
        common(root);
        AppHost.reply(root, "stOrderWebApi/storder/ORDER002.action.json", OK + ",\"data\":" + order(911, 0, "待付款", "1280.00") + "}");
        AppHost.reply(root, "stOrderWebApi/storder/ORDER102.action.json", OK + ",\"data\":\"2.5\"}");
        AppHost.reply(root, "stOrderWebApi/storder/ORDER005.action.json", OK.replace("操作成功", "价格已修改") + "}");
        host = new AppHost(root);
        AppHost.signedInAs("50");
        Activity detail = host.open(new Intent(RuntimeEnvironment.getApplication(), StOrderDetail_SellerActivity.class)
                .putExtra("orderId", "911"));
        AppHost.settle(1500);
        detail.findViewById(R.id.sv_confixPrice).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // An empty entry is refused with a prompt to enter a price, and the dialog stays open.
        enterInDialog("");
        assertEquals("请输入新价格", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        enterInDialog("1180");
        AppHost.settle(1500);
        // the refund fee is asked again for the new price
        String fee = host.sentTo("/stOrderWebApi/storder/ORDER102.action").get(1);
        assertTrue(fee, fee.contains("\"payment\":\"1180.00\""));
    }

    @Test
    public void sellerTappingChatOrCallAfterTheRefundDetailFailedToLoadStaysOnTheScreen() throws Exception {
        Path root = replies.getRoot().toPath();
        common(root);
        // The detail fails to load with a nonzero errorcode, so the order and its contact data are
        // never filled in.
        AppHost.reply(root, "stOrderWebApi/storder/ORDER002.action.json", "{\"errorcode\":\"1\",\"msg\":\"网络异常\"}");
        host = new AppHost(root);
        AppHost.signedInAs("50");
        Activity detail = host.open(new Intent(RuntimeEnvironment.getApplication(), Storder_SellerRefundDetailActivity.class)
                .putExtra("orderId", "912"));
        AppHost.settle(1500);
        detail.findViewById(R.id.ll_chat).performClick();
        detail.findViewById(R.id.ll_call).performClick();
        // Chat and call taps on the unloaded detail must not close the screen.
        assertTrue(!detail.isFinishing());
    }

    @Test
    public void sellerRowOffersTheActionsOfItsState() throws Exception {
        Path root = replies.getRoot().toPath();
        common(root);
        AppHost.reply(root, "stOrderWebApi/storder/ORDER001.action.json", OK + ",\"data\":[]}");
        host = new AppHost(root);
        AppHost.signedInAs("50");
        Activity list = host.open(new Intent(RuntimeEnvironment.getApplication(), StOrder_SellerAllActivity.class));
        // The adapter is built directly on the list activity, so rows can be checked for every
        // state without a server reply for each one.
        StOrder_SellerAdapter adapter = new StOrder_SellerAdapter(list);
        List<StOrderModel> orders = new ArrayList<>();
        for (int state = 0; state <= 8; state++) {
            // Order 900+state gets state 0 to 8 in turn, so each list position equals its order's
            // state.
            orders.add(new Gson().fromJson(order(900 + state, state, "", "100"), StOrderModel.class));
        }
        adapter.addAll(orders);
        // Indexed by state. States 1 and 2 show none of the five buttons, so their entry is the
        // empty string that joining an empty list gives.
        String[] expected = {"revisePrice", "", "", "delete", "delete", "delete", "dealRefund", "detail", "refundDetail"};
        int[] ids = {R.id.sv_revisePrice, R.id.sv_delete, R.id.sv_dealRefund, R.id.sv_detail, R.id.sv_refundDetail};
        String[] names = {"revisePrice", "delete", "dealRefund", "detail", "refundDetail"};
        View row = null;
        // one recycled row goes through every state, and back
        for (int i : new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 0, 8, 6, 2}) {
            // Passing the previous row back in as convertView makes the adapter reuse one view. A
            // button shown for an earlier state has to be hidden again, which the jumps back from
            // 8 to 0 and from 6 to 2 exercise.
            row = adapter.getView(i, row, null);
            List<String> shown = new ArrayList<>();
            for (int k = 0; k < ids.length; k++) {
                if (row.findViewById(ids[k]).getVisibility() == View.VISIBLE) {
                    shown.add(names[k]);
                }
            }
            assertEquals("state " + i, expected[i], String.join(",", shown));
        }
    }
}
