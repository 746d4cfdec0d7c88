/*
 * Covers the tour guide demand screens against canned replies. Publishing is driven field by field
 * through the publish screen: typed text, a city injected as the city list's result, and a date
 * set on the picker read out of the activity by reflection. The tests then check the PBTY001 body,
 * the result handed back to the guide list and the list's reload. Further tests cover the
 * validation order, the five-language limit of the language chooser and the picker keeping a valid
 * day when the month turns. The owner's list and detail can end a demand by sending pbAuditStatus
 * "2". Other viewers, signed in or not, read the detail and reach the publisher by chat. Every
 * test builds its own AppHost after writing its replies, and stop releases it.
 */
package me.galrivel.abyty;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;

import io.rong.imkit.RongIM;

import me.galrivel.abyty.data.model.TourGuideDemandModel;
import me.galrivel.abyty.viewutils.activity.CityListUplinkActivity;
import me.galrivel.abyty.viewutils.activity.TourGuideDemand_DetailActivity;
import me.galrivel.abyty.viewutils.activity.TourGuideDemand_MyPublishActivity;
import me.galrivel.abyty.viewutils.activity.TourGuideDemand_PublishActivity;
import me.galrivel.abyty.viewutils.activity.TravelListActivity;
import me.galrivel.abyty.viewutils.popwindow.DateSelectPopwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Tour guide demands: publishing one, its checks, the owner reading and ending one, and others reading one. */
@RunWith(RobolectricTestRunner.class)
public class GuideDemandTest {
    @Rule
    public TemporaryFolder replies = new TemporaryFolder();
    private AppHost host;
    /**
     * Fixed once from the device clock when the class loads, so dates built from it always lie in
     * the future. It also decides whether February has 28 or 29 days in the month-turn test.
     */
    private static final int NEXT_YEAR = Calendar.getInstance().get(Calendar.YEAR) + 1;

    @After
    public void stop() {
        host.stop();
    }

    /**
     * One demand reused as list entry, detail and publish reply. Tests vary it with String.replace
     * on exact member text, e.g. pbAuditStatus "1" to "2", so that text must stay byte for byte as
     * written here.
     */
    private static final String DEMAND = "{\"pbId\":\"55\",\"pbType\":\"0\",\"pbTitle\":\"招杭州地接导游\",\"pbUserId\":\"7\","
            + "\"pbDateTime\":\"1809993600000\",\"pbDays\":\"3\",\"pbDayFee\":\"400\",\"pbSex\":\"男\","
            + "\"pbLanguges\":[\"中文\"],\"pbRoadLine\":\"杭州\",\"pbDetail\":\"西湖一日游\",\"pbUserName\":\"张明\","
            + "\"pbTel\":\"13800000000\",\"pbAuditStatus\":\"1\",\"pbYears\":\"2\",\"postTime\":1765843200000,"
            + "\"pbBranched\":\"地接\",\"pbDepositFee\":\"200\",\"pbAddress\":\"杭州\",\"shareCnt\":\"1\",\"readCnt\":\"6\"}";

