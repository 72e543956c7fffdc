/*
 * Holds the Robolectric helpers that ScreenWalkTest and the start entry point share. They launch
 * the app or a single activity, run the main looper and clock, sign in, tap or fill views, check
 * that a view can be reached, and print or draw the view tree. Every helper that changes the
 * screen ends with settle, so the caller reads the state after replies and posted work have run.
 * start picks a launch mode from system properties, applies the -Dstart.click entries in order,
 * then prints the tree and writes a PNG with any shown dialog drawn over the window.
 */
package com.sollenex.fund.start;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.rensara.framework.route.PluginRegistry;
import com.sollenex.b.IntentRoute;
import com.sollenex.fund.commonlib.FundMainActivity;
import com.sollenex.fund.commonlib.manager.LoginManager;
import com.sollenex.gear.common.util.PasswordEncryptor;
import com.sollenex.temp.stock.StockQuote;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Run by Start (not a test): launches FundMainActivity (or, with -Dstart.activity=CLASS and
 * -Dstart.stock=SYMBOL, a stock page as the host starts it; with -Dstart.user=TEL and
 * -Dstart.password=PWD, signed in as that user before the URL opens; with -Dstart.click=ID,...
 * tapping those views in turn), prints its view tree, saves a PNG; on a phone of 360 by 740 dp.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class StartRunner {

    /** Launches the main activity with an optional URL and lets the splash pass. */
    public static Activity launch(String url) {
        // Granted on the application shadow before the activity is built, so checks made while it
        // starts already see the permissions.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE", "android.permission.ACCESS_NETWORK_STATE");
        // The device is on Wi-Fi (the analytics SDK sends only on a network it knows).
        ConnectivityManager network = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        Shadows.shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        // Attached to whichever network is active, so a query of that network's capabilities
        // reports Wi-Fi transport.
        Shadows.shadowOf(network).setNetworkCapabilities(network.getActiveNetwork(), wifi);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FundMainActivity.class);
        // A null or empty url launches without the openUrl extra.
        if (url != null && !url.isEmpty()) {
            intent.putExtra("openUrl", url);
        }
        // setup runs create, start, postCreate, resume and visible, so the view tree is attached
        // and laid out before settle.
        ActivityController<FundMainActivity> controller =
                Robolectric.buildActivity(FundMainActivity.class, intent).setup();
        settle(controller.get());
        return controller.get();
    }

    /**
     * Starts the app, then one of its activities by class name as the host app starts the stock
     * pages: with the host's "App" plugin registered, its quote service bound, and the stock to
     * show handed over as "extra_stock" (a quote with only its symbol).
     */
    @SuppressWarnings("unchecked")
    public static Activity launchActivity(String className, String symbol) throws ClassNotFoundException {
        // The main activity is launched first and left running. Only the new activity is returned.
        launch(null);
        PluginRegistry.register("App");
        Intent service = ((IntentRoute) PluginRegistry.get("App")).getServiceIntent();
        // The service class named by the intent's component is built and created directly. Its
        // binder is then registered, so a bindService with an equal intent connects to it without
        // a real service start.
        Service quotes = Robolectric.buildService((Class<? extends Service>) Class.forName(
                service.getComponent().getClassName()), service).create().get();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                service, service.getComponent(), quotes.onBind(service));
        StockQuote stock = new StockQuote(symbol);
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), className)
                .putExtra("extra_stock", stock);
        // An unknown class name throws ClassNotFoundException to the caller.
        Activity activity = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(className),
                intent).setup().get();
        settle(activity);
        return activity;
    }

    /**
     * Runs the main looper for ten seconds of clock and two of wall time, so replies of the
     * stand-in server arrive; frames are drawn as a screen would, so scroller-driven page slides run
     * to their end. Tasks are run a bounded number at a time, since a page may re-post a message
     * to itself until some time has passed (IndexPage's tip timer).
     */
    public static void settle(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // Sized from the decor view at call time, at least 1 by 1, so a window not yet laid out
        // still gets a valid bitmap.
        Bitmap frame = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        ShadowLooper looper = Shadows.shadowOf(Looper.getMainLooper());
        // 100 rounds of 100 ms of clock give the ten seconds. The 20 ms sleeps give about two
        // seconds of wall time, in which other threads can deliver.
        for (int i = 0; i < 100; i++) {
            // At most 1000 tasks a round. A message that re-posts itself without delay would
            // otherwise keep the looper from ever idling. The cap lets the clock move on, so
            // conditions based on elapsed time are met: at worst 100,000 tasks per settle.
            for (int n = 0; n < 1000 && !looper.isIdle(); n++) {
                looper.runOneTask();
            }
            ShadowSystemClock.advanceBy(Duration.ofMillis(100));
            // Drawing each round runs computeScroll and animations against the advanced clock.
            root.draw(new Canvas(frame));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // The interrupt flag is restored. Every later sleep then throws at once, so the
                // remaining rounds run without waiting.
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * Signs in as the login page does (LoginPage's password form: the password encrypted, then
     * LoginManager.login), lets the reply arrive and returns the error code (0 when signed in).
     */
    public static int signIn(Activity activity, String telephone, String password) {
        // Stays -1 if the callback never ran within the settle, which tells a missing reply apart
        // from any error code.
        final int[] result = {-1};
        LoginManager.getInstance().login(activity, 0, telephone, PasswordEncryptor.encrypt(password),
                (errorCode, account) -> result[0] = errorCode);
        settle(activity);
        return result[0];
    }

    /**
     * Signs in to the community as its login page (/xueqiu/login) asks: the phone, the SMS code the
     * stand-in server kept, the password; then lets the reply arrive.
     */
    public static void signInCommunity(Activity activity, String telephone, String password) {
        ((FundMainActivity) activity).getWindowController().openUrl("https://fundapp.example/xueqiu/login");
        // settle follows each step: the page must be open before its fields are found, and the
        // code request's reply must have come before the code is read.
        settle(activity);
        ((TextView) activity.findViewById(com.sollenex.fund.R.id.et_phone)).setText(telephone);
        // performClick skips the touch path entirely, so reach and dialogs are not checked here.
        activity.findViewById(com.sollenex.fund.R.id.btn_get_vericode).performClick();
        settle(activity);
        ((TextView) activity.findViewById(com.sollenex.fund.R.id.et_verify_code)).setText(HostApplication.server.lastSmsCode(telephone));
        ((TextView) activity.findViewById(com.sollenex.fund.R.id.et_password)).setText(password);
        activity.findViewById(com.sollenex.fund.R.id.btn_login).performClick();
        settle(activity);
    }

    /**
     * After a trade was started for a user with several bank cards: lets the trade-account dialog
     * come up, picks its first account and lets the trade go on.
     */
    public static void pickFirstAccount(Activity activity) {
        // Settles first so the dialog is up before getLatestDialog reads it.
        settle(activity);
        ListView accounts = ShadowDialog.getLatestDialog().findViewById(com.sollenex.fund.R.id.wclv_trade_accounts);
        // A null view with position 0 and id 0 calls the list's item-click listener as a tap on
        // the first row would.
        accounts.performItemClick(null, 0, 0);
        settle(activity);
    }

    /** Types a trade password on the pay keyboard under the view (a page, a dialog's window), then settles. */
    public static void typePassword(Activity activity, View keyboardHolder, String password) {
        com.sollenex.fund.commonlib.ui.widget.PayKeyboardView keyboard = keyboardHolder.findViewById(com.sollenex.fund.R.id.keyboard);
        for (char c : password.toCharArray()) {
            // Each character goes straight to the keyboard's listener, one call per key, without
            // touching the keyboard's buttons.
            keyboard.listener.onKey(String.valueOf(c));
        }
        settle(activity);
    }

    /** The same on the dialog shown last (the pay-password dialog). */
    public static void typePassword(Activity activity, String password) {
        // Takes the latest dialog whether or not it is still showing.
        typePassword(activity, ShadowDialog.getLatestDialog().getWindow().getDecorView(), password);
    }

    /**
     * Taps the shown view holding this text (the shown edit field for ""), or its nearest clickable
     * parent, in the dialog that is up, else in the window, then settles; false if none holds it.
     */
    public static boolean tap(Activity activity, String text) {
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        // The showing dialog is searched first, so a text that also appears in the window behind
        // it resolves to the dialog's view.
        View v = dialog != null && dialog.isShowing() ? findText(dialog.getWindow().getDecorView(), text) : null;
        if (v == null) {
            v = findText(activity.getWindow().getDecorView(), text);
        }
        // Climbs until a clickable view or the top of the tree. A text with no clickable ancestor
        // ends on the root, whose performClick returns false when no listener runs.
        while (v != null && !v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        boolean clicked = v != null && v.performClick();
        // Settles even when nothing was clicked.
        settle(activity);
        return clicked;
    }

    /** The shown text view (not an edit field) holding this text, or for "" the shown edit field, last in drawing order; null if none. */
    public static View findText(View v, String text) {
        // isShown needs the view and all its ancestors visible. The match is by substring: "12"
        // finds a view showing "0.12%".
        if (v.isShown() && (text.isEmpty() ? v instanceof android.widget.EditText
                : v instanceof TextView && !(v instanceof android.widget.EditText) && ((TextView) v).getText().toString().contains(text))) {
            return v;
        }
        if (v instanceof ViewGroup) {
            // Children are walked from last to first and the first hit is returned, so a match
            // drawn over an earlier sibling wins. A matching parent is returned before its
            // children are searched.
            for (int i = ((ViewGroup) v).getChildCount() - 1; i >= 0; i--) {
                View f = findText(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** The first view of the given class in the tree, depth first; null if there is none. */
    public static <T extends View> T first(View view, Class<T> type) {
        // Pre-order: the root itself first, then the children in index order.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = first(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Fails unless a user sees the view or can scroll to it: it and its parents are shown, it has a
     * size, and each parent that does not scroll it (up to the window) holds some of it within its
     * bounds; a parent that scrolls that way holds all its content in reach.
     */
    public static void assertSeen(View view) {
        // Starts as the view's own bounds and is carried up the tree in each parent's coordinates.
        android.graphics.Rect rect = new android.graphics.Rect(0, 0, view.getWidth(), view.getHeight());
        boolean seen = view.isShown() && !rect.isEmpty();
        View child = view;
        // Stops at the decor view, whose parent is not a ViewGroup.
        while (seen && child.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) child.getParent();
            // Shifted by the child's position minus the parent's scroll, so a child scrolled away
            // sits where it now is.
            rect.offset(child.getLeft() - parent.getScrollX(), child.getTop() - parent.getScrollY());
            // Along an axis the parent can scroll, the rect is moved to 0, since any position on
            // that axis can be scrolled to, and only the other axis is clipped. A row at top 2000
            // in a list 740 high moves to top 0 and passes.
            if (parent.canScrollVertically(1) || parent.canScrollVertically(-1)) {
                rect.offsetTo(rect.left, 0);
            }
            if (parent.canScrollHorizontally(1) || parent.canScrollHorizontally(-1)) {
                rect.offsetTo(0, rect.top);
            }
            // intersect also clips rect, so each ancestor only sees the part the lower ones left.
            // An empty overlap ends the walk as unseen.
            seen = rect.intersect(0, 0, parent.getWidth(), parent.getHeight());
            child = parent;
        }
        if (!seen) {
            throw new AssertionError(view.getClass().getSimpleName() + " #" + idName(view) + " can't be seen or scrolled to");
        }
    }

    private static String idName(View view) {
        try {
            // NO_ID, runtime ids and bare numbers with no resource entry throw
            // Resources.NotFoundException, a RuntimeException, and fall back to the number.
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return String.valueOf(view.getId());
        }
    }

    /** The visible views, one a line, indented by depth, with their id names and texts (a web view: the URL it loaded). */
    public static String describe(View view) {
        StringBuilder out = new StringBuilder();
        describe(view, 0, out);
        return out.toString();
    }

    private static void describe(View view, int depth, StringBuilder out) {
        // Invisible and gone views are left out together with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Two spaces per level of depth.
        out.append("  ".repeat(depth)).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            out.append(" #").append(idName(view));
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" \"").append(((TextView) view).getText()).append('"');
        }
        if (view instanceof android.webkit.WebView) {
            // The host draws no web content; the page it was given is shown instead.
            out.append(" url=").append(Shadows.shadowOf((android.webkit.WebView) view).getLastLoadedUrl());
        }
        out.append('\n');
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                describe(group.getChildAt(i), depth + 1, out);
            }
        }
    }

    @Test
    public void start() throws Exception {
        String activityName = System.getProperty("start.activity", "");
        String user = System.getProperty("start.user", "");
        Activity activity;
        // An activity name wins over a user. With neither, the app launches with start.url, which
        // is null when unset.
        if (!activityName.isEmpty()) {
            activity = launchActivity(activityName, System.getProperty("start.stock", "AAPL"));
        } else if (user.isEmpty()) {
            activity = launch(System.getProperty("start.url"));
        } else {
            // Signed in first (-Dstart.user, -Dstart.password); then the URL goes to the window
            // controller as a launch intent's openUrl extra.
            activity = launch(null);
            // The error code is only printed; the community sign-in and the URL still follow,
            // whatever the code is.
            System.out.println("sign-in " + user + ": " + signIn(activity, user, System.getProperty("start.password", "")));
            signInCommunity(activity, user, System.getProperty("start.password", ""));
            ((FundMainActivity) activity).getWindowController().handleIntent(
                    new Intent().putExtra("openUrl", System.getProperty("start.url", "")));
            settle(activity);
        }
        // Taps, in order, the views named by -Dstart.click=ID[,ID...] (id names, or the main tabs' numbers), as a user would.
        for (String entry : System.getProperty("start.click", "").split(",")) {
            // The part before the first '=' is the id. An all-digit id is taken as a number; any
            // other is looked up as an id name in the app package, giving 0 when unknown.
            String id = entry.split("=", 2)[0];
            int viewId = id.matches("\\d+") ? Integer.parseInt(id) : activity.getResources().getIdentifier(id, "id", activity.getPackageName());
            // An unset property splits into one empty entry, which both branches skip.
            if (!id.isEmpty() && !entry.contains("=") && viewId == 0) {
                // No view has that id name: the view showing that text is tapped (a title bar's 发送).
                System.out.println("click " + id + ": " + tap(activity, id));
            } else if (!id.isEmpty()) {
                // In the dialog that is up, else on the page on top, else anywhere in the window.
                android.app.Dialog dialog = ShadowDialog.getLatestDialog();
                // Looked up in the showing dialog, then on the top page, then anywhere in the
                // activity. The first non-null view wins.
                View target = dialog != null && dialog.isShowing() ? dialog.findViewById(viewId) : null;
                if (target == null && activity instanceof FundMainActivity
                        && ((FundMainActivity) activity).getWindowController().getTopPage() != null) {
                    target = ((FundMainActivity) activity).getWindowController().getTopPage().getContentView().findViewById(viewId);
                }
                if (target == null) {
                    target = activity.findViewById(viewId);
                }
                // An entry ID=TEXT sets that text on the view instead of tapping it.
                if (entry.contains("=") && target instanceof TextView) {
                    ((TextView) target).setText(entry.substring(id.length() + 1));
                }
                // A list (the trade-account dialog's) takes the tap on its first row.
                boolean clicked = entry.contains("=") ? target instanceof TextView : target instanceof android.widget.AdapterView
                        ? ((android.widget.AdapterView<?>) target).performItemClick(null, 0, 0)
                        : target != null && target.performClick();
                // For ID=TEXT this reports true exactly when the target is a TextView. For a list
                // it reports the item-click result, and otherwise performClick's, which is false
                // for a missing view.
                System.out.println("click " + id + ": " + clicked);
                settle(activity);
            }
        }
        View root = activity.getWindow().getDecorView();
        System.out.println(describe(root));
        // Falls back to 1080 by 1920 when the window has not been laid out.
        int width = root.getWidth() > 0 ? root.getWidth() : 1080;
        int height = root.getHeight() > 0 ? root.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        // A dialog that is up is printed and drawn over the window, centred or at the bottom as its window asks.
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View top = dialog.getWindow().getDecorView();
            System.out.println("dialog:\n" + describe(top));
            // Only the vertical gravity bits count. Any value but BOTTOM centres the dialog.
            boolean bottom = (dialog.getWindow().getAttributes().gravity & android.view.Gravity.VERTICAL_GRAVITY_MASK) == android.view.Gravity.BOTTOM;
            // Centres the dialog across the width: a dialog 960 wide in a frame 1080 wide is drawn
            // from x = 60.
            canvas.translate((width - top.getWidth()) / 2f, bottom ? height - top.getHeight() : (height - top.getHeight()) / 2f);
            top.draw(canvas);
        }
        // A path relative to the working directory. FileOutputStream throws if the target folder
        // does not exist.
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + png.getAbsolutePath());
    }
}
