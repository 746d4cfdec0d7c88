/*
 * Walks distribution contracts through the seller's and buyer's screens under Robolectric,
 * asserting request bodies, visible state and the dialogs shown. sellerDraft stages a draft
 * contract list and detail, signs in, opens the seller's created list and drills into contract 71,
 * then returns that detail. Because sellerDraft creates the host, a seller test stages any further
 * replies before calling it. Buyer tests open the received list or the buyer detail directly and
 * exercise the pay-agreement check through CPU501 and CPU502, the seller deposit check through
 * CPU010, and invoice confirmation.
 */
package me.galrivel.abyty;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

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

import me.galrivel.abyty.viewutils.activity.order.DepositProcessDescActivity;
import me.galrivel.abyty.viewutils.activity.order.StOrder_BuyerDistributorDetailActivity;
import me.galrivel.abyty.viewutils.activity.order.StOrder_MyCreateDistributotActivity;
import me.galrivel.abyty.viewutils.activity.order.StOrder_MyReceiveDistributotActivity;
import me.galrivel.abyty.viewutils.activity.order.StOrder_SellerDistributorDetailActivity;

import static me.galrivel.abyty.OrderBuyerTest.OK;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Distribution contracts: the seller sends one, the buyer confirms it, the deposit reminder. */
@RunWith(RobolectricTestRunner.class)
public class OrderDistributionTest {
    /**
     * One reply folder per test, created and removed by JUnit.
     */
    @Rule
    public TemporaryFolder replies = new TemporaryFolder();
    /**
     * Set by each test or by sellerDraft; stop() needs it assigned.
     */
    private AppHost host;

    @After
    public void stop() {
        host.stop();
    }

    /**
     * Builds contract 71 for order 905 as JSON, and only state varies: tests use 0 for the draft
     * and 1 for the sent contract. updateTime is what the buyer's confirmation echoes as
     * updataTime, and buyerInfo supplies the cpName and contactPhone that the screens show or
     * dial.
     */
    static String contract(int state) {
        return "{\"id\":71,\"orderId\":905,\"type\":10,\"title\":\"杭州三日游结算协议\",\"content\":\"<p>按团结算</p>\","
                + "\"goDate\":\"2027-05-10\",\"backDate\":\"2027-05-12\",\"goPlace\":\"上海\",\"goTraffic\":\"飞机\","
                + "\"backTraffic\":\"高铁\",\"adultsNum\":\"2\",\"childNum\":\"1\",\"totalPrice\":2560.00,\"state\":" + state + ","
                + "\"isRead\":0,\"isInvoice\":0,\"createTime\":\"1765843200000\",\"sendTime\":\"\",\"updateTime\":\"1765843200000\","
                + "\"sellerInfo\":{\"userId\":\"7\",\"userName\":\"张明\",\"contactPhone\":\"13900000001\",\"cpName\":\"示例旅行社\",\"cpLogo\":\"\"},"
                + "\"buyerInfo\":{\"userId\":\"21\",\"userName\":\"王芳\",\"contactPhone\":\"13900000002\",\"cpName\":\"东方旅行社\",\"cpLogo\":\"\"},"
                + "\"bankInfo\":{\"bankName\":\"招商银行\",\"bankSubName\":\"杭州分行\",\"account\":\"6225****1234\",\"bankFace\":\"\"}}";
    }

    /**
     * No common() replies are staged here, so there is no CPU010 reply. The seller detail then
     * shows tv_deposite and a deposit reminder dialog, which every caller must dismiss or follow.
     */
    private Activity sellerDraft(Path root) throws Exception {
        AppHost.reply(root, "stOrderWebApi/distributor/CD003.action.json", OK + ",\"data\":[" + contract(0) + "]}");
        AppHost.reply(root, "stOrderWebApi/distributor/CD002.action.json", OK + ",\"data\":" + contract(0) + "}");
        host = new AppHost(root);
        // a seller that has paid no deposit
        AppHost.signedInAs("50");
        Activity mine = host.open(new Intent(RuntimeEnvironment.getApplication(), StOrder_MyCreateDistributotActivity.class));
        AppHost.settle(1500);
        // The list query sends userId 7 and page 1 inside params.
        assertTrue(host.sentTo("/stOrderWebApi/distributor/CD003.action").get(0).contains("\"params\":{\"userId\":\"7\",\"pageNum\":1}"));
        // Rows show the buyer's phone and company joined by a space.
        assertTrue(AppHost.visibleTexts(mine).toString(), AppHost.visibleTexts(mine).contains("13900000002 东方旅行社"));
        ((ListView) mine.findViewById(R.id.lv_distributor)).performItemClick(null, 1, 0);
        // Position 1 opens contract 71, so position 0 of this list is not a contract row.
        Activity detail = host.next(2000);
        assertTrue(detail instanceof StOrder_SellerDistributorDetailActivity);
        AppHost.settle(1500);
        // The detail fetch sends the contract id as params.
        assertTrue(host.sentTo("/stOrderWebApi/distributor/CD002.action").get(0).contains("\"params\":\"71\""));
        return detail;
    }

