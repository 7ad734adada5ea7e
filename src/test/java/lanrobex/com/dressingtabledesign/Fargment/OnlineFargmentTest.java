/*
 * Tests the online gallery against a loopback HTTP server whose address goes in as
 * firebase.database.url, answering by path from bodies and counting each request in requests. Each
 * test sets the answers, opens the gallery through the main screen's button, pumps the main looper
 * until the list appears, then checks its cells, the viewer intent, the cache file and the saved
 * URL preference.
 */
package lanrobex.com.dressingtabledesign.Fargment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.sun.net.httpserver.HttpServer;

import lanrobex.com.dressingtabledesign.R;
import lanrobex.com.dressingtabledesign.StartApp;
import lanrobex.com.dressingtabledesign.activites.MainActivity;
import lanrobex.com.dressingtabledesign.activites.MainActivityTest;
import lanrobex.com.dressingtabledesign.activites.ViewPagerOnlineAcivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ConcurrentHashMap;

@RunWith(RobolectricTestRunner.class)
public class OnlineFargmentTest {
    /**
     * The file in the app's private files directory where the gallery keeps its last list of
     * picture URLs, one a line.
     */
    static final String CACHE = "Dressing Table Design.txt";
    HttpServer server;
    String base;
    /** What the loopback server answers, by path, and how often each path was asked for. */
    final Map<String, String> bodies = new ConcurrentHashMap<>();
    final Map<String, Integer> requests = new ConcurrentHashMap<>();
    /** A request for this path is answered only once release opens. */
    volatile String stalled;
    final CountDownLatch release = new CountDownLatch(1);
    MainActivity activity;

