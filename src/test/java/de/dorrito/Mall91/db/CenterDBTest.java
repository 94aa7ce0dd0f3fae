/*
 * Robolectric tests of CenterDB's DAOs, which insert data pages, content pages and page tabs and
 * read them back. setUp empties the tables first. Every insert and query goes through
 * offMainThread, because the database allows no queries on the main thread. The cases check that a
 * repeated key replaces its row, that key lookups ignore case, that content pages come per parent
 * in sort order, and that hidden tabs are filtered out.
 */
package de.dorrito.Mall91.db;

import static de.dorrito.Mall91.TestSupport.offMainThread;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import de.dorrito.Mall91.TestSupport;
import de.dorrito.Mall91.db.dao.ContentPageDao;
import de.dorrito.Mall91.db.dao.DataPageDao;
import de.dorrito.Mall91.db.dao.PageTabDao;
import de.dorrito.Mall91.db.entity.ContentPage;
import de.dorrito.Mall91.db.entity.DataPage;
import de.dorrito.Mall91.db.entity.PageTab;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CenterDBTest {

    private CenterDB db;

    @Before
    public void setUp() throws Exception {
        TestSupport.clearDatabase();
        // Fetched after clearDatabase, so the tables start empty.
        db = CenterDB.getInstance(RuntimeEnvironment.getApplication());
    }

    private static DataPage dataPage(String key, String title) {
        DataPage page = new DataPage();
        page.key = key;
        page.title = title;
        // The body is derived from the title, so a row that is read back shows which insert it
        // came from.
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
        offMainThread(() -> {
            dao.insert(dataPage("impressum", "Alt"));
            // A second insert with key "impressum"; the checks below expect it to replace the
            // first, leaving the title "Impressum".
            dao.insert(dataPage("impressum", "Impressum"));
            dao.insert(dataPage("kontakt", "Kontakt"));
            return null;
        });

        // An upper-case lookup of a lower-case key, so matching must ignore case.
        DataPage byKey = offMainThread(() -> dao.getDataPageByKey("IMPRESSUM"));
        assertEquals("Impressum", byKey.title);
        assertEquals("<p>Impressum</p>", byKey.body);
        // Key "contact" matches nothing, so alt key "Kontakt" finds "kontakt"; with alt key "agb"
        // neither matches and the result is null.
        assertEquals("kontakt", offMainThread(() -> dao.getDataPageByKeyOrAltKey("contact", "Kontakt")).key);
        assertNull(offMainThread(() -> dao.getDataPageByKeyOrAltKey("contact", "agb")));
    }

    @Test
    public void contentPagesByParentKeyInSortOrderAndReplacedByKeyAndParent() throws Exception {
        ContentPageDao dao = db.contentPageDao();
        offMainThread(() -> {
            dao.insert(new ContentPage("b", "services", "B", "b", 2));
            dao.insert(new ContentPage("a", "services", "Old", "a", 3));
            // Same key and parent as "Old", so this row replaces it with sort order 1; the "a"
            // under parent "other" stays a separate row.
            dao.insert(new ContentPage("a", "services", "A", "a", 1));
            dao.insert(new ContentPage("c", "services", "C", "c", 3));
            dao.insert(new ContentPage("a", "other", "Other", "x", 0));
            return null;
        });

        // Queried as "Services", so parent matching ignores case; the rows come in sortOrder: A
        // (1), B (2), C (3).
        List<ContentPage> pages = offMainThread(() -> dao.getContentPagesByParentKey("Services"));
        assertEquals(3, pages.size());
        assertEquals("A", pages.get(0).title);
        assertEquals(Integer.valueOf(1), pages.get(0).sortOrder);
        assertEquals("B", pages.get(1).title);
        assertEquals("C", pages.get(2).title);
        assertEquals("Other", offMainThread(() -> dao.getContentPagesByParentKey("other")).get(0).title);
    }

    @Test
    public void pageTabByKeyOrAltKeyNeverReturnsHiddenTab() throws Exception {
        PageTabDao dao = db.pageTabDao();
        offMainThread(() -> {
            dao.insert(tab("Gutscheine", "src", true));
            dao.insert(tab("Gutschein", "src", false));
            return null;
        });

        // the hidden tab matches the key; only the visible one matching altKey may come back
        assertEquals("Gutschein", offMainThread(() -> dao.getPageTabByKeyOrAltKey("gutscheine", "GUTSCHEIN")).key);
        // The key matches only the hidden tab and the alt key matches nothing, so the result is
        // null.
        assertNull(offMainThread(() -> dao.getPageTabByKeyOrAltKey("gutscheine", "none")));
    }

    @Test
    public void visibleAndInvisibleTabsFollowTheHideFlag() throws Exception {
        PageTabDao dao = db.pageTabDao();
        offMainThread(() -> {
            dao.insert(tab("Produkte", "src", true));
            dao.insert(tab("Services", "src", false));
            return null;
        });

        // Each tab lands in exactly one of the two lists, split by hideInApp.
        List<PageTab> visible = offMainThread(dao::getAllVisible);
        assertEquals(1, visible.size());
        assertEquals("Services", visible.get(0).key);
        List<PageTab> invisible = offMainThread(dao::getAllInvisible);
        assertEquals(1, invisible.size());
        assertEquals("Produkte", invisible.get(0).key);
    }
}
