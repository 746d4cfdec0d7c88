/*
 * Exercises the circle screens end to end under Robolectric. Each test registers canned JSON
 * answers for the cpCircle requests, opens the real activities and drives them with taps, clicks
 * and hand-fed activity results. It then checks both what went out (request bodies, uploaded file
 * names, request counts) and what the screens show (visible texts, toasts, result codes, finishing
 * state). post and COMMENT build the JSON for a post and a comment, and circleTab is the shared
 * route to the list through the main screen. Answers are registered before the screen that loads
 * them is opened.
 */
package me.galrivel.abyty;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;

import backend.BackendServer;
import com.google.gson.JsonObject;
import me.galrivel.abyty.viewutils.activity.Find_CircleDetailActivity;
import me.galrivel.abyty.viewutils.activity.Find_PubCircleActivity;
import me.galrivel.abyty.viewutils.activity.MainActivity;
import me.galrivel.abyty.viewutils.activity.MyCircleActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The circle (圈子): post to it with photos, read it, reply to a comment, delete one's own post. */
@RunWith(RobolectricTestRunner.class)
public class OfferCircleTest extends OfferTest {

    /**
     * Builds one post with an empty image list and a fixed publisher; only the id and text vary.
     * Both are pasted in unescaped, so they must not contain quotes or backslashes.
     */
    static String post(String id, String content) {
        return "{\"circleId\":\"" + id + "\",\"publishTime\":\"1765000000000\",\"circleContent\":\"" + content + "\",\"imgList\":[],"
                + "\"discussCnt\":\"1\",\"readCnt\":\"12\",\"publisher\":{\"userId\":\"8\",\"userPhone\":\"13800000000\",\"cpId\":\"80\","
                + "\"cpName\":\"海南地接社\",\"cpLogo\":\"\",\"cpBtype\":\"20\"}}";
    }

    /**
     * A top-level comment d1 on post c1 by 王芳 with no replies. Tests add a reply by replacing the
     * exact text "replyList":[], so that text must stay in it.
     */
    static final String COMMENT = "{\"discussId\":\"d1\",\"discussUserId\":\"9\",\"preId\":\"0\",\"firstDiscussId\":\"\",\"discussContent\":\"三亚现在热吗？\","
            + "\"discussTime\":\"1765000100000\",\"fromUserId\":\"9\",\"fromUserFace\":\"\",\"fromUserCuteName\":\"王芳\",\"cpCityName\":\"上海\","
            + "\"cpBtypeName\":\"组团社\",\"cType\":\"circle\",\"cId\":\"c1\",\"replyList\":[]}";

    /** The find tab's circle page of a group agency. */
    private Activity circleTab() throws Exception {
        // Empty dictionary and all-zero notice counts for the requests the main screen makes on
        // its own.
        ok("aby/sysdict/S0004.json", "\"dicList\":[]");
        ok("aby/cpIndex/CPX102.json", "\"noticeInfo\":{\"selectCnt\":0,\"selectReplyCnt\":0,\"overplusCnt\":0,\"clearanceCnt\":0,"
                + "\"discussCnt\":0,\"gllNews\":0,\"noticeCnt\":0,\"spreadCnt\":0}");
        start("10");
        Activity main = host.open(to(MainActivity.class));
        AppHost.settle(1000);
        // Find tab first, then the circle radio button; the settle waits let the list request
        // finish before rows are read.
        click(main, R.id.tv_find);
        click(main, R.id.rb_circle);
        AppHost.settle(1500);
        return main;
    }

