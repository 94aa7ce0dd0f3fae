package de.dorrito.Mall91;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.arch.lifecycle.ViewModelProvider.AndroidViewModelFactory;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.squareup.picasso.PicassoProvider;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Stream;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import de.dorrito.Mall91.classes.AppTheme;
import de.dorrito.Mall91.db.CenterDB;
import de.dorrito.Mall91.fragment.HomeScreenFragment;
import host.ContentServer;

/**
 * Serves content on the app's base URL (port 8091) and waits for work that finishes on the main
 * looper.
 */
public class TestSupport {
    /**
     * A relative path, resolved against the directory the tests run in.
     */
    public static final File EXAMPLE_CONTENT = new File("stubs/content");

    public static ContentServer serve(File contentFolder) throws IOException {
        ContentServer server = new ContentServer(contentFolder);
        // A fixed port: only one server can run at a time, and every test must shut its server
        // down.
        server.start(8091);
        return server;
    }

    /**
     * Writes the given (path, text) pairs into a content folder.
     */
    public static File content(File folder, String... pathsAndTexts) throws IOException {
        // Arguments come as pairs. An odd count throws ArrayIndexOutOfBoundsException on the last
        // path.
        for (int i = 0; i < pathsAndTexts.length; i += 2) {
            File file = new File(folder, pathsAndTexts[i]);
            file.getParentFile().mkdirs();
            // Files.write truncates, so these texts replace any copied file with the same path.
            Files.write(file.toPath(), pathsAndTexts[i + 1].getBytes(StandardCharsets.UTF_8));
        }
        return folder;
    }

    /** The example content copied into the folder, with the given (path, text) pairs written over it. */
    public static File exampleWith(File folder, String... pathsAndTexts) throws Exception {
        Path from = EXAMPLE_CONTENT.toPath();
        try (Stream<Path> files = Files.walk(from)) {
            for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                // Each file keeps its relative path under the target folder.
                Path to = folder.toPath().resolve(from.relativize(file).toString());
                Files.createDirectories(to.getParent());
                // Files.copy here refuses an existing target, so the folder must start empty.
                Files.copy(file, to);
            }
        }
        return content(folder, pathsAndTexts);
    }

    /**
     * Forgets what an earlier test left in the process: the database's rows, and (newProcess) the
     * singletons that hold the earlier test's application and screens.
     */
    public static void clearDatabase() throws Exception {
        newProcess();
        CenterDB db = CenterDB.getInstance(RuntimeEnvironment.getApplication());
        // Room rejects clearAllTables on the main thread.
        offMainThread(() -> {
            db.clearAllTables();
            return null;
        });
    }

    /**
     * Runs database work on another thread: the database allows no queries on the main thread.
     */
    public static <T> T offMainThread(Callable<T> work) throws Exception {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        try {
            // An exception thrown by the work arrives wrapped in an ExecutionException.
            return executor.submit(work).get();
        } finally {
            // Each call uses a fresh executor; shutting it down keeps no thread behind.
            executor.shutdown();
        }
    }

    /**
     * Drops the process-wide view-model factory and theme, as a new process of the app starts
     * without them (the factory keeps the first Application it was given).
     */
    public static void newProcess() throws Exception {
        // These are private field names; if a library renames them, getDeclaredField throws
        // NoSuchFieldException.
        for (Field field : new Field[]{AndroidViewModelFactory.class.getDeclaredField("sInstance"),
                AppTheme.class.getDeclaredField("_instance")}) {
            field.setAccessible(true);
            // A null target sets the static field.
            field.set(null, null);
        }
    }

    /**
     * The intent the launcher starts the app with.
     */
    public static Intent launcherIntent() {
        // Returns null if the manifest declares no launcher activity.
        return RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("de.dorrito.Mall91");
    }

    /**
     * Starts the app as the launcher does and waits until the home screen shows the loaded content.
     */
    public static MainActivity startApp(Intent intent) throws Exception {
        Robolectric.setupContentProvider(PicassoProvider.class);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // The home screen can show while lists are still loading, so both conditions must hold.
        waitUntil(() -> shown(activity) instanceof HomeScreenFragment
                && Boolean.FALSE.equals(activity.viewModel.isAnythingLoading.getValue()));
        return activity;
    }

    /**
     * The screen in the activity's fragment container.
     */
    public static Fragment shown(MainActivity activity) {
        // Idling first commits pending fragment transactions before the lookup.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /**
     * Runs the main looper until the condition holds; fails after thirty seconds.
     */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        // Measured in real time, not on Robolectric's clock: 30000 ms.
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call())
                return;
            if (System.currentTimeMillis() > end)
                fail("timed out");
            // The sleep gives background threads time to progress, such as network and database
            // work.
            Thread.sleep(20);
        }
    }
}
