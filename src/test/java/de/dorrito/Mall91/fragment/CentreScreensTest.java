/*
 * Robolectric tests of the centre's own screens on the example content: centre info with its map,
 * dial and mail actions, the opening hours of the centre and its shops, and the blog list.
 * fromDrawer serves the content, starts the app on its home screen and taps a drawer item. The
 * opening-hours test taps the home screen's all-hours link instead. Checks compare the texts
 * shown, the fragment in the container, and the intents the activity started.
 */
package de.dorrito.Mall91.fragment;

import static de.dorrito.Mall91.TestSupport.launcherIntent;
import static de.dorrito.Mall91.TestSupport.serve;
import static de.dorrito.Mall91.TestSupport.shown;
import static de.dorrito.Mall91.TestSupport.startApp;
import static de.dorrito.Mall91.TestSupport.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;

import de.dorrito.Mall91.MainActivity;
import de.dorrito.Mall91.R;
import de.dorrito.Mall91.TestSupport;

public class CentreScreensTest extends Screens {

    /** The app on the example content, with the drawer's item tapped. */
    private MainActivity fromDrawer(int item) throws Exception {
        // Stored in the server field inherited from Screens rather than in a local variable.
        server = serve(TestSupport.EXAMPLE_CONTENT);
        MainActivity activity = startApp(launcherIntent());
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        // The drawer item's action has run, but the new screen is read only after shown() idles
        // the looper.
        return activity;
    }

    private static String text(MainActivity activity, int id) {
        // Works only if the id resolves to a TextView in the current layout.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void centreInfoShowsTheMapCallsAndMails() throws Exception {
        MainActivity activity = fromDrawer(R.id.nav_center_info);
        assertTrue(shown(activity) instanceof CenterInfoFragment);
        assertEquals("Marktplatz 1, 12345 Musterstadt", text(activity, R.id.tvAddress));
        activity.findViewById(R.id.btnShowOnMap).performClick();
        // The map button shows the centre plan page.
        assertEquals("http://localhost:8091/pages/lageplan.html", url(shown(activity)));
        // Returns to the info screen so that the call and mail buttons can be found.
        back(activity);
        activity.findViewById(R.id.call).performClick();
        // Started intents are read from the shadow's queue in order, so the dial intent is taken
        // before the mail click adds another.
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+49 30 1234567", dial.getData().toString());
        activity.findViewById(R.id.mail).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The mail intent is wrapped in a chooser, so the send intent is its EXTRA_INTENT.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{"info@mall91.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
    }

    @Test
    public void openingHoursShowTheCentresDaysAndTheShopsThatDiffer() throws Exception {
        server = serve(TestSupport.EXAMPLE_CONTENT);
        MainActivity activity = startApp(launcherIntent());
        activity.findViewById(R.id.tvAllOpeningHours).performClick();
        assertTrue(shown(activity) instanceof OpeningHoursFragment);
        // The shops' hours fill in after the screen shows, so the test waits for that text before
        // reading any field.
        waitUntil(() -> !text(activity, R.id.tvOpeningHoursShopsTimings).isEmpty());
        String centre = text(activity, R.id.tvInfo);
        // The centre's days include Monday (Montag) at 10:00 - 20:00, but not Sunday (Sonntag).
        assertTrue(centre, centre.contains("Montag") && centre.contains("10:00 - 20:00") && !centre.contains("Sonntag"));
        String holidays = text(activity, R.id.tvHolidaysInfo);
        assertTrue(holidays, holidays.contains("1. Weihnachtstag") && holidays.contains("Neujahr"));
        String specialDays = text(activity, R.id.tvUnusualOpeningHoursInfo);
        assertTrue(specialDays, specialDays.contains("Verkaufsoffener Sonntag") && specialDays.contains("13:00 - 18:00"));
        // only the café keeps other hours than the centre
        String shops = text(activity, R.id.tvOpeningHoursShopsTimings);
        assertTrue(shops, shops.contains("Café Atrium") && shops.contains("08:00 - 20:00"));
        assertFalse(shops, shops.contains("Modehaus") || shops.contains("Schuhhaus"));
        // The section for shops' special days shows because the café has one.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutShopsUnusualOpeningHours).getVisibility());
        String shopDays = text(activity, R.id.tvShopsOpeningHoursUnsualTimingsHTML);
        assertTrue(shopDays, shopDays.contains("Café Atrium") && shopDays.contains("Heiligabend") && shopDays.contains("08:00 - 13:00"));
    }

    @Test
    public void aBlogEntryOpensItsPage() throws Exception {
        MainActivity activity = fromDrawer(R.id.nav_blog);
        assertTrue(shown(activity) instanceof BlogEntryListFragment);
        RecyclerView list = activity.findViewById(R.id.list);
        // The example content holds two blog entries; tapping the second opens its own page.
        assertEquals(2, list.getAdapter().getItemCount());
        row(list, 1).performClick();
        assertEquals("http://localhost:8091/pages/blog-2.html", url(shown(activity)));
    }
}
