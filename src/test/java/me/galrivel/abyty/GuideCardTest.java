/*
 * Checks the tour guide list and a guide's visit card against canned replies. Both tests write the
 * same four replies through guideReplies, build their own AppHost on the folder and sign in user
 * "20". The list asks 19778 for page 1 and shows the guide. Tapping the guide's row opens the card
 * with that guide's aac001 as the UserID extra. The card then loads 11008 and 19003 for that id,
 * and a praise tap sends 19004 only once. The second test feeds a picked city back into the list
 * and checks that the list asks 19778 again for that city and shows its empty text.
 */
package me.galrivel.abyty;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Path;

import me.galrivel.abyty.viewutils.activity.CityListUplinkActivity;
import me.galrivel.abyty.viewutils.activity.TravelListActivity;
import me.galrivel.abyty.viewutils.activity.Travel_VisitCardShowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Tour guides: the guide list, a guide's visit card and its praise. */
@RunWith(RobolectricTestRunner.class)
public class GuideCardTest {
    /**
     * A fresh folder per test holds the reply files.
     */
    @Rule
    public TemporaryFolder replies = new TemporaryFolder();
    /**
     * Built inside each test after its replies are written; stop must run only after that.
     */
    private AppHost host;

    @After
    public void stop() {
        host.stop();
    }

    /**
     * JSON members without the enclosing braces, so the same guide can be wrapped both as an entry
     * of the 19778 userlist and as the 11008 userinfo object. praiseCnt "8" is the count shown
     * before any tap, and isPraised "0" leaves the guide praisable.
     */
    static final String GUIDE = "\"aac001\":\"301\",\"aac005\":\"李导\",\"aac004\":\"0\",\"age\":\"29\",\"aac204\":\"杭州\","
            + "\"aac012\":\"1\",\"aac212\":\"1\",\"aac201\":\"1\",\"vsUserType\":\"1\",\"vsJobType\":\"全职\","
            + "\"vsServFee\":\"500\",\"vsSkillLevel\":\"高级导游\",\"vsRoadLines\":\"西湖-千岛湖\","
            + "\"vsLanguges\":[\"中文\",\"英语\"],\"vsBranched\":[\"地接\"],\"vsLeadPics\":[],\"vsTags\":[],"
            + "\"guideLV\":{\"imgUrl\":\"\",\"lv\":\"1\"},\"visitorLV\":{\"imgUrl\":\"\",\"lv\":\"1\"},"
            + "\"organigerLV\":{\"imgUrl\":\"\",\"lv\":\"1\"},\"ratingScore\":\"4.5\",\"aac216\":12,"
            + "\"readCnt\":\"120\",\"praiseCnt\":\"8\",\"isPraised\":\"0\",\"shareCnt\":\"3\"";

    /**
     * The 19004 reply answers a praise with praisedCnt "9" and praisedState "1". These are the
     * count the card must show after the tap and the state under which a second tap sends nothing.
     */
    private void guideReplies(Path root) throws Exception {
        AppHost.reply(root, "aby/user/19778.json", "{\"errorcode\":\"0\",\"msg\":\"ok\",\"userlist\":[{" + GUIDE + "}]}");
        AppHost.reply(root, "aby/user/11008.json", "{\"errorcode\":\"0\",\"msg\":\"ok\",\"userinfo\":{" + GUIDE + "}}");
        AppHost.reply(root, "aby/user/19003.json", "{\"errorcode\":\"0\",\"msg\":\"ok\",\"userCard\":{\"visitingId\":\"88\","
                + "\"vsUserType\":\"1\",\"vsIntroSelf\":\"十年带团\",\"vsSlogan\":\"\",\"dressImgUrl\":\"\",\"vsTags\":[],"
                + "\"vsLanguges\":[\"中文\",\"英语\"],\"vsBranched\":[\"地接\"],\"vsLeadPics\":[],"
                + "\"readCnt\":\"120\",\"praiseCnt\":\"8\",\"isPraised\":\"0\",\"shareCnt\":\"3\"}}");
        AppHost.reply(root, "aby/user/19004.json", "{\"errorcode\":\"0\",\"msg\":\"ok\",\"praisedCnt\":\"9\",\"praisedState\":\"1\"}");
    }

