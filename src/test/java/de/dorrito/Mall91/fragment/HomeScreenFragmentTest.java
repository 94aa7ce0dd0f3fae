/*
 * Screen tests for the home screen: the five cards, the top-teasers list and the list of current
 * news and events. Each test starts from a fresh launch against the content server. Most tests
 * serve the example content, but one replaces the teasers file through exampleWith to check the
 * order and the cap on teasers. The content pages behind cards 3 and 5 are awaited with waitUntil,
 * while the other screens are checked right after the click. The last test serves nothing, so the
 * app runs with its content marked as loaded and no centre info available.
 */
package de.dorrito.Mall91.fragment;

import static de.dorrito.Mall91.TestSupport.exampleWith;
import static de.dorrito.Mall91.TestSupport.launcherIntent;
import static de.dorrito.Mall91.TestSupport.serve;
import static de.dorrito.Mall91.TestSupport.shown;
import static de.dorrito.Mall91.TestSupport.startApp;
import static de.dorrito.Mall91.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import de.dorrito.Mall91.MainActivity;
import de.dorrito.Mall91.R;
import de.dorrito.Mall91.TestSupport;
import de.dorrito.Mall91.util.SettingsUtil;

public class HomeScreenFragmentTest extends Screens {

    @Test
    public void theFiveCardsOpenTheirScreens() throws Exception {
        server = serve(TestSupport.EXAMPLE_CONTENT);
        MainActivity activity = startApp(launcherIntent());
        activity.findViewById(R.id.card1).performClick();
        assertTrue(shown(activity) instanceof OffersFragment);
        back(activity);
        activity.findViewById(R.id.card2).performClick();
        assertTrue(shown(activity) instanceof ShopsAndGastronomieFragment);
        back(activity);
        activity.findViewById(R.id.card3).performClick();
        // The content page for this card does not appear together with the click, unlike the list
        // screens, so the test polls for it.
        waitUntil(() -> shown(activity) instanceof ContentFragment);
        assertEquals("http://localhost:8091/pages/services.html", url(shown(activity)));
        // back returns the fragment now shown, which confirms that the content page pops straight
        // back to home.
        assertTrue(back(activity) instanceof HomeScreenFragment);
        activity.findViewById(R.id.card4).performClick();
        assertTrue(shown(activity) instanceof NewsAndEventsFragment);
        back(activity);
        activity.findViewById(R.id.card5).performClick();
        waitUntil(() -> shown(activity) instanceof ContentFragment);
        assertEquals("http://localhost:8091/pages/lageplan.html", url(shown(activity)));
    }

    /**
     * Builds one teaser object whose title equals its uid, whose top is the priority and whose
     * link names a page after the uid; for example, teaser("T1", 1) gives title "T1" and top 1.
     */
    private static String teaser(String uid, int top) {
        return "{\"uid\":\"" + uid + "\",\"teaser\":{\"title\":\"" + uid + "\",\"abstract\":\"a\",\"top\":" + top + "},"
                + "\"detail\":{\"link\":\"http://localhost:8091/pages/" + uid + ".html\"}}";
    }

    @Test
    public void showsAtMostThreeTopTeasersInPriorityOrder() throws Exception {
        // exampleWith copies the example content into the temporary folder with this one file
        // replaced; the teasers arrive out of order, with priorities 4, 0, 1, 3, 2.
        server = serve(exampleWith(folder.getRoot(), "cos/get-content-teasers.json", "{\"ContentTeasers\":["
                + teaser("T4", 4) + "," + teaser("T0", 0) + "," + teaser("T1", 1) + ","
                + teaser("T3", 3) + "," + teaser("T2", 2) + "]}"));
        MainActivity activity = startApp(launcherIntent());
        RecyclerView list = activity.findViewById(R.id.list_top_themes);
        // The test expects exactly T1, T2 and T3. T4 falls beyond the three-item cap, and T0,
        // despite its top of 0, is not shown at all.
        assertEquals(3, list.getAdapter().getItemCount());
        for (int i = 0; i < 3; i++)
            assertEquals("T" + (i + 1), name(row(list, i)));
    }

    @Test
    public void aTeaserOpensItsLinkAndAnEventItsDetail() throws Exception {
        server = serve(TestSupport.EXAMPLE_CONTENT);
        MainActivity activity = startApp(launcherIntent());
        // the example's top teasers by priority: Lageplan (1), Centergutschein (2), Services (3)
        tap(activity.findViewById(R.id.list_top_themes), 1);
        assertEquals("http://localhost:8091/pages/gutschein.html", url(shown(activity)));
        back(activity);
        RecyclerView current = activity.findViewById(R.id.list_current);
        // The title is checked before the tap so that a reordered list fails clearly instead of
        // opening a different detail.
        assertEquals("Adventskonzert", name(row(current, 2)));
        tap(current, 2);
        Fragment detail = shown(activity);
        assertTrue(detail instanceof EventDetailFragment);
        assertEquals("Adventskonzert", name(detail.getView()));
    }

    @Test
    public void aRowReboundToAnItemWithoutImageShowsNone() throws Exception {
        server = serve(TestSupport.EXAMPLE_CONTENT);
        MainActivity activity = startApp(launcherIntent());
        RecyclerView current = activity.findViewById(R.id.list_current);
        // the example's news and events have no image: each row shows another item's picture
        for (int i = 0; i < 4; i++)
            ((ImageView) row(current, i).findViewById(R.id.img)).setImageDrawable(new ColorDrawable(Color.RED));
        // Each row is first given a red drawable and then rebound; the checks below pass only if
        // binding clears the image of an item that has none.
        current.getAdapter().notifyDataSetChanged();
        for (int i = 0; i < 4; i++)
            assertNull(((ImageView) row(current, i).findViewById(R.id.img)).getDrawable());
    }

    @Test
    public void allOpeningHoursBeforeTheCentreInfoHasLoadedOpensNothing() throws Exception {
        // an earlier start loaded the content; now the server is out of reach
        SettingsUtil.setIsContentLoaded(RuntimeEnvironment.getApplication(), true);
        // No server is served, so the centre info never loads, and tapping all opening hours must
        // leave home on top.
        MainActivity activity = startApp(launcherIntent());
        activity.findViewById(R.id.tvAllOpeningHours).performClick();
        assertTrue(shown(activity) instanceof HomeScreenFragment);
    }
}
