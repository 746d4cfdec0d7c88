/*
 * Robolectric tests for spreads. Each test writes canned replies with ok, signs in with start,
 * drives a screen through the shared helpers, then checks the JSON and files the app sent and what
 * it showed. The spread helper feeds the same spread body to list, detail and publish replies,
 * varying only the id and audit status, so each screen can be checked against its fixed
 * description, cities and publisher. The list-based tests open the own-spread list through
 * mySpreads and expect it to fetch CPM304 again after a child screen returns its result.
 */
package me.galrivel.abyty;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import backend.BackendServer;
import com.google.gson.JsonObject;
import me.galrivel.abyty.viewutils.activity.CompanyHomePage_LocalActivity;
import me.galrivel.abyty.viewutils.activity.PubSpreadActivity;
import me.galrivel.abyty.viewutils.activity.SpreadDetailActivity;
import me.galrivel.abyty.viewutils.activity.SpreadDetail_OtherAccounReadActivity;
import me.galrivel.abyty.viewutils.activity.Spread_MyPubActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Spreads (推广): publish one with a picture, keep one's own, read another company's. */
@RunWith(RobolectricTestRunner.class)
public class OfferSpreadTest extends OfferTest {

    /** spreadTarget and spreadType come from the same dictionary service. */
    static final String DICT = "\"dicList\":[{\"dicName\":\"组团社\",\"dicValue\":\"10\"},{\"dicName\":\"地接社\",\"dicValue\":\"20\"}]";

    /**
     * Builds one spread object in which only spreadId and auditStatus vary; the rest is fixed:
     * spreadType "20", two cities in order, one image, and a publisher whose cpId is "80", which
     * the read test expects on the company page.
     */
    static String spread(String id, String status) {
        return "{\"spreadId\":\"" + id + "\",\"spreadType\":\"20\",\"spreadTypeName\":\"地接社\",\"spreadDesc\":\"海南环岛六日游\",\"publishTime\":\"1765000000000\","
                + "\"auditStatus\":\"" + status + "\",\"auditDesc\":\"\",\"refreshTime\":\"\",\"readCnt\":\"4\",\"spreadTargetList\":[\"组团社\"],"
                + "\"spreadCityList\":[\"上海\",\"杭州\"],\"spreadImgList\":[{\"rawImg\":\"http://img.example/s1.jpg\",\"scalingImg\":\"http://img.example/s1s.jpg\"}],"
                + "\"publisher\":{\"userId\":\"8\",\"userName\":\"李雷\",\"cpId\":\"80\",\"cpName\":\"海南地接社\",\"cpLogo\":\"\",\"cpBtype\":\"20\"}}";
    }

