package com.vellatix.daxing.xingxiansong;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.text.Spanned;
import android.text.style.ClickableSpan;

import com.vellatix.daxing.xingxiansong.activity.GuidePageActivity;
import com.vellatix.daxing.xingxiansong.utils.Pref;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Drives the app in Robolectric the way a first-time user starts it: the launcher's guide pages, the
 * consent dialog, then the screen that StartActivity routes to.
 */
final class LaunchFlow {

    private static final long WAIT_MS = 30000;

    private LaunchFlow() {
    }

    /** Starts the manifest's launcher activity as the home screen does. */
    static Activity launch() {
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setClass(RuntimeEnvironment.getApplication(), GuidePageActivity.class);
        return Robolectric.buildActivity(GuidePageActivity.class, intent).setup().get();
    }

    /** Seeded accounts of the backend stand-in (stubs/server/seed.json): phone and password. */
    static final String[] DISPATCHER = {"13800000004", "disp1234"};
    static final String[] KNIGHT = {"13800000098", "knight1234"};
    static final String[] SHOP = {"13800000001", "shop1234"};

    /** Starts the app as a returning user who gave consent before: launcher, start screen, then where it routes. */
    static Activity relaunch() throws InterruptedException {
        Pref.putString(RuntimeEnvironment.getApplication(), "isfirst", "true");
        Pref.putString(RuntimeEnvironment.getApplication(), "isItAuthorized", "1");
        launch();
        next();
        return next();
    }

    /** On the login screen: types the account, ticks the agreement and taps 登录. */
    static void typeLogin(Activity login, String[] account, boolean agree) {
        ((TextView) login.findViewById(R.id.login_ET_phone)).setText(account[0]);
        ((TextView) login.findViewById(R.id.login_ET_pwd)).setText(account[1]);
        if (agree) {
            TextView agreement = (TextView) login.findViewById(R.id.tv_agreement);
            ((Spanned) agreement.getText()).getSpans(0, 1, ClickableSpan.class)[0].onClick(agreement);
        }
        login.findViewById(R.id.login_btn).performClick();
    }

    /** From the launcher through login with the account to the screen the login opens. */
    static Activity loginAs(String[] account) throws InterruptedException {
        Activity login = relaunch();
        typeLogin(login, account, true);
        return next();
    }

