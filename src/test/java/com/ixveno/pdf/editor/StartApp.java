package com.ixveno.pdf.editor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app as a user tapping its icon would: the Application (OfficeApp) and then the launcher
 * activity of the manifest, under Robolectric. Prints each screen (the view tree of every window, dialogs
 * included, with ids and texts) and writes a PNG of it. Not a test: run it with
 * <pre>mvn -q test -Dtest=StartApp [-Dopen=/path/file.pdf] [-Dsteps="id:agree,text:Open,back,wait:3000"] [-Dlocale=de-DE] [-Dfiles=/tmp/a.pdf,/tmp/b.docx]</pre>
 * files: copied into the device's external storage (the app's documents) before the start.
 * open: start with a VIEW intent for that file, as "open with" from a file manager does; entry: the app's entry
 * picked in that list (an activity-alias such as pdf2fill), else the one the manifest resolves.
 * steps: in order; id:NAME or text:TEXT (or content description) taps that view, back presses Back, wait:MS lets the clock run,
 * id:NAME@N or text:TEXT@N taps the N-th of the shown matches; id: on a text field focuses it.
 * allow answers the page's permission request with Allow, type:TEXT types into the focused text field of the window in
 * front (or its first shown) and presses its action key, pick:PATH picks that file in the system picker the app opened.
 * at:X/Y taps the top window at that point (dp from its top-left corner), hold:X/Y long-presses there, and
 * draw:X1/Y1;X2/Y2;... presses at the first point, moves through the others and lifts, as touch events through the window.
 * After the start and after each step the clock runs (wait, default 5000 ms) and an activity that was
 * started is followed: it is created and becomes the screen that is printed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp-xxhdpi", shadows = StartApp.DeviceBack.class)
public class StartApp {
    private final List<ActivityController<? extends Activity>> started = new ArrayList<>();
    private final File out = new File(System.getProperty("screens", "target/screens"));
    private int screen;
    private final java.util.Map<Activity, Activity> callers = new java.util.HashMap<>();
    /** The services the app started, by class: created once, each start command handed to the running one. */
    private final java.util.Map<String, android.app.Service> services = new java.util.HashMap<>();
    private int serviceStarts;
    /** How many of the toasts shown so far were printed. */
    private int toasts;
    /** The last page started outside the app (a system picker), for pick:. */
    private Intent outside;