    @Test
    public void postToTheCircleWithPhotos() throws Exception {
        // The publish answer carries the new id c9, which the photo upload must reuse.
        ok("aby/cpCircle/CPCR004.json", "\"circleList\":[" + post("c1", "三亚阳光正好") + "]");
        ok("aby/cpCircle/CPCR001.json", "\"circleId\":\"c9\"");
        // Two photos are on the phone; the picker picks index 1, so only sand.jpg is expected in
        // the upload.
        pictures(photo("sea.jpg"), photo("sand.jpg"));
        Activity main = circleTab();

        tap(main, "发布");
        Activity pub = host.next(2000);
        assertTrue(pub instanceof Find_PubCircleActivity);
        type(pub, R.id.et_content, "今天带团到了天涯海角");
        // Cell 0 of the still-empty image grid opens the picker.
        clickRow((GridView) pub.findViewById(R.id.gv_img), 0);
        Activity picker = host.next(2000);
        clickRow((GridView) picker.findViewById(R.id.gv_photo), 1);
        // The done button counts picks out of nine, so after one pick its label reads 完成(1/9).
        tap(picker, "完成(1/9)");
        // The picker's result code and intent reach the publish screen only through answer.
        answer(pub, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        tap(pub, "发送");
        AppHost.settle(2500);

        // The text goes out in CPCR001 under circleInfo, while the photo goes in a separate
        // CPCR002 keyed by c9 from the first answer.
        assertEquals("今天带团到了天涯海角", body(last("CPCR001"), "circleInfo").get("circleContent").getAsString());
        BackendServer.Request photos = last("CPCR002");
        assertEquals("c9", body(photos, "").get("circleId").getAsString());
        assertEquals(Arrays.asList("sand.jpg"), photos.files);
        assertEquals(Activity.RESULT_OK, shadowOf(pub).getResultCode());
        assertTrue(pub.isFinishing());

        // back on the circle page, the list is read again from its first page
        answer(main, shadowOf(pub).getResultCode(), null);
        AppHost.settle(1500);
        // Two list requests: one when the tab opened and one after the publish screen returned
        // RESULT_OK.
        assertEquals(2, host.sent("CPCR004").size());
    }

    @Test
    public void anEmptyPostIsNotSent() throws Exception {
        // Opened directly with nothing typed, so the send button meets empty content.
        start("10");
        Activity pub = host.open(to(Find_PubCircleActivity.class));

        tap(pub, "发送");
        AppHost.settle(500);

        // Empty content is stopped by a toast before any CPCR001 request, and the screen stays
        // open.
        assertEquals("请输入发表的内容", toast());
        assertTrue(host.sent("CPCR001").isEmpty());
        assertFalse(pub.isFinishing());
    }

    @Test
    public void readAPostAndReplyToAComment() throws Exception {
        ok("aby/cpCircle/CPCR004.json", "\"circleList\":[" + post("c1", "三亚阳光正好") + "]");
        ok("aby/cpCircle/CPCR005.json", "\"circleInfo\":" + post("c1", "三亚阳光正好"));
        ok("aby/cpCircle/CPCR008.json", "\"discussList\":[" + COMMENT + "]");
        // The reply answer is the same comment now carrying reply d2 from 张明 to 王芳, which the
        // redrawn row must show.
        ok("aby/cpCircle/CPCR006.json", "\"discussInfo\":" + COMMENT.replace("\"replyList\":[]",
                "\"replyList\":[{\"discussId\":\"d2\",\"fromUserId\":\"7\",\"fromUserCuteName\":\"张明\",\"targetUserId\":\"9\","
                        + "\"targetUserCuteName\":\"王芳\",\"discussContent\":\"不热，二十五度\",\"postTime\":\"1765000200000\"}]"));
        Activity main = circleTab();
        List<String> texts = AppHost.visibleTexts(main);
        assertTrue(texts.toString(), texts.contains("三亚阳光正好") && texts.contains("海南地接社"));

        // The one post is at list position 1.
        clickRow((ListView) main.findViewById(R.id.lv_circle), 1);
        Activity detail = host.next(2000);
        assertTrue(detail instanceof Find_CircleDetailActivity);
        AppHost.settle(2000);
        assertEquals("c1", body(last("CPCR005"), "").get("circleId").getAsString());
        // values joins the named fields with commas, so "c1,circle" means cId c1 and cType circle.
        assertEquals("c1,circle", values(body(last("CPCR008"), ""), "cId", "cType"));
        assertTrue(AppHost.visibleTexts(detail).contains("三亚阳光正好"));

        ListView discussions = detail.findViewById(R.id.lv_discuss);
        // The comment row is built from the adapter at position 1 so that its reply button can be
        // clicked.
        View comment = discussions.getAdapter().getView(1, null, discussions);
        assertEquals("回复", ((TextView) comment.findViewById(R.id.tv_reply)).getText().toString());
        comment.findViewById(R.id.tv_reply).performClick();
        TextView input = detail.findViewById(R.id.et_content);
        // After 回复 is clicked, the input hint names the comment's author.
        assertEquals("回复王芳：", input.getHint().toString());
        input.setText("不热，二十五度");
        tap(detail, "发送");
        AppHost.settle(1500);

        JsonObject reply = body(last("CPCR006"), "discussInfo");
        // Traced: the reply text, cType circle, cId c1, preId d1 (the comment answered), an empty
        // firstDiscussId and the answered comment's text as target content.
        assertEquals("不热，二十五度,circle,c1,d1,,三亚现在热吗？",
                values(reply, "discussContent", "cType", "cId", "preId", "firstDiscussId", "discussTargetContent"));
        assertEquals("回复成功", toast());
        List<String> row = rowTexts(discussions, 1);
        // The reply line joins the replier, 回复, the target's name and the text.
        assertTrue(row.toString(), row.contains("张明回复王芳：不热，二十五度"));
    }

    @Test
    public void aPostsDetailIsRebuiltForTheSamePostAfterARotation() throws Exception {
        ok("aby/cpCircle/CPCR005.json", "\"circleInfo\":" + post("c1", "三亚阳光正好"));
        ok("aby/cpCircle/CPCR008.json", "\"discussList\":[" + COMMENT + "]");
        start("10");
        // The detail gets only the circle id extra. recreate rebuilds it, and two CPCR005 requests
        // both for c1 show that the id survives the rebuild.
        ActivityController<Find_CircleDetailActivity> detail = Robolectric.buildActivity(Find_CircleDetailActivity.class,
                to(Find_CircleDetailActivity.class).putExtra(Find_CircleDetailActivity.CIRCLE_ID_KEY, "c1")).setup();
        AppHost.settle(1500);

        detail.recreate();
        AppHost.settle(1500);
        assertEquals(2, host.sent("CPCR005").size());
        assertEquals("c1", body(last("CPCR005"), "").get("circleId").getAsString());
        assertTrue(AppHost.visibleTexts(detail.get()).contains("三亚阳光正好"));
    }

    @Test
    public void aDeletedReplyOfMineStaysGoneWhenTheCommentIsRedrawn() throws Exception {
        ok("aby/cpCircle/CPCR004.json", "\"circleList\":[" + post("c1", "三亚阳光正好") + "]");
        ok("aby/cpCircle/CPCR005.json", "\"circleInfo\":" + post("c1", "三亚阳光正好"));
        // This time the comment list itself already holds reply d2.
        ok("aby/cpCircle/CPCR008.json", "\"discussList\":[" + COMMENT.replace("\"replyList\":[]",
                "\"replyList\":[{\"discussId\":\"d2\",\"fromUserId\":\"7\",\"fromUserCuteName\":\"张明\",\"targetUserId\":\"9\","
                        + "\"targetUserCuteName\":\"王芳\",\"discussContent\":\"不热，二十五度\",\"postTime\":\"1765000200000\"}]") + "]");
        Activity main = circleTab();
        clickRow((ListView) main.findViewById(R.id.lv_circle), 1);
        Activity detail = host.next(2000);
        AppHost.settle(2000);

        ListView discussions = detail.findViewById(R.id.lv_discuss);
        View comment = discussions.getAdapter().getView(1, null, discussions);
        // Clicking reply 0 in the comment's own reply list asks for deletion, which 确定 confirms;
        // CPCR007 must carry d2.
        clickRow((ListView) comment.findViewById(R.id.lv_reply), 0);
        confirm("确定");
        AppHost.settle(1500);

        assertEquals("d2", body(last("CPCR007"), "").get("discussId").getAsString());
        List<String> row = rowTexts(discussions, 1);
        assertFalse(row.toString(), row.contains("张明回复王芳：不热，二十五度"));
    }

    @Test
    public void chatAndCallOnAPostWithoutAPublisherLeaveTheListStanding() throws Exception {
        String post = post("c1", "三亚阳光正好");
        // The post is cut before its publisher object and its brace is closed again, so the row
        // has no publisher at all.
        ok("aby/cpCircle/CPCR004.json", "\"circleList\":[" + post.substring(0, post.indexOf(",\"publisher\"")) + "}]");
        Activity main = circleTab();

        View row = ((ListView) main.findViewById(R.id.lv_circle)).getChildAt(1);
        row.findViewById(R.id.iv_chat).performClick();
        row.findViewById(R.id.iv_call).performClick();
        assertTrue(AppHost.visibleTexts(main).contains("三亚阳光正好"));
    }

    @Test
    public void deleteAPostOfMine() throws Exception {
        // The user's own posts come from CPCR100, c1 first, so the first 删除 button belongs to c1.
        ok("aby/cpCircle/CPCR100.json", "\"circleList\":[" + post("c1", "三亚阳光正好") + "," + post("c2", "丽江下雪了") + "]");
        start("20");
        Activity mine = host.open(to(MyCircleActivity.class));
        AppHost.settle(1500);
        assertTrue(AppHost.visibleTexts(mine).contains("丽江下雪了"));

        tap(mine, "删除");
        confirm("确定");
        AppHost.settle(1500);

        // Only c1 is deleted, and c2 stays visible.
        assertEquals("c1", body(last("CPCR003"), "").get("circleId").getAsString());
        List<String> texts = AppHost.visibleTexts(mine);
        assertFalse(texts.toString(), texts.contains("三亚阳光正好"));
        assertTrue(texts.toString(), texts.contains("丽江下雪了"));
    }
}
