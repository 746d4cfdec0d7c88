/*
 * Drives the three-minute class screens under Robolectric against canned replies kept in a
 * temporary folder. startWithVideo9 writes a CPCR010 reply (title and video URL) and an empty
 * CPCR008 reply, builds the AppHost on that folder and signs in user "10". Each test then opens
 * the detail screen for video id "9" and reads back what the screen sent through host.sent. The
 * first test follows the play button into the player. The second rebuilds the detail screen as a
 * rotation would and checks it asks for the same video again.
 */
package me.galrivel.abyty;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.VideoView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.nio.file.Path;
import java.util.List;

import me.galrivel.abyty.viewutils.activity.Find_ThreeMinutesClassDetailActivity;
import me.galrivel.abyty.viewutils.activity.VideoPlayActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The three-minute class: a class's video plays from its detail screen. */
@RunWith(RobolectricTestRunner.class)
public class FindClassVideoTest {
    /**
     * JUnit gives each test a fresh folder for the reply files and deletes it afterwards.
     */
    @Rule
    public TemporaryFolder replies = new TemporaryFolder();
    /**
     * Set only inside startWithVideo9; stop dereferences it, so every test must call that helper
     * first.
     */
    private AppHost host;

    @After
    public void stop() {
        host.stop();
    }

    private void startWithVideo9() throws Exception {
        Path folder = replies.getRoot().toPath();
        // The videoUrl here is the exact string the player's VideoView must end up with, and
        // videoTitle is the text the rebuilt detail screen must show.
        AppHost.reply(folder, "aby/cpCircle/CPCR010.json", "{\"errorcode\":\"0\",\"msg\":\"ok\",\"videoInfo\":{"
                + "\"videoTitle\":\"三分钟学报价\",\"videoUrl\":\"http://video.example/v9.mp4\",\"publishTime\":\"1765843200000\"}}");
        // An empty discussList answers the screen's CPCR008 request with no items, so only the
        // video reply shapes what is checked.
        AppHost.reply(folder, "aby/cpCircle/CPCR008.json", "{\"errorcode\":\"0\",\"msg\":\"ok\",\"discussList\":[]}");
        host = new AppHost(folder);
        AppHost.signedInAs("10");
    }

    @Test
    public void classVideoPlaysFromItsDetail() throws Exception {
        startWithVideo9();
        Activity detail = host.open(new Intent(RuntimeEnvironment.getApplication(), Find_ThreeMinutesClassDetailActivity.class)
                .putExtra(Find_ThreeMinutesClassDetailActivity.VIDEO_ID_KEY, "9"));
        AppHost.settle(1500);
        // The id from the VIDEO_ID_KEY extra must reach the first CPCR010 request as the JSON
        // string "9", not as a number.
        assertTrue(host.sent("CPCR010").get(0).body.contains("\"videoId\":\"9\""));

        detail.findViewById(R.id.rl_play).performClick();
        Activity play = host.next(3000);
        assertTrue(play instanceof VideoPlayActivity);
        // cv_videoView is a container; the VideoView whose URI is checked is its first child.
        VideoView video = (VideoView) ((ViewGroup) play.findViewById(R.id.cv_videoView)).getChildAt(0);
        assertEquals("http://video.example/v9.mp4", shadowOf(video).getVideoURIString());
        assertTrue(AppHost.visibleTexts(play).contains("视频加载中..."));
    }

    @Test
    public void classDetailIsRebuiltForTheSameVideoAfterARotation() throws Exception {
        startWithVideo9();
        // Built through an ActivityController rather than host.open so that recreate can be called
        // on it; setup takes it through create, start and resume.
        ActivityController<Find_ThreeMinutesClassDetailActivity> detail = Robolectric.buildActivity(Find_ThreeMinutesClassDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), Find_ThreeMinutesClassDetailActivity.class)
                        .putExtra(Find_ThreeMinutesClassDetailActivity.VIDEO_ID_KEY, "9")).setup();
        AppHost.settle(1500);

        // recreate destroys the activity and builds a new one with the same intent, so a correct
        // screen sends a second CPCR010: two requests in all, the second again for id "9".
        detail.recreate();
        AppHost.settle(1500);
        List<backend.BackendServer.Request> sent = host.sent("CPCR010");
        assertEquals(2, sent.size());
        assertTrue(sent.get(1).body, sent.get(1).body.contains("\"videoId\":\"9\""));
        // After recreate, get() returns the new instance, so the title is read from the rebuilt
        // screen.
        assertTrue(AppHost.visibleTexts(detail.get()).contains("三分钟学报价"));
    }
}
