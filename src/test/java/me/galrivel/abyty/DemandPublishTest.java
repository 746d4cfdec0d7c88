/*
 * Drives each demand form through Robolectric the way a user would, then checks the JSON the form
 * posts to CPS100 and the toasts and dialogs it shows. Each test writes canned backend answers
 * into a temporary folder and opens a screen through AppHost. It fills the form with the gesture
 * helpers at the bottom (pickDate, add, tap, click) and reads the recorded request bodies back
 * with host.sent. An answer has to be written before the screen that asks for it loads, which is
 * why dictionary comes before host.open. AppHost.settle follows every step that sends a request
 * and comes before any assertion on its outcome.
 */
package me.galrivel.abyty;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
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
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import me.galrivel.abyty.viewutils.activity.MainActivity;
import me.galrivel.abyty.viewutils.activity.PubDemand_HotelActivity;
import me.galrivel.abyty.viewutils.activity.PubDemand_LineActivity;
import me.galrivel.abyty.viewutils.activity.PubDemand_ScenicActivity;
import me.galrivel.abyty.viewutils.activity.PubDemand_TicketActivity;
import me.galrivel.abyty.viewutils.activity.PubDemand_TicketAndHotelActivity;
import me.galrivel.abyty.viewutils.activity.SupplierAllActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A group agency publishes demands (询价): the kind is picked in the 发现 tab, then a form per kind. */
@RunWith(RobolectricTestRunner.class)
public class DemandPublishTest {
    /**
     * A fresh folder for each test, holding the canned answers that AppHost.reply writes by path.
     * JUnit deletes it after every test, so no answer leaks into the next one.
     */
    @Rule
    public TemporaryFolder replies = new TemporaryFolder();
    private AppHost host;
    private Path folder;

    @Before
    public void start() throws Exception {
        // The same folder goes to the host and to every reply call, so answers written later in a
        // test still reach the running screens.
        folder = replies.getRoot().toPath();
        AppHost.reply(folder, "aby/cpIndex/CPX102.json", "{\"errorcode\":\"0\",\"msg\":\"ok\",\"noticeInfo\":{\"discussCnt\":2}}");
        // There are two star levels. The ticket-and-hotel test taps no star and still expects the
        // first entry, 五星级, in its body, so that entry acts as the default.
        AppHost.reply(folder, "aby/cpHotel/CPMS001.json", "{\"errorcode\":\"0\",\"msg\":\"ok\",\"dictList\":["
                + "{\"dicName\":\"五星级\",\"dicValue\":\"5\"},{\"dicName\":\"四星级\",\"dicValue\":\"4\"}]}");
        host = new AppHost(folder);
        AppHost.signedInAs("10");
    }

    @After
    public void stop() {
        // Stops the host after every test, so the next test builds its own host on its own folder.
        host.stop();
    }

    /** The system dictionary (S0004) answers one list whatever kind is asked: each test sets the one its screen asks for. */
    private void dictionary(String entries) throws Exception {
        // Every call overwrites the same S0004 path, so whichever call comes last before a screen
        // asks is the one that screen gets. For example, the first test swaps the kind list for
        // traffic types after the tab has loaded and before the line form opens.
        AppHost.reply(folder, "aby/sysdict/S0004.json", "{\"errorcode\":\"0\",\"msg\":\"ok\",\"dicList\":[" + entries + "]}");
    }

    /**
     * The one-way and round-trip entries used by both ticket forms. Their check boxes are found by
     * these dicName texts, and the body carries the name rather than the dicValue: ticketType 往返,
     * not 2.
     */
    private static final String TICKET_TYPES = "{\"dicName\":\"单程\",\"dicValue\":\"1\"},{\"dicName\":\"往返\",\"dicValue\":\"2\"}";

