package com.syvavel.ningxia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.syvavel.ningxia.api.ServerSetting;
import com.syvavel.ningxia.ui.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.StandInServer;

/** Drives the app under Robolectric against the in-process stand-in server, as a person would. */
public class AppDriver {

    public final StandInServer server;
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    public AppDriver() throws IOException {
        server = StandInServer.start(0);
        System.setProperty(ServerSetting.KEY, server.url());
    }

    /** Destroys the screens this run opened and stops the server. */
    public void close() {
        for (ActivityController<?> c : controllers) {
            if (!c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
        System.clearProperty(ServerSetting.KEY);
        server.stop();
    }

    /** A table the stand-in server holds now; test code alone reaches in (to see its data, to mark a trade paid). */
    @SuppressWarnings("unchecked")
    public List<com.google.gson.JsonObject> table(String name) {
        try {
            java.lang.reflect.Field store = StandInServer.class.getDeclaredField("store");
            store.setAccessible(true);
            java.lang.reflect.Method table = server.DataStore.class.getDeclaredMethod("table", String.class);
            table.setAccessible(true);
            return (List<com.google.gson.JsonObject>) table.invoke(store.get(server), name);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Destroys the screens this run opened that have finished, as Android would (so they leave the event bus). */
    public void destroyFinished() {
        for (ActivityController<?> c : controllers) {
            if (c.get().isFinishing() && !c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
    }

    public <T extends Activity> T launch(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        controllers.add(c);
        idle(Duration.ZERO);
        return c.get();
    }

    /** Starts the app from its launcher icon: the activity the manifest names for MAIN/LAUNCHER. */
    public Activity launchApp() {
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        if (intent == null) {
            throw new AssertionError("the manifest names no launcher activity");
        }
        return start(intent);
    }

    /** Starts the screen that {@code from} asked for, the way Android would. */
    public Activity follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " started no screen");
        }
        return start(next);
    }

    /** Starts the screen of this class that {@code from} asks for, once asked (other started screens are passed over). */
    public Activity follow(Activity from, Class<? extends Activity> cls) {
        Intent[] found = new Intent[1];
        waitFor(cls.getSimpleName(), () -> {
            for (Intent next; found[0] == null && (next = shadowOf(from).getNextStartedActivity()) != null; ) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(cls.getName())) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        });
        return launch(cls, found[0]);
    }

    @SuppressWarnings("unchecked")
    private Activity start(Intent intent) {
        try {
            return launch((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Seed accounts of the stand-in server (stubs/server/seed.json "users"). */
    public static final String PHONE = "13800000001", PASSWORD = "Abc12345";

    /**
     * Starts MainActivity and logs in as a person does: My tab, "登录/注册", LoginActivity by password.
     * Returns MainActivity once LoginActivity has closed and the chat login has shown its toast (which comes late, and would
     * otherwise stand over a toast the test waits for).
     */
    public MainActivity login(String phone, String password) {
        MainActivity main = launch(MainActivity.class, null);
        click(main.findViewById(R.id.main_navigation), main.getString(R.string.tab4));
        click(main.getWindow().getDecorView(), "登录/注册");
        Activity login = follow(main);
        ((TextView) login.findViewById(R.id.et_username)).setText(phone);
        ((TextView) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        waitFor("login", login::isFinishing);
        shadowOf(login).getNextStartedActivity(); // LoginActivity's own return to MainActivity, which is open
        waitFor("chat login", () -> ShadowToast.showedToast("登录聊天服务器成功"));
        return main;
    }

    /** On the guide, taps the button that leads into the app. */
    public static void passGuide(Activity guide) {
        View enter = guide.findViewById(R.id.advert_back);
        if (enter == null || !enter.isShown()) {
            throw new AssertionError("no way on from the guide; shown: " + texts(guide.getWindow().getDecorView()));
        }
        enter.performClick();
        idle(Duration.ZERO);
    }

    public static void idle(Duration d) {
        shadowOf(Looper.getMainLooper()).idleFor(d);
    }

    /** Runs the main looper and lets OkHttp's threads answer until the condition holds (at most 15 s). */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            idle(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Texts of the visible, laid-out text views under root. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        walk(root, 0, out, false);
        return out;
    }

    public static boolean shows(Activity a, String text) {
        for (String t : texts(a.getWindow().getDecorView())) {
            if (t.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** Clicks the visible view showing this text (or its clickable parent). */
    public static void click(View root, String text) {
        View v = find(root, text, true);
        if (v == null) {
            throw new AssertionError("nothing shows \"" + text + "\"; shown: " + texts(root));
        }
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        idle(Duration.ZERO);
    }

    /** The shown text view under root with exactly this text, whatever its size (null if none). */
    public static View shownText(View root, String text) {
        return find(root, text, false);
    }

    private static View find(View v, String text, boolean sized) {
        if (!v.isShown()) {
            return null;
        }
        if (v instanceof TextView && (!sized || v.getWidth() > 0) && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text, sized);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void walk(View v, int depth, List<String> out, boolean dump) {
        if (!v.isShown()) {
            return;
        }
        String line = null;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            line = ((TextView) v).getText().toString().replace('\n', ' ');
        } else if (v instanceof WebView) {
            String url = shadowOf((WebView) v).getLastLoadedUrl();
            line = "WebView " + url + (dump ? pageText(url) : "");
        }
        boolean sized = v.getWidth() > 0 && v.getHeight() > 0;
        if (line != null && (dump || sized)) {
            out.add(dump ? indent(depth) + v.getClass().getSimpleName() + idName(v) + (sized ? "" : " (no size)") + ": " + line : line);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                walk(((ViewGroup) v).getChildAt(i), depth + 1, out, dump);
            }
        }
    }

    /** Robolectric's WebView draws nothing: the text of a page the stand-in serves, as the WebView would show it. */
    private static String pageText(String url) {
        String server = System.getProperty(ServerSetting.KEY);
        if (url == null || server == null || !url.startsWith(server)) {
            return "";
        }
        try (okhttp3.Response r = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(url).build()).execute()) {
            return " | page text: " + r.body().string().replaceAll("<(br|/h2|/li)>", " / ").replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").trim();
        } catch (IOException e) {
            return " | page not loaded: " + e;
        }
    }

    private static String indent(int depth) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < depth; i++) {
            s.append("  ");
        }
        return s.toString();
    }

    private static String idName(View v) {
        try {
            return v.getId() == View.NO_ID ? "" : " #" + v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException noName) {
            return "";
        }
    }

    /**
     * Writes what the screen shows into dir: name.txt (visible texts, screen and open dialogs)
     * and name.png when Robolectric's native graphics can draw here. Returns the files written.
     */
    public static List<File> capture(Activity a, File dir, String name) throws IOException {
        dir.mkdirs();
        List<File> files = new ArrayList<>();
        View decor = a.getWindow().getDecorView();
        List<String> lines = new ArrayList<>();
        lines.add("# " + a.getClass().getName());
        walk(decor, 0, lines, true);
        List<Dialog> dialogs = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && activityOf(d.getContext()) == a) {
                dialogs.add(d);
                lines.add("# dialog " + d.getClass().getSimpleName());
                walk(d.getWindow().getDecorView(), 1, lines, true);
            }
        }
        File txt = new File(dir, name + ".txt");
        Files.write(txt.toPath(), lines, StandardCharsets.UTF_8);
        files.add(txt);
        try {
            Bitmap bmp = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bmp);
            canvas.drawColor(Color.WHITE);
            decor.draw(canvas);
            if (!dialogs.isEmpty()) {
                canvas.drawColor(0x99000000);
            }
            for (Dialog d : dialogs) {
                View dv = d.getWindow().getDecorView();
                if (dv.getWidth() > 0 && dv.getHeight() > 0) {
                    canvas.save();
                    canvas.translate((decor.getWidth() - dv.getWidth()) / 2f, (decor.getHeight() - dv.getHeight()) / 2f);
                    dv.draw(canvas);
                    canvas.restore();
                }
            }
            File png = new File(dir, name + ".png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            files.add(png);
        } catch (RuntimeException | LinkageError noNativeGraphics) {
            System.out.println("no PNG for " + name + ": " + noNativeGraphics);
        }
        return files;
    }

    private static Activity activityOf(android.content.Context c) {
        while (c instanceof android.content.ContextWrapper && !(c instanceof Activity)) {
            c = ((android.content.ContextWrapper) c).getBaseContext();
        }
        return c instanceof Activity ? (Activity) c : null;
    }

    public static android.app.Application app() {
        return RuntimeEnvironment.getApplication();
    }
}
