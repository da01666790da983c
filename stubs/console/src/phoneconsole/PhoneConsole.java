/*
 * Stand-in for the phone: a console that runs the app under Robolectric the way a phone does and
 * lets a person drive it with typed commands. It is not a test (surefire's patterns don't match it);
 * stubs/console/start.sh runs it with JUnitCore. It starts the stand-in server (Backend.start()),
 * then MyApplication from the manifest and the manifest's launcher activity, keeps the main looper
 * and the network answers running, and after each command prints the screen: the top activity, an
 * open permission request, dialog or popup, new toasts, then each shown view in screen order.
 * Activities the app starts are run when the app resolves them; any other started intent (dialer,
 * SMS, share sheet, maps, browser, Google's sign-in) is printed as the outside app it would open; the
 * phone has a messaging app for SENDTO smsto:. The app's own services are started, stopped and bound
 * on the main looper in the order the app asks (ServiceCalls).
 * The `signin` command is a plain stand-in of Google's sign-in service: it answers the sign-in
 * request with an account whose server auth code is the e-mail (the stand-in server's token
 * endpoint turns that code into the driver's login). The `image` command is the phone's gallery:
 * it answers an image pick with a content://media Uri that its media store (Gallery) resolves to
 * the file. Commands: see HELP.
 */
package phoneconsole;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import com.facebook.internal.FacebookInitProvider;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import ctlf.mediafirst.ro.Backend;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PhoneConsole.ServiceCalls.class)
public class PhoneConsole {

    static final String HELP = "commands: tap <id|text> · type <id> <text> · pick [<id>] <row or stars, from 1> · back"
            + " · hold <id|text> [seconds] · swipe [<id>] <row> · allow · deny · gps <lat> <lng> · wait [seconds] · signin <e-mail>"
            + " · image <file> · restart · show · quit";

    /** One activity on the back stack, with the request that started it for a result. */
    static final class Screen {
        ActivityController<? extends Activity> controller;
        Intent intent;
        int requestCode;
        boolean resumed;
    }

    private static PhoneConsole phone; // the one running, which the app's service calls reach
    private final List<Screen> stack = new ArrayList<>();
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private final Application app = RuntimeEnvironment.getApplication();
    private PrintStream out;
    private Activity last;
    private ShadowActivity.PermissionsRequest answered;
    private ShadowActivity.IntentForResult outsideForResult;
    private Activity outsideFrom;
    private int toasts;

