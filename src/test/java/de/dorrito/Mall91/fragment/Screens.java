package de.dorrito.Mall91.fragment;

import static de.dorrito.Mall91.TestSupport.content;
import static de.dorrito.Mall91.TestSupport.shown;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import de.dorrito.Mall91.MainActivity;
import de.dorrito.Mall91.R;
import de.dorrito.Mall91.TestSupport;
import host.ContentServer;

/**
 * The screen tests' base: the app in German on a clean database, the stand-in stopped after each
 * test, and what the tests do on the screens (rows of lists, taps, back, content folders).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "de")
abstract class Screens {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    ContentServer server;

    @Before
    public void clearDatabase() throws Exception {
        // Each test starts on an empty database, so no content loaded by an earlier test is
        // reused.
        TestSupport.clearDatabase();
    }

    @After
    public void stopServer() throws Exception {
        // The server is null when a test never started one.
        if (server != null)
            server.shutdown();
    }

    /** Runs the main looper 50 ms on, through a layout pass; true, to be used in conditions. */
    static boolean frame() {
        // 50 ms is enough for a layout pass to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return true;
    }

    /** The row at the position, after the layout pass. */
    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        frame();
        // The holder exists only for a laid-out position, which is why the list scrolls and runs a
        // frame first.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the row; the news adapter ignores a tap within 300 ms of the one before. */
    static void tap(RecyclerView list, int position) throws InterruptedException {
        // Waiting 350 ms clears the 300 ms window with a margin.
        Thread.sleep(350);
        row(list, position).performClick();
    }

    /** The URL a content page shows. */
    static String url(Fragment fragment) {
        // The failure message names the fragment that was shown instead.
        assertTrue(String.valueOf(fragment), fragment instanceof ContentFragment);
        return fragment.getArguments().getString("url");
    }

    /** The title a news row or an event detail shows. */
    static String name(View view) {
        return ((TextView) view.findViewById(R.id.item_name)).getText().toString();
    }

    static Fragment back(MainActivity activity) {
        activity.onBackPressed();
        return shown(activity);
    }
}
