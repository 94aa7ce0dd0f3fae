/*
 * Screen tests for the news, events and offers lists, run under Robolectric. Each test launches
 * the app against a content server that serves the example content. It then clicks home cards and
 * taps list rows, and asserts which fragment is on top and what it shows, or which intent it
 * starts. concert builds on newsAndEvents, so every test starts from a fresh launch. The share and
 * calendar tests read the intents Robolectric records on the activity, so no other app is
 * launched.
 */
package de.dorrito.Mall91.fragment;

import static de.dorrito.Mall91.TestSupport.launcherIntent;
import static de.dorrito.Mall91.TestSupport.serve;
import static de.dorrito.Mall91.TestSupport.shown;
import static de.dorrito.Mall91.TestSupport.startApp;
import static de.dorrito.Mall91.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.CalendarContract;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import java.time.Instant;
import java.util.TimeZone;

import org.junit.Test;

import de.dorrito.Mall91.MainActivity;
import de.dorrito.Mall91.R;
import de.dorrito.Mall91.TestSupport;

public class EventScreensTest extends Screens {

    /** The news and events list (news first, then events) from the home card. */
    private MainActivity newsAndEvents() throws Exception {
        // Assigned to the inherited server field so the base class's after-test hook shuts it
        // down, even when an assertion fails.
        server = serve(TestSupport.EXAMPLE_CONTENT);
        MainActivity activity = startApp(launcherIntent());
        activity.findViewById(R.id.card4).performClick();
        assertTrue(shown(activity) instanceof NewsAndEventsFragment);
        return activity;
    }

    @Test
    public void newsAndEventsListOpensTheTappedDetail() throws Exception {
        MainActivity activity = newsAndEvents();
        RecyclerView list = activity.findViewById(R.id.list_item);
        // The example content gives four rows, with news first and then events, so position 3 is
        // the last row and an event.
        assertEquals(4, list.getAdapter().getItemCount());
        // tap waits 350 ms before clicking, because the news adapter ignores a tap that comes
        // within 300 ms of the previous one.
        tap(list, 3);
        Fragment detail = shown(activity);
        assertTrue(detail instanceof EventDetailFragment);
        assertEquals("Kinderschminken", name(detail.getView()));
    }

    @Test
    public void offersAreOrderedByPriorityACouponOpensItsLinkAnOfferItsDetail() throws Exception {
        server = serve(TestSupport.EXAMPLE_CONTENT);
        MainActivity activity = startApp(launcherIntent());
        activity.findViewById(R.id.card1).performClick();
        RecyclerView list = shown(activity).getView().findViewById(R.id.list_item);
        // offers with top 1 and 2 first, then the coupons without a priority
        assertEquals("Kaffee gratis", name(row(list, 0)));
        assertEquals("Winterjacken -30 %", name(row(list, 1)));
        tap(list, 2);
        assertEquals("http://localhost:8091/pages/coupon-1.html", url(shown(activity)));
        back(activity);
        // The list is looked up again after back, so the row is taken from the view that is now on
        // screen.
        list = shown(activity).getView().findViewById(R.id.list_item);
        tap(list, 0);
        Fragment detail = shown(activity);
        assertTrue(detail instanceof EventDetailFragment);
        assertEquals("Kaffee gratis", name(detail.getView()));
    }

    /** The Adventskonzert's detail, from the news and events list. */
    private MainActivity concert() throws Exception {
        MainActivity activity = newsAndEvents();
        // The concert sits at position 2 of the four rows; checking its title here makes a change
        // in order fail in this helper, not in the later tests.
        tap(activity.findViewById(R.id.list_item), 2);
        assertEquals("Adventskonzert", name(shown(activity).getView()));
        return activity;
    }

    @Test
    public void shareSendsTheEventsTitle() throws Exception {
        MainActivity activity = concert();
        activity.findViewById(R.id.layout_share).performClick();
        // Robolectric records started intents instead of running them, and this call takes the
        // next recorded one off the queue.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The actual send intent travels inside the chooser as its EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Adventskonzert", share.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void addToCalendarOpensTheCalendarWithTheIcsEvent() throws Exception {
        // the centre's time zone: the .ics times are UTC ("...Z")
        TimeZone zone = TimeZone.getDefault();
        // The default zone is global to the JVM, so it is restored in finally; otherwise the tests
        // that follow would run in Berlin time.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
        try {
            MainActivity activity = concert();
            activity.findViewById(R.id.event_detail_btn).performClick();
            // The click does not start the calendar intent at once, so the test polls with peek,
            // which leaves the intent queued for the next line.
            waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
            Intent insert = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_INSERT, insert.getAction());
            assertEquals(CalendarContract.Events.CONTENT_URI, insert.getData());
            assertEquals("Adventskonzert", insert.getStringExtra(CalendarContract.Events.TITLE));
            // Both expected values are fixed UTC instants 90 minutes apart. The default of 0 makes
            // a missing extra fail this equality.
            assertEquals(Instant.parse("2026-12-19T17:00:00Z").toEpochMilli(),
                    insert.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));
            assertEquals(Instant.parse("2026-12-19T18:30:00Z").toEpochMilli(),
                    insert.getLongExtra(CalendarContract.EXTRA_EVENT_END_TIME, 0));
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