    @Before
    public void serve() throws Exception {
        // Port 0 lets the system choose a free port, read back for base; the loopback address
        // keeps the server unreachable from other hosts.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // Counted before any stall, so a test can tell that a held request has arrived.
            requests.merge(path, 1, Integer::sum);
            try {
                // Blocks this server thread until release opens, by the test or by stop.
                if (path.equals(stalled)) release.await();
            } catch (InterruptedException e) {
                throw new java.io.IOException(e);
            }
            byte[] body = bodies.getOrDefault(path, "").getBytes("UTF-8");
            // -1 means no body, where 0 would mean a chunked one; "not json", for instance, goes
            // out as 200 with length 8.
            exchange.sendResponseHeaders(bodies.containsKey(path) ? 200 : 404, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        // Set before launch and cleared in stop, so the app runs with this test's server address.
        System.setProperty("firebase.database.url", base);
        // The database node holds only a JSON string, the URL of the picture document, which the
        // gallery saves under "name".
        bodies.put("/Dressing Table Design.json", "\"" + base + "/images.json\"");
        // Three pictures, a.png to c.png, which the first test finds as three cells and three
        // cache lines.
        bodies.put("/images.json", "{\"images\":[{\"path\":\"" + base + "/a.png\"},{\"path\":\"" + base + "/b.png\"},{\"path\":\"" + base + "/c.png\"}]}");
        activity = StartApp.launch();
    }

    @After
    public void stop() {
        release.countDown();
        System.clearProperty("firebase.database.url");
        server.stop(0);
    }

    Fragment shown() {
        return activity.getFragmentManager().findFragmentById(R.id.farmlayout);
    }

    @SuppressWarnings("unchecked")
    <T extends Fragment> T openOnline() {
        activity.findViewById(R.id.btn_online).performClick();
        // The click's fragment transaction runs only once the main looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        return (T) shown();
    }

    /** Runs the main looper until the list has a new adapter (the database and mytask work on threads). */
    RecyclerView awaitList(Object previous) throws Exception {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Up to 500 rounds of 20 ms, about ten seconds: sleeping lets the worker threads go on,
        // and idling runs what they posted.
        for (int i = 0; i < 500 && (list.getAdapter() == null || list.getAdapter() == previous); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame(previous, list.getAdapter());
        return list;
    }

    /** Taps the cell at position and returns the viewer's intent. */
    Intent tap(RecyclerView list, int position) {
        View cell = list.getLayoutManager().findViewByPosition(position);
        // The touch hits the middle of the cell, e.g. y 630 for a cell at top 360 and 540 high.
        float x = cell.getLeft() + cell.getWidth() / 2f;
        float y = cell.getTop() + cell.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        return shadowOf(activity).getNextStartedActivity();
    }

    void setConnected(boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Connected is an active Wi-Fi network; otherwise there is no active network at all.
        NetworkInfo network = connected ? ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null;
        shadowOf(cm).setActiveNetworkInfo(network);
    }

    void writeCache(String... paths) throws Exception {
        Files.write(activity.getFileStreamPath(CACHE).toPath(), Arrays.asList(paths));
    }

    @Test
    public void newUrlIsDownloadedCachedAndOpensTheViewer() throws Exception {
        OnlineFargment online = openOnline();
        RecyclerView list = awaitList(null);
        List<String> paths = Arrays.asList(base + "/a.png", base + "/b.png", base + "/c.png");
        assertEquals(paths, online.dataS);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(paths, Files.readAllLines(activity.getFileStreamPath(CACHE).toPath()));
        // The preference keeps the document URL that the database node named.
        assertEquals(base + "/images.json", activity.getSharedPreferences("url", Context.MODE_PRIVATE).getString("name", null));
        assertEquals(1, ((LinearLayout) activity.findViewById(R.id.banner_container)).getChildCount());

        // The second cell must open the viewer with all three URLs and the index as text.
        Intent intent = tap(list, 1);
        assertEquals(ViewPagerOnlineAcivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(paths, intent.getStringArrayListExtra("data"));
        assertEquals("1", intent.getStringExtra("key1"));

        // Started from that very intent, the viewer shows three pages and opens on page 1.
        ViewPagerOnlineAcivity viewer = Robolectric.buildActivity(ViewPagerOnlineAcivity.class, intent).setup().get();
        ViewPager pager = viewer.findViewById(R.id.view_pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void changedUrlIsDownloadedAgainWhenTheViewIsRecreated() throws Exception {
        OnlineFargment online = openOnline();
        RecyclerView list = awaitList(null);
        bodies.put("/Dressing Table Design.json", "\"" + base + "/new.json\"");
        bodies.put("/new.json", "{\"images\":[{\"path\":\"" + base + "/d.png\"}]}");
        Object shownBefore = list.getAdapter();
        // Building the view again must notice the changed URL and download new.json.
        MainActivityTest.recreate(activity);
        awaitList(shownBefore);
        // The three old URLs are replaced, not added to, and the cache file follows.
        assertEquals(Arrays.asList(base + "/d.png"), online.dataS);
        assertEquals(online.dataS, Files.readAllLines(activity.getFileStreamPath(CACHE).toPath()));
    }

    @Test
    public void savedUrlReadsTheCacheInsteadOfDownloading() throws Exception {
        // Saved beforehand with the URL the database gives, which marks the cache as current.
        activity.getSharedPreferences("url", Context.MODE_PRIVATE).edit().putString("name", base + "/images.json").commit();
        // Paths unlike the server's, so finding them proves the cache was read.
        writeCache("http://cached/1.png", "http://cached/2.png");
        OnlineFargment online = openOnline();
        RecyclerView list = awaitList(null);
        Object shownBefore = list.getAdapter();
        MainActivityTest.recreate(activity);
        awaitList(shownBefore);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(Arrays.asList("http://cached/1.png", "http://cached/2.png"), online.dataS);
        assertEquals(null, requests.get("/images.json"));
        assertEquals(1, list.getItemDecorationCount());
        // One tap must start the viewer exactly once: the first intent exists and none is left
        // queued after it.
        assertNotNull(tap(list, 0));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void offlineShowsTheCache() throws Exception {
        // No active network from the start, so the gallery can only use the cache.
        setConnected(false);
        writeCache("http://cached/1.png");
        OnlineFargment online = openOnline();
        assertEquals(1, awaitList(null).getAdapter().getItemCount());
        MainActivityTest.recreate(activity);
        assertEquals(Arrays.asList("http://cached/1.png"), online.dataS);
    }

    @Test
    public void brokenDocumentIsNeitherCachedNorKeptAsCached() throws Exception {
        // An unparsable document must give an empty list, leave the old cache file as it was and
        // save no URL that would mark the cache as current.
        bodies.put("/images.json", "not json");
        writeCache("http://cached/old.png");
        openOnline();
        assertEquals(0, awaitList(null).getAdapter().getItemCount());
        assertEquals(Arrays.asList("http://cached/old.png"), Files.readAllLines(activity.getFileStreamPath(CACHE).toPath()));
        assertNull(activity.getSharedPreferences("url", Context.MODE_PRIVATE).getString("name", null));
    }

    @Test
    public void downloadCutShortIsNotKeptAsCached() throws Exception {
        // The document request is held, leaving the gallery mid-download.
        stalled = "/images.json";
        openOnline();
        for (int i = 0; i < 500 && requests.get(stalled) == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Leaving while the download hangs must not save the URL, as nothing new was cached.
        activity.findViewById(R.id.btn_offline).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getSharedPreferences("url", Context.MODE_PRIVATE).getString("name", null));
    }

    @Test
    public void noConnectionScreenRetriesBothWays() throws Exception {
        // With no network the online button leads to the no-connection screen, an IntFrgment, with
        // its progress bar hidden.
        setConnected(false);
        openOnline();
        assertTrue(shown() instanceof IntFrgment);
        View screen = shown().getView();
        assertEquals(View.GONE, screen.findViewById(R.id.pbHeaderProgress).getVisibility());

        // A retry while still offline tints the picture and shows progress, and once the looper
        // runs the screen gets a new view, still an IntFrgment.
        screen.findViewById(R.id.btn).performClick();
        assertNotNull(((ImageView) screen.findViewById(R.id.image)).getColorFilter());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.pbHeaderProgress).getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown() instanceof IntFrgment);
        assertNotSame(screen, shown().getView());

        // Once connected, the retry leads on to the online gallery.
        setConnected(true);
        shown().getView().findViewById(R.id.btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown() instanceof OnlineFargment);
    }
}
