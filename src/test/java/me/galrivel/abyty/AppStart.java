package me.galrivel.abyty;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * The start (README): runs the app as its host would and prints each screen it reaches.
 * -Dstart.token=T starts as a phone that signed in before; -Dstart.replies=DIR adds reply files.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        String replies = System.getProperty("start.replies", "");
        AppHost host = replies.isEmpty() ? new AppHost() : new AppHost(Paths.get(replies));
        String token = System.getProperty("start.token", "");
        if (!token.isEmpty()) {
            AppHost.signedInBefore(token);
        }
        Activity screen = host.launch();
        for (int i = 0; screen != null && i < 10; i++) {
            System.out.println("== screen: " + screen.getClass().getSimpleName());
            System.out.println("   texts: " + String.join(" | ", AppHost.visibleTexts(screen)));
            screen = host.next(8000);
        }
        System.out.println("== no further screen: the run ends");
        host.stop();
    }
}
