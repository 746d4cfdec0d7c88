/*
 * Checks where SplashActivity sends the user, given what is stored and what the sign-in reply
 * says. Each test builds its own AppHost, with a reply folder when a CPU002 reply is needed. It
 * may set a stored token with signedInBefore, launches, and then checks which activity host.next
 * returns and what AppContext holds. signIn builds the sign-in reply and shows checks which tab
 * fragment is visible. stop ends the host after each test.
 */
package me.galrivel.abyty;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;
import me.galrivel.abyty.viewutils.activity.GuideActivity;
import me.galrivel.abyty.viewutils.activity.LoginActivity;
import me.galrivel.abyty.viewutils.activity.MainActivity;
import me.galrivel.abyty.viewutils.activity.SplashActivity;
import me.galrivel.abyty.viewutils.activity.User_RegisterInfoStateActivity;
import me.galrivel.abyty.viewutils.fragment.firstpage.HotelMainFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The start: SplashActivity routes by first run, stored token and the company's audit state. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Rule
    public TemporaryFolder replies = new TemporaryFolder();
    private AppHost host;

    @After
    public void stop() {
        host.stop();
    }

    /**
     * A successful CPU002 reply that hands out tokens t2 and c2 for user 7; btype and auditState
     * set the company type and audit state each test routes on.
     */
    private static String signIn(String btype, String auditState) {
        return "{\"errorcode\":\"0\",\"msg\":\"ok\",\"access_token\":\"t2\",\"chat_token\":\"c2\","
                + "\"cpUserInfo\":{\"userId\":\"7\",\"cpBasic\":{\"userId\":\"7\",\"cpBtype\":\"" + btype
                + "\",\"cpAuditState\":\"" + auditState + "\",\"auditDesc\":\"资料审核中\"}}}";
    }

    @Test
    public void firstRunOpensTheGuide() throws Exception {
        // With nothing stored at all, the splash must open the guide.
        host = new AppHost();
        host.launch();
        assertTrue(host.next(5000) instanceof GuideActivity);
    }

    @Test
    public void withoutTokenOpensSignIn() throws Exception {
        host = new AppHost();
        // A stored but empty token counts as not signed in.
        AppHost.signedInBefore("");
        host.launch();
        assertTrue(host.next(5000) instanceof LoginActivity);
    }

    @Test
    public void leavingTheSplashAtOnceOpensNoOtherScreen() throws Exception {
        host = new AppHost();
        AppHost.signedInBefore("");
        // The splash is created and at once paused, stopped and destroyed; no activity may then
        // appear within 3000 ms, so routing that was still pending must be dropped with it.
        Robolectric.buildActivity(SplashActivity.class).setup().pause().stop().destroy();
        assertNull(host.next(3000));
    }

    @Test
    public void storedTokenSignsInAndShowsTheHomeTabOfTheCompanyType() throws Exception {
        // Type "40" must land on the hotel tab, and audit state "1" lets the user through to
        // MainActivity.
        AppHost.reply(replies.getRoot().toPath(), "aby/cpUser/CPU002.json", signIn("40", "1"));
        host = new AppHost(replies.getRoot().toPath());
        AppHost.signedInBefore("t1");
        host.launch();
        Activity main = host.next(8000);
        assertTrue(main instanceof MainActivity);
        assertTrue(shows((FragmentActivity) main, HotelMainFragment.class));

        // getRequests returns a copy; findFirst().get() throws if no CPU002 was sent.
        BackendServer.Request signIn = host.server.getRequests().stream()
                .filter(r -> r.act.equals("CPU002")).findFirst().get();
        // The stored token t1 goes out with the sign-in, and the t2 from the reply then replaces
        // it.
        assertTrue(signIn.body.contains("\"user_token\":\"t1\""));
        assertEquals("t2", AppContext.getInstance().getUser_token());
    }

    @Test
    public void aSignInWithoutAChatTokenFetchesOneAndConnectsToChat() throws Exception {
        // The same successful reply, but with chat_token removed.
        AppHost.reply(replies.getRoot().toPath(), "aby/cpUser/CPU002.json", signIn("10", "1").replace("\"chat_token\":\"c2\",", ""));
        AppHost.reply(replies.getRoot().toPath(), "aby/cpUser/CPU003.json", "{\"errorcode\":\"0\",\"msg\":\"ok\",\"chat_token\":\"c3\"}");
        host = new AppHost(replies.getRoot().toPath());
        AppHost.signedInBefore("t1");
        host.launch();
        assertTrue(host.next(8000) instanceof MainActivity);
        AppHost.settle(1000);
        // CPU003 must carry the new token t2, so it is sent only after the sign-in reply was
        // stored.
        assertTrue(host.sent("CPU003").get(0).body.contains("\"user_token\":\"t2\""));
        assertEquals("c3", AppContext.getInstance().getChat_token());
        // The chat connection flag must be set once the fetched chat token c3 is stored.
        assertTrue(AppContext.getInstance().RongIM_IsConnect);
    }

    @Test
    public void companyUnderAuditSeesItsState() throws Exception {
        AppHost.reply(replies.getRoot().toPath(), "aby/cpUser/CPU002.json", signIn("10", "2"));
        host = new AppHost(replies.getRoot().toPath());
        AppHost.signedInBefore("t1");
        host.launch();
        Activity state = host.next(8000);
        assertTrue(state instanceof User_RegisterInfoStateActivity);
        // Audit state "2" routes to the state screen and reaches it as the registerState extra.
        assertEquals("2", state.getIntent().getStringExtra("registerState"));
    }

    @Test
    public void rejectedTokenIsKeptAndSignInOpens() throws Exception {
        AppHost.reply(replies.getRoot().toPath(), "aby/cpUser/CPU002.json", "{\"errorcode\":\"1\",\"msg\":\"token过期\"}");
        host = new AppHost(replies.getRoot().toPath());
        AppHost.signedInBefore("t1");
        host.launch();
        assertTrue(host.next(8000) instanceof LoginActivity);
        // A rejected sign-in leaves the stored token t1 as it was.
        assertEquals("t1", AppContext.getInstance().getUser_token());
    }

    /**
     * True only for a fragment of this type that the support manager holds and that is visible; a
     * hidden tab fragment doesn't count.
     */
    static boolean shows(FragmentActivity activity, Class<? extends Fragment> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.isVisible()) {
                return true;
            }
        }
        return false;
    }
}
