/*
 * Stand-in for the app's content server, which cannot be had here: a local HTTP server that answers
 * each request path with the file stored for it in the content folder it is given. A path names a
 * file directly ("ical/event.ics") or with ".json" added ("cos/get-news/" -> cos/get-news.json);
 * any other path gets 404 with a JSON message. main serves the example content (README).
 */
package host;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

public class ContentServer {
    // MockWebServer logs every request; kept quiet so the start prints the screen alone
    private static final Logger LOG = Logger.getLogger(MockWebServer.class.getName());
    private final MockWebServer server = new MockWebServer();

    public ContentServer(File contentFolder) {
        LOG.setLevel(Level.WARNING);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                String path = request.getRequestUrl().encodedPath().replaceAll("^/+|/+$", "");
                File file = new File(contentFolder, path);
                if (!file.isFile())
                    file = new File(contentFolder, path + ".json");
                if (path.isEmpty() || !file.isFile())
                    return new MockResponse().setResponseCode(404)
                            .setHeader("Content-Type", "application/json")
                            .setBody("{\"message\":\"No content for /" + path + "\"}");
                try {
                    return new MockResponse()
                            .setHeader("Content-Type", contentType(file.getName()))
                            .setBody(new Buffer().write(Files.readAllBytes(file.toPath())));
                } catch (IOException e) {
                    return new MockResponse().setResponseCode(500).setBody("{\"message\":\"" + e.getMessage() + "\"}");
                }
            }
        });
    }

    private static String contentType(String fileName) {
        if (fileName.endsWith(".json"))
            return "application/json";
        return fileName.endsWith(".html") ? "text/html" : "text/plain";
    }

    public void start(int port) throws IOException {
        server.start(port);
    }

    public void shutdown() throws IOException {
        server.shutdown();
    }

    /**
     * Serves the example content on the app's base URL.
     */
    public static void main(String[] args) throws Exception {
        ContentServer server = new ContentServer(new File("stubs/content"));
        server.start(8091);
        System.out.println("Serving stubs/content on http://localhost:8091/");
        Thread.currentThread().join();
    }
}
