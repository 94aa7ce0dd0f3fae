package de.dorrito.Mall91.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import de.dorrito.Mall91.db.dao.ContentPageDao;
import de.dorrito.Mall91.db.dao.DataPageDao;
import de.dorrito.Mall91.db.dao.PageTabDao;
import de.dorrito.Mall91.db.entity.ContentPage;
import de.dorrito.Mall91.db.entity.DataPage;
import de.dorrito.Mall91.db.entity.PageTab;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CenterDBTest {

    private final ExecutorService background = Executors.newSingleThreadExecutor();
    private CenterDB db;

    @Before
    public void setUp() throws Exception {
        db = CenterDB.getInstance(RuntimeEnvironment.getApplication());
        onBackground(() -> {
            db.clearAllTables();
            return null;
        });
    }

    @After
    public void tearDown() {
        background.shutdown();
    }

    /** The database allows no queries on the main thread. */
    private <T> T onBackground(Callable<T> work) throws Exception {
        return background.submit(work).get();
    }

    private static DataPage dataPage(String key, String title) {
        DataPage page = new DataPage();
        page.key = key;
        page.title = title;
        page.body = "<p>" + title + "</p>";
        return page;
    }

    private static PageTab tab(String key, String sourceId, boolean hidden) {
        PageTab tab = new PageTab(key, "https://example.org/" + key);
        tab.sourceId = sourceId;
        tab.hideInApp = hidden;
        return tab;
    }

    @Test
    public void dataPagesReplaceByKeyAndMatchKeyOrAltKeyIgnoringCase() throws Exception {
        DataPageDao dao = db.dataPageDao();
        onBackground(() -> {
            dao.insert(dataPage("impressum", "Alt"));
            dao.insert(dataPage("impressum", "Impressum"));
            dao.insert(dataPage("kontakt", "Kontakt"));
            return null;
        });

        DataPage byKey = onBackground(() -> dao.getDataPageByKey("IMPRESSUM"));
        assertEquals("Impressum", byKey.title);
        assertEquals("<p>Impressum</p>", byKey.body);
        assertEquals("kontakt", onBackground(() -> dao.getDataPageByKeyOrAltKey("contact", "Kontakt")).key);
        assertNull(onBackground(() -> dao.getDataPageByKeyOrAltKey("contact", "agb")));
    }

    @Test
    public void contentPagesByParentKeyInSortOrderAndReplacedByKeyAndParent() throws Exception {
        ContentPageDao dao = db.contentPageDao();
        onBackground(() -> {
            dao.insert(new ContentPage("b", "services", "B", "b", 2));
            dao.insert(new ContentPage("a", "services", "Old", "a", 3));
            dao.insert(new ContentPage("a", "services", "A", "a", 1));
            dao.insert(new ContentPage("c", "services", "C", "c", 3));
            dao.insert(new ContentPage("a", "other", "Other", "x", 0));
            return null;
        });

        List<ContentPage> pages = onBackground(() -> dao.getContentPagesByParentKey("Services"));
        assertEquals(3, pages.size());
        assertEquals("A", pages.get(0).title);
        assertEquals(Integer.valueOf(1), pages.get(0).sortOrder);
        assertEquals("B", pages.get(1).title);
        assertEquals("C", pages.get(2).title);
        assertEquals("Other", onBackground(() -> dao.getContentPagesByParentKey("other")).get(0).title);
    }

    @Test
    public void pageTabByKeyOrAltKeyNeverReturnsHiddenTab() throws Exception {
        PageTabDao dao = db.pageTabDao();
        onBackground(() -> {
            dao.insert(tab("Gutscheine", "src", true));
            dao.insert(tab("Gutschein", "src", false));
            return null;
        });

        // the hidden tab matches the key; only the visible one matching altKey may come back
        assertEquals("Gutschein", onBackground(() -> dao.getPageTabByKeyOrAltKey("gutscheine", "GUTSCHEIN")).key);
        assertNull(onBackground(() -> dao.getPageTabByKeyOrAltKey("gutscheine", "none")));
    }
}
