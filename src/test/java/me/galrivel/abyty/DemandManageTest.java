/*
 * Exercises a publisher's list of its own demands: reaching the list from the main screen's find
 * tab, ending a demand and deleting one. Fixtures are JSON strings built from common(), which
 * holds the fields every demand kind shares. oneWayTicket and scenic add the fields of their own
 * kind. openMyDemands answers CPS102 with the given demands and opens the list, and row maps a
 * demand's index to the ListView child that draws it. Every test signs in as "10" in start before
 * any screen opens.
 */
package me.galrivel.abyty;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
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

import java.nio.file.Path;

import me.galrivel.abyty.viewutils.activity.Demand_AskPriceActivity;
import me.galrivel.abyty.viewutils.activity.Demand_Manage_MyPubActivity;
import me.galrivel.abyty.viewutils.activity.MainActivity;

import static me.galrivel.abyty.DemandPublishTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A group agency manages the demands it published: the list, ending one, deleting one. */
@RunWith(RobolectricTestRunner.class)
public class DemandManageTest {
    @Rule
    public TemporaryFolder replies = new TemporaryFolder();
    private AppHost host;
    private Path folder;

    /**
     * One day in milliseconds; being long, multiples such as 20 * DAY stay exact.
     */
    static final long DAY = 24L * 3600 * 1000;

    /**
     * Returns the shared fields without surrounding braces. Callers, DemandNetsTest among them,
     * append the fields of their own kind and wrap the result. publishTime is one day back; phone,
     * counts, empty price and empty lists are fixed.
     */
    static String common(String id, String type, String state) {
        return "\"selectId\":\"" + id + "\",\"selectType\":\"" + type + "\",\"selectState\":\"" + state + "\",\"publishTime\":\""
                + (System.currentTimeMillis() - DAY) + "\",\"isShowPhone\":\"0\",\"contactPhone\":\"13800138000\","
                + "\"endTime\":\"2027-01-10\",\"readCnt\":\"8\",\"notifyCnt\":\"2\",\"discussCnt\":\"3\",\"price\":\"\","
                + "\"selectDesc\":\"\",\"discussInfoList\":[],\"askList\":[]";
    }

    /**
     * A one-way ticket with selectType 30 and state 10 and an empty backTime. It leaves in 20
     * days, for 2 adults and no children, from 北京 to 成都.
     */
    static String oneWayTicket(String id) {
        return "{" + common(id, "30", "10") + ",\"ticketType\":\"单程\",\"backTime\":\"\",\"fromTime\":\""
                + (System.currentTimeMillis() + 20 * DAY) + "\",\"peopleNum\":\"2\",\"childNum\":\"0\","
                + "\"fromCity\":\"北京\",\"goCity\":\"成都\"}";
    }

    /**
     * A scenic demand with selectType 50, visiting 黄山 in 10 days with 2 adults and no children.
     */
    static String scenic(String id) {
        return "{" + common(id, "50", "10") + ",\"playScenicTime\":\"" + (System.currentTimeMillis() + 10 * DAY)
                + "\",\"scenicName\":\"黄山\",\"peopleNum\":\"2\",\"childNum\":\"0\"}";
    }

    @Before
    public void start() throws Exception {
        folder = replies.getRoot().toPath();
        host = new AppHost(folder);
        AppHost.signedInAs("10");
    }

    @After
    public void stop() {
        host.stop();
    }

    /**
     * String.join puts the demands into one array in the order given, so row 0 is the first
     * argument.
     */
    private Activity openMyDemands(String... demands) throws Exception {
        AppHost.reply(folder, "aby/cpSelect/CPS102.json", "{\"errorcode\":\"0\",\"msg\":\"ok\",\"cpSelectList\":["
                + String.join(",", demands) + "]}");
        Activity list = host.open(new Intent(RuntimeEnvironment.getApplication(), Demand_Manage_MyPubActivity.class));
        AppHost.settle(1500);
        return list;
    }

    private static View row(Activity list, int index) {
        ListView rows = (ListView) list.findViewById(R.id.lv_purcase);
        // Only visible rows have child views. The adapter index is therefore shifted by the header
        // count and the first visible position: index 0, with one header and nothing scrolled,
        // gives child 1.
        return rows.getChildAt(index + rows.getHeaderViewsCount() - rows.getFirstVisiblePosition());
    }

