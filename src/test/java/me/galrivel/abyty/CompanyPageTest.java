/*
 * Checks company home pages in Robolectric, each test backed by reply files in a temporary folder
 * and an AppHost built over it, fresh before each test and stopped after. localAgencyPage() stubs
 * the three calls a local agency's page makes, so a test can reach that page from a list or open
 * it directly. One test holds the backend up with a half-sent request, so pages are created and
 * destroyed before their data arrives. The last test needs no stubbed calls and reads the deposit
 * line built from the signed-in user's company.
 */
package me.galrivel.abyty;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.nio.file.Path;
import java.util.Arrays;

import me.galrivel.abyty.data.model.UserModel;
import me.galrivel.abyty.viewutils.activity.CompanyHomePage_Hotel_ByMyActivity;
import me.galrivel.abyty.viewutils.activity.CompanyHomePage_LocalActivity;
import me.galrivel.abyty.viewutils.activity.CompanyHomepage_HotelActivity;
import me.galrivel.abyty.viewutils.activity.User_GetAllLocalAgentActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Company pages: another company's page opened from a list, my hotel's own page. */
@RunWith(RobolectricTestRunner.class)
public class CompanyPageTest {
    @Rule
    public TemporaryFolder replies = new TemporaryFolder();
    private AppHost host;
    private Path folder;
    /**
     * Success header spliced into every reply body; each body wraps it in braces together with its
     * own payload.
     */
    private static final String OK = "\"errorcode\":\"0\",\"msg\":\"ok\"";

    @Before
    public void setUp() throws Exception {
        folder = replies.getRoot().toPath();
        host = new AppHost(folder);
    }

    @After
    public void stop() {
        host.stop();
    }

    /** The replies a local agency's page (ProductBrowseTest.LOCAL_AGENCY) asks for. */
    static void localAgencyPage(Path folder) throws Exception {
        // Company info, product list and user list for the agency's page; both lists are empty, so
        // the page's text comes from the company info alone.
        AppHost.reply(folder, "aby/cpUser/CPU103.json", "{" + OK + ",\"cpBasic\":" + ProductBrowseTest.LOCAL_AGENCY + "}");
        AppHost.reply(folder, "aby/cpGoods/CPG200.json", "{" + OK + ",\"proList\":[]}");
        AppHost.reply(folder, "aby/cpUser/CPU104.json", "{" + OK + ",\"cpUserList\":[]}");
    }

    @Test
    public void aLocalAgencyTappedInTheListOpensItsOwnPage() throws Exception {
        AppHost.signedInAs("10");
        AppHost.reply(folder, "aby/cpUser/CPUT999.json", "{" + OK + ",\"cpBasicList\":[" + ProductBrowseTest.LOCAL_AGENCY + "]}");
        localAgencyPage(folder);
        Activity list = host.open(new Intent(RuntimeEnvironment.getApplication(), User_GetAllLocalAgentActivity.class));
        AppHost.settle(1500);
        ListView agencies = (ListView) list.findViewById(R.id.lv_user);
        // Row 1 is tapped with id 1. The page that opens must carry the tapped agency's id C20 and
        // then ask CPU103 for that same id.
        agencies.performItemClick(agencies.getChildAt(1), 1, 1);

        Activity page = host.next(3000);
        assertTrue(String.valueOf(page), page instanceof CompanyHomePage_LocalActivity);
        assertEquals("C20", page.getIntent().getStringExtra("cpID"));
        AppHost.settle(1500);
        assertEquals("C20", ChatTest.json(host.sent("CPU103").get(0).body).get("cpId").getAsString());
        // The page must show the tapped agency's name and must not show the other company name
        // used in these fixtures.
        assertTrue(AppHost.visibleTexts(page).toString(), AppHost.visibleTexts(page).contains("昆明假日地接社"));
        assertFalse(AppHost.visibleTexts(page).contains("示例旅行社"));
    }

    @Test
    public void aCompanysPageLeftBeforeItsInfoArrivesClosesQuietly() throws Exception {
        AppHost.signedInAs("10");
        localAgencyPage(folder);
        AppHost.reply(folder, "aby/cpHotel/CPMH500.json", "{" + OK + ",\"hotelList\":[]}");
        for (Class<? extends Activity> type : Arrays.asList(CompanyHomePage_LocalActivity.class, CompanyHomepage_HotelActivity.class)) {
            // a slow backend: one request whose body is still on its way holds up the answers
            try (java.net.Socket slow = new java.net.Socket("127.0.0.1", host.server.getPort())) {
                // The headers promise a one-byte body that is not sent yet, so this request stays
                // open while the page below is created and torn down.
                slow.getOutputStream().write("POST /slow HTTP/1.1\r\nHost: a\r\nContent-Length: 1\r\n\r\n".getBytes());
                ActivityController<? extends Activity> page = Robolectric.buildActivity(type,
                        new Intent(RuntimeEnvironment.getApplication(), type).putExtra("cpID", "C20")).setup();
                page.pause().stop().destroy();
                // The missing byte goes out only after the destroy. Reading one byte then waits
                // for the answer before the socket closes and the next page type runs.
                slow.getOutputStream().write('x');
                slow.getInputStream().read();
            }
            AppHost.settle(1500);
        }
        // Requests from both page types are counted together, after each loop has settled, so the
        // late answers to the destroyed pages have all been handled first.
        assertEquals(3, host.sent("CPU103").size());
    }

    @Test
    public void myHotelsPageShowsThePaidDeposit() throws Exception {
        UserModel me = AppHost.signedInAs("40");
        // Deposit type 1 and amount 5000 are set on the signed-in user before the page opens. The
        // assertion follows straight after open with no wait, so the line is filled at creation,
        // with the amount placed inside the sentence.
        me.getCpBasic().setDepositType(1);
        me.getCpBasic().setDeposit("5000");
        Activity page = host.open(new Intent(RuntimeEnvironment.getApplication(), CompanyHomePage_Hotel_ByMyActivity.class));
        assertEquals("您已开通担保支付并缴纳保证金5000元", ((TextView) page.findViewById(R.id.tv_deposite)).getText().toString());
    }
}
