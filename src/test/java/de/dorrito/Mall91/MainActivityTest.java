package de.dorrito.Mall91;

import static de.dorrito.Mall91.TestSupport.launcherIntent;
import static de.dorrito.Mall91.TestSupport.serve;
import static de.dorrito.Mall91.TestSupport.shown;
import static de.dorrito.Mall91.TestSupport.startApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import de.dorrito.Mall91.fragment.HomeScreenFragment;
import de.dorrito.Mall91.fragment.NewsAndEventsFragment;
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
        assertEquals("Mall91", ((TextView) activity.findViewById(R.id.tvCenterName)).getText().toString());
        assertEquals("Mo-Sa 10:00 - 20:00", ((TextView) activity.findViewById(R.id.tvOpeningHours)).getText().toString());
    }

    @Test
    public void staysOnTheSplashWhileNoContentIsLoaded() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcherIntent()).setup().get();
        long end = System.currentTimeMillis() + 3500;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(shown(activity) instanceof SplashFragment);
    }

    @Test
    public void backReturnsToThePreviousScreen() throws Exception {
        server = serve(TestSupport.EXAMPLE_CONTENT);
        MainActivity activity = startApp(launcherIntent());
        activity.findViewById(R.id.card4).performClick();
        assertTrue(shown(activity) instanceof NewsAndEventsFragment);
        activity.onBackPressed();
        assertTrue(shown(activity) instanceof HomeScreenFragment);
    }
}