    @Test
    public void publishASpreadWithAPictureFromTheAlbum() throws Exception {
        ok("aby/sysdict/S0004.json", DICT);
        // The publish reply returns spread s9 with auditStatus "0"; the assertions below only look
        // at what was sent.
        ok("aby/cpMarket/CPM300.json", "\"cpSpread\":" + spread("s9", "0"));
        start("20");
        Activity pub = host.open(to(PubSpreadActivity.class));
        AppHost.settle(1500);

        // Tapping inside cbg_send_targets keeps the search to the target group, since cbg_content
        // also holds a 地接社 box.
        tap(pub.findViewById(R.id.cbg_send_targets), "地接社");
        // Each area click starts a city picker for a result; answering twice adds 上海 then 杭州, and
        // the sent spreadCityList must keep that order.
        click(pub, R.id.ll_spread_address);
        answer(pub, Activity.RESULT_OK, new Intent().putExtra("SELECTED_CITY_NAME", "上海"));
        click(pub, R.id.ll_spread_address);
        answer(pub, Activity.RESULT_OK, new Intent().putExtra("SELECTED_CITY_NAME", "杭州"));
        type(pub, R.id.et_desc, "海南环岛六日游");
        click(pub, R.id.iv_img);
        // The picture button opens a pop-up; choosing the album item starts a picker, answered
        // with the file URI of a real 40x30 JPEG.
        choose("从相册选择");
        answer(pub, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo("island.jpg"))));
        tap(pub, "发布");
        AppHost.settle(2000);

        BackendServer.Request sent = last("CPM300");
        JsonObject cpSpread = body(sent, "cpSpread");
        assertEquals("海南环岛六日游", cpSpread.get("spreadDesc").getAsString());
        assertEquals("[\"上海\",\"杭州\"]", cpSpread.get("spreadCityList").toString());
        // Targets go out as dicValue codes from DICT, not as the 组团社 and 地接社 labels.
        assertEquals("[\"10\",\"20\"]", cpSpread.get("spreadTargetList").toString());
        assertEquals("10", cpSpread.get("spreadType").getAsString());
        // The album photo is uploaded as the request's single file.
        assertEquals(1, sent.files.size());
        assertTrue(sent.files.toString(), sent.files.get(0).endsWith(".jpg"));
        assertEquals("提交成功", toast());
        // Publishing ends the screen with RESULT_OK so its caller can reload.
        assertEquals(Activity.RESULT_OK, shadowOf(pub).getResultCode());
        assertTrue(pub.isFinishing());
    }

    @Test
    public void aSpreadNeedsAnAreaAndAPicture() throws Exception {
        ok("aby/sysdict/S0004.json", DICT);
        start("20");
        Activity pub = host.open(to(PubSpreadActivity.class));
        AppHost.settle(1500);
        type(pub, R.id.et_desc, "海南环岛六日游");

        tap(pub, "发布");
        assertEquals("请选择推广地区", toast());

        click(pub, R.id.ll_spread_address);
        answer(pub, Activity.RESULT_OK, new Intent().putExtra("SELECTED_CITY_NAME", "上海"));
        tap(pub, "发布");
        assertEquals("请选择上传图片", toast());

        AppHost.settle(500);
        // Neither failed attempt reaches the server, even after waiting.
        assertTrue(host.sent("CPM300").isEmpty());
    }

    /**
     * Writes the CPM304 list reply from the given spreads, signs in with cpBtype "20" and opens
     * the own-spread list, so each call accounts for one CPM304 request.
     */
    private Activity mySpreads(String... spreads) throws Exception {
        ok("aby/cpMarket/CPM304.json", "\"cpSpreadList\":[" + String.join(",", spreads) + "]");
        start("20");
        Activity mine = host.open(to(Spread_MyPubActivity.class));
        AppHost.settle(1500);
        return mine;
    }

    @Test
    public void openAnEndedSpreadOfMineAndDeleteIt() throws Exception {
        // The detail reply is spread s1 with auditStatus "2", which the detail screen must show as
        // 已结束.
        ok("aby/cpMarket/CPM303.json", "\"cpSpread\":" + spread("s1", "2"));
        Activity mine = mySpreads(spread("s1", "2"));

        // Position 1 is the first spread, because clickRow counts the list's header row as
        // position 0.
        clickRow((android.widget.ListView) mine.findViewById(R.id.lv_spread), 1);
        Activity detail = host.next(2000);
        assertTrue(detail instanceof SpreadDetailActivity);
        AppHost.settle(1500);
        // The detail fetch carries spreadId at the top level of the request, hence the empty
        // member name.
        assertEquals("s1", body(last("CPM303"), "").get("spreadId").getAsString());
        List<String> texts = AppHost.visibleTexts(detail);
        // The two cities are shown joined by a full-width comma.
        assertTrue(texts.toString(), texts.contains("已结束") && texts.contains("海南环岛六日游") && texts.contains("上海，杭州"));

        tap(detail, "删除");
        // Deleting asks first, and only the 确认 button sends CPM301.
        confirm("确认");
        AppHost.settle(1500);

        assertEquals("s1", body(last("CPM301"), "").get("spreadId").getAsString());
        assertEquals("删除成功", toast());
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        assertTrue(detail.isFinishing());
        // The finished detail's result does not reach the list by itself, so answer hands
        // RESULT_OK to the list's pending request.
        answer(mine, Activity.RESULT_OK, null);
        AppHost.settle(1500);
        // One CPM304 on opening plus one reload after the result gives 2.
        assertEquals(2, host.sent("CPM304").size());
    }

    @Test
    public void reviseASpreadUnderReviewKeepingItsPicture() throws Exception {
        ok("aby/sysdict/S0004.json", DICT);
        ok("aby/cpMarket/CPM300.json", "\"cpSpread\":" + spread("s1", "0"));
        Activity mine = mySpreads(spread("s1", "0"));

        // 修改 on a spread with auditStatus "0" opens the publish screen filled from that spread.
        tap(mine, "修改");
        Activity pub = host.next(2000);
        assertTrue(pub instanceof PubSpreadActivity);
        AppHost.settle(1500);
        List<String> texts = AppHost.visibleTexts(pub);
        assertTrue(texts.toString(), texts.contains("海南环岛六日游") && texts.contains("上海，杭州"));
        // spreadType "20" maps back through DICT to the 地接社 box, which must come up checked.
        assertTrue(((android.widget.CheckBox) find(pub.findViewById(R.id.cbg_content), "地接社")).isChecked());

        type(pub, R.id.et_desc, "海南环岛六日游，含接送机");
        tap(pub, "发布");
        AppHost.settle(2000);

        BackendServer.Request sent = last("CPM300");
        // The revision keeps the spread's id and type and changes only the description.
        assertEquals("s1,海南环岛六日游，含接送机,20", values(body(sent, "cpSpread"), "spreadId", "spreadDesc", "spreadType"));
        // The existing picture is kept, so no file is uploaded.
        assertTrue(sent.files.isEmpty());
        assertTrue(pub.isFinishing());
        // Passes on whatever result the publish screen set, and the list reloads on it.
        answer(mine, shadowOf(pub).getResultCode(), null);
        AppHost.settle(1500);
        assertEquals(2, host.sent("CPM304").size());
    }

    @Test
    public void readAnotherCompanysSpread() throws Exception {
        ok("aby/cpMarket/CPM303.json", "\"cpSpread\":" + spread("s1", "1"));
        // Signs in with a different cpBtype from the publisher's, to read another company's
        // spread.
        start("10");
        Activity read = host.open(to(SpreadDetail_OtherAccounReadActivity.class)
                .putExtra("params", new java.util.ArrayList<>(Arrays.asList("s1"))));
        AppHost.settle(1500);

        assertEquals("s1", body(last("CPM303"), "").get("spreadId").getAsString());
        List<String> texts = AppHost.visibleTexts(read);
        // auditStatus "1" shows as 进行中, beside the publisher's cpName.
        assertTrue(texts.toString(), texts.contains("海南地接社") && texts.contains("海南环岛六日游") && texts.contains("进行中"));

        // the publisher's page: a local agency's own page, not the signed-in company's
        CompanyPageTest.localAgencyPage(dir);
        click(read, R.id.ll_publish);
        Activity company = host.next(2000);
        assertTrue(company instanceof CompanyHomePage_LocalActivity);
        // The publisher's cpId from the spread, "80", reaches the company page as its cpID extra.
        assertEquals("80", company.getIntent().getStringExtra("cpID"));
    }
}