    @Test
    public void sellerSendsADraftContract() throws Exception {
        Path root = replies.getRoot().toPath();
        // Staged before sellerDraft because that helper creates the host; the send reply returns
        // the contract in state 1.
        AppHost.reply(root, "stOrderWebApi/distributor/CD001.action.json", OK + ",\"data\":" + contract(1) + "}");
        Activity detail = sellerDraft(root);
        // the deposit reminder: carry on
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        // Sending is offered once the reminder has been passed.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.sv_sendDistri).getVisibility());

        detail.findViewById(R.id.sv_sendDistri).performClick();
        AppHost.settle(1500);
        String sent = host.sentTo("/stOrderWebApi/distributor/CD001.action").get(0);
        // The send request carries the contract with state set to 1.
        assertTrue(sent, sent.contains("\"id\":71") && sent.contains("\"state\":1"));
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, detail.findViewById(R.id.sv_sendDistri).getVisibility());
        // Once the reply comes back in state 1, the screen swaps the send button for the
        // waiting-for-confirmation one.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.sv_waitConfrim).getVisibility());
    }

    @Test
    public void sellerWithoutDepositIsLedToTheDepositSteps() throws Exception {
        // The reminder is still open when sellerDraft returns, so its negativeButton can be
        // pressed here.
        Activity detail = sellerDraft(replies.getRoot().toPath());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_deposite).getVisibility());
        Dialog reminder = ShadowDialog.getLatestDialog();
        reminder.findViewById(R.id.negativeButton).performClick();
        // The negative choice leads to the deposit steps screen.
        Activity steps = host.next(2000);
        assertTrue(steps instanceof DepositProcessDescActivity);
        assertTrue(AppHost.visibleTexts(steps).contains("保证金缴纳流程"));
    }

    @Test
    public void sellerCallsTheBuyerOfAContract() throws Exception {
        Activity detail = sellerDraft(replies.getRoot().toPath());
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        detail.findViewById(R.id.tv_call).performClick();
        // A second confirmation dialog guards the call; the dial intent is started only after its
        // positive button.
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dialled number is buyerInfo.contactPhone, the buyer being the other party for the
        // seller.
        assertEquals("tel:13900000002", dial.getDataString());
    }

    @Test
    public void buyerConfirmsAReceivedContractWithAnInvoice() throws Exception {
        Path root = replies.getRoot().toPath();
        AppHost.reply(root, "stOrderWebApi/distributor/CD004.action.json", OK + ",\"data\":[" + contract(1) + "]}");
        AppHost.reply(root, "stOrderWebApi/distributor/CD002.action.json", OK + ",\"data\":" + contract(1) + "}");
        AppHost.reply(root, "stOrderWebApi/distributor/CD006.action.json", OK.replace("操作成功", "订单已生成") + "}");
        // With isPayAgmToAby at 1, no agreement dialog is expected before the deposit check runs.
        AppHost.reply(root, "aby/cpUser/CPU501.json", OK + ",\"cpBasic\":{\"isPayAgmToAby\":\"1\"}}");
        AppHost.reply(root, "aby/cpUser/CPU010.json", OK + ",\"cpBasic\":{\"depositType\":1,\"deposit\":\"5000\"}}");
        host = new AppHost(root);
        AppHost.signedInAs("10");
        Activity received = host.open(new Intent(RuntimeEnvironment.getApplication(), StOrder_MyReceiveDistributotActivity.class));
        AppHost.settle(1500);
        ((ListView) received.findViewById(R.id.lv_distributor)).performItemClick(null, 1, 0);
        Activity detail = host.next(2000);
        assertTrue(detail instanceof StOrder_BuyerDistributorDetailActivity);
        AppHost.settle(1500);
        // The deposit check asks about sellerInfo.userId 7, not the signed-in 10.
        assertTrue(host.sent("CPU010").get(0).body.contains("\"userId\":\"7\""));
        // Type 1 with 5000 in the deposit reply hides the deposit notice.
        assertEquals(View.GONE, detail.findViewById(R.id.tv_deposite).getVisibility());
        // The invoice title is prefilled with buyerInfo.cpName.
        assertEquals("东方旅行社", ((TextView) detail.findViewById(R.id.et_invoiceTitle)).getText().toString());

        ((CheckBox) detail.findViewById(R.id.cb_need)).setChecked(true);
        detail.findViewById(R.id.sv_confirm).performClick();
        // With an invoice requested, an empty tax number blocks confirmation with a toast.
        assertEquals("请输入纳税人识别号", ShadowToast.getTextOfLatestToast());
        AppHost.settle(300);
        // A short settle is enough to show that the refused attempt queued no CD006 request.
        assertTrue(host.sentTo("/stOrderWebApi/distributor/CD006.action").isEmpty());

        ((EditText) detail.findViewById(R.id.et_invoiceNum)).setText("91330100MA2B0000X1");
        ((EditText) detail.findViewById(R.id.et_invoiceContent)).setText("旅游服务费");
        detail.findViewById(R.id.sv_confirm).performClick();
        AppHost.settle(1500);
        String body = host.sentTo("/stOrderWebApi/distributor/CD006.action").get(0);
        // The id goes as a string, the tax number goes under invoiceNumer, and updataTime echoes
        // the contract's updateTime.
        assertTrue(body, body.contains("\"id\":\"71\"") && body.contains("\"isInvoice\":1")
                && body.contains("\"invoiceName\":\"东方旅行社\"") && body.contains("\"invoiceNumer\":\"91330100MA2B0000X1\"")
                && body.contains("\"invoiceContent\":\"旅游服务费\"") && body.contains("\"updataTime\":\"1765843200000\""));
        assertEquals("订单已生成", ShadowToast.getTextOfLatestToast());
        // A second CD002 call shows that the detail reloads after confirmation.
        assertEquals(2, host.sentTo("/stOrderWebApi/distributor/CD002.action").size());
    }

    @Test
    public void buyerMustAcceptThePayAgreementBeforeTheDepositCheck() throws Exception {
        Path root = replies.getRoot().toPath();
        AppHost.reply(root, "stOrderWebApi/distributor/CD002.action.json", OK + ",\"data\":" + contract(1) + "}");
        // With isPayAgmToAby at 0, the screen asks for the pay agreement first; CPU502 is the
        // reply to accepting it.
        AppHost.reply(root, "aby/cpUser/CPU501.json", OK + ",\"cpBasic\":{\"isPayAgmToAby\":\"0\"}}");
        AppHost.reply(root, "aby/cpUser/CPU502.json", OK + ",\"cpBasic\":{\"isPayAgmToAby\":\"1\"}}");
        // A deposit of type 0 with 0 is what leads to the reminder once the check runs.
        AppHost.reply(root, "aby/cpUser/CPU010.json", OK + ",\"cpBasic\":{\"depositType\":0,\"deposit\":\"0\"}}");
        host = new AppHost(root);
        AppHost.signedInAs("10");
        Activity detail = host.open(new Intent(RuntimeEnvironment.getApplication(), StOrder_BuyerDistributorDetailActivity.class)
                .putExtra("orderId", "71"));
        AppHost.settle(1500);
        // No deposit check is made until the agreement is accepted.
        assertTrue(host.sent("CPU010").isEmpty());
        Dialog agreement = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) agreement.findViewById(R.id.tv_bigTitle)).getText().toString().equals("开通担保支付"));

        agreement.findViewById(R.id.positiveButton).performClick();
        AppHost.settle(1500);
        // Accepting sends CPU502 once and then runs the CPU010 check for seller 7.
        assertEquals(1, host.sent("CPU502").size());
        assertTrue(host.sent("CPU010").get(0).body.contains("\"userId\":\"7\""));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_deposite).getVisibility());
        // a supplier without deposit: the buyer is reminded before trading
        assertTrue(ShadowDialog.getLatestDialog() != agreement);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
