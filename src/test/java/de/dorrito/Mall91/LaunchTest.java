/*
 * Robolectric tests that start MainActivity in the German locale and check what a launch shows
 * besides the drawer: a notification's event screen, the server's theme colour on the title bar,
 * and the connection alert. Each test begins from an empty database and cleared singletons via
 * TestSupport.clearDatabase. tearDown shuts the content server, destroys the controller that
 * start() created, and calls newProcess again so the next test inherits no factory or theme. Tests
 * that need content serve a folder on the app's port. The alert tests run with no server and wait
 * for the loading flag to turn false.
 */
package de.dorrito.Mall91;

import static de.dorrito.Mall91.TestSupport.launcherIntent;
import static de.dorrito.Mall91.TestSupport.serve;
import static de.dorrito.Mall91.TestSupport.shown;
import static de.dorrito.Mall91.TestSupport.startApp;
import static de.dorrito.Mall91.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.widget.TextView;

import com.squareup.picasso.PicassoProvider;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import de.dorrito.Mall91.constant.Constants.TranslationKeys;
import de.dorrito.Mall91.fragment.EventDetailFragment;
import de.dorrito.Mall91.fragment.HomeScreenFragment;
import de.dorrito.Mall91.util.SettingsUtil;
import host.ContentServer;

/**
 * What a start shows besides the drawer: the event a notification names, the server's theme, the
 * error alert.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "de")
public class LaunchTest {
    /**
     * TemporaryFolder gives each test a fresh directory, removed afterwards, to hold a modified
     * copy of the example content.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Set only by start(). startApp builds its own controller and does not keep it, so activities
     * it starts are not destroyed in tearDown.
     */
    private ActivityController<MainActivity> controller;
    /**
     * Null when a test runs without a server or has already shut it down; tearDown checks for that
     * before shutting down.
     */
    private ContentServer server;

    @Before
    public void setUp() throws Exception {
        TestSupport.clearDatabase();
    }

    @After
    public void tearDown() throws Exception {
        if (server != null)
            server.shutdown();
        // a splash left showing would hand over in a later test
        if (controller != null)
            controller.destroy();
        TestSupport.newProcess();
    }

    @Test
    public void notificationOpensItsEventOnce() throws Exception {
        server = serve(TestSupport.EXAMPLE_CONTENT);
        // The launcher intent with uid "e1" and type "events" as extras, which the activity is
        // expected to act on by itself after loading.
        Intent intent = launcherIntent().putExtra(MainActivity.EXTRA_EVENT_UID, "e1")
                .putExtra(MainActivity.EXTRA_EVENT_TYPE, "events");
        MainActivity activity = start(intent);
        // The detail screen appears only after content has loaded, so the looper is run until it
        // shows rather than checked once.
        waitUntil(() -> shown(activity) instanceof EventDetailFragment);
        assertEquals("Adventskonzert", ((TextView) activity.findViewById(R.id.item_name)).getText().toString());
        // Back must land on home and not reopen the event, which shows the extras are handled only
        // once.
        activity.onBackPressed();
        assertTrue(shown(activity) instanceof HomeScreenFragment);
    }

    @Test
    public void serverThemeColoursTheTitleBarAndSurvivesARestart() throws Exception {
        // The example's header/footer JSON is read so its two colours can be swapped: #1F4E79
        // becomes #AA0000 and #F2A900 becomes #00AA00.
        String headerFooter = read(new File(TestSupport.EXAMPLE_CONTENT, "cos/get-header-footer.json").toPath());
        server = serve(TestSupport.exampleWith(folder.getRoot(), "cos/get-header-footer.json",
                headerFooter.replace("#1F4E79", "#AA0000").replace("#F2A900", "#00AA00")));
        // getColor returns ARGB, so the swapped #AA0000 reads as 0xFFAA0000 with full alpha.
        assertEquals(0xFFAA0000, titleBarColour(startApp(launcherIntent())));

        // Shutting the server and calling newProcess drops the in-memory theme, so the second
        // start can only get #AA0000 from what the first start stored.
        server.shutdown();
        server = null;
        TestSupport.newProcess();
        assertEquals(0xFFAA0000, titleBarColour(startApp(launcherIntent())));
    }

    @Test
    public void unreachableServerShowsOneConnectionAlertInTheServersWords() throws Exception {
        // Translations for the connection error's title and message are stored before starting, so
        // the alert is expected to use them instead of the bundled strings.
        SettingsUtil.setTranslationValue(RuntimeEnvironment.getApplication(), TranslationKeys.TLN_KEY_CONNECTION_ERROR_TITLE, "Offline");
        SettingsUtil.setTranslationValue(RuntimeEnvironment.getApplication(), TranslationKeys.TLN_KEY_CONNECTION_ERROR_MESSAGE, "Kein Netz.");
        startWithoutServer();
        // Exactly one dialog, although several loads fail.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertEquals("Offline", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertEquals("Kein Netz.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void unreachableServerShowsTheBundledWordsWhenNoneAreStored() throws Exception {
        // With no stored translations, the title and message must come from the app's string
        // resources.
        MainActivity activity = startWithoutServer();
        assertEquals(activity.getString(R.string.error_connection_title), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertEquals(activity.getString(R.string.error_connection_message), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    private MainActivity start(Intent intent) {
        // Picasso's provider is set up before the activity so that image loads during startup can
        // reach it.
        Robolectric.setupContentProvider(PicassoProvider.class);
        // setup() takes the activity through create, start, resume and visible; the controller is
        // kept so tearDown can destroy it.
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        return controller.get();
    }

    /**
     * Without a server the splash never hands over: waits for the failed round of loads to end.
     */
    private MainActivity startWithoutServer() throws Exception {
        MainActivity activity = start(launcherIntent());
        // isAnythingLoading can be null before the first load starts; comparing against
        // Boolean.FALSE waits past both null and true.
        waitUntil(() -> Boolean.FALSE.equals(activity.viewModel.isAnythingLoading.getValue()));
        return activity;
    }

    private static int titleBarColour(MainActivity activity) {
        // The cast assumes the action bar's background is a ColorDrawable.
        return ((ColorDrawable) activity.findViewById(R.id.custom_actionbar).getBackground()).getColor();
    }

    private static String read(Path file) throws Exception {
        // Read as UTF-8, which matches how exampleWith writes the replaced text back.
        return new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
    }
}
