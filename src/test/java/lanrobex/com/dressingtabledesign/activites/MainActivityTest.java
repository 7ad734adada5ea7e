/*
 * Tests the main screen as started by StartApp: the gallery it opens with and the button switch,
 * the offline grid's 76 pictures and the viewer a cell opens, and a banner request that follows
 * the stored consent. recreate is also used by the online tests to build the shown gallery's view
 * again.
 */
package lanrobex.com.dressingtabledesign.activites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdView;

import lanrobex.com.dressingtabledesign.Fargment.Offlinefargment;
import lanrobex.com.dressingtabledesign.Fargment.OnlineFargment;
import lanrobex.com.dressingtabledesign.R;
import lanrobex.com.dressingtabledesign.StartApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    static Fragment shown(MainActivity activity) {
        return activity.getFragmentManager().findFragmentById(R.id.farmlayout);
    }

    /** Detaches and attaches the shown gallery, so that its kept view is created once more. */
    public static void recreate(MainActivity activity) {
        Fragment gallery = shown(activity);
        // commitNow applies each step at once, so the detach, which drops the view, finishes
        // before the attach builds it again, with no looper idle needed.
        activity.getFragmentManager().beginTransaction().detach(gallery).commitNow();
        activity.getFragmentManager().beginTransaction().attach(gallery).commitNow();
    }

    @Test
    public void startsOnTheOfflineGalleryAndSwitchesToTheOnlineOne() throws Exception {
        MainActivity activity = StartApp.launch();
        assertTrue(shown(activity) instanceof Offlinefargment);

        activity.findViewById(R.id.btn_online).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(activity) instanceof OnlineFargment);
    }

    @Test
    public void offlineCellOpensItsFullSizePicture() throws Exception {
        MainActivity activity = StartApp.launch();
        recreate(activity);
        GridView grid = activity.findViewById(R.id.grid_view);
        assertEquals(76, grid.getAdapter().getCount());
        HashSet<Object> thumbnails = new HashSet<>();
        // A set of all 76 items has 76 members only if no drawable id repeats.
        for (int i = 0; i < 76; i++) {
            thumbnails.add(grid.getAdapter().getItem(i));
        }
        assertEquals(76, thumbnails.size());
        assertEquals(R.drawable.tn_images5, grid.getAdapter().getItem(4));

        // A click at position 4 with id 4 and no view, as the grid passes it to its item listener.
        grid.performItemClick(null, 4, 4);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ViewPagerAcivity.class.getName(), intent.getComponent().getClassName());
        ArrayList<Integer> data = intent.getIntegerArrayListExtra("data");
        // The viewer receives the full-size pictures, images1 to images76, rather than the
        // thumbnails, in the same order.
        assertEquals(76, data.size());
        assertEquals(R.drawable.images1, (int) data.get(0));
        assertEquals(R.drawable.images76, (int) data.get(75));
        // The start index travels as text; ViewPagerAcivity parses "4" back to page 4.
        assertEquals("4", intent.getStringExtra("key1"));

        ViewPagerAcivity viewer = Robolectric.buildActivity(ViewPagerAcivity.class, intent).setup().get();
        ViewPager pager = viewer.findViewById(R.id.view_pager);
        assertEquals(76, pager.getAdapter().getCount());
        assertEquals(4, pager.getCurrentItem());
    }

    @Test
    public void bannerRequestFollowsConsent() throws Exception {
        MainActivity activity = StartApp.launch();
        LinearLayout banners = activity.findViewById(R.id.banner_container);
        assertEquals(1, banners.getChildCount());
        // With consent still UNKNOWN, the first request carries no AdMob extras.
        assertNull(((AdView) banners.getChildAt(0)).getLoadedRequest().getNetworkExtrasBundle(AdMobAdapter.class));

        // Stored in preferences, so the next view creation reads the new status.
        ConsentInformation.getInstance(activity).setConsentStatus(ConsentStatus.NON_PERSONALIZED);
        recreate(activity);
        // Still one banner after recreating, so the old one is not kept beside the new.
        assertEquals(1, banners.getChildCount());
        AdView banner = (AdView) banners.getChildAt(0);
        // The non-personalized status shows as npa set to "1" in the AdMob extras.
        assertEquals("1", banner.getLoadedRequest().getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));
    }
}