    @Test
    public void theFindTabLeadsToTheRunningDemandsAndFromThereToAllOfThem() throws Exception {
        // CPX102's discussCnt of 2 becomes the badge number. S0004 answers a dictionary request
        // with a single entry.
        AppHost.reply(folder, "aby/cpIndex/CPX102.json", "{\"errorcode\":\"0\",\"msg\":\"ok\",\"noticeInfo\":{\"discussCnt\":2}}");
        AppHost.reply(folder, "aby/sysdict/S0004.json", "{\"errorcode\":\"0\",\"msg\":\"ok\",\"dicList\":["
                + "{\"dicName\":\"线路询价\",\"dicValue\":\"10\"}]}");
        AppHost.reply(folder, "aby/cpSelect/CPS102.json", "{\"errorcode\":\"0\",\"msg\":\"ok\",\"cpSelectList\":["
                + oneWayTicket("601") + "]}");
        Activity main = host.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        main.findViewById(R.id.tv_find).performClick();
        AppHost.settle(1500);
        TextView badge = (TextView) main.findViewById(R.id.tv_discussNum);
        assertEquals("2", badge.getText().toString());
        assertTrue(badge.isShown());

        main.findViewById(R.id.ll_myDemand).performClick();
        // Opening my demands hides the badge.
        assertTrue(!badge.isShown());
        Activity running = host.next(2000);
        assertTrue(running instanceof Demand_AskPriceActivity);
        AppHost.settle(1500);
        // The running-demands screen asks only for state 10. The full list it then opens sends the
        // second CPS102 request, at index 1, with no selectState.
        assertTrue(host.sent("CPS102").get(0).body.contains("\"selectState\":\"10\""));
        assertTrue(AppHost.visibleTexts(running).contains("正在询价"));
        // The summary line is built from goCity and fromCity of the one-way ticket.
        assertTrue(AppHost.visibleTexts(running).contains("我有客人需要预定去 成都 的单程机票， 北京 出发"));

        running.findViewById(R.id.ll_myDemand).performClick();
        Activity all = host.next(2000);
        assertTrue(all instanceof Demand_Manage_MyPubActivity);
        AppHost.settle(1500);
        assertTrue(!host.sent("CPS102").get(1).body.contains("selectState"));
        assertTrue(AppHost.visibleTexts(all).contains("询价记录"));
    }

    @Test
    public void endsARunningDemand() throws Exception {
        Activity list = openMyDemands(oneWayTicket("601"), scenic("602"));
        View first = row(list, 0);
        assertEquals("正在进行", ((TextView) first.findViewById(R.id.tv_state)).getText().toString());

        // Ending goes through a confirm dialog; 确定 sends CPS103 for the demand in row 0.
        first.findViewById(R.id.btn_finish).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        click(confirm.getWindow().getDecorView(), "确定");
        AppHost.settle(1000);

        assertTrue(host.sent("CPS103").get(0).body.contains("\"selectId\":\"601\""));
        // The row is read again because the list may have rebuilt its child views after the
        // update.
        first = row(list, 0);
        assertEquals("已结束", ((TextView) first.findViewById(R.id.tv_state)).getText().toString());
        assertEquals(View.GONE, first.findViewById(R.id.btn_finish).getVisibility());
    }

    @Test
    public void deletesADemandAndTheNextOneKeepsItsDetails() throws Exception {
        // The delete request CPS104 is answered with success.
        AppHost.reply(folder, "aby/cpSelect/CPS104.json", "{\"errorcode\":\"0\",\"msg\":\"删除成功\"}");
        Activity list = openMyDemands(oneWayTicket("601"), scenic("602"));
        row(list, 0).findViewById(R.id.btn_delete).performClick();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认");
        AppHost.settle(1000);

        assertTrue(host.sent("CPS104").get(0).body.contains("\"selectId\":\"601\""));
        ListView rows = (ListView) list.findViewById(R.id.lv_purcase);
        // Of two demands, one remains once the headers are taken out of the adapter's count.
        assertEquals(1, rows.getAdapter().getCount() - rows.getHeaderViewsCount());
        // The remaining scenic demand 602 still shows its own details: peopleNum 2 with childNum 0
        // reads 人数： 2成人.
        assertTrue(AppHost.visibleTexts(list).toString(), AppHost.visibleTexts(list).contains("人数： 2成人"));
    }
}