    @Test
    public void run() throws Exception {
        phone = this;
        out = System.out;
        System.setOut(System.err); // the app's own prints go to the log, the screens to stdout
        Backend.start();
        Robolectric.setupContentProvider(FacebookInitProvider.class); // the manifest's provider, as a phone starts it
        Robolectric.setupContentProvider(Gallery.class, "media"); // the phone's media store
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo()); // every sound can play
        ComponentName sms = new ComponentName("com.android.messaging", "com.android.messaging.ConversationActivity");
        IntentFilter smsto = new IntentFilter(Intent.ACTION_SENDTO);
        smsto.addCategory(Intent.CATEGORY_DEFAULT);
        smsto.addDataScheme("smsto");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(sms);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(sms, smsto); // the phone's messaging app
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false); // a phone's unbind calls no onServiceDisconnected
        out.println("phone: " + app.getClass().getName() + " started; " + HELP);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        launch(new ShadowActivity.IntentForResult(launch, -1));
        step();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty()) continue;
            out.println("\n> " + line);
            if (line.equals("quit")) break;
            try {
                command(line.split("\\s+", 2)[0], line.contains(" ") ? line.substring(line.indexOf(' ') + 1).trim() : "");
            } catch (Exception e) {
                out.println("error: " + e);
                e.printStackTrace();
            }
            step();
        }
        System.exit(0); // ends the server (a shutdown hook) and the app's threads
    }

    /** Lets the app run until it is quiet and prints the screen; a crash of the app is shown, not fatal. */
    void step() {
        try {
            settle();
        } catch (Throwable e) {
            out.println("app crashed: " + e + (e.getCause() == null ? "" : " (" + e.getCause() + ")"));
            e.printStackTrace();
        }
        print();
    }

    void command(String name, String arg) throws Exception {
        Activity top = top();
        if (name.equals("office")) {
            Backend.console(arg); // the office's side: the server's own console
            Thread.sleep(500);
            return;
        }
        if (top == null && !name.equals("gps") && !name.equals("show") && !name.equals("restart")) throw new IllegalStateException("the app has no activity open");
        switch (name) {
            case "tap": tap(find(arg)); break;
            case "type": {
                String[] p = arg.split("\\s+", 2);
                TextView field = (TextView) find(p[0]);
                field.requestFocus();
                field.setText(p.length > 1 ? p[1] : "");
                break;
            }
            case "pick": case "swipe": {
                String[] p = arg.split("\\s+");
                View list = p.length > 1 ? find(p[0]) : firstList();
                int row = Integer.parseInt(p[p.length - 1]) - 1;
                if (name.equals("pick")) pick(list, row);
                else swipe((RecyclerView) list, row); // a finger drag from right to left across a recycler row
                break;
            }
            case "back": {
                Dialog dialog = dialog();
                PopupWindow popup = popup();
                if (dialog != null) dialog.onBackPressed();
                else if (popup != null) popup.dismiss();
                else top.onBackPressed();
                break;
            }
            case "allow": case "deny": {
                ShadowActivity.PermissionsRequest r = request();
                if (r == null) throw new IllegalStateException("no permission request on screen");
                answered = r;
                int[] results = new int[r.requestedPermissions.length];
                java.util.Arrays.fill(results, name.equals("allow") ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
                if (name.equals("allow")) shadowOf(app).grantPermissions(r.requestedPermissions);
                top.onRequestPermissionsResult(r.requestCode, r.requestedPermissions, results);
                break;
            }
            case "gps": {
                String[] p = arg.split("[\\s,]+");
                Location l = new Location(LocationManager.GPS_PROVIDER);
                l.setLatitude(Double.parseDouble(p[0]));
                l.setLongitude(Double.parseDouble(p[1]));
                l.setAccuracy(5);
                l.setTime(System.currentTimeMillis());
                l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
                shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
                break;
            }
            case "wait": {
                int seconds = arg.isEmpty() ? 1 : Integer.parseInt(arg);
                for (View root : windows().keySet()) root.dispatchWindowVisibilityChanged(View.VISIBLE); // shown: their timers tick
                for (int i = 0; i < seconds; i++) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                    for (View root : windows().keySet()) { // a frame is drawn: scrolls and slides (the drawer) move on
                        if (root.getWidth() > 0 && root.getHeight() > 0) {
                            root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
                        }
                    }
                    settle();
                }
                // the videos on screen have played to their end
                for (View v : shown(top().getWindow().getDecorView())) {
                    if (v instanceof VideoView && shadowOf((VideoView) v).getOnCompletionListener() != null) {
                        shadowOf((VideoView) v).getOnCompletionListener().onCompletion(null);
                    }
                }
                break;
            }
            case "hold": { // a finger held on the view for n seconds (default 1), then lifted
                String[] p = arg.split("\\s+");
                View view = find(p[0]);
                long now = SystemClock.uptimeMillis();
                view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, view.getWidth() / 2f, view.getHeight() / 2f, 0));
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(p.length > 1 ? Integer.parseInt(p[1]) : 1));
                now = SystemClock.uptimeMillis();
                view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, view.getWidth() / 2f, view.getHeight() / 2f, 0));
                break;
            }
            case "restart": { // the app closed and opened again, its stored data kept
                for (Screen s : stack) s.controller.get().finish();
                route();
                launch(new ShadowActivity.IntentForResult(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), -1));
                break;
            }
            case "image": { // the phone's gallery answers the open image request with the file
                Gallery.path = new File(arg).getAbsolutePath();
                answer("image", new Intent().setData(Uri.parse("content://media/external/images/media/1")));
                break;
            }
            case "signin": signIn(arg); break;
            case "show": break;
            default: out.println(HELP);
        }
    }

    /** Google's sign-in service answers the pending sign-in request with an account for the e-mail. */
    void signIn(String email) throws Exception {
        if (outsideForResult == null) throw new IllegalStateException("no sign-in request is open");
        JSONObject json = new JSONObject().put("id", Integer.toString(email.hashCode() & 0x7fffffff))
                .put("email", email).put("displayName", email.replaceAll("@.*", ""))
                .put("expirationTime", Long.toString(System.currentTimeMillis() / 1000 + 3600))
                .put("obfuscatedIdentifier", email).put("grantedScopes", new JSONArray().put("email").put("profile"))
                .put("serverAuthCode", email);
        GoogleSignInAccount account = GoogleSignInAccount.zaa(json.toString()); // the library's own parser
        answer("sign-in", new Intent().putExtra("googleSignInAccount", account));
    }

    /** The outside app answers the app's open request with RESULT_OK and the data. */
    void answer(String what, Intent data) {
        if (outsideForResult == null) throw new IllegalStateException("no " + what + " request is open");
        Intent request = outsideForResult.intent;
        outsideForResult = null;
        shadowOf(outsideFrom).receiveResult(request, Activity.RESULT_OK, data);
    }

    /** The phone's media store (authority media): every picked image is the file named in path. */
    public static class Gallery extends ContentProvider {
        public static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    // ---- the phone's side of activities and services ----

    Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
    }

    void launch(ShadowActivity.IntentForResult started) throws Exception {
        Intent intent = started.intent;
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
            return; // the phone's own permission dialog: shown by print(), answered by allow / deny
        }
        if (info == null || !app.getPackageName().equals(info.activityInfo.packageName)) {
            out.println("outside app opened: " + describe(intent));
            if (started.requestCode >= 0) {
                out.println("    (it answers the app's request " + started.requestCode + "; `signin <e-mail>` answers a Google sign-in, `image <file>` an image pick)");
                outsideForResult = started;
                outsideFrom = top(); // the screen that asked
            }
            return;
        }
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            for (Screen s : stack) s.controller.get().finish();
        }
        Screen below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (below != null && below.resumed) {
            below.controller.pause();
            below.resumed = false;
        }
        Screen s = new Screen();
        s.intent = intent;
        s.requestCode = started.requestCode;
        s.controller = Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), intent).setup();
        s.resumed = true;
        last = s.controller.get();
        if (below != null) below.controller.stop();
        stack.add(s);
    }

    /** Starts what the app asked for and closes finished activities; true if anything moved. */
    boolean route() throws Exception {
        boolean moved = false;
        ShadowActivity.IntentForResult started;
        while (last != null && (started = shadowOf(last).getNextStartedActivityForResult()) != null) {
            shadowOf(app).getNextStartedActivity();
            launch(started);
            moved = true;
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            Screen s = stack.get(i);
            if (!s.controller.get().isFinishing()) continue;
            moved = true;
            stack.remove(i);
            boolean wasTop = i == stack.size();
            if (s.resumed) s.controller.pause();
            if (wasTop && !stack.isEmpty()) {
                Screen below = stack.get(stack.size() - 1);
                Activity done = s.controller.get();
                if (!below.controller.get().isFinishing()) {
                    if (s.requestCode >= 0) {
                        shadowOf(below.controller.get()).receiveResult(s.intent, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
                    }
                    below.controller.restart().resume();
                    below.resumed = true;
                }
            }
            if (s.resumed) s.controller.stop();
            s.controller.destroy();
            if (stack.isEmpty()) out.println("(the app has closed its last activity)");
        }
        return moved;
    }

    /** Runs a start, stop or bind of a service the app asked for; a bind is answered with the service's binder. */
    void service(String call, Intent service, ServiceConnection connection) {
        String name = service.getComponent() == null ? null : service.getComponent().getClassName();
        if (name == null || !name.startsWith(app.getPackageName())) {
            if (call.equals("start")) out.println("outside service started: " + describe(service));
            return;
        }
        ServiceController<? extends Service> running = services.get(name);
        if (call.equals("stop")) {
            if (running != null) services.remove(name).destroy();
            return;
        }
        if (running == null) {
            running = ServiceController.of((Service) Shadow.newInstanceOf(name), service).create();
            services.put(name, running);
        }
        if (call.equals("start")) running.withIntent(service).startCommand(0, 1);
        else connection.onServiceConnected(service.getComponent(), running.get().onBind(service));
    }

    /**
     * The phone's side of the app's services: each start, stop and bind runs on the main thread after
     * the app's current work, in the order the app made them (Robolectric keeps starts and stops in
     * separate lists, and answers a bind with no service).
     */
    @Implements(className = ShadowContextImpl.CLASS_NAME)
    public static class ServiceCalls extends ShadowContextImpl {
        @Implementation
        protected ComponentName startService(Intent service) {
            post("start", service, null);
            return super.startService(service);
        }

        @Implementation
        protected boolean stopService(Intent name) {
            post("stop", name, null);
            return super.stopService(name);
        }

        @Implementation
        protected boolean bindService(Intent service, ServiceConnection connection, int flags) {
            ComponentName c = service.getComponent();
            if (c == null || !c.getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
                return super.bindService(service, connection, flags); // another app's service: Robolectric's answer
            }
            post("bind", service, connection);
            return true;
        }

        static void post(String call, Intent service, ServiceConnection connection) {
            new Handler(Looper.getMainLooper()).post(() -> phone.service(call, service, connection));
        }
    }

    /** Runs the main looper until it is idle, no HTTP call is in flight and nothing has moved for a while. */
    void settle() throws Exception {
        long end = System.currentTimeMillis() + 20000;
        int quiet = 0;
        while (quiet < 8 && System.currentTimeMillis() < end) {
            boolean busy = !shadowOf(Looper.getMainLooper()).isIdle() || Backend.httpInFlight();
            shadowOf(Looper.getMainLooper()).idle();
            busy |= route();
            quiet = busy ? 0 : quiet + 1;
            Thread.sleep(25);
        }
    }

    // ---- what is on screen ----

    ShadowActivity.PermissionsRequest request() {
        Activity top = top();
        ShadowActivity.PermissionsRequest r = top == null ? null : shadowOf(top).getLastRequestedPermission();
        return r == answered ? null : r;
    }

    Dialog dialog() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Context c = dialogs.get(i).getContext();
            while (c instanceof ContextWrapper && !(c instanceof Activity)) c = ((ContextWrapper) c).getBaseContext();
            if (dialogs.get(i).isShowing() && !(c instanceof Activity && ((Activity) c).isDestroyed())) return dialogs.get(i);
        }
        return null;
    }

    PopupWindow popup() {
        PopupWindow p = shadowOf(app).getLatestPopupWindow();
        return p != null && p.isShowing() ? p : null;
    }

    /** The roots of the shown windows, the one in front first, by what they are. */
    Map<View, String> windows() {
        Map<View, String> roots = new LinkedHashMap<>();
        if (popup() != null) roots.put(popup().getContentView().getRootView(), "popup");
        if (dialog() != null) roots.put(dialog().getWindow().getDecorView(), "dialog");
        if (top() != null) roots.put(top().getWindow().getDecorView(), "screen");
        return roots;
    }

    /** The shown views of a window, in screen order (top to bottom, then left to right). */
    static List<View> shown(View root) {
        List<View> views = new ArrayList<>();
        collect(root, views);
        views.sort((a, b) -> {
            int[] p = new int[2], q = new int[2];
            a.getLocationOnScreen(p);
            b.getLocationOnScreen(q);
            return p[1] != q[1] ? Integer.compare(p[1], q[1]) : Integer.compare(p[0], q[0]);
        });
        return views;
    }

    static void collect(View v, List<View> views) {
        if (v.getVisibility() != View.VISIBLE) return;
        views.add(v);
        if (v instanceof ViewGroup && !(v instanceof AdapterView) && !(v instanceof RecyclerView)) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), views);
        }
    }

    void print() {
        Activity top = top();
        out.println("== " + (top == null ? "(no activity)" : top.getClass().getSimpleName()));
        ShadowActivity.PermissionsRequest r = request();
        if (r != null) out.println("permission request " + r.requestCode + ": " + String.join(", ", r.requestedPermissions) + "  [allow | deny]");
        if (shadowOf(app).getShownToasts().size() > toasts) out.println("toast: " + ShadowToast.getTextOfLatestToast());
        toasts = shadowOf(app).getShownToasts().size();
        for (Map.Entry<View, String> window : windows().entrySet()) {
            out.println("-- " + window.getValue());
            View root = window.getKey();
            for (View v : shown(root)) {
                String line = line(v);
                if (line != null) out.println("  " + line);
            }
        }
    }

    String line(View v) {
        String id = idName(v);
        String kind = v.getClass().getSimpleName();
        if (v instanceof ViewGroup && !(v instanceof AdapterView) && !(v instanceof RecyclerView) && !v.hasOnClickListeners()) {
            return null; // a container; its shown views follow
        }
        if (v instanceof AdapterView || v instanceof RecyclerView) {
            StringBuilder b = new StringBuilder((id == null ? "-" : id) + "  " + kind + " (" + rows(v).size() + " rows shown)");
            int n = 1;
            for (View row : rows(v)) b.append("\n      row ").append(n++).append(": ").append(texts(row));
            return b.toString();
        }
        String text = null;
        if (v instanceof CompoundButton) text = ((CompoundButton) v).isChecked() ? "[x]" : "[ ]";
        if (v instanceof RatingBar) text = ((RatingBar) v).getRating() + " stars";
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            String s = t.getText().toString();
            if (t.getTransformationMethod() instanceof PasswordTransformationMethod) s = s.replaceAll(".", "•");
            text = (text == null ? "" : text + " ") + "\"" + s + "\"";
            if (s.isEmpty() && t.getHint() != null) text += " (hint \"" + t.getHint() + "\")";
        }
        if (text == null && v.getContentDescription() != null) text = "(" + v.getContentDescription() + ")";
        if (id == null && (text == null || text.equals("\"\""))) return null;
        return (id == null ? "-" : id) + "  " + kind + (text == null ? "" : "  " + text);
    }

    static String idName(View v) {
        try {
            return v.getId() == View.NO_ID ? null : v.getResources().getResourceEntryName(v.getId());
        } catch (Exception generated) {
            return null;
        }
    }

    static List<View> rows(View list) {
        List<View> rows = new ArrayList<>();
        ViewGroup g = (ViewGroup) list;
        for (int i = 0; i < g.getChildCount(); i++) if (g.getChildAt(i).getVisibility() == View.VISIBLE) rows.add(g.getChildAt(i));
        return rows;
    }

    static String texts(View row) {
        List<String> parts = new ArrayList<>();
        List<View> views = new ArrayList<>();
        collect(row, views);
        for (View v : views) {
            if (v instanceof TextView && ((TextView) v).getText().length() > 0) parts.add(((TextView) v).getText().toString());
        }
        return String.join(" | ", parts);
    }

    // ---- acting on views ----

    /** A shown view by id name, else by its text (exact, then contained), front window first. */
    View find(String key) {
        for (int pass = 0; pass < 3; pass++) {
            for (View root : windows().keySet()) {
                List<View> all = new ArrayList<>();
                allShown(root, all);
                for (View v : all) {
                    String text = v instanceof TextView ? ((TextView) v).getText().toString().trim()
                            : v.getContentDescription() == null ? "" : v.getContentDescription().toString();
                    if (pass == 0 && key.equals(idName(v))) return v;
                    if (pass == 1 && key.equalsIgnoreCase(text)) return v;
                    if (pass == 2 && !text.isEmpty() && text.toLowerCase().contains(key.toLowerCase())) return v;
                }
            }
        }
        throw new IllegalArgumentException("nothing on screen is called " + key);
    }

    static void allShown(View v, List<View> views) {
        if (v.getVisibility() != View.VISIBLE) return;
        views.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) allShown(((ViewGroup) v).getChildAt(i), views);
        }
    }

    View firstList() {
        for (View root : windows().keySet()) {
            for (View v : shown(root)) if (v instanceof AdapterView || v instanceof RecyclerView) return v;
        }
        throw new IllegalStateException("no list on screen");
    }

    void tap(View view) {
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.getParent() instanceof RecyclerView) {
                touch((RecyclerView) v.getParent(), view);
                return;
            }
            if (v.getParent() instanceof AdapterView && !v.hasOnClickListeners()) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                return;
            }
            if (v.isClickable() || v.hasOnClickListeners()) {
                v.performClick();
                return;
            }
        }
        throw new IllegalArgumentException("that view takes no tap");
    }

    void pick(View list, int position) {
        if (list instanceof RatingBar) { // a finger on the middle of star n
            RatingBar bar = (RatingBar) list;
            float star = (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) / (float) bar.getNumStars();
            touch(bar, bar.getPaddingLeft() + (position + 0.5f) * star, bar.getHeight() / 2f);
        } else if (list instanceof Spinner) {
            ((Spinner) list).setSelection(position);
        } else if (list instanceof AdapterView) { // scrolled into view; a row that listens inside is touched
            AdapterView<?> a = (AdapterView<?>) list;
            a.setSelection(position);
            layOut(a);
            View row = a.getChildAt(position - a.getFirstVisiblePosition());
            if (row == null) throw new IllegalArgumentException("no row " + (position + 1));
            if (a.getOnItemClickListener() != null) a.performItemClick(row, position, a.getItemIdAtPosition(position));
            else touch(a, row);
        } else {
            touch((RecyclerView) list, row((RecyclerView) list, position));
        }
    }

    /** Row n of a RecyclerView, scrolled into view. */
    static View row(RecyclerView rv, int position) {
        rv.scrollToPosition(position);
        layOut(rv);
        View row = rv.getLayoutManager().findViewByPosition(position);
        if (row == null) throw new IllegalArgumentException("no row " + (position + 1));
        return row;
    }

    /** Measures and lays a list out again in its own frame, as the next frame would. */
    static void layOut(View list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
    }

    /** A finger down and up on the centre of a view inside a list, through the list. */
    static void touch(ViewGroup list, View target) {
        int[] at = within(list, target);
        touch(list, at[0] + target.getWidth() / 2f, at[1] + target.getHeight() / 2f);
    }

    /** Where a view inside a list stands, in the list's own coordinates. */
    static int[] within(ViewGroup list, View target) {
        int[] at = new int[2], origin = new int[2];
        target.getLocationInWindow(at);
        list.getLocationInWindow(origin);
        return new int[]{at[0] - origin[0], at[1] - origin[1]};
    }

    /** A finger drag from right to left across row n of a RecyclerView, through the RecyclerView. */
    static void swipe(RecyclerView rv, int position) {
        View row = row(rv, position);
        int[] at = within(rv, row);
        float x = at[0] + row.getWidth() - 4, y = at[1] + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        List<MotionEvent> events = new ArrayList<>();
        events.add(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            events.add(MotionEvent.obtain(now, now + 8 * i, MotionEvent.ACTION_MOVE, x - i * row.getWidth() * 0.08f, y, 0));
        }
        events.add(MotionEvent.obtain(now, now + 90, MotionEvent.ACTION_UP, x - row.getWidth() * 0.8f, y, 0));
        for (MotionEvent e : events) {
            rv.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    /** A finger down and up at (x, y) of a view. */
    static void touch(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        view.dispatchTouchEvent(down);
        view.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
    }

    static String describe(Intent intent) {
        StringBuilder b = new StringBuilder();
        if (intent.getAction() != null) b.append(intent.getAction());
        if (intent.getData() != null) b.append(" data=").append(intent.getData());
        if (intent.getType() != null) b.append(" type=").append(intent.getType());
        if (intent.getComponent() != null) b.append(" component=").append(intent.getComponent().flattenToShortString());
        Bundle extras = intent.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) b.append("\n    extra ").append(key).append(" = ").append(extras.get(key));
        }
        return b.toString();
    }
}