    /** Idles the main looper (bounded) until the condition holds. */
    static void waitUntil(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + WAIT_MS;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /** Lets the screen's requests come back: idles the main looper for a short while. */
    static void settle() throws InterruptedException {
        long end = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    /**
     * Called when a test ends: lets the app's last requests come back and be handled (no request for
     * 300 ms), so that no late reply reaches the screens during the next test's set-up.
     */
    static void quiet() throws InterruptedException {
        long end = System.currentTimeMillis() + WAIT_MS;
        while (Server.quietMillis() < 300 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the latest toast, once one shows (bounded wait). */
    static String toast() throws InterruptedException {
        waitUntil("a toast", () -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits until the latest toast says this text. */
    static void toastSays(String text) throws InterruptedException {
        waitUntil("the toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The fragment on the main screen's current tab. */
    static Fragment currentTab(Activity main) {
        ViewPager pager = (ViewPager) main.findViewById(R.id.home_content_viewpager);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
    }

    /** Swipes the guide to its last page. */
    static void swipeGuideToEnd(Activity guide) {
        ViewPager pager = (ViewPager) guide.findViewById(R.id.my_viewpager);
        for (int i = 1; i < pager.getAdapter().getCount(); i++) {
            pager.setCurrentItem(i);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Waits (bounded) while idling the main looper until the app starts another of its activities,
     * then creates and shows it as Android would.
     */
    @SuppressWarnings("unchecked")
    static Activity next() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        long end = System.currentTimeMillis() + WAIT_MS;
        Intent intent = null;
        while (intent == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            intent = shadowOf(app).getNextStartedActivity();
            if (intent != null && intent.getComponent() == null) {
                // a platform screen (a permission prompt): not one of the app's
                intent = null;
            } else if (intent == null) {
                Thread.sleep(50);
            }
        }
        if (intent == null) {
            throw new AssertionError("no activity was started within " + WAIT_MS + " ms");
        }
        try {
            Class<? extends Activity> type =
                    (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The dialog on screen, or null. */
    static Dialog shownDialog() {
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** The texts a view tree shows, in order. */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                out.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** Draws a view tree into a PNG file. */
    static File savePng(View root, String name) throws IOException {
        int width = root.getWidth() > 0 ? root.getWidth() : 1080;
        int height = root.getHeight() > 0 ? root.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The badge texts of the order tabs (订单 page of the main screen), in tab order. */
    static String[] badges(Activity main) {
        android.support.design.widget.TabLayout tabs = main.findViewById(R.id.server_tabLayout);
        String[] out = new String[tabs.getTabCount()];
        for (int i = 0; i < out.length; i++) {
            out[i] = ((TextView) tabs.getTabAt(i).getCustomView().findViewById(R.id.badge_tab_item)).getText().toString();
        }
        return out;
    }

    /** The first view of the type in a view tree (depth first), or null. */
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Scrolls a list to the first row that shows the text and answers that row's view. */
    static View row(android.support.v7.widget.RecyclerView list, String text) {
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            relayout(list);
            android.support.v7.widget.RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (holder != null && texts(holder.itemView).contains(text)) {
                return holder.itemView;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** Lays a view out again at its size, as the next frame would. */
    static void relayout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(view.getHeight(), View.MeasureSpec.EXACTLY));
        view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Drags a pull-to-refresh layout by its height, down (refresh) or up (load more), lets go, and
     * waits (2 s of the main looper's clock) while its spinner closes.
     */
    static void pull(View layout, boolean down) {
        float x = layout.getWidth() / 2f;
        float from = down ? 1 : layout.getHeight() - 1;
        float by = down ? layout.getHeight() : -layout.getHeight();
        long start = android.os.SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(android.view.MotionEvent.obtain(start, start, android.view.MotionEvent.ACTION_DOWN, x, from, 0));
        for (int i = 1; i <= 10; i++) {
            layout.dispatchTouchEvent(android.view.MotionEvent.obtain(start, start + i * 16,
                    android.view.MotionEvent.ACTION_MOVE, x, from + by * i / 10, 0));
        }
        layout.dispatchTouchEvent(android.view.MotionEvent.obtain(start, start + 200, android.view.MotionEvent.ACTION_UP, x, from + by, 0));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
    }

    /** Hands the result a finished screen set back to the screen that started it for a result. */
    static void returnResult(Activity caller, Activity finished) {
        if (!finished.isFinishing()) {
            throw new AssertionError(finished.getClass().getSimpleName() + " did not finish");
        }
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The shown view with this id in the top-most window that has one (popups included), or null. */
    static View windowView(int id) {
        shadowOf(Looper.getMainLooper()).idle();
        android.view.WindowManagerGlobal windows = android.view.WindowManagerGlobal.getInstance();
        String[] names = windows.getViewRootNames();
        for (int i = names.length - 1; i >= 0; i--) {
            View root = windows.getRootView(names[i]);
            View view = root == null ? null : root.findViewById(id);
            if (view != null && view.isShown()) {
                return view;
            }
        }
        return null;
    }

    /** The first row of a list that shows the text, or null. */
    static View row(android.widget.ListView list, String text) {
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Lets the main looper's clock run on by the time (delayed posts come due). */
    static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ms));
    }

    /** On the main screen: taps a bottom tab (R.id.home_release ...) and returns the view of the page it shows. */
    static View openTab(Activity main, int tabId) throws InterruptedException {
        main.findViewById(tabId).performClick();
        ViewPager pager = (ViewPager) main.findViewById(R.id.home_content_viewpager);
        android.support.v4.app.Fragment page = (android.support.v4.app.Fragment)
                pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
        waitUntil("the tab's page", () -> page.getView() != null && page.getView().getWidth() > 0);
        return page.getView();
    }

    /** A finger tap on a view: down then up, as the screen delivers it. */
    static void tap(View view) {
        long now = android.os.SystemClock.uptimeMillis();
        android.view.MotionEvent down = android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0);
        android.view.MotionEvent up = android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, 1, 1, 0);
        view.dispatchTouchEvent(down);
        view.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** In a share sheet (commen_share_layout): taps the option with this name (微信, 复制链接 ...). */
    static void share(Dialog sheet, String name) {
        android.widget.GridView grid = (android.widget.GridView) sheet.findViewById(R.id.gridview);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            Object item = grid.getAdapter().getItem(i);
            if (name.equals(((com.vellatix.daxing.xingxiansong.model.ShareTitleModel) item).getTitleName())) {
                grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no share option " + name);
    }

    /** The row of a list's adapter at this position (headers not counted), as the list draws it. */
    static View row(android.widget.AdapterView<?> list, int position) {
        android.widget.Adapter adapter = list.getAdapter();
        if (adapter instanceof android.widget.HeaderViewListAdapter) {
            adapter = ((android.widget.HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return adapter.getView(position, null, list);
    }

    /** Taps the row of a list at this position (headers not counted). */
    static void tapRow(android.widget.AdapterView<?> list, int position) {
        View row = row(list, position);
        if (row.hasOnClickListeners()) {
            row.performClick();
        } else {
            list.performItemClick(row, position, position);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Stands in for the device's gallery (MediaStore images): returns the pictures saved into it
     * from now on, each as the bytes written.
     */
    static List<java.io.ByteArrayOutputStream> gallery() {
        List<java.io.ByteArrayOutputStream> saved = new java.util.concurrent.CopyOnWriteArrayList<>();
        org.robolectric.shadows.ShadowContentResolver resolver =
                shadowOf(RuntimeEnvironment.getApplication().getContentResolver());
        for (int i = 1; i <= 50; i++) {
            resolver.registerOutputStreamSupplier(android.net.Uri.parse(
                    android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/" + i), () -> {
                java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
                saved.add(out);
                return out;
            });
        }
        return saved;
    }

    /**
     * Like next(), for a screen of this class: waits (bounded) until the app starts it and builds
     * it; other intents started meanwhile (another app's screen, a chooser) are skipped.
     */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T nextOf(Class<T> type) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        long end = System.currentTimeMillis() + WAIT_MS;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent = shadowOf(app).getNextStartedActivity();
            if (intent != null && intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName())) {
                return Robolectric.buildActivity(type, intent).setup().get();
            } else if (intent != null) {
                System.out.println("nextOf: skipped " + intent);
            } else {
                Thread.sleep(50);
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " was started within " + WAIT_MS + " ms");
    }

    /** Long-presses the grid's cell at one position and drags it onto the cell at another, as a finger does. */
    static void drag(android.widget.GridView grid, int from, int to) {
        View start = grid.getChildAt(from - grid.getFirstVisiblePosition());
        View end = grid.getChildAt(to - grid.getFirstVisiblePosition());
        float x0 = start.getLeft() + start.getWidth() / 2f;
        float y0 = start.getTop() + start.getHeight() / 2f;
        float x1 = end.getLeft() + end.getWidth() / 2f;
        float y1 = end.getTop() + end.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        android.view.MotionEvent down = android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x0, y0, 0);
        grid.dispatchTouchEvent(down);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(android.view.ViewConfiguration.getLongPressTimeout() + 100));
        long later = android.os.SystemClock.uptimeMillis();
        android.view.MotionEvent move = android.view.MotionEvent.obtain(now, later, android.view.MotionEvent.ACTION_MOVE, x1, y1, 0);
        android.view.MotionEvent up = android.view.MotionEvent.obtain(now, later + 50, android.view.MotionEvent.ACTION_UP, x1, y1, 0);
        grid.dispatchTouchEvent(move);
        grid.dispatchTouchEvent(up);
        down.recycle();
        move.recycle();
        up.recycle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * What a web page does when it navigates to a URL in a WebView: asks the screen's WebViewClient
     * whether it takes the URL over (true) or lets the page load it.
     */
    static boolean navigate(android.webkit.WebView web, String url) {
        android.webkit.WebResourceRequest request = new android.webkit.WebResourceRequest() {
            @Override
            public android.net.Uri getUrl() {
                return android.net.Uri.parse(url);
            }

            @Override
            public boolean isForMainFrame() {
                return true;
            }

            @Override
            public boolean isRedirect() {
                return false;
            }

            @Override
            public boolean hasGesture() {
                return true;
            }

            @Override
            public String getMethod() {
                return "GET";
            }

            @Override
            public java.util.Map<String, String> getRequestHeaders() {
                return new java.util.HashMap<>();
            }
        };
        boolean taken = shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, request);
        shadowOf(Looper.getMainLooper()).idle();
        return taken;
    }

    /**
     * Moves these orders to the end of the server's store, as if placed last: the lists (newest
     * first) show them on their first page, whatever other orders the seed holds.
     */
    static void placeLast(String... orderIDs) {
        for (String id : orderIDs) {
            java.util.Map<String, Object> order = Server.row("orders", "orderID", id);
            Server.rows("orders").remove(order);
            Server.rows("orders").add(order);
        }
    }
}
