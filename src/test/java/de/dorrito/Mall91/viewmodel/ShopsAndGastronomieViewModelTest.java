/*
 * Runs ShopsAndGastronomieViewModel against a local ContentServer that serves shop and category
 * JSON from a temporary folder. setUp writes both files and starts the server, then builds a fresh
 * view model; tearDown shuts the server down after each test. The tests cover the sorted shop
 * list, shops linked into categories by tag uid, search filtering, cached lists shown before a
 * reload, a broken cache being skipped, and a server error ending the load. Answers arrive
 * asynchronously, so tests wait with waitUntil on the LiveData values and isLoading.
 */
package de.dorrito.Mall91.viewmodel;

import static de.dorrito.Mall91.TestSupport.content;
import static de.dorrito.Mall91.TestSupport.serve;
import static de.dorrito.Mall91.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import de.dorrito.Mall91.model.Shop;
import de.dorrito.Mall91.model.ShopCategory;
import de.dorrito.Mall91.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import host.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class ShopsAndGastronomieViewModelTest {

    /**
     * Four shops in unsorted order: two share tag 3, Mango has one weekly opening entry, and Apple
     * has tags 1 and 2 with "Kaffee" only in its description.
     */
    private static final String SHOPS = ("{'shops':["
            + "{'name':'Cafe Zeit','description':'Kuchen','tags':[{'uid':3}]},"
            + "{'name':'bistro','description':'Snacks','tags':[{'uid':3}]},"
            + "{'name':'Mango','description':'Mode','tags':[{'uid':2}],"
            + "'openings':{'weekly':{'1':{'dayOfWeek':1,'hoursText':'10-20'}}}},"
            + "{'name':'Apple','description':'Technik und Kaffee','tags':[{'uid':1},{'uid':2}]}]}").replace('\'', '"');
    /**
     * "Mode" holds tags 1 and 2 and "essen" holds tag 3; the titles differ in case so the sort
     * order can be checked.
     */
    private static final String CATEGORIES = ("{'categories':["
            + "{'title':'Mode','types':['shop'],'tags':[{'uid':1},{'uid':2}]},"
            + "{'title':'essen','types':['gastro'],'tags':[{'uid':3}]}]}").replace('\'', '"');

    /**
     * Each test gets a fresh folder for the served files, deleted afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private ContentServer server;
    private ShopsAndGastronomieViewModel vm;

    @Before
    public void setUp() throws Exception {
        // The server appends ".json" to a request path that names no file, so these files answer
        // the cos/get-shops and cos/get-shop-categories requests.
        content(folder.getRoot(), "cos/get-shops.json", SHOPS, "cos/get-shop-categories.json", CATEGORIES);
        server = serve(folder.getRoot());
        vm = newViewModel();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Every view model is built on the same Robolectric application, so a second instance in one
     * test sees what the first wrote to the app's files.
     */
    private static ShopsAndGastronomieViewModel newViewModel() {
        return new ShopsAndGastronomieViewModel((Application) RuntimeEnvironment.getApplication());
    }

    private static List<String> names(List<Shop> shops) {
        List<String> names = new ArrayList<>();
        for (Shop shop : shops) names.add(shop.name);
        return names;
    }

    @Test
    public void loadSortsLinksCategoriesAndFiltersBySearchText() throws Exception {
        // The wait ends only when both lists are set and isLoading is false, because the answers
        // arrive off the test thread.
        vm.updateShopsAndCategories();
        waitUntil(() -> vm.shopsList.getValue() != null && vm.shopCategoriesList.getValue() != null
                && Boolean.FALSE.equals(vm.isLoading.getValue()));

        // The sort ignores case, so "bistro" falls between "Apple" and "Cafe Zeit".
        assertEquals("[Apple, bistro, Cafe Zeit, Mango]", names(vm.shopsList.getValue()).toString());
        // Mango's week lists Monday alone
        assertEquals(1, vm.shopsList.getValue().get(3).openingHours.size());
        // Categories sort the same way, putting "essen" ahead of "Mode". Each category holds the
        // shops whose tags meet its own tags, in name order.
        List<ShopCategory> cats = vm.shopCategoriesList.getValue();
        assertEquals("essen", cats.get(0).title);
        assertEquals("[bistro, Cafe Zeit]", names(cats.get(0).shopsList).toString());
        assertEquals("Mode", cats.get(1).title);
        // Apple carries both tags of "Mode" and is listed once
        assertEquals("[Apple, Mango]", names(cats.get(1).shopsList).toString());

        // The filtered list is read right after setValue with no wait. The match ignores case and
        // covers the name and the description: "CAFE" finds the name "Cafe Zeit", "kaffee" finds
        // Apple's description, and an empty text gives back all four shops.
        vm.searchText.setValue("CAFE");
        assertEquals("[Cafe Zeit]", names(vm.filteredShopsList.getValue()).toString());
        vm.searchText.setValue("kaffee");
        assertEquals("[Apple]", names(vm.filteredShopsList.getValue()).toString());
        vm.searchText.setValue("");
        assertEquals(4, vm.filteredShopsList.getValue().size());
    }

    @Test
    public void cachedListsShownAtOnceOnNextLoadThenRefreshed() throws Exception {
        // The first load writes both lists to the cache.
        vm.updateShopsAndCategories();
        waitUntil(() -> Boolean.FALSE.equals(vm.isLoading.getValue()) && vm.shopCategoriesList.getValue() != null);

        // The server now answers with the single shop "Neu", so a list still holding the four old
        // names can only come from the cache.
        content(folder.getRoot(), "cos/get-shops.json", "{\"shops\":[{\"name\":\"Neu\",\"description\":\"\"}]}");
        ShopsAndGastronomieViewModel next = newViewModel();
        // Both requests go out, but the cached lists are set before any answer arrives.
        next.getShopsListFromService(true);
        next.getShopCategoriesListFromService(true);
        // no looper turn yet: the server's answer cannot have been delivered
        assertEquals("[Apple, bistro, Cafe Zeit, Mango]", names(next.shopsList.getValue()).toString());
        assertEquals("essen", next.shopCategoriesList.getValue().get(0).title);
        // Once the server's answer is delivered, it replaces the cached list.
        waitUntil(() -> names(next.shopsList.getValue()).contains("Neu"));
    }

    @Test
    public void aBrokenCacheIsSkippedAndTheServersListShown() throws Exception {
        // A cut-off shops JSON and an empty categories array are written where the cached lists
        // are read from.
        Util.writeContent(RuntimeEnvironment.getApplication(), "{\"shops\":[{\"name\"", ShopsAndGastronomieViewModel.SHOPS_LIST_CACHE_FILENAME);
        Util.writeContent(RuntimeEnvironment.getApplication(), "[]", "shopCategoriesList.txt");
        vm.getShopsListFromService(true);
        vm.getShopCategoriesListFromService(true);
        // Both lists still come from the server, giving four shops and two categories.
        waitUntil(() -> Boolean.FALSE.equals(vm.isLoading.getValue()) && vm.shopCategoriesList.getValue() != null);
        assertEquals(4, vm.shopsList.getValue().size());
        assertEquals(2, vm.shopCategoriesList.getValue().size());
    }

    @Test
    public void errorBodyMessageLandsInErrorMessageAndLoadingEnds() throws Exception {
        // Deleting the folder leaves the server nothing to serve. Each request then gets a 404
        // whose JSON message reads "No content for /" followed by the path.
        folder.delete();
        vm.updateShopsAndCategories();
        waitUntil(() -> vm.errorMessage.getValue() != null && Boolean.FALSE.equals(vm.isLoading.getValue()));

        // errorMessage carries the message from the error body, and both per-list loading flags
        // are cleared.
        assertTrue(vm.errorMessage.getValue().startsWith("No content for /cos/get-shop"));
        assertFalse(vm.isLoadingShops || vm.isLoadingShopCategories);
    }
}
