package me.galrivel.abyty;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import backend.BackendServer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the offer tests (bargain prices, leftovers, spreads, the circle) share: reply files, the
 * phone's pictures, toasts, dialogs and list rows as a user meets them.
 */
public abstract class OfferTest {
    static final String OK = "{\"errorcode\":\"0\",\"msg\":\"ok\"";

    @Rule
    public TemporaryFolder replies = new TemporaryFolder();
    protected Path dir;
    protected AppHost host;

    @Before
    public void folder() {
        dir = replies.getRoot().toPath();
    }

    @After
    public void stop() {
        if (host != null) {
            host.stop();
        }
    }

    /** Writes a reply: ok with the given members, e.g. ok("aby/cpMarket/CPM200.json", "\"cpOverplus\":{...}"). */
    void ok(String file, String members) throws Exception {
        AppHost.reply(dir, file, OK + (members.isEmpty() ? "" : "," + members) + "}");
    }

    void start(String cpBtype) throws Exception {
        host = new AppHost(dir);
        AppHost.signedInAs(cpBtype);
    }

    static Intent to(Class<? extends Activity> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    BackendServer.Request last(String act) {
        List<BackendServer.Request> sent = host.sent(act);
        return sent.isEmpty() ? null : sent.get(sent.size() - 1);
    }

    /** A member of the JSON the app sent with this request ("cpOverplus", or "" for the whole request). */
    static JsonObject body(BackendServer.Request sent, String member) {
        JsonObject whole = JsonParser.parseString(sent.body).getAsJsonObject();
        return member.isEmpty() ? whole : whole.getAsJsonObject(member);
    }

    /** The string values of these members, in this order, e.g. values(o, "fromCity", "goCity") = "北京,三亚". */
    static String values(JsonObject o, String... names) {
        StringBuilder b = new StringBuilder();
        for (String n : names) {
            b.append(b.length() == 0 ? "" : ",").append(o.has(n) && !o.get(n).isJsonNull() ? o.get(n).getAsString() : null);
        }
        return b.toString();
    }

    /** The text of the latest toast, plain or drawn by the app's own toast view. */
    static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        if (toast.getView() != null) {
            TextView message = toast.getView().findViewById(R.id.tv_message);
            if (message != null) {
                return message.getText().toString();
            }
        }
        return ShadowToast.getTextOfLatestToast();
    }

    /** Clicks the row at this position as the list counts it (headers included). */
    static void clickRow(AdapterView<?> list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the view with this id on the screen. */
    static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types into the view with this id. */
    static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /** Clicks (a finger on it) the view with this text on the screen. */
    static void tap(Activity screen, String text) {
        tap(screen.getWindow().getDecorView(), text);
    }

    /** Clicks (a finger on it) the view with this text within this part of a screen. */
    static void tap(View part, String text) {
        View found = find(part, text);
        if (found == null) {
            List<String> texts = new ArrayList<>();
            collect(part, texts);
            throw new AssertionError("no " + text + " in " + texts);
        }
        // a finger on the view: pressed while the click runs
        found.setPressed(true);
        found.performClick();
        found.setPressed(false);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of the row at this position (headers counted), as the user sees it when scrolled to. */
    static List<String> rowTexts(AdapterView<?> list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        // laid out at the list's width, as the list does when the row scrolls into sight
        row.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        row.layout(0, 0, row.getMeasuredWidth(), row.getMeasuredHeight());
        List<String> texts = new ArrayList<>();
        collect(row, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0) {
            texts.add(((TextView) view).getText().toString().trim());
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** Chooses the item with this text in the pop-up window on screen. */
    static void choose(String text) {
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View found = find(popup.getContentView(), text);
        if (found == null) {
            throw new AssertionError("no " + text + " in the pop-up");
        }
        found.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the button with this text in the latest dialog (the app's own dialogs and alerts). */
    static void confirm(String button) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View found = find(dialog.getWindow().getDecorView(), button);
        if (found == null) {
            throw new AssertionError("no " + button + " in the dialog");
        }
        found.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A small JPEG file, as a camera would leave it. */
    File photo(String name) throws Exception {
        BufferedImage image = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
        File file = new File(replies.getRoot(), name);
        ImageIO.write(image, "jpg", file);
        return file;
    }

    /** The phone's picture library (the media store) holding these files, newest first. */
    static void pictures(File... files) {
        Gallery.files.clear();
        for (File f : files) {
            Gallery.files.add(f.getAbsolutePath());
        }
        Robolectric.setupContentProvider(Gallery.class, "media");
    }

    public static class Gallery extends ContentProvider {
        static final List<String> files = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            for (String f : files) {
                cursor.addRow(new Object[]{f});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /** The activity started for a result from this one, answered with this result. */
    static Intent answer(Activity from, int resultCode, Intent data) {
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        shadowOf(from).receiveResult(started.intent, resultCode, data);
        return started.intent;
    }
}
