package de.dorrito.Mall91.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import de.dorrito.Mall91.model.Shop;
import de.dorrito.Mall91.model.ShopCategory;

import java.lang.reflect.Method;
import java.net.BindException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShopsAndGastronomieViewModelTest {

    private static final String SHOPS = "{'shops':["
            + "{'name':'Cafe Zeit','description':'Kuchen','tags':[{'uid':3}]},"
            + "{'name':'bistro','description':'Snacks','tags':[{'uid':3}]},"
            + "{'name':'Mango','description':'Mode','tags':[{'uid':2}]},"
            + "{'name':'Apple','description':'Technik und Kaffee','tags':[{'uid':1},{'uid':2}]}]}";
    private static final String CATEGORIES = "{'categories':["
            + "{'title':'Mode','types':['shop'],'tags':[{'uid':1},{'uid':2}]},"
            + "{'title':'essen','types':['gastro'],'tags':[{'uid':3}]}]}";

    static {
        // Retrofit calls back on the main looper, as on a device, only if its Platform class loads
        // while the VM is named "Dalvik"; else on OkHttp threads, where LiveData.setValue throws.
        String vmName = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Method get = Class.forName("retrofit2.Platform").getDeclaredMethod("get");
            get.setAccessible(true);
            assertEquals("Retrofit platform loaded too early", "Android", get.invoke(null).getClass().getSimpleName());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        } finally {
            System.setProperty("java.vm.name", vmName);
        }
    }

    private MockWebServer server;
    private volatile String shopsJson = SHOPS;
    private volatile int status = 200;
    private ShopsAndGastronomieViewModel vm;

    @Before
    public void setUp() throws Exception {
        Dispatcher dispatcher = new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String body = status != 200 ? "{'message':'Server kaputt'}"
                        : request.getPath().startsWith("/cos/get-shop-categories/") ? CATEGORIES : shopsJson;
                return new MockResponse().setResponseCode(status).setBody(body.replace('\'', '"'));
            }
        };
        // R.string.base_url fixes the port; another build on this machine may hold it for a while
        for (long end = System.currentTimeMillis() + 120_000; ; Thread.sleep(500)) {
            server = new MockWebServer();
            server.setDispatcher(dispatcher);
            try {
                server.start(8091);
                break;
            } catch (BindException e) {
                if (System.currentTimeMillis() > end) throw e;
            }
        }
        RuntimeEnvironment.getApplication().deleteFile(ShopsAndGastronomieViewModel.SHOPS_LIST_CACHE_FILENAME);
        vm = newViewModel();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private static ShopsAndGastronomieViewModel newViewModel() {
        return new ShopsAndGastronomieViewModel((Application) RuntimeEnvironment.getApplication());
    }

    /** Turns the main looper until the condition holds; fails after about 5 s. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    private static List<String> names(List<Shop> shops) {
        List<String> names = new ArrayList<>();
        for (Shop shop : shops) names.add(shop.name);
        return names;
    }

    @Test
    public void loadSortsLinksCategoriesAndFiltersBySearchText() throws Exception {
        vm.updateShopsAndCategories();
        await(() -> vm.shopsList.getValue() != null && vm.shopCategoriesList.getValue() != null
                && Boolean.FALSE.equals(vm.isLoading.getValue()));

        assertEquals("[Apple, bistro, Cafe Zeit, Mango]", names(vm.shopsList.getValue()).toString());
        List<ShopCategory> cats = vm.shopCategoriesList.getValue();
        assertEquals("essen", cats.get(0).title);
        assertEquals("[bistro, Cafe Zeit]", names(cats.get(0).shopsList).toString());
        assertEquals("Mode", cats.get(1).title);
        // Apple carries both tags of "Mode" and is listed once
        assertEquals("[Apple, Mango]", names(cats.get(1).shopsList).toString());

        vm.searchText.setValue("CAFE");
        assertEquals("[Cafe Zeit]", names(vm.filteredShopsList.getValue()).toString());
        vm.searchText.setValue("kaffee");
        assertEquals("[Apple]", names(vm.filteredShopsList.getValue()).toString());
        vm.searchText.setValue("");
        assertEquals(4, vm.filteredShopsList.getValue().size());
    }

    @Test
    public void cachedShopsShownAtOnceOnNextLoadThenRefreshed() throws Exception {
        vm.getShopsListFromService(false);
        await(() -> vm.shopsList.getValue() != null);

        shopsJson = "{'shops':[{'name':'Neu','description':''}]}";
        ShopsAndGastronomieViewModel next = newViewModel();
        next.getShopsListFromService(true);
        // no looper turn yet: the server's answer cannot have been delivered
        assertEquals("[Apple, bistro, Cafe Zeit, Mango]", names(next.shopsList.getValue()).toString());
        await(() -> names(next.shopsList.getValue()).contains("Neu"));
    }

    @Test
    public void errorBodyMessageLandsInErrorMessageAndLoadingEnds() throws Exception {
        status = 500;
        vm.updateShopsAndCategories();
        await(() -> vm.errorMessage.getValue() != null && Boolean.FALSE.equals(vm.isLoading.getValue()));

        assertEquals("Server kaputt", vm.errorMessage.getValue());
        assertFalse(vm.isLoadingShops || vm.isLoadingShopCategories);
    }
}
