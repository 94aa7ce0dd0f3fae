/*
 * Robolectric tests of MainActivity's hand-over from splash to home in the German locale. Content
 * served from the example folder reaches the home screen. Without a server the splash stays, and
 * its one timer thread ends when the activity is destroyed. A theme reload after a detail screen
 * has been closed leaves home showing. Each test starts from a cleared database and singletons;
 * tearDown shuts the server only when the test started one.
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
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import de.dorrito.Mall91.fragment.EventDetailFragment;
import de.dorrito.Mall91.fragment.HomeScreenFragment;
import de.dorrito.Mall91.fragment.SplashFragment;
import host.ContentServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "de")
public class MainActivityTest {
    private ContentServer server;

    @Before
    public void setUp() throws Exception {
        TestSupport.clearDatabase();
    }

    @After
    public void tearDown() throws Exception {
        if (server != null)
            server.shutdown();
    }

    @Test
    public void splashHandsOverToHomeOnceContentIsLoaded() throws Exception {
        server = serve(TestSupport.EXAMPLE_CONTENT);
        MainActivity activity = startApp(launcherIntent());
        // The centre's name and hours come from the served content, so they can be read only after
        // the splash has handed over.
        assertEquals("Mall91", ((TextView) activity.findViewById(R.id.tvCenterName)).getText().toString());
        assertEquals("Mo-Sa 10:00 - 20:00", ((TextView) activity.findViewById(R.id.tvOpeningHours)).getText().toString());
    }

    @Test
    public void staysOnTheSplashWhileNoContentIsLoadedAndItsTimerEndsWithIt() throws Exception {
        // Snapshot of the threads already alive, so the splash's timer can be told apart from
        // threads the runner or earlier tests left behind.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launcherIntent()).setup();
        // Runs the main looper for 3.5 seconds in 50 ms steps; with no server nothing loads, and
        // the splash must still show at the end.
        long end = System.currentTimeMillis() + 3500;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(shown(controller.get()) instanceof SplashFragment);
        List<Thread> timers = new ArrayList<>();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // java.util.Timer names its thread "Timer-" plus a number by default, so new threads
            // with that prefix count as timers the activity started.
            if (thread.getName().startsWith("Timer-") && !before.contains(thread))
                timers.add(thread);
        }
        assertEquals(1, timers.size());
        // After pause, stop and destroy, the timer thread must end within two seconds.
        controller.pause().stop().destroy();
        timers.get(0).join(2000);
        assertFalse(timers.get(0).isAlive());
    }

    @Test
    public void aClosedScreenTakesNoMoreThemeChanges() throws Exception {
        server = serve(TestSupport.EXAMPLE_CONTENT);
        MainActivity activity = startApp(launcherIntent());
        // Opens the first entry of the loaded news and events on top of home, then closes it with
        // back.
        activity.pushFragment(EventDetailFragment.newInstance("News", activity.viewModel.getNewsAndEventsList().getValue().get(0)));
        assertTrue(shown(activity) instanceof EventDetailFragment);
        activity.onBackPressed();
        // the header/footer reload applies the server's theme to the screens that observe it
        activity.viewModel.refreshAllLists();
        // Waits for the whole reload to end, so any theme update has been delivered before home is
        // checked.
        waitUntil(() -> Boolean.FALSE.equals(activity.viewModel.isAnythingLoading.getValue()));
        assertTrue(shown(activity) instanceof HomeScreenFragment);
    }
}
