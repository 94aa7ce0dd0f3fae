/*
 * Screen tests for the shops screen: searching the A-Z list, rows with logos, recycled rows while
 * an image loads, the category filter and the shop detail. Each test serves content, often with
 * the shops file replaced through exampleWith, and then calls shops(count). That helper opens card
 * 2 and waits until the A-Z list holds the expected number of rows, since the list fills after the
 * click. The logo test adds its own MockWebServer, whose dispatcher holds each image request on a
 * latch, so a logo load stays in flight while the list scrolls.
 */
package de.dorrito.Mall91.fragment;

import static de.dorrito.Mall91.TestSupport.exampleWith;
import static de.dorrito.Mall91.TestSupport.launcherIntent;
import static de.dorrito.Mall91.TestSupport.serve;
import static de.dorrito.Mall91.TestSupport.shown;
import static de.dorrito.Mall91.TestSupport.startApp;
import static de.dorrito.Mall91.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.concurrent.CountDownLatch;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.imageio.ImageIO;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.junit.Test;

import de.dorrito.Mall91.MainActivity;
import de.dorrito.Mall91.R;
import de.dorrito.Mall91.TestSupport;
import de.dorrito.Mall91.model.ShopCategory;

public class ShopScreensTest extends Screens {

    /** The shops screen from the home card, once its A-Z list holds the given number of shops. */
    private MainActivity shops(int count) throws Exception {
        MainActivity activity = startApp(launcherIntent());
        activity.findViewById(R.id.card2).performClick();
        // frame runs the looper 50 ms on each poll and returns true so it can lead the condition;
        // the list view may not exist yet, hence the null check.
        waitUntil(() -> frame() && activity.findViewById(R.id.list) != null
                && ((RecyclerView) activity.findViewById(R.id.list)).getAdapter().getItemCount() == count);
        return activity;
    }

    private static String shopName(MainActivity activity, int position) {
        // row scrolls to the position first, so its view holder exists before the name is read.
        return ((TextView) row(activity.findViewById(R.id.list), position).findViewById(R.id.store_name)).getText().toString();
    }

    @Test
    public void searchFiltersTheAtoZListByNameOrDescription() throws Exception {
        server = serve(TestSupport.EXAMPLE_CONTENT);
        MainActivity activity = shops(3);
        EditText search = activity.findViewById(R.id.shop_search);
        // "berg" matches Modehaus Berg by name, in a different case.
        search.setText("berg");
        RecyclerView list = activity.findViewById(R.id.list);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Modehaus Berg", shopName(activity, 0));
        // "KUCHEN" is not in the café's name, so it must match the description, again ignoring
        // case.
        search.setText("KUCHEN");
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Café Atrium", shopName(activity, 0));
    }

    @Test
    public void aShopWithALogoAndNoThumbnailLists() throws Exception {
        // A shop with a logo but a blank thumbnail must still produce a row.
        server = serve(exampleWith(folder.getRoot(), "cos/get-shops.json", "{\"shops\":[{\"name\":\"Optik\","
                + "\"logo\":\"http://localhost:8091/pages/optik-logo.png\",\"thumbnail\":\"\"}]}"));
        MainActivity activity = shops(1);
        assertEquals("Optik", shopName(activity, 0));
    }