    @Test
    public void guideListOpensVisitCardWherePraiseCounts() throws Exception {
        guideReplies(replies.getRoot().toPath());
        host = new AppHost(replies.getRoot().toPath());
        AppHost.signedInAs("20");
        Activity list = host.open(new Intent(RuntimeEnvironment.getApplication(), TravelListActivity.class));
        AppHost.settle(1500);

        // The list asks for page 1 as a JSON number, not a string.
        assertTrue(host.sent("19778").get(0).body.contains("\"pageIndex\":1"));
        assertTrue(AppHost.visibleTexts(list).contains("李导"));
        ListView lv = (ListView) list.findViewById(R.id.lv);
        // Position 1 reaches the only guide, so position 0 of this list is not a guide row.
        lv.performItemClick(null, 1, 0);
        Activity card = host.next(2000);
        assertTrue(card instanceof Travel_VisitCardShowActivity);
        // The card is opened with the row's aac001 ("301") under the UserID extra, and both
        // following requests must carry that same id.
        assertEquals("301", card.getIntent().getStringExtra("UserID"));
        AppHost.settle(1500);

        assertTrue(host.sent("11008").get(0).body.contains("\"aac001\":\"301\""));
        assertTrue(host.sent("19003").get(0).body.contains("\"aac001\":\"301\""));
        assertEquals("李导", ((TextView) card.findViewById(R.id.tv_nickName)).getText().toString());
        // Before any tap the count comes straight from the replies' praiseCnt, "8".
        assertEquals("8", ((TextView) card.findViewById(R.id.tv_praiseCnt)).getText().toString());

        card.findViewById(R.id.ll_praiseCntOnClick).performClick();
        AppHost.settle(1500);
        assertTrue(host.sent("19004").get(0).body.contains("\"aac001\":\"301\""));
        // After the tap the count shows "9", the praisedCnt of the 19004 reply.
        assertEquals("9", ((TextView) card.findViewById(R.id.tv_praiseCnt)).getText().toString());

        // praised now: a second tap sends nothing
        card.findViewById(R.id.ll_praiseCntOnClick).performClick();
        AppHost.settle(500);
        // sent counts every 19004 request since the host was built, so 1 means only the first tap
        // went out.
        assertEquals(1, host.sent("19004").size());
    }

    @Test
    public void guidesAreSearchedByCity() throws Exception {
        guideReplies(replies.getRoot().toPath());
        host = new AppHost(replies.getRoot().toPath());
        AppHost.signedInAs("20");
        Activity list = host.open(new Intent(RuntimeEnvironment.getApplication(), TravelListActivity.class));
        AppHost.settle(1500);
        list.findViewById(R.id.ll_search).performClick();
        // The started city list is never run. Its intent is taken from the shadow, and its answer
        // is injected below with receiveResult.
        Intent pick = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(CityListUplinkActivity.class.getName(), pick.getComponent().getClassName());
        // Rewriting 19778 after the first load means the reload following the pick gets an empty
        // userlist, while the first load had the guide.
        AppHost.reply(replies.getRoot().toPath(), "aby/user/19778.json", "{\"errorcode\":\"0\",\"msg\":\"ok\",\"userlist\":[]}");
        shadowOf(list).receiveResult(pick, Activity.RESULT_OK, new Intent()
                .putExtra(CityListUplinkActivity.SELECTED_CITY_NAME, "苏州").putExtra(CityListUplinkActivity.SELECTED_CITY_ID, "320500"));
        AppHost.settle(1500);

        assertEquals("苏州", ((TextView) list.findViewById(R.id.tv_cityName)).getText().toString());
        // get(0) is the first load and get(1) the reload after the pick. The reload must restart
        // at page 1 and carry both cityId and cityName.
        String query = host.sent("19778").get(1).body;
        assertTrue(query, query.contains("\"pageIndex\":1") && query.contains("\"cityId\":\"320500\"") && query.contains("\"cityName\":\"苏州\""));
        // With an empty list the screen shows its empty text built from the picked city's name,
        // and the earlier guide is gone.
        assertTrue(AppHost.visibleTexts(list).contains("暂无苏州的导游"));
        assertTrue(!AppHost.visibleTexts(list).contains("李导"));
    }
}