    @Test
    public void publishesALineDemandFromTheFindTab() throws Exception {
        // The four kinds in list order. Tapping row 0 opens the line form with the title 线路询价,
        // which is checked further down.
        dictionary("{\"dicName\":\"线路询价\",\"dicValue\":\"10\"},{\"dicName\":\"酒店询价\",\"dicValue\":\"20\"},"
                + "{\"dicName\":\"机票询价\",\"dicValue\":\"30\"},{\"dicName\":\"机+酒询价\",\"dicValue\":\"40\"}");
        Activity main = host.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        main.findViewById(R.id.tv_find).performClick();
        AppHost.settle(1500);
        ListView types = (ListView) main.findViewById(R.id.lv_type);
        // Swapped between loading the tab and tapping, so the line form reads 飞机 and 火车 from
        // S0004. No traffic type is tapped later, yet the body carries trafficType 1, the first
        // entry.
        dictionary("{\"dicName\":\"飞机\",\"dicValue\":\"1\"},{\"dicName\":\"火车\",\"dicValue\":\"2\"}");
        types.performItemClick(types.getChildAt(0), 0, 0);
        // host.next returns the activity the tap started; as DemandReadTest shows, it returns null
        // when no activity started.
        Activity form = host.next(3000);
        assertTrue(form instanceof PubDemand_LineActivity);
        AppHost.settle(1500);
        assertEquals("线路询价", ((TextView) form.findViewById(R.id.titleName)).getText().toString());

        // pickDate returns the date it set, today plus one year in yyyy-MM-dd. The body must carry
        // that exact string as fromTime.
        String date = pickDate(form.findViewById(R.id.tv_setOut_time), 1);
        ((EditText) form.findViewById(R.id.tv_setOut_site)).setText("上海");
        ((EditText) form.findViewById(R.id.tv_reach_site)).setText("三亚");
        // Counters start at zero, so two presses give peopleNum 2, one gives childNum 1 and five
        // give selectDays 5.
        add(form, R.id.ll_people_adult, 2);
        add(form, R.id.ll_people_kid, 1);
        add(form, R.id.ll_days, 5);
        ((EditText) form.findViewById(R.id.txt_contactPhone)).setText("13800138000");
        form.findViewById(R.id.btn_send).performClick();
        AppHost.settle(1500);

        String body = host.sent("CPS100").get(0).body;
        assertTrue(body, body.contains("\"selectType\":\"10\""));
        assertTrue(body, body.contains("\"fromTime\":\"" + date + "\""));
        assertTrue(body, body.contains("\"fromCity\":\"上海\""));
        assertTrue(body, body.contains("\"goCity\":\"三亚\""));
        assertTrue(body, body.contains("\"trafficType\":\"1\""));
        assertTrue(body, body.contains("\"peopleNum\":\"2\""));
        assertTrue(body, body.contains("\"childNum\":\"1\""));
        assertTrue(body, body.contains("\"selectDays\":\"5\""));
        assertTrue(body, body.contains("\"contactPhone\":\"13800138000\""));
        // This test never touches the phone switch, so isShowPhone stays 0. The hidden-phone tests
        // tap the switch and get 1.
        assertTrue(body, body.contains("\"isShowPhone\":\"0\""));

        // texts gathers every TextView under the dialog's decor view, so the check finds the
        // message wherever it sits in the layout.
        View done = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(texts(done).toString().contains("线路询价发布成功"));
        // 以后再说 finishes the form with RESULT_OK, whereas 去看看 in the hotel test opens
        // SupplierAllActivity.
        click(done, "以后再说");
        assertTrue(form.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
    }

    @Test
    public void publishesAHotelDemand() throws Exception {
        // Opened directly with the titleName extra instead of through the 发现 tab.
        Activity form = host.open(new Intent(RuntimeEnvironment.getApplication(), PubDemand_HotelActivity.class)
                .putExtra("titleName", "酒店询价"));
        AppHost.settle(1500);
        ((EditText) form.findViewById(R.id.et_setOut_city)).setText("杭州");
        String live = pickDate(form.findViewById(R.id.tv_goTime), 1);
        // Check-in falls one year ahead and check-out two years ahead, so leaving comes after
        // living, as the date rules tested below require.
        String leave = pickDate(form.findViewById(R.id.tv_leaveTime), 2);
        add(form, R.id.ll_roomNum, 3);
        // find matches the check box by its trimmed text, so 四星级 has to come from the CPMS001
        // answer written in start. The body carries that name as hotelStar.
        tap((CheckBox) find(form.findViewById(R.id.cbg_star), "四星级"));
        ((EditText) form.findViewById(R.id.txt_contactPhone)).setText("13800138000");
        form.findViewById(R.id.btn_send).performClick();
        AppHost.settle(1500);

        String body = host.sent("CPS100").get(0).body;
        assertTrue(body, body.contains("\"selectType\":\"20\""));
        assertTrue(body, body.contains("\"hotelAddress\":\"杭州\""));
        assertTrue(body, body.contains("\"liveTime\":\"" + live + "\""));
        assertTrue(body, body.contains("\"leaveTime\":\"" + leave + "\""));
        assertTrue(body, body.contains("\"roomNum\":\"3\""));
        assertTrue(body, body.contains("\"hotelStar\":\"四星级\""));
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "去看看");
        assertTrue(host.next(2000) instanceof SupplierAllActivity);
    }