    @Test
    public void aRowReboundWhileItsLogoLoadsGetsNoOtherShopsLogo() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A valid 2 by 2 PNG, so a finished load would put a BitmapDrawable into the row.
        ImageIO.write(new BufferedImage(2, 2, BufferedImage.TYPE_INT_RGB), "png", png);
        CountDownLatch release = new CountDownLatch(1);
        MockWebServer images = new MockWebServer();
        images.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                // Every image request blocks here until release counts down, which keeps shop A's
                // logo pending while the list scrolls.
                release.await();
                return new MockResponse().setBody(new Buffer().write(png.toByteArray()));
            }
        });
        try {
            StringBuilder shops = new StringBuilder("{\"shops\":[{\"name\":\"A\",\"thumbnail\":\"" + images.url("/a.png") + "\"}");
            // Forty plain shops, B10 to B49, plus A make the 41 rows awaited below.
            for (int i = 10; i < 50; i++)
                shops.append(",{\"name\":\"B").append(i).append("\"}");
            server = serve(exampleWith(folder.getRoot(), "cos/get-shops.json", shops + "]}"));
            MainActivity activity = shops(41);
            RecyclerView list = activity.findViewById(R.id.list);
            // scrolls until the first row, its logo still loading, shows another shop
            View first = row(list, 0);
            // Scrolls one row further each time until the view that showed row 0 has been rebound
            // to another position; a detached view reports -1, hence the test for 0 or less.
            for (int i = 1; i < 41 && list.getChildAdapterPosition(first) <= 0; i++)
                row(list, i);
            assertTrue(list.getChildAdapterPosition(first) > 0);
            // The image is let through only now, so it arrives after the row has been reused.
            release.countDown();
            // Gives roughly a second of looper frames and real time for the response and decoding
            // to land.
            for (int i = 0; i < 20; i++) {
                frame();
                Thread.sleep(50);
            }
            // Had the stale load been applied, the reused row would now show A's bitmap.
            assertFalse(((ImageView) first.findViewById(R.id.logo)).getDrawable() instanceof BitmapDrawable);
        } finally {
            // Counted down again in finally, so a failed assertion cannot leave the dispatcher
            // blocked while the server shuts down.
            release.countDown();
            images.shutdown();
        }
    }

    @Test
    public void categoriesAreFilteredByTypeEachWithItsShops() throws Exception {
        server = serve(TestSupport.EXAMPLE_CONTENT);
        MainActivity activity = shops(3);
        ExpandableListView categories = activity.findViewById(R.id.expandableListView);
        Spinner type = activity.findViewById(R.id.cat_type_filter);
        // With the filter at its first entry both categories are listed; entries 1 and 2 narrow
        // the list to one category each.
        assertEquals(2, categories.getExpandableListAdapter().getGroupCount());
        type.setSelection(1);
        // frame lets the spinner's selection listener run, and the adapter is fetched again
        // afterwards.
        frame();
        ExpandableListAdapter gastronomy = categories.getExpandableListAdapter();
        assertEquals(1, gastronomy.getGroupCount());
        assertEquals("Restaurants & Cafés", ((ShopCategory) gastronomy.getGroup(0)).title);
        assertEquals(1, gastronomy.getChildrenCount(0));
        type.setSelection(2);
        frame();
        ExpandableListAdapter shops = categories.getExpandableListAdapter();
        assertEquals(1, shops.getGroupCount());
        assertEquals("Mode & Schuhe", ((ShopCategory) shops.getGroup(0)).title);
        assertEquals(2, shops.getChildrenCount(0));
    }

    @Test
    public void shopDetailShowsTheNextSpecialDayCallsAndOpensTheWebsite() throws Exception {
        // Builds the same hours for all seven days, keyed 1 to 7.
        String week = IntStream.rangeClosed(1, 7).mapToObj(day -> "\"" + day + "\":{\"dayOfWeek\":" + day
                + ",\"hoursText\":\"08:00 - 20:00\"}").collect(Collectors.joining(","));
        // The JSON holds one special day already past and two ahead, the later one listed first,
        // plus a holiday after them; the detail must show the nearest upcoming one with its
        // formattedDate.
        server = serve(exampleWith(folder.getRoot(), "cos/get-shops.json", "{\"shops\":[{\"name\":\"Café Atrium\","
                + "\"phone\":\"+49 30 222\",\"website\":\"https://example.com/cafe\",\"openings\":{\"weekly\":{" + week + "},"
                + "\"specialDays\":{\"1\":{\"name\":\"Vorbei\",\"date\":\"2020-12-24\",\"hoursText\":\"08:00 - 13:00\"},"
                + "\"2\":{\"name\":\"Silvester\",\"date\":\"2099-12-31\",\"hoursText\":\"08:00 - 12:00\"},"
                + "\"3\":{\"name\":\"Heiligabend\",\"date\":\"2099-12-24\",\"formattedDate\":\"24.12.2099\",\"hoursText\":\"08:00 - 13:00\"}},"
                + "\"holidays\":{\"1\":{\"name\":\"Neujahr\",\"date\":\"2100-01-01\"}}}}]}"));
        MainActivity activity = shops(1);
        row(activity.findViewById(R.id.list), 0).performClick();
        assertTrue(shown(activity) instanceof ShopDetailFragment);
        // The date and name are joined by " - ", with the hours on the next line.
        assertEquals("24.12.2099 - Heiligabend\n08:00 - 13:00",
                ((TextView) activity.findViewById(R.id.shop_special_day_info)).getText().toString());
        activity.findViewById(R.id.call).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The phone text goes into the tel URI as it is, spaces included, and ACTION_DIAL only
        // opens the dialler.
        assertEquals("tel:+49 30 222", dial.getData().toString());
        activity.findViewById(R.id.browse).performClick();
        // The website opens inside the app as a content page.
        assertEquals("https://example.com/cafe", url(shown(activity)));
    }
}
