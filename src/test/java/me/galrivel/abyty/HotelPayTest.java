/*
 * Follows a hotel order from its detail screen into the pay type screen and through the payment
 * answers. The order and the payment order replies are in place before the host starts.
 * openPayment opens the unpaid detail and clicks pay, and the tests then check what P0001
 * receives, how the screen reacts to an unpaid or a paid answer, and whether the order is loaded
 * again. The last test opens the pay result screen directly with a failure.
 */
package me.galrivel.abyty;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import me.galrivel.abyty.general.SecureAES;
import me.galrivel.abyty.viewutils.activity.hotel.NCOrder_PayResultActivity;
import me.galrivel.abyty.viewutils.activity.hotel.NcHotel_OrderDetailActivity;
import me.galrivel.abyty.viewutils.activity.hotel.NcHotel_PayTypeSelectActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Paying a hotel order: Alipay answers unpaid here, and the order stays unpaid. */
@RunWith(RobolectricTestRunner.class)
public class HotelPayTest {
    @Rule
    public TemporaryFolder replies = new TemporaryFolder();
    private AppHost host;
    private Path folder;

    @Before
    public void start() throws Exception {
        folder = replies.getRoot().toPath();
        // The detail screen loads order o1 through ORDER003, so this reply must exist before that
        // screen opens.
        AppHost.reply(folder, "api-ty/NCOrders/ORDER003.action/ORDER003.json",
                "{\"errorcode\":\"0\",\"msg\":\"ok\",\"data\":" + HotelOrderTest.orderJson("0", "待支付", "0", "") + "}");
        AppHost.reply(folder, "aby/cpPayment/P0001.json",
                "{\"errorcode\":\"0\",\"msg\":\"ok\",\"order\":\"app_id=2027000001&biz_content=%7B%22out_trade_no%22%3A%22NC2027010500017%22%7D&sign=abc\"}");
        host = new AppHost(folder);
        AppHost.signedInAs("10");
    }

    @After
    public void stop() {
        host.stop();
    }

    /** The unpaid order's detail, then its pay button. */
    private Activity[] openPayment() throws Exception {
        Activity detail = host.open(new Intent(RuntimeEnvironment.getApplication(), NcHotel_OrderDetailActivity.class)
                .putExtra("orderNum", "o1"));
        AppHost.settle(1500);
        detail.findViewById(R.id.btn_pay).performClick();
        Activity pay = host.next(3000);
        assertTrue(pay instanceof NcHotel_PayTypeSelectActivity);
        return new Activity[]{detail, pay};
    }

    @Test
    public void payingWithAlipayLeavesTheOrderUnpaid() throws Exception {
        Activity[] screens = openPayment();
        Activity detail = screens[0];
        Activity pay = screens[1];
        assertTrue(AppHost.visibleTexts(pay).contains("订单编号：NC2027010500017"));
        assertTrue(AppHost.visibleTexts(pay).contains("￥2500.00"));

        ListView types = pay.findViewById(R.id.lv_payType);
        // Clicks the first payment type row, built from the adapter, which the assertions below
        // show is the one sent as payType "0".
        types.getAdapter().getView(0, null, types).performClick();
        AppHost.settle(2000);

        JsonObject sent = JsonParser.parseString(host.sent("P0001").get(0).body).getAsJsonObject();
        assertEquals("0", sent.get("payType").getAsString());
        JsonObject order = sent.getAsJsonObject("orderInfo");
        assertEquals("NC2027010500017", order.get("ordernum").getAsString());
        // totalprice is sent encrypted, so it is decrypted before comparing, and trim drops any
        // whitespace around the decrypted text.
        assertEquals("2500.00", SecureAES.desEncrypt("YOUR_AES_KEY_16B", order.get("totalprice").getAsString()).trim());

        assertEquals("支付宝不可用，未支付", ShadowToast.getTextOfLatestToast());
        assertFalse(pay.isFinishing());
        // No screen is started, the order is loaded only once, and the detail still shows it as
        // awaiting payment.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(1, host.sent("ORDER003").size());
        assertTrue(AppHost.visibleTexts(detail).contains("待支付"));
    }

    @Test
    public void paidAlipayAnswerShowsSuccessAndReloadsTheOrder() throws Exception {
        Activity[] screens = openPayment();
        Activity detail = screens[0];
        Activity pay = screens[1];
        Map<String, String> paid = new HashMap<>();
        paid.put("resultStatus", "9000");
        paid.put("result", "{\"alipay_trade_app_pay_response\":{\"code\":\"10000\"}}");
        paid.put("memo", "");
        // Gets the screen's private mHandler by reflection and sends it message 1 with the map as
        // its object. The screen then handles this paid answer without any payment app being
        // involved.
        Field field = NcHotel_PayTypeSelectActivity.class.getDeclaredField("mHandler");
        field.setAccessible(true);
        Handler handler = (Handler) field.get(pay);
        handler.sendMessage(Message.obtain(handler, 1, paid));

        Activity result = host.next(3000);
        assertTrue(result instanceof NCOrder_PayResultActivity);
        assertTrue(AppHost.visibleTexts(result).contains("支付成功！"));
        // Passing the pay screen's result back to the detail screen makes it load the order again,
        // which is why ORDER003 is then sent twice.
        HotelFirstPageTest.returnResult(pay, detail);
        AppHost.settle(1500);
        assertEquals(2, host.sent("ORDER003").size());
    }

    @Test
    public void failedPaymentShowsTheFailureIcon() throws Exception {
        // Starts the result screen with the failure state and reason extras, with no payment
        // behind it.
        Activity result = host.open(new Intent(RuntimeEnvironment.getApplication(), NCOrder_PayResultActivity.class)
                .putExtra(NCOrder_PayResultActivity.PAY_RESULT_STATE, "fail")
                .putExtra(NCOrder_PayResultActivity.PAY_RESULT_DEFAULT_REASON, "余额不足"));
        assertTrue(AppHost.visibleTexts(result).contains("支付失败！"));
        ImageView state = result.findViewById(R.id.iv_state);
        // Checks which drawable resource the icon was made from, since the displayed image alone
        // does not show that.
        assertEquals(R.drawable.ico_register_defeat, shadowOf(state.getDrawable()).getCreatedFromResId());
    }
}