    /**
     * Two branch entries for S0004. The publish test never ticks a branch yet sends pbBranched
     * "地接", and unticking child 0 leaves none, so the first branch box starts ticked.
     */
    private static void branches(Path root) throws Exception {
        AppHost.reply(root, "aby/sysdict/S0004.json", "{\"errorcode\":\"0\",\"msg\":\"ok\",\"dicList\":["
                + "{\"dicName\":\"地接\",\"dicValue\":\"1\"},{\"dicName\":\"全陪\",\"dicValue\":\"2\"}]}");
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Opens the date picker and picks the day, as turning its wheels and confirming would. */
    private static void pickDate(Activity publish, String date) throws Exception {
        // The activity creates the picker on the click, so it can only be read out of the private
        // field afterwards.
        DateSelectPopwindow picker = openPicker(publish);
        // Takes a yyyy-MM-dd string. Confirming with tv_select either writes the date into
        // tv_start_date_content or, for a past date, toasts and leaves the field empty.
        picker.setCurrentTime(date);
        picker.getContentView().findViewById(R.id.tv_select).performClick();
    }

    private static DateSelectPopwindow openPicker(Activity publish) throws Exception {
        publish.findViewById(R.id.tv_start_date_content).performClick();
        // Found by name at run time: renaming datetimeDialog still compiles but makes this lookup
        // throw NoSuchFieldException.
        Field f = TourGuideDemand_PublishActivity.class.getDeclaredField("datetimeDialog");
        f.setAccessible(true);
        return (DateSelectPopwindow) f.get(publish);
    }

    /** Drags a picker wheel by the given rows (positive: on to later entries), as a finger would. */
    static void turn(View wheel, int rows) {
        // Gives the wheel a real size so the drag below has rows to move through.
        wheel.layout(0, 0, 100, 500); // five rows of 100 px
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 5000, 0));
        // Worked example: rows = 1 moves the finger from y 5000 to 4900, an upward drag of one 100
        // px row. rows = -2 drags down to 5200.
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 5000 - 100 * rows, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 5000 - 100 * rows, 0));
    }

    private static void pickCity(Activity publish, String city) {
        publish.findViewById(R.id.ll_travel_city).performClick();
        // Taking the intent consumes it from the shadow's queue; the city list never runs.
        Intent started = shadowOf(publish).getNextStartedActivityForResult().intent;
        assertEquals(CityListUplinkActivity.class.getName(), started.getComponent().getClassName());
        // Only the city name is returned here, with no city id.
        shadowOf(publish).receiveResult(started, Activity.RESULT_OK,
                new Intent().putExtra(CityListUplinkActivity.SELECTED_CITY_NAME, city));
    }

    @Test
    public void publishedDemandGoesOutAndTheGuideListReloads() throws Exception {
        Path root = replies.getRoot().toPath();
        branches(root);
        AppHost.reply(root, "aby/publish/PBTY001.json", "{\"errorcode\":\"0\",\"msg\":\"ok\",\"pbBasic\":" + DEMAND + "}");
        AppHost.reply(root, "aby/user/19778.json", "{\"errorcode\":\"0\",\"msg\":\"ok\",\"userlist\":[]}");
        host = new AppHost(root);
        AppHost.signedInAs("20");
        Activity list = host.open(new Intent(RuntimeEnvironment.getApplication(), TravelListActivity.class));
        AppHost.settle(1000);
        list.findViewById(R.id.iv_pub).performClick();
        // The publish screen is started for a result. host.open runs it with this same intent so
        // its result can be fed back to the list at the end.
        Intent started = shadowOf(list).getNextStartedActivityForResult().intent;
        Activity publish = host.open(started);
        AppHost.settle(1000);

        // The contact name is already filled when the screen opens, before anything is typed.
        assertEquals("张明", ((TextView) publish.findViewById(R.id.tv_linkman_content)).getText().toString());
        type(publish, R.id.et_title_content, "招杭州地接导游");
        pickCity(publish, "杭州");
        pickDate(publish, NEXT_YEAR + "-05-10");
        type(publish, R.id.tv_travel_days_content, "3");
        type(publish, R.id.tv_budget_content, "400");
        type(publish, R.id.tv_depositFee_content, "200");
        type(publish, R.id.tv_job_years_content, "2");
        type(publish, R.id.tv_phoneNum_content, "13800000000");
        publish.findViewById(R.id.btn_pub).performClick();
        AppHost.settle(1500);

        String body = host.sent("PBTY001").get(0).body;
        // The date goes out as the picked yyyy-MM-dd string. pbSex "不限" and pbBranched "地接" are
        // sent although the test never sets them, so both come from the screen's defaults.
        assertTrue(body, body.contains("\"pbTitle\":\"招杭州地接导游\"") && body.contains("\"pbRoadLine\":\"杭州\"")
                && body.contains("\"pbDateTime\":\"" + NEXT_YEAR + "-05-10\"") && body.contains("\"pbSex\":\"不限\"")
                && body.contains("\"pbBranched\":\"地接\"") && body.contains("\"pbLanguges\":[\"中文\"]")
                && body.contains("\"pbTel\":\"13800000000\""));
        assertTrue(publish.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(publish).getResultCode());
        // The result carries the parcelable model built from the reply's pbBasic under "data", so
        // its pbId is the reply's "55".
        TourGuideDemandModel back = shadowOf(publish).getResultIntent().getParcelableExtra("data");
        assertEquals("55", back.getPbId());

        // Handing the result back makes the list reload: one 19778 request for the first load and
        // one for the reload.
        shadowOf(list).receiveResult(started, shadowOf(publish).getResultCode(), shadowOf(publish).getResultIntent());
        AppHost.settle(1000);
        assertEquals(2, host.sent("19778").size());
    }

    @Test
    public void languagesArePickedUpToFiveAndOneIsUntickedAtTheLimit() throws Exception {
        Path root = replies.getRoot().toPath();
        // Six languages, one more than the chooser accepts.
        AppHost.reply(root, "aby/sysdict/S0004.json", "{\"errorcode\":\"0\",\"msg\":\"ok\",\"dicList\":["
                + "{\"dicName\":\"中文\"},{\"dicName\":\"英语\"},{\"dicName\":\"日语\"},{\"dicName\":\"韩语\"},"
                + "{\"dicName\":\"法语\"},{\"dicName\":\"德语\"}]}");
        host = new AppHost(root);
        AppHost.signedInAs("20");
        Activity publish = host.open(new Intent(RuntimeEnvironment.getApplication(), TourGuideDemand_PublishActivity.class));
        publish.findViewById(R.id.tv_language_content).performClick();
        // peek leaves the intent queued, so host.next can still open the chooser as a real
        // activity.
        Intent asked = shadowOf(publish).peekNextStartedActivityForResult().intent;
        Activity choose = host.next(3000);
        AppHost.settle(1500);
        ListView list = (ListView) choose.findViewById(R.id.list);
        // Makes the ListView create its child rows so getChildAt returns them.
        shadowOf(list).populateItems();
        // Rows 0 to 5 are ticked in turn. The sixth (德语) is refused at the limit, so the counter
        // stays "5/5". Unticking row 1 (英语) then gives "4/5".
        for (int row = 0; row < 6; row++) {
            list.getChildAt(row).findViewById(R.id.cb_language).performClick();
        }
        assertEquals("5/5", ((TextView) choose.findViewById(R.id.tv_maxCount)).getText().toString());
        list.getChildAt(1).findViewById(R.id.cb_language).performClick();
        assertEquals("4/5", ((TextView) choose.findViewById(R.id.tv_maxCount)).getText().toString());

        // The confirm button is found by its text 确定 among the title bar's children.
        ViewGroup bar = (ViewGroup) choose.findViewById(R.id.title);
        for (int i = 0; i < bar.getChildCount(); i++) {
            if ("确定".equals(((TextView) bar.getChildAt(i)).getText().toString())) {
                bar.getChildAt(i).performClick();
            }
        }
        // The result is the ticked names in tick order under "data". 英语 was unticked and 德语 was
        // never taken.
        assertEquals(Arrays.asList("中文", "日语", "韩语", "法语"), shadowOf(choose).getResultIntent().getSerializableExtra("data"));
        shadowOf(publish).receiveResult(asked, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        // The publish screen joins the returned names with 、.
        assertEquals("中文、日语、韩语、法语", ((TextView) publish.findViewById(R.id.tv_language_content)).getText().toString());
    }

    @Test
    public void publishStopsAtTheFirstMissingFieldAndRefusesPastDates() throws Exception {
        Path root = replies.getRoot().toPath();
        branches(root);
        host = new AppHost(root);
        AppHost.signedInAs("20");
        Activity publish = host.open(new Intent(RuntimeEnvironment.getApplication(), TourGuideDemand_PublishActivity.class));
        AppHost.settle(1000);

        // With nothing filled, the first check to fail is the title.
        publish.findViewById(R.id.btn_pub).performClick();
        assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());

        type(publish, R.id.et_title_content, "招杭州地接导游");
        pickCity(publish, "杭州");
        pickDate(publish, "2020-01-01");
        // A past date is refused as soon as it is confirmed, and the field stays empty. Publishing
        // then stops at the date.
        assertEquals("出行日期不能小于当前日期", ShadowToast.getTextOfLatestToast());
        assertEquals("", ((TextView) publish.findViewById(R.id.tv_start_date_content)).getText().toString());
        publish.findViewById(R.id.btn_pub).performClick();
        assertEquals("请选择出行日期", ShadowToast.getTextOfLatestToast());

        pickDate(publish, NEXT_YEAR + "-05-10");
        type(publish, R.id.tv_travel_days_content, "3");
        type(publish, R.id.tv_budget_content, "400");
        publish.findViewById(R.id.btn_pub).performClick();
        // Days and budget pass, so the next check to fail is the deposit.
        assertEquals("请输入预付定金", ShadowToast.getTextOfLatestToast());

        type(publish, R.id.tv_depositFee_content, "200");
        type(publish, R.id.tv_job_years_content, "2");
        ((CheckBox) ((android.view.ViewGroup) publish.findViewById(R.id.cbg_branched_content)).getChildAt(0)).setChecked(false);
        publish.findViewById(R.id.btn_pub).performClick();
        // This fails on the branch even though the phone number is still empty.
        assertEquals("请选择业务范围", ShadowToast.getTextOfLatestToast());
        AppHost.settle(300);
        // None of the four refused attempts sent a PBTY001 request.
        assertTrue(host.sent("PBTY001").isEmpty());
    }

    @Test
    public void turningTheMonthKeepsThePickedDayInsideIt() throws Exception {
        host = new AppHost(replies.getRoot().toPath());
        AppHost.signedInAs("20");
        Activity publish = host.open(new Intent(RuntimeEnvironment.getApplication(), TourGuideDemand_PublishActivity.class));
        // 31 January is chosen so that turning the month forward lands in a month without day 31.
        pickDate(publish, NEXT_YEAR + "-01-31");
        DateSelectPopwindow picker = openPicker(publish);
        // One row on the month wheel moves January to February. The picked day 31 must then shrink
        // to February's last day: 29 in a leap year, otherwise 28.
        turn(picker.getContentView().findViewById(R.id.month_pv), 1);
        picker.getContentView().findViewById(R.id.tv_select).performClick();
        String february = NEXT_YEAR + (new GregorianCalendar().isLeapYear(NEXT_YEAR) ? "-02-29" : "-02-28");
        assertEquals(february, ((TextView) publish.findViewById(R.id.tv_start_date_content)).getText().toString());
    }

    @Test
    public void ownerReadsDemandAndEndsRecruiting() throws Exception {
        Path root = replies.getRoot().toPath();
        // PB004 fills the owner's list and PB002 the detail. The PBTY001 reply already carries
        // pbAuditStatus "2", the ended state the detail shows afterwards.
        AppHost.reply(root, "aby/publish/PB004.json", "{\"errorcode\":\"0\",\"msg\":\"ok\",\"pbList\":[" + DEMAND + "]}");
        AppHost.reply(root, "aby/publish/PB002.json", "{\"errorcode\":\"0\",\"msg\":\"ok\",\"pbBasic\":" + DEMAND + "}");
        AppHost.reply(root, "aby/publish/PBTY001.json", "{\"errorcode\":\"0\",\"msg\":\"ok\",\"pbBasic\":"
                + DEMAND.replace("\"pbAuditStatus\":\"1\"", "\"pbAuditStatus\":\"2\"") + "}");
        host = new AppHost(root);
        AppHost.signedInAs("20");
        Activity mine = host.open(new Intent(RuntimeEnvironment.getApplication(), TourGuideDemand_MyPublishActivity.class));
        AppHost.settle(1500);
        assertTrue(AppHost.visibleTexts(mine).contains("招杭州地接导游"));

        ((ListView) mine.findViewById(R.id.lv)).performItemClick(null, 1, 0);
        Activity detail = host.next(2000);
        assertTrue(detail instanceof TourGuideDemand_DetailActivity);
        // The row's pbId reaches the detail as the "params" extra, and PB002 is asked for that id.
        assertEquals("55", detail.getIntent().getStringExtra("params"));
        AppHost.settle(1500);
        assertTrue(host.sent("PB002").get(0).body.contains("\"pbId\":\"55\""));
        assertEquals("招杭州地接导游", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        // pbDayFee "400" is shown with the suffix 元/天.
        assertEquals("400元/天", ((TextView) detail.findViewById(R.id.tv_expense)).getText().toString());
        // Opened from the owner's own list, the button offers to end recruiting.
        assertEquals("结束招募", ((TextView) detail.findViewById(R.id.btn_call)).getText().toString());

        detail.findViewById(R.id.ll_call).performClick();
        // Ending needs the dialog's positive button. Only then is PBTY001 sent, with pbId "55" and
        // pbAuditStatus "2".
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.settle(1500);
        String body = host.sent("PBTY001").get(0).body;
        assertTrue(body, body.contains("\"pbId\":\"55\"") && body.contains("\"pbAuditStatus\":\"2\""));
        assertEquals("已结束", ((TextView) detail.findViewById(R.id.btn_call)).getText().toString());
    }

    @Test
    public void aViewerChatsWithThePublisherOnline() throws Exception {
        Path root = replies.getRoot().toPath();
        // The publisher becomes user "8" with a nickname. The viewer below is user "10", so the
        // detail shows the chat button instead of the owner's one.
        AppHost.reply(root, "aby/publish/PB002.json", "{\"errorcode\":\"0\",\"msg\":\"ok\",\"pbBasic\":"
                + DEMAND.replace("\"pbUserId\":\"7\"", "\"pbUserId\":\"8\",\"pbUserCute\":\"西湖导游小李\"") + "}");
        host = new AppHost(root);
        AppHost.signedInAs("10");
        Activity detail = host.open(new Intent(RuntimeEnvironment.getApplication(), TourGuideDemand_DetailActivity.class)
                .putExtra("params", "55"));
        AppHost.settle(1500);
        assertEquals("在线联系", ((TextView) detail.findViewById(R.id.btn_chat)).getText().toString());
        assertEquals("西湖导游小李", ((TextView) detail.findViewById(R.id.tv_nickName)).getText().toString());

        detail.findViewById(R.id.ll_chat).performClick();

        // Opening the chat is checked through the conversation titles recorded on RongIM. The
        // title must be the pbUserCute nickname.
        assertTrue(RongIM.getInstance().getConversationTitles().contains("西湖导游小李"));
    }

    @Test
    public void aVisitorWhoIsNotSignedInReadsTheDemandWithItsPoster() throws Exception {
        Path root = replies.getRoot().toPath();
        AppHost.reply(root, "aby/publish/PB002.json", "{\"errorcode\":\"0\",\"msg\":\"ok\",\"pbBasic\":"
                + DEMAND.replace("\"pbUserId\":\"7\"", "\"pbUserId\":\"8\",\"pbUserCute\":\"西湖导游小李\"") + "}");
        host = new AppHost(root);
        // No user is signed in here, yet the detail still asks PB002 for the demand and shows its
        // title and the poster's nickname.
        Activity detail = host.open(new Intent(RuntimeEnvironment.getApplication(), TourGuideDemand_DetailActivity.class)
                .putExtra("params", "55"));
        AppHost.settle(1500);
        assertTrue(host.sent("PB002").get(0).body.contains("\"pbId\":\"55\""));
        assertEquals("招杭州地接导游", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("西湖导游小李", ((TextView) detail.findViewById(R.id.tv_nickName)).getText().toString());
    }
}
