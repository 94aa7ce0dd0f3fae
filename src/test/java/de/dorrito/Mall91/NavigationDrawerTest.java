/*
 * Robolectric tests of the navigation drawer that MainActivity fills from the example content's
 * stored pages. Before each test, setUp clears the database, serves the example content and starts
 * the app on its home screen; tearDown shuts the server. Items are tapped with the drawer opened
 * without animation. No frames are drawn, so the slide is stepped by hand until the drawer reports
 * the wanted state. Checks read the titles of the visible menu items and what the shown screen's
 * web view last loaded, either a URL or HTML data.
 */
package de.dorrito.Mall91;

import static de.dorrito.Mall91.TestSupport.launcherIntent;
import static de.dorrito.Mall91.TestSupport.serve;
import static de.dorrito.Mall91.TestSupport.shown;
import static de.dorrito.Mall91.TestSupport.startApp;
import static de.dorrito.Mall91.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

import de.dorrito.Mall91.fragment.BlogEntryListFragment;
import de.dorrito.Mall91.fragment.LivePreviewFragment;
import host.ContentServer;

/**
 * The drawer built from the example's stored app contents, through MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "de")
public class NavigationDrawerTest {
    /**
     * Tabs and spaces that prefix a sub-page's title in the menu; the "AGB" entry under a group
     * reads as SUB + "AGB".
     */
    private static final String SUB = "\t \t \t";
    private ContentServer server;
    private MainActivity activity;
    private DrawerLayout drawer;
    private Menu menu;

    @Before
    public void setUp() throws Exception {
        TestSupport.clearDatabase();
        server = serve(TestSupport.EXAMPLE_CONTENT);
        activity = startApp(launcherIntent());
        drawer = activity.findViewById(R.id.drawer_layout);
        menu = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void drawerShowsTheStoredPagesAndOpensThem() throws Exception {
        // Sub-pages arrive after the home screen shows, so the test waits until the "AGB" entry is
        // visible.
        waitUntil(() -> visibleTitles().contains(SUB + "AGB"));
        List<String> titles = visibleTitles();
        assertFalse(menu.findItem(R.id.nav_products).isVisible());
        assertEquals("Services", menu.findItem(R.id.nav_services).getTitle().toString());
        // Sub-pages follow their group directly: the item after "Services" is its "Parken" entry.
        assertEquals(SUB + "Parken", titles.get(titles.indexOf("Services") + 1));

        // A page with an address loads by URL; data protection and imprint below load as HTML data
        // and are checked by a phrase from their body.
        assertEquals("http://localhost:8091/pages/services.html", tap(R.id.nav_services).getLastLoadedUrl());
        assertTrue(tap(R.id.nav_data_protection).getLastLoadDataWithBaseURL().data.contains("Wir speichern keine Daten."));
        // Imprint has no fixed resource id, so the item is looked up by the index of its title;
        // visibleTitles keeps one entry per menu item, so the indexes match.
        int imprint = menu.getItem(titles.indexOf(SUB + "Impressum")).getItemId();
        assertTrue(tap(imprint).getLastLoadDataWithBaseURL().data.contains("Mall91 GmbH"));
        tap(R.id.nav_blog);
        assertTrue(shown(activity) instanceof BlogEntryListFragment);
        // the balance inquiry's page opens the voucher scanner
        tap(R.id.nav_balance_inquiry);
        assertTrue(shown(activity) instanceof LivePreviewFragment);

        // showTab opens a tab by its key; the web view can appear later, so the test waits for
        // both the view and its loaded URL.
        activity.showTab("LAGEPLAN");
        waitUntil(() -> webView() != null
                && "http://localhost:8091/pages/lageplan.html".equals(webView().getLastLoadedUrl()));
    }

    @Test
    @Config(qualifiers = "en")
    public void aPageThatTwoKeysFindShowsOnce() throws Exception {
        // In English, the centre plan page is expected to appear under a single title even though
        // two keys find it.
        waitUntil(() -> visibleTitles().contains("Centre plan"));
        assertEquals(1, Collections.frequency(visibleTitles(), "Centre plan"));
        int item = menu.getItem(visibleTitles().indexOf("Centre plan")).getItemId();
        assertEquals("http://localhost:8091/pages/lageplan.html", tap(item).getLastLoadedUrl());
    }

    @Test
    public void drawerIconOpensAndClosesTheDrawer() throws Exception {
        // The drawer icon toggles: the first click opens the drawer and the second closes it.
        View icon = activity.findViewById(R.id.drawer);
        icon.performClick();
        waitUntilDrawerOpen(true);
        icon.performClick();
        waitUntilDrawerOpen(false);
    }

    /**
     * Robolectric draws no frames, so the drawer's slide is stepped here as drawing would.
     */
    private void waitUntilDrawerOpen(boolean open) throws Exception {
        waitUntil(() -> {
            // Each pass moves the looper clock 20 ms, then computeScroll advances the drawer's
            // scroller one step, as a drawn frame would.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            drawer.computeScroll();
            return drawer.isDrawerOpen(GravityCompat.START) == open;
        });
    }

    private List<String> visibleTitles() {
        // Hidden items are kept as empty strings so that index i here is menu.getItem(i).
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++)
            titles.add(menu.getItem(i).isVisible() ? menu.getItem(i).getTitle().toString() : "");
        return titles;
    }

    /**
     * Taps the item in the open drawer; returns the shown screen's web view once the drawer has closed.
     */
    private ShadowWebView tap(int itemId) throws Exception {
        // Opening without animation makes the item tappable at once; the close the tap starts is
        // then waited out.
        drawer.openDrawer(GravityCompat.START, false);
        menu.performIdentifierAction(itemId, 0);
        waitUntilDrawerOpen(false);
        // Called only to idle the main looper, so the fragment transaction the tap started commits
        // before the web view is looked up.
        shown(activity);
        return webView();
    }

    private ShadowWebView webView() {
        WebView view = activity.findViewById(R.id.web_view);
        // Null when the shown screen has no web view, such as the blog list.
        return view == null ? null : shadowOf(view);
    }
}
