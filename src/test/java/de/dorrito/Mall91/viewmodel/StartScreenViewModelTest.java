/*
 * Runs StartScreenViewModel under the German locale against the ContentServer, serving either the
 * example content or a folder with one nearly empty file. setUp clears the database and builds a
 * new view model; tearDown stops a server only if the test started one. One test checks that
 * refreshAllLists fills every list, the centre and theme settings, the translations and the German
 * navigation tables. Another checks error reporting when documents are missing, and a third checks
 * the shops' opening hours.
 */
package de.dorrito.Mall91.viewmodel;

import static de.dorrito.Mall91.TestSupport.content;
import static de.dorrito.Mall91.TestSupport.offMainThread;
import static de.dorrito.Mall91.TestSupport.serve;
import static de.dorrito.Mall91.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import de.dorrito.Mall91.TestSupport;
import de.dorrito.Mall91.db.CenterDB;
import de.dorrito.Mall91.db.entity.PageTab;
import de.dorrito.Mall91.util.SettingsUtil;
import de.dorrito.Mall91.util.ThemeSettingsUtil;
import host.ContentServer;

/**
 * The "de" qualifier selects German resources, which is why the stored navigation below carries
 * languageIso "de".
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "de")
public class StartScreenViewModelTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private ContentServer server;
    private Application app;
    private StartScreenViewModel viewModel;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Clearing the database keeps pages stored by an earlier test from changing the counts
        // below.
        TestSupport.clearDatabase();
        viewModel = new StartScreenViewModel(app);
    }

    @After
    public void tearDown() throws Exception {
        if (server != null)
            server.shutdown();
    }

    @Test
    public void loadsEveryListAndStoresTheAppContents() throws Exception {
        server = serve(TestSupport.EXAMPLE_CONTENT);
        // The wait ends only when SettingsUtil reports the content as loaded and isAnythingLoading
        // is false.
        viewModel.refreshAllLists();
        waitUntil(() -> SettingsUtil.getIsContentLoaded(app) && Boolean.FALSE.equals(viewModel.isAnythingLoading.getValue()));

        assertEquals(4, viewModel.getNewsAndEventsList().getValue().size());
        assertEquals(4, viewModel.getStartScreenEventsList().getValue().size());
        assertEquals(4, viewModel.getCouponsAndOffersList().getValue().size());
        assertEquals(4, viewModel.getTeasersList().getValue().size());
        // Eight is as many as the news-and-events and coupons-and-offers lists hold together.
        assertEquals(8, viewModel.allNewsEventAndOffersList.getValue().size());
        assertEquals(2, viewModel.getBlogsList().getValue().size());
        assertFalse(viewModel.isBlogsListLoading.getValue());
        // Besides the lists, the load stores centre data, opening hours, theme settings and
        // translations, which are read back here through the view model and the settings
        // utilities.
        assertEquals("Mall91", viewModel.centerName.getValue());
        assertEquals("Marktplatz 1, 12345 Musterstadt", viewModel.headerFooterInfoLiveData.getValue().getCentreInfo().address);
        assertEquals(7, viewModel.openingHoursInfo.normalOpeningHours.size());
        assertEquals(2, viewModel.openingHoursInfo.holidays.size());
        assertEquals("Montserrat", ThemeSettingsUtil.getHeadlineWebFont(app));
        assertEquals("Keine Verbindung", SettingsUtil.getTranslation(app, "CONNECTION_ERROR_TITLE", null));
        assertEquals("Da ist etwas schiefgelaufen.", SettingsUtil.getTranslation(app, "GENERAL_ERROR_MESSAGE", null));

        // the German navigation: a sub item under its parent, a hidden tab, a data page, content pages
        CenterDB db = CenterDB.getInstance(app);
        // Each DAO call runs through offMainThread. A sub item keeps its parent's key and the
        // language of the loaded content.
        PageTab parking = offMainThread(() -> db.pageTabDao().getPageTabByKey("PARKEN", "1"));
        assertEquals("SERVICES", parking.parentKey);
        assertEquals("subnavi", parking.pageType);
        assertEquals("de", parking.languageIso);
        // PRODUKTE is not stored at all, while exactly one tab is stored as invisible.
        assertNull(offMainThread(() -> db.pageTabDao().getPageTabByKey("PRODUKTE")));
        assertEquals(1, (int) offMainThread(() -> db.pageTabDao().getAllInvisible().size()));
        assertEquals("metaNavigation", offMainThread(() -> db.pageTabDao().getPageTabByKey("RECHTLICHES")).pageType);
        // DATENSCHUTZ is stored as a data page whose body holds the served text.
        assertTrue(offMainThread(() -> db.dataPageDao().getDataPageByKey("DATENSCHUTZ")).body.contains("Wir speichern"));
        // This count is awaited rather than read once, because the content pages under RECHTLICHES
        // may still be stored after the load is reported done.
        waitUntil(() -> offMainThread(() -> db.contentPageDao().getContentPagesByParentKey("RECHTLICHES").size()) == 2);
    }

    @Test
    public void reportsAnErrorAnswerAndKeepsTheTeasersListEmpty() throws Exception {
        // no teasers document at all, and a news document without its node
        server = serve(content(folder.getRoot(), "cos/get-news.json", "{}"));
        // Only cos/get-news.json exists, and it holds no news node; every other request gets a
        // 404.
        viewModel.refreshAllLists();
        waitUntil(() -> Boolean.FALSE.equals(viewModel.isAnythingLoading.getValue()));

        // Both lists end up empty rather than null. errorMessage holds a 404 message from a
        // missing document, and the content is not marked as loaded.
        assertTrue(viewModel.getTeasersList().getValue().isEmpty());
        assertTrue(viewModel.getNewsAndEventsList().getValue().isEmpty());
        assertTrue(viewModel.errorMessage.getValue().startsWith("No content for /"));
        assertFalse(SettingsUtil.getIsContentLoaded(app));
    }

    @Test
    public void shopsOpeningHoursComeFromTheShopsList() throws Exception {
        server = serve(TestSupport.EXAMPLE_CONTENT);
        // This runs without refreshAllLists and waits only for its own LiveData.
        viewModel.loadShopsOpeningHoursFromServiceOrFromCache();
        waitUntil(() -> viewModel.shopsOpeningHoursInfo.getValue() != null);
        // The example content gives three shops with opening hours; the first, "Café Atrium", has
        // one special-hours entry.
        assertEquals(3, viewModel.shopsOpeningHoursInfo.getValue().size());
        assertEquals("Café Atrium", viewModel.shopsOpeningHoursInfo.getValue().get(0).name);
        assertEquals(1, viewModel.shopsOpeningHoursInfo.getValue().get(0).specialHours.size());
    }
}