    @Test
    public void start() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        // the device is online (the loopback stand-ins answer for the servers)
        android.net.ConnectivityManager cm = app.getSystemService(android.net.ConnectivityManager.class);
        android.net.NetworkCapabilities caps = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        System.out.println("Application: " + app.getClass().getName());
        // frames (animations) run only as the clock runs, not all at once inside a page's start
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo launcher = app.getPackageManager().resolveActivity(intent, 0);
        if (launcher == null) {
            System.out.println("The manifest names no launcher activity.");
            return;
        }
        ComponentName component = new ComponentName(app.getPackageName(), launcher.activityInfo.name);
        String locale = System.getProperty("locale", "");
        if (!locale.isEmpty()) {
            java.util.Locale.setDefault(java.util.Locale.forLanguageTag(locale));
        }
        // the device's shared storage volume; all-files access is a settings page outside the app, not granted
        org.robolectric.shadows.ShadowEnvironment.addExternalDir("sdcard");
        shadowOf(app.getPackageManager()).setPackagesForUid(android.os.Process.myUid(), app.getPackageName());
        shadowOf(app.getSystemService(android.app.AppOpsManager.class)).setMode(android.app.AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                android.os.Process.myUid(), app.getPackageName(), android.app.AppOpsManager.MODE_ERRORED);
        // the device's mail app, which takes mailto: links
        ComponentName mail = new ComponentName("com.example.mail", "com.example.mail.Compose");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(mail).nonLocalizedLabel = "Mail";
        android.content.IntentFilter mailto = new android.content.IntentFilter(Intent.ACTION_SENDTO);
        mailto.addCategory(Intent.CATEGORY_DEFAULT);
        mailto.addDataScheme("mailto");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(mail, mailto);
        // and, as mail apps do, a file or a text that is shared (sent)
        android.content.IntentFilter send = new android.content.IntentFilter(Intent.ACTION_SEND);
        send.addCategory(Intent.CATEGORY_DEFAULT);
        send.addDataType("*/*");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(mail, send);
        for (String name : System.getProperty("files", "").split(",")) {
            if (name.trim().isEmpty()) continue;
            File file = new File(name.trim());
            // pictures go where the camera and gallery keep them (the device's Pictures folder)
            File dir = file.getName().toLowerCase().matches(".*\\.(jpe?g|png|webp|bmp)") ? android.os.Environment
                    .getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES) : android.os.Environment.getExternalStorageDirectory();
            dir.mkdirs();
            java.nio.file.Files.copy(file.toPath(), new File(dir, file.getName()).toPath(),
                    java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        }
        String open = System.getProperty("open", "");
        if (!open.isEmpty()) {
            File file = new File(open).getAbsoluteFile();
            String ext = MimeTypeMap.getFileExtensionFromUrl(file.getName());
            String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
            intent = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), type == null ? "application/pdf" : type);
            // the entry the manifest names for a VIEW of this type (an activity-alias)
            ResolveInfo viewer = app.getPackageManager().resolveActivity(intent.setPackage(app.getPackageName()), 0);
            if (viewer != null) component = new ComponentName(app.getPackageName(), viewer.activityInfo.name);
            // the entry picked in the system's "open with" list, e.g. pdf2fill
            String entry = System.getProperty("entry", "");
            if (!entry.isEmpty()) component = new ComponentName(app.getPackageName(), app.getPackageName() + "." + entry);
        }
        intent.setComponent(component).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (!launch(intent)) {
            return;
        }
        settle(waitMillis());
        for (String step : System.getProperty("steps", "").split(",")) {
            step = step.trim();
            if (step.isEmpty()) continue;
            System.out.println("\n>>> " + step);
            if (step.equals("back")) {
                // a dialog in front takes back first
                android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
                if (dialog != null && dialog.isShowing()) dialog.onBackPressed(); else top().onBackPressed();
            } else if (step.equals("allow")) {
                allow(top());
            } else if (step.startsWith("type:")) {
                TextView typed = typed();
                if (typed == null) {
                    System.out.println("No text field for " + step);
                    printScreen();
                    return;
                }
                typed.setText(step.substring(5));
                typed.onEditorAction(typed.getImeOptions() & android.view.inputmethod.EditorInfo.IME_MASK_ACTION);
            } else if (step.startsWith("pick:")) {
                pick(top(), new File(step.substring(5)).getAbsoluteFile());
            } else if (step.startsWith("at:") || step.startsWith("hold:") || step.startsWith("draw:")) {
                touch(step.substring(step.indexOf(':') + 1).split(";"), step.startsWith("hold:"));
            } else if (step.startsWith("wait:")) {
                settle(Long.parseLong(step.substring(5)));
                continue;
            } else {
                View view = find(step);
                if (view == null) {
                    System.out.println("No view for " + step);
                    printScreen();
                    return;
                }
                if (view instanceof android.widget.EditText) { // a text field takes the focus, for the next type:
                    view.requestFocus();
                } else if (view.getParent() instanceof android.widget.AdapterView) { // an item of a list (e.g. a dialog's choices)
                    android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) view.getParent();
                    int at = list.getPositionForView(view);
                    list.performItemClick(view, at, list.getItemIdAtPosition(at));
                } else {
                    view.performClick();
                }
            }
            settle(waitMillis());
        }
    }

    /** The user answers the page's runtime permission dialog with Allow. */
    private void allow(Activity activity) {
        if (outside != null && android.provider.Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION.equals(outside.getAction())) {
            // on the system's all-files access page the user switches access on and comes back
            Application app = ApplicationProvider.getApplicationContext();
            shadowOf(app.getSystemService(android.app.AppOpsManager.class)).setMode(android.app.AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                    android.os.Process.myUid(), app.getPackageName(), android.app.AppOpsManager.MODE_ALLOWED);
            outside = null;
            live().pause().stop().restart().resume();
            return;
        }
        org.robolectric.shadows.ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null) return;
        shadowOf((Application) ApplicationProvider.getApplicationContext()).grantPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length]; // all PERMISSION_GRANTED (0)
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    /** The user picks this file in the system picker (open or create a document) the page started. */
    private void pick(Activity activity, File file) {
        if (outside != null) shadowOf(activity).receiveResult(outside, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    private long waitMillis() {
        return Long.parseLong(System.getProperty("wait", "5000"));
    }

    private boolean launch(Intent intent) {
        String name = intent.getComponent().getClassName();
        try {
            String target = ApplicationProvider.getApplicationContext().getPackageManager().getActivityInfo(intent.getComponent(), 0).targetActivity;
            if (target != null) name = target;
        } catch (android.content.pm.PackageManager.NameNotFoundException notDeclared) {
            // reported below
        }
        Class<? extends Activity> cls;
        try {
            cls = Class.forName(name).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            System.out.println("The activity " + name + " is not built yet.");
            return false;
        }
        System.out.println("\n=== start " + name + " " + intent);
        ActivityController<? extends Activity> below = live();
        if (below != null) below.pause();
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
        started.add(controller);
        controller.setup();
        if (below != null && !seeThrough(intent.getComponent())) below.stop();
        return true;
    }

    /** A translucent or floating (dialog) page by its manifest theme: the system leaves the page below it paused, not stopped. */
    private static boolean seeThrough(ComponentName component) {
        android.content.Context app = ApplicationProvider.getApplicationContext();
        try {
            int style = app.getPackageManager().getActivityInfo(component, 0).getThemeResource();
            if (style == 0) return false;
            android.content.res.Resources.Theme theme = app.getResources().newTheme();
            theme.applyStyle(style, true);
            android.content.res.TypedArray a = theme.obtainStyledAttributes(
                    new int[]{android.R.attr.windowIsFloating, android.R.attr.windowIsTranslucent});
            boolean seeThrough = a.getBoolean(0, false) || a.getBoolean(1, false);
            a.recycle();
            return seeThrough;
        } catch (android.content.pm.PackageManager.NameNotFoundException notDeclared) {
            return false;
        }
    }

    /** The page on top that is not finishing, or null. */
    private ActivityController<? extends Activity> live() {
        for (int i = started.size() - 1; i >= 0; i--) {
            Activity a = started.get(i).get();
            if (!a.isFinishing() && !a.isDestroyed()) return started.get(i);
        }
        return null;
    }

    /** Lets the clock run, follows the activities that were started, then prints the screen. */
    private void settle(long millis) {
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20); // background work (HTTP to the loopback stand-ins) runs in real time
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            // A finished page hands its result to the page that started it, then is destroyed.
            for (ActivityController<? extends Activity> c : new ArrayList<>(started)) {
                Activity a = c.get();
                if (!a.isFinishing() || a.isDestroyed()) continue;
                Activity caller = callers.get(a);
                if (caller != null && !caller.isDestroyed()) {
                    try {
                        shadowOf(caller).receiveResult(a.getIntent(), shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
                    } catch (RuntimeException notForResult) {
                        // started without a request for a result
                    }
                }
                c.pause();
                ActivityController<? extends Activity> below = live();
                if (below != null && below != c) (seeThrough(a.getComponentName()) ? below : below.restart()).resume();
                c.stop().destroy();
            }
            if (org.robolectric.shadows.ShadowToast.shownToastCount() > toasts) { // a device shows it on the screen
                toasts = org.robolectric.shadows.ShadowToast.shownToastCount();
                System.out.println("\n=== toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
            }
            Intent next = shadowOf((Application) ApplicationProvider.getApplicationContext()).getNextStartedActivity();
            while (next != null) {
                if (next.getComponent() != null && next.getComponent().getPackageName().equals(
                        ApplicationProvider.getApplicationContext().getPackageName())) {
                    Activity caller = started.isEmpty() ? null : top();
                    if (launch(next) && caller != null) callers.put(started.get(started.size() - 1).get(), caller);
                } else {
                    System.out.println("\n=== started outside the app: " + next + extras(next));
                    outside = next;
                }
                next = shadowOf((Application) ApplicationProvider.getApplicationContext()).getNextStartedActivity();
            }
            Intent service = shadowOf((Application) ApplicationProvider.getApplicationContext()).getNextStartedService();
            while (service != null) {
                runService(service);
                service = shadowOf((Application) ApplicationProvider.getApplicationContext()).getNextStartedService();
            }
        }
        printScreen();
    }

    /** A service the app started runs as on a device: created on its first start, then given each start command. */
    private void runService(Intent intent) {
        String name = intent.getComponent().getClassName();
        android.app.Service service = services.get(name);
        try {
            if (service == null) {
                service = Robolectric.buildService(Class.forName(name).asSubclass(android.app.Service.class), intent).create().get();
                services.put(name, service);
            }
        } catch (ClassNotFoundException e) {
            System.out.println("The service " + name + " is not built yet.");
            return;
        }
        System.out.println("\n=== service " + name + " started: " + intent + extras(intent));
        service.onStartCommand(intent, 0, ++serviceStarts);
    }

    /** The device's Back: when no callback takes it, the page ends in its own finish(), as on a device (Robolectric's
     * own shadow marks the page finished without calling it). */
    @org.robolectric.annotation.Implements(Activity.class)
    public static class DeviceBack extends org.robolectric.shadows.ShadowActivity {
        @org.robolectric.annotation.Implementation
        protected void onBackPressed() {
            realActivity.finish();
        }
    }

    private Activity top() {
        for (int i = started.size() - 1; i >= 0; i--) {
            Activity a = started.get(i).get();
            if (!a.isFinishing() && !a.isDestroyed()) return a;
        }
        return started.get(started.size() - 1).get();
    }

    private List<View> windows() {
        List<View> views = new ArrayList<>();
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Object instance = global.getMethod("getInstance").invoke(null);
            Field field = global.getDeclaredField("mViews");
            field.setAccessible(true);
            for (Object v : (List<?>) field.get(instance)) {
                if (((View) v).isAttachedToWindow()) views.add((View) v);
            }
        } catch (ReflectiveOperationException e) {
            views.add(top().getWindow().getDecorView());
        }
        return views;
    }

    /** The view the step names in the window in front that shows one; id:NAME@N or text:TEXT@N takes the N-th shown match. */
    private View find(String step) {
        java.util.regex.Matcher nth = java.util.regex.Pattern.compile("(.*)@(\\d+)").matcher(step);
        int index = nth.matches() ? Integer.parseInt(nth.group(2)) - 1 : 0;
        if (nth.matches()) step = nth.group(1);
        List<View> roots = windows();
        for (int i = roots.size() - 1; i >= 0; i--) {
            List<View> found = new ArrayList<>();
            find(roots.get(i), step, found);
            if (!found.isEmpty()) return index < found.size() ? found.get(index) : null;
        }
        return null;
    }

    private void find(View v, String step, List<View> found) {
        if (v.isShown()) {
            if (step.startsWith("id:") && v.getId() != View.NO_ID && step.substring(3).equals(idName(v))
                    || step.startsWith("text:") && (v instanceof TextView
                    && step.substring(5).contentEquals(((TextView) v).getText())
                    || step.substring(5).contentEquals(String.valueOf(v.getContentDescription())))) {
                View c = v;
                while (c != null && !c.isClickable() && !(c.getParent() instanceof android.widget.AdapterView)) c = c.getParent() instanceof View ? (View) c.getParent() : null;
                found.add(c != null ? c : v);
                return;
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                find(((ViewGroup) v).getChildAt(i), step, found);
            }
        }
    }

    /** The focused text field of the window in front (a dialog before its page), else its first shown one. */
    private TextView typed() {
        List<View> roots = windows();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View field = roots.get(i).findFocus();
            if (!(field instanceof android.widget.EditText)) field = field(roots.get(i));
            if (field != null) return (TextView) field;
        }
        return null;
    }

    /**
     * A finger on the top window at points in dp from its top-left corner (X/Y each): down at the first, through the
     * others, up at the last; held past the long-press time when hold.
     */
    private void touch(String[] points, boolean hold) {
        View window = null;
        for (View root : windows()) if (root.isShown()) window = root; // a hidden dialog keeps its window
        float density = window.getResources().getDisplayMetrics().density;
        long down = android.os.SystemClock.uptimeMillis();
        for (int i = 0; i < points.length; i++) {
            String[] xy = points[i].split("/");
            float x = Float.parseFloat(xy[0]) * density, y = Float.parseFloat(xy[1]) * density;
            touch(window, down, i == 0 ? android.view.MotionEvent.ACTION_DOWN : android.view.MotionEvent.ACTION_MOVE, x, y,
                    hold && i == 0 ? android.view.ViewConfiguration.getLongPressTimeout() + 100 : 50);
            if (i == points.length - 1) touch(window, down, android.view.MotionEvent.ACTION_UP, x, y, 50);
        }
    }

    /** One touch event through the window, then the clock runs for the given time. */
    private static void touch(View window, long down, int action, float x, float y, long millis) {
        android.view.MotionEvent event = android.view.MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(), action, x, y, 0);
        window.dispatchTouchEvent(event);
        event.recycle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** An intent's extras, and those of the intent that a chooser offers. */
    private static String extras(Intent intent) {
        Intent offered = intent.getParcelableExtra(Intent.EXTRA_INTENT);
        return (intent.getExtras() == null ? "" : " " + intent.getExtras()) + (offered == null ? "" : " offers " + offered + extras(offered));
    }

    /** The first text field shown. */
    private static View field(View v) {
        if (v instanceof android.widget.EditText && v.isShown()) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = field(((ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    private static String idName(View v) {
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return String.valueOf(v.getId());
        }
    }

    private void printScreen() {
        Activity top = top();
        System.out.println("\n--- screen " + (++screen) + ": " + top.getClass().getName()
                + (top.isFinishing() ? " (finishing)" : ""));
        List<View> roots = windows();
        for (View root : roots) {
            print(root, "");
        }
        try {
            View decor = top.getWindow().getDecorView();
            int w = Math.max(decor.getWidth(), 1), h = Math.max(decor.getHeight(), 1);
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            for (View root : roots) {
                int[] at = new int[2];
                root.getLocationOnScreen(at);
                canvas.save();
                canvas.translate(at[0], at[1]);
                root.draw(canvas);
                canvas.restore();
            }
            out.mkdirs();
            File png = new File(out, String.format("%02d-%s.png", screen, top.getClass().getSimpleName()));
            try (FileOutputStream stream = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            }
            System.out.println("PNG: " + png.getAbsolutePath());
        } catch (Exception e) {
            System.out.println("No PNG: " + e);
        }
    }

    private static void print(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) return;
        StringBuilder line = new StringBuilder(indent).append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) line.append(" #").append(idName(v));
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            line.append(" \"").append(((TextView) v).getText()).append('"');
        }
        if (v.isClickable()) line.append(" [clickable]");
        System.out.println(line);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                print(((ViewGroup) v).getChildAt(i), indent + "  ");
            }
        }
    }
}
