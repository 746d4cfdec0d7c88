package me.galrivel.abyty;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import backend.BackendServer;
import com.google.gson.Gson;
import me.galrivel.abyty.data.model.UserModel;
import me.galrivel.abyty.viewutils.activity.SplashActivity;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part, as a phone would do it under Robolectric: the backend stand-in reached through
 * the proxy setting, the launcher activity, and each activity the app starts in turn.
 */
public class AppHost {
    public final BackendServer server;
    private ActivityController<? extends Activity> controller;

    /** Reply folders are searched in order, then the shipped replies in stubs/backend/replies. */
    public AppHost(Path... replies) throws IOException {
        List<Path> folders = new ArrayList<>();
        for (Path p : replies) {
            folders.add(p);
        }
        folders.add(Paths.get("stubs/backend/replies"));
        server = new BackendServer(0, folders.toArray(new Path[0]));
        server.useAsProxy();
    }

    /** A phone that ran this version before and signed in: the stored token and the first-run mark. */
    public static void signedInBefore(String token) {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("ABYTY_NO", 0).edit().putString("version", "2.2.6").commit();
        app.getSharedPreferences("ABY", 0).edit().putString("user_token", token).commit();
    }

    /** A signed-in user of the given company type (10 group, 20 local, 30 ticket, 40 hotel, 50 scenic). */
    public static UserModel signedInAs(String cpBtype) {
        signedInBefore("token-" + cpBtype);
        UserModel user = new Gson().fromJson("{\"userId\":\"7\",\"userName\":\"张明\",\"cpBasic\":{\"userId\":\"7\","
                + "\"cpId\":\"70\",\"cpName\":\"示例旅行社\",\"cpBtype\":\"" + cpBtype + "\",\"cpAuditState\":\"1\"}}", UserModel.class);
        AppContext.getInstance().setUser_token("token-" + cpBtype);
        AppContext.getInstance().setUserInfo(user);
        return user;
    }

    /** Writes a reply file: file is "<url path>/<act>.json" (or "<url path>.json"). */
    public static void reply(Path folder, String file, String json) throws IOException {
        Path path = folder.resolve(file);
        Files.createDirectories(path.getParent());
        Files.write(path, json.getBytes(StandardCharsets.UTF_8));
    }

    /** The requests the app sent with this act, in order. */
    public List<BackendServer.Request> sent(String act) {
        List<BackendServer.Request> found = new ArrayList<>();
        for (BackendServer.Request r : server.getRequests()) {
            if (r.act.equals(act)) {
                found.add(r);
            }
        }
        return found;
    }

    /** The bodies of the requests the app sent to this URL path, in order (the order services send no act). */
    public List<String> sentTo(String path) {
        List<String> found = new ArrayList<>();
        for (BackendServer.Request r : server.getRequests()) {
            if (r.path.equals(path)) {
                found.add(r.body);
            }
        }
        return found;
    }

    /** Starts an activity as the app would with this intent, and makes it the current one. */
    public Activity open(Intent intent) {
        return start(intent);
    }

    /** Runs the main looper for a while of real time, so that HTTP answers reach the app. */
    public static void settle(long realMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + realMillis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /** Calls the page's bridge as the WebView does, from its own thread, then runs the main looper. */
    public static void fromPage(Runnable call) throws Exception {
        Thread bridge = new Thread(call);
        bridge.start();
        bridge.join();
        settle(300);
    }

    public Activity launch() {
        return start(new Intent(Intent.ACTION_MAIN).setClass(RuntimeEnvironment.getApplication(), SplashActivity.class));
    }

    public Activity current() {
        return controller == null ? null : controller.get();
    }

    /** Runs the main looper (HTTP answers arrive from other threads) until the app starts another activity. */
    public Activity next(long realMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + realMillis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // an intent for another app (album, camera, dialler) starts none of this app's screens
            if (started != null && (started.getComponent() != null
                    || RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(started, 0) != null)) {
                return start(started);
            }
            Thread.sleep(20);
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private Activity start(Intent intent) {
        String name;
        if (intent.getComponent() != null) {
            name = intent.getComponent().getClassName();
        } else {
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
            if (info == null) {
                throw new IllegalStateException("no activity for " + intent);
            }
            name = info.activityInfo.name;
        }
        // the phone's task list: the activity being started is on top (BaseActivity reads it)
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(RuntimeEnvironment.getApplication(), name);
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
        if (controller != null && controller.get().isFinishing()) {
            controller.pause().stop().destroy();
        }
        try {
            controller = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(name), intent).setup();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /** The texts a user sees on the activity's window. */
    public static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    public void stop() {
        server.stop();
    }
}
