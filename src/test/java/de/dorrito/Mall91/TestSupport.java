package de.dorrito.Mall91;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import host.ContentServer;

/**
 * Serves content on the app's base URL (port 8091) and waits for work that finishes on the main
 * looper.
 */
public class TestSupport {
    public static final File EXAMPLE_CONTENT = new File("stubs/content");

    public static ContentServer serve(File contentFolder) throws IOException {
        ContentServer server = new ContentServer(contentFolder);
        server.start(8091);
        return server;
    }

    /**
     * Writes the given (path, text) pairs into a content folder.
     */
    public static File content(File folder, String... pathsAndTexts) throws IOException {
        for (int i = 0; i < pathsAndTexts.length; i += 2) {
            File file = new File(folder, pathsAndTexts[i]);
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), pathsAndTexts[i + 1].getBytes(StandardCharsets.UTF_8));
        }
        return folder;
    }

    /**
     * Runs the main looper until the condition holds; fails after ten seconds.
     */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call())
                return;
            if (System.currentTimeMillis() > end)
                fail("timed out");
            Thread.sleep(20);
        }
    }
}