    @Test
    public void aHotelDemandIsSentWithThePhoneHiddenAndLeftEmpty() throws Exception {
        Activity form = host.open(new Intent(RuntimeEnvironment.getApplication(), PubDemand_HotelActivity.class)
                .putExtra("titleName", "酒店询价"));
        AppHost.settle(1500);
        ((EditText) form.findViewById(R.id.et_setOut_city)).setText("杭州");
        pickDate(form.findViewById(R.id.tv_goTime), 1);
        add(form, R.id.ll_roomNum, 1);
        tap((CheckBox) find(form.findViewById(R.id.cbg_star), "四星级"));
        ((EditText) form.findViewById(R.id.txt_contactPhone)).setText("");
        View phoneSwitch = form.findViewById(R.id.view_switch);
        long t = SystemClock.uptimeMillis();
        // A DOWN and then an UP 80 ms later at (5, 5) form a tap on the switch view, delivered as
        // raw touch events rather than through performClick.
        phoneSwitch.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        phoneSwitch.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, 5, 5, 0));
        form.findViewById(R.id.btn_send).performClick();
        AppHost.settle(1500);

        // Exactly one request was sent, so the empty phone passed validation, and it went with
        // isShowPhone 1 from the switch.
        assertEquals(1, host.sent("CPS100").size());
        assertTrue(host.sent("CPS100").get(0).body.contains("\"isShowPhone\":\"1\""));
    }

    @Test
    public void publishesARoundTripTicketDemand() throws Exception {
        // Written before host.open, because the ticket form has already read its ticket types by
        // the time the test starts filling it in.
        dictionary(TICKET_TYPES);
        Activity form = host.open(new Intent(RuntimeEnvironment.getApplication(), PubDemand_TicketActivity.class)
                .putExtra("titleName", "机票询价"));
        AppHost.settle(1500);
        ((EditText) form.findViewById(R.id.et_setOut_city)).setText("北京");
        ((EditText) form.findViewById(R.id.et_reach_city)).setText("成都");
        String go = pickDate(form.findViewById(R.id.tv_goTime), 1);
        // Ticking 往返 shows the return-date row, which has to be visible before its picker can be
        // used.
        tap((CheckBox) find(form.findViewById(R.id.cbg_ticketType), "往返"));
        assertEquals(View.VISIBLE, form.findViewById(R.id.ll_backTime).getVisibility());
        // The return date is two years ahead, after the departure one year ahead.
        String back = pickDate(form.findViewById(R.id.tv_backTime), 2);
        add(form, R.id.ll_people_adult, 2);
        ((EditText) form.findViewById(R.id.txt_contactPhone)).setText("13800138000");
        form.findViewById(R.id.btn_send).performClick();
        AppHost.settle(1500);

        String body = host.sent("CPS100").get(0).body;
        assertTrue(body, body.contains("\"selectType\":\"30\""));
        assertTrue(body, body.contains("\"ticketType\":\"往返\""));
        assertTrue(body, body.contains("\"fromTime\":\"" + go + "\""));
        assertTrue(body, body.contains("\"backTime\":\"" + back + "\""));
        assertTrue(body, body.contains("\"fromCity\":\"北京\""));
        assertTrue(body, body.contains("\"goCity\":\"成都\""));
        assertTrue(body, body.contains("\"peopleNum\":\"2\""));
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).toString().contains("机票询价发布成功"));
    }

    @Test
    public void publishesATicketAndHotelDemand() throws Exception {
        dictionary(TICKET_TYPES);
        Activity form = host.open(new Intent(RuntimeEnvironment.getApplication(), PubDemand_TicketAndHotelActivity.class));
        AppHost.settle(1500);
        ((EditText) form.findViewById(R.id.et_setOut_city)).setText("广州");
        ((EditText) form.findViewById(R.id.et_reach_city)).setText("昆明");
        String go = pickDate(form.findViewById(R.id.tv_goTime), 1);
        // 单程 is ticked, so no return date is picked. At the end of the test the body must leave
        // backTime out altogether, not just send it empty.
        tap((CheckBox) find(form.findViewById(R.id.cbg_ticketType), "单程"));
        String live = pickDate(form.findViewById(R.id.tv_liveTime), 1);
        String leave = pickDate(form.findViewById(R.id.tv_leaveTime), 2);
        // Counters from zero: 4 days, 3 adults and 2 rooms.
        add(form, R.id.ll_days, 4);
        add(form, R.id.ll_people_adult, 3);
        add(form, R.id.ll_roomNum, 2);
        ((EditText) form.findViewById(R.id.txt_contactPhone)).setText("13800138000");
        form.findViewById(R.id.btn_send).performClick();
        AppHost.settle(1500);

        String body = host.sent("CPS100").get(0).body;
        assertTrue(body, body.contains("\"selectType\":\"40\""));
        assertTrue(body, body.contains("\"ticketType\":\"单程\""));
        assertTrue(body, body.contains("\"fromTime\":\"" + go + "\""));
        assertTrue(body, body.contains("\"liveTime\":\"" + live + "\""));
        assertTrue(body, body.contains("\"leaveTime\":\"" + leave + "\""));
        assertTrue(body, body.contains("\"selectDays\":\"4\""));
        assertTrue(body, body.contains("\"peopleNum\":\"3\""));
        assertTrue(body, body.contains("\"roomNum\":\"2\""));
        // No star was tapped in this form, yet the first CPMS001 entry arrives as hotelStar.
        assertTrue(body, body.contains("\"hotelStar\":\"五星级\""));
        assertTrue(body, !body.contains("backTime"));
    }

    @Test
    public void publishesAScenicDemandWithTheContactPhoneHidden() throws Exception {
        Activity form = host.open(new Intent(RuntimeEnvironment.getApplication(), PubDemand_ScenicActivity.class));
        AppHost.settle(500);
        ((EditText) form.findViewById(R.id.et_scenicName)).setText("黄山");
        String play = pickDate(form.findViewById(R.id.tv_playTime), 1);
        add(form, R.id.ll_people_adult, 4);
        add(form, R.id.ll_people_kid, 2);
        ((EditText) form.findViewById(R.id.txt_contactPhone)).setText("13800138000");
        ((EditText) form.findViewById(R.id.et_desc)).setText("需要导游");
        View phoneSwitch = form.findViewById(R.id.view_switch);
        long t = SystemClock.uptimeMillis();
        phoneSwitch.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        phoneSwitch.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, 5, 5, 0));
        // The switch hides the phone field itself (GONE), and the body then carries isShowPhone 1.
        assertEquals(View.GONE, form.findViewById(R.id.txt_contactPhone).getVisibility());
        form.findViewById(R.id.btn_send).performClick();
        AppHost.settle(1500);

        String body = host.sent("CPS100").get(0).body;
        // This test writes no S0004 answer, yet the body carries selectType 50.
        assertTrue(body, body.contains("\"selectType\":\"50\""));
        assertTrue(body, body.contains("\"scenicName\":\"黄山\""));
        assertTrue(body, body.contains("\"playScenicTime\":\"" + play + "\""));
        assertTrue(body, body.contains("\"peopleNum\":\"4\""));
        assertTrue(body, body.contains("\"childNum\":\"2\""));
        assertTrue(body, body.contains("\"selectDesc\":\"需要导游\""));
        assertTrue(body, body.contains("\"isShowPhone\":\"1\""));
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).toString().contains("景点询价发布成功"));
    }

    @Test
    public void anIncompleteLineFormNamesTheFirstMissingFieldAndSendsNothing() throws Exception {
        // Each press of send checks the fields in a fixed order and toasts only the first failure:
        // travel date, departure, days, zero days, adults, then phone format.
        dictionary("{\"dicName\":\"飞机\",\"dicValue\":\"1\"}");
        Activity form = host.open(new Intent(RuntimeEnvironment.getApplication(), PubDemand_LineActivity.class)
                .putExtra("titleName", "线路询价"));
        AppHost.settle(1500);
        View send = form.findViewById(R.id.btn_send);
        send.performClick();
        assertEquals("请选择计划出行时间", ShadowToast.getTextOfLatestToast());
        pickDate(form.findViewById(R.id.tv_setOut_time), 1);
        send.performClick();
        // After the date is picked, the next failure is the departure. Both cities are filled
        // before the next press, which moves the toast on to days.
        assertEquals("请输入出港地", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.tv_setOut_site)).setText("上海");
        ((EditText) form.findViewById(R.id.tv_reach_site)).setText("三亚");
        send.performClick();
        assertEquals("请输入行程天数", ShadowToast.getTextOfLatestToast());
        add(form, R.id.ll_days, 1);
        ((ViewGroup) form.findViewById(R.id.ll_days)).findViewById(R.id.btn_sub).performClick();
        send.performClick();
        assertEquals("行程天数不能为0", ShadowToast.getTextOfLatestToast());
        // Three presses from 0 give 3 days, which moves the check on to adults.
        add(form, R.id.ll_days, 3);
        send.performClick();
        assertEquals("请输入成人人数", ShadowToast.getTextOfLatestToast());
        add(form, R.id.ll_people_adult, 2);
        ((EditText) form.findViewById(R.id.txt_contactPhone)).setText("1380013800");
        send.performClick();
        assertEquals("手机号码格式错误", ShadowToast.getTextOfLatestToast());
        // Settling first gives any request the chance to be recorded. None was, and the form stays
        // open.
        AppHost.settle(500);
        assertEquals(0, host.sent("CPS100").size());
        assertTrue(!form.isFinishing());
    }

    @Test
    public void datesMustLieAheadAndInTheirTripOrder() throws Exception {
        dictionary(TICKET_TYPES);
        Activity form = host.open(new Intent(RuntimeEnvironment.getApplication(), PubDemand_TicketAndHotelActivity.class));
        AppHost.settle(1000);
        TextView go = (TextView) form.findViewById(R.id.tv_goTime);
        TextView live = (TextView) form.findViewById(R.id.tv_liveTime);
        TextView leave = (TextView) form.findViewById(R.id.tv_leaveTime);
        // A year offset of 0 picks today, which still counts as earlier than now. The refused
        // field is cleared to an empty string.
        pickDate(go, 0);
        assertEquals("出发时间不能小于当前时间", ShadowToast.getTextOfLatestToast());
        assertEquals("", go.getText().toString());

        // With check-in at +1 year, a departure at +2 lies after it and is refused. A departure at
        // +1, equal to check-in, is accepted.
        String liveDay = pickDate(live, 1);
        pickDate(go, 2);
        assertEquals("出发时间不能大于入住时间", ShadowToast.getTextOfLatestToast());
        assertEquals("", go.getText().toString());
        String goDay = pickDate(go, 1);
        assertEquals(goDay, go.getText().toString());

        // A check-out at +1 equals check-in and is refused. So equal dates fail for check-out
        // against check-in, although they pass for departure against check-in.
        pickDate(leave, 1);
        assertEquals("离店时间不能小于入住时间", ShadowToast.getTextOfLatestToast());
        assertEquals("", leave.getText().toString());
        String leaveDay = pickDate(leave, 2);
        assertEquals(leaveDay, leave.getText().toString());
        // Moving check-in past check-out (+3 against +2) is refused. Unlike the other refusals,
        // the old check-in value stays instead of being cleared.
        pickDate(live, 3);
        assertEquals("入住时间不能大于离店时间", ShadowToast.getTextOfLatestToast());
        assertEquals(liveDay, live.getText().toString());

        tap((CheckBox) find(form.findViewById(R.id.cbg_ticketType), "往返"));
        TextView back = (TextView) form.findViewById(R.id.tv_backTime);
        // A return at +1 equals the departure at +1 and is refused with its own message.
        pickDate(back, 1);
        assertEquals("返程时间不能小于出发时间", ShadowToast.getTextOfLatestToast());
        assertEquals("", back.getText().toString());
    }

    @Test
    public void aRefusedDemandKeepsTheFormOpenWithTheServersWords() throws Exception {
        // The server refuses with errorcode 3 and a message. The form must toast that msg, stay
        // open and show no success dialog.
        AppHost.reply(folder, "aby/cpSelect/CPS100.json", "{\"errorcode\":\"3\",\"msg\":\"今日发布次数已用完\"}");
        dictionary("{\"dicName\":\"飞机\",\"dicValue\":\"1\"}");
        Activity form = host.open(new Intent(RuntimeEnvironment.getApplication(), PubDemand_LineActivity.class)
                .putExtra("titleName", "线路询价"));
        AppHost.settle(1500);
        pickDate(form.findViewById(R.id.tv_setOut_time), 1);
        ((EditText) form.findViewById(R.id.tv_setOut_site)).setText("上海");
        ((EditText) form.findViewById(R.id.tv_reach_site)).setText("三亚");
        add(form, R.id.ll_people_adult, 2);
        add(form, R.id.ll_days, 5);
        ((EditText) form.findViewById(R.id.txt_contactPhone)).setText("13800138000");
        form.findViewById(R.id.btn_send).performClick();
        AppHost.settle(1500);

        // One request did go out, so the refusal came from the server, not from local validation.
        assertEquals(1, host.sent("CPS100").size());
        assertEquals("今日发布次数已用完", ShadowToast.getTextOfLatestToast());
        assertTrue(!form.isFinishing());
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
    }

    // ---- a user's gestures on the forms

    /** How many rows each date picker's year wheel stands from this year (a picker keeps its wheel between uses). */
    private static final java.util.Map<PopupWindow, Integer> WHEELS = new java.util.WeakHashMap<>();

    /** Opens the field's date picker, turns the year wheel to this year plus the given years and confirms: today's date that many years on. */
    static String pickDate(View field, int years) {
        // The click opens the field's picker, which is then fetched as the application's latest
        // popup window.
        field.performClick();
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Integer at = WHEELS.get(picker);
        // The wheel turns by the difference from where this picker was left. A picker last set to
        // +1 and now asked for +2 moves one row; asked for 0 it moves back one. A picker not yet
        // in the map counts as sitting on this year. WHEELS is weak-keyed, so an entry can vanish
        // once nothing references its picker.
        int rows = years - (at == null ? 0 : at);
        WHEELS.put(picker, years);
        View wheel = picker.getContentView().findViewById(R.id.years_pv);
        // The row height is a fifth of the wheel once it has been laid out, otherwise 40 scaled
        // pixels. For example, a wheel 200 px high gives 40 px rows.
        float row = wheel.getHeight() > 0 ? wheel.getHeight() / 5f
                : 40 * wheel.getResources().getDisplayMetrics().scaledDensity;
        long t = SystemClock.uptimeMillis();
        // The drag starts at y 500, and each MOVE shifts one more row, upward when rows is
        // positive. With rows 2 and 40 px rows it passes 460 and then 420.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 500, 0));
        for (int i = 1; i <= Math.abs(rows); i++) {
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50 * i, MotionEvent.ACTION_MOVE, 10,
                    500 - Math.signum(rows) * row * i, 0));
        }
        // The finger lifts at 500 - rows * row, exactly on the target (420 in the example), 500 ms
        // after the DOWN and after the last move.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 10, 500 - rows * row, 0));
        picker.getContentView().findViewById(R.id.tv_select).performClick();
        // The expected string is computed from today's calendar, independently of the picker, so
        // the assertions only hold if the wheel landed on the right year. Under Calendar rules,
        // adding years to 29 February lands on 28 February in a non-leap year.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.YEAR, years);
        return new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
    }

    /** Presses the + of the counter in the given row the given number of times. */
    static void add(Activity form, int row, int times) {
        // The row is looked up first and btn_add inside it, because the counter rows share the
        // btn_add and btn_sub ids.
        View plus = ((ViewGroup) form.findViewById(row)).findViewById(R.id.btn_add);
        for (int i = 0; i < times; i++) {
            plus.performClick();
        }
    }

    /** A user's tap on a check box: pressed, then clicked. */
    static void tap(CheckBox box) {
        box.setPressed(true);
        box.performClick();
        box.setPressed(false);
    }

    /**
     * Clicks the first view whose text matches. When none does, it fails and lists every text in
     * the tree, so a wrong label is easy to spot.
     */
    static void click(View root, String text) {
        View found = find(root, text);
        if (found == null) {
            throw new AssertionError("no " + text + " in " + texts(root));
        }
        found.performClick();
    }

    static View find(View view, String text) {
        // Checks the view itself before its children. Buttons and check boxes are TextViews, so
        // they match by their trimmed text too.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            // Searches depth-first in child index order and returns the first match, or null when
            // nothing in the tree matches.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static List<String> texts(View view) {
        List<String> all = new ArrayList<>();
        // Every TextView adds its trimmed text, even when it is empty, so an empty TextView still
        // counts as one entry.
        if (view instanceof TextView) {
            all.add(((TextView) view).getText().toString().trim());
        }
        if (view instanceof ViewGroup) {
            // Pre-order: a parent's own text comes before its children's texts, and a plain
            // ViewGroup adds nothing of its own.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all;
    }
}
