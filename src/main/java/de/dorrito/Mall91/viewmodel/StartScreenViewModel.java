/*
 * Fetches the app's content over Retrofit and exposes it to the screens as LiveData. Each request
 * goes through enqueue, which counts running requests for isAnythingLoading and routes errors to
 * errorMessage or apiError; success handlers parse the JSON with Gson. The news-type endpoints
 * fill newsLists, and each response rebuilds all combined lists from what has arrived so far. App
 * contents and content pages are written to the database on a single background executor. The
 * splash flag is set only once the header/footer has loaded and the app contents are stored.
 */
package de.dorrito.Mall91.viewmodel;

import android.app.Application;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import de.dorrito.Mall91.R;
import de.dorrito.Mall91.classes.AppTheme;
import de.dorrito.Mall91.classes.LocaleManager;
import de.dorrito.Mall91.constant.Constants;
import de.dorrito.Mall91.db.entity.ContentPage;
import de.dorrito.Mall91.db.entity.DataPage;
import de.dorrito.Mall91.db.entity.PageTab;
import de.dorrito.Mall91.model.AppContents;
import de.dorrito.Mall91.model.BlogEntry;
import de.dorrito.Mall91.model.EventNotificationData;
import de.dorrito.Mall91.model.HeaderFooterInfo;
import de.dorrito.Mall91.model.NewsEvents;
import de.dorrito.Mall91.model.OpeningHoursInfo;
import de.dorrito.Mall91.model.Shop;
import de.dorrito.Mall91.util.DataUtil;
import de.dorrito.Mall91.util.SettingsUtil;
import de.dorrito.Mall91.ws.BaseAPI;
import de.dorrito.Mall91.ws.ResponseListener;
import de.dorrito.Mall91.ws.RetrofitGenerator;
import de.dorrito.Mall91.ws.TaskCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import retrofit2.Call;

/**
 * Shared by the activity and the main screens: loads the app contents, header/footer, news, events,
 * offers, coupons, teasers, blog entries and page contents, stores what the drawer needs in the
 * database and keeps the lists the screens show.
 */
public class StartScreenViewModel extends BaseViewModel {

    /**
     * Set only on a successful blog response; it is an empty list when the response has no entries
     * node.
     */
    private final MutableLiveData<List<BlogEntry>> blogsList = new MutableLiveData<>();
    public MutableLiveData<Boolean> isBlogsListLoading = new MutableLiveData<>();

    private final MutableLiveData<ArrayList<NewsEvents>> couponsAndOffersList = new MutableLiveData<>();
    private final MutableLiveData<ArrayList<NewsEvents>> newsAndEventsList = new MutableLiveData<>();
    private final MutableLiveData<ArrayList<NewsEvents>> startScreenEventsList = new MutableLiveData<>();
    // Starts empty: the home screen sorts whatever it gets, so it must never see null
    private final MutableLiveData<ArrayList<NewsEvents>> teasersList = new MutableLiveData<>();
    /**
     * News, events, coupons and offers, in that order, rebuilt on every news-type response.
     */
    public MutableLiveData<List<NewsEvents>> allNewsEventAndOffersList = new MutableLiveData<>();

    // True while any request runs
    public MutableLiveData<Boolean> isAnythingLoading = new MutableLiveData<>();

    public MutableLiveData<HeaderFooterInfo> headerFooterInfoLiveData = new MutableLiveData<>();
    // The centre's hours; filled before headerFooterInfoLiveData is set
    public OpeningHoursInfo openingHoursInfo = new OpeningHoursInfo();
    public MutableLiveData<String> centerStageImage = new MutableLiveData<>();
    public MutableLiveData<String> centerName = new MutableLiveData<>();
    /**
     * One entry per shop, in shop-list order; filled by
     * loadShopsOpeningHoursFromServiceOrFromCache.
     */
    public MutableLiveData<List<OpeningHoursInfo>> shopsOpeningHoursInfo = new MutableLiveData<>();

    public MutableLiveData<EventNotificationData> eventNotificationDataMutableLiveData = new MutableLiveData<>();
    public MutableLiveData<String[]> permissionsChanged = new MutableLiveData<>();
    public MutableLiveData<String> barcodeDetected = new MutableLiveData<>();

    // Set once the app contents are stored in the database, for the drawer
    public MutableLiveData<Boolean> appContentsStored = new MutableLiveData<>();
    public MutableLiveData<Throwable> apiError = new MutableLiveData<>();
    public MutableLiveData<String> errorMessage = new MutableLiveData<>();

    // The news-type lists by node name (Constants.NewsAndEventTypes)
    private final Map<String, ArrayList<NewsEvents>> newsLists = new HashMap<>();
    /**
     * One thread, so database writes run one at a time in the order they are submitted, off the
     * thread that handles responses.
     */
    private final Executor dbExecutor = Executors.newSingleThreadExecutor();
    /**
     * Created on the first shop-hours request and reused, so its observer is registered only once.
     */
    private ShopsAndGastronomieViewModel shopsViewModel;
    /**
     * Raised and lowered in enqueue; isAnythingLoading follows whether it is above zero.
     */
    private int runningRequests = 0;
    /**
     * Both are set once and never cleared; checkContentLoaded needs both.
     */
    private boolean isHeaderFooterLoaded, isAppContentsStored;

    /**
     * Receives the parsed body of a successful response.
     */
    private interface OnLoaded {
        void loaded(JsonElement json);
    }

    public StartScreenViewModel(@NonNull Application application) {
        super(application);
        teasersList.setValue(new ArrayList<>());
    }

    public LiveData<List<BlogEntry>> getBlogsList() {
        return blogsList;
    }

    public LiveData<ArrayList<NewsEvents>> getCouponsAndOffersList() {
        return couponsAndOffersList;
    }

    public LiveData<ArrayList<NewsEvents>> getNewsAndEventsList() {
        return newsAndEventsList;
    }

    public LiveData<ArrayList<NewsEvents>> getStartScreenEventsList() {
        return startScreenEventsList;
    }

    public LiveData<ArrayList<NewsEvents>> getTeasersList() {
        return teasersList;
    }

    /**
     * Loads everything the app shows from the content server.
     */
    public void refreshAllLists() {
        // Starts nine requests at once. They finish in any order, and each handler stands alone
        // except for the two parts that checkContentLoaded waits for.
        getAppContentsFromService();
        getHeaderFooterFromService();
        getContentPagesFromService();
        getTeasersListFromService();
        getNewsListFromService();
        getEventsListFromService();
        getCouponsListFromService();
        getOffersListFromService();
        getBlogsListFromService();
    }

    public void getNewsListFromService() {
        // Each news-type request stores its list under its node name; the four public loaders can
        // also be called alone to refresh one type.
        loadNewsList(api().loadNews(), Constants.NewsAndEventTypes.News);
    }

    public void getEventsListFromService() {
        loadNewsList(api().loadEvents(), Constants.NewsAndEventTypes.Events);
    }

    public void getCouponsListFromService() {
        loadNewsList(api().loadCoupons(), Constants.NewsAndEventTypes.Coupons);
    }

    public void getOffersListFromService() {
        loadNewsList(api().loadOffers(), Constants.NewsAndEventTypes.Offers);
    }

    private void getTeasersListFromService() {
        loadNewsList(api().loadTeasers(), Constants.NewsAndEventTypes.Teasers);
    }

    private void getBlogsListFromService() {
        // Set before the request starts; enqueue clears it when the request ends, on success and
        // on errors alike.
        isBlogsListLoading.setValue(true);
        enqueue(api().getBlogEntries(), json -> blogsList.setValue(
                parseList(json, "entries", new TypeToken<List<BlogEntry>>() {}.getType())),
                isBlogsListLoading);
    }

    /**
     * The theme, the centre's hours and address, and the stage image.
     */
    private void getHeaderFooterFromService() {
        enqueue(api().getHeaderFooter(), json -> {
            JsonObject root = json.getAsJsonObject();
            // The theme is updated from the whole response, and only when it carries webStyles.
            if (root.has("webStyles")) {
                AppTheme.getInstance(application).updateFromJSON(application, json);
            }
            // Gson maps the same whole object into HeaderFooterInfo; the hours are then parsed
            // separately from the raw JSON.
            HeaderFooterInfo info = new Gson().fromJson(json, HeaderFooterInfo.class);
            // getAsJsonObject returns null when the member is missing, which the check below
            // covers; without an openings node the hours stay an empty OpeningHoursInfo.
            JsonObject hoursJson = root.getAsJsonObject("openingHoursInfo");
            OpeningHoursInfo hours = new OpeningHoursInfo();
            if (hoursJson != null && hoursJson.has("openings"))
                hours.populateFromJSON(application, info.getOpeningHoursInfo().title, hoursJson.getAsJsonObject("openings"));
            // A new object replaces the field, so code that kept the previous reference keeps the
            // old hours.
            openingHoursInfo = hours;
            centerStageImage.setValue(info.getImageURL());
            headerFooterInfoLiveData.setValue(info);
            // Set on the callback, while isAppContentsStored is set on the database executor; both
            // are read in checkContentLoaded.
            isHeaderFooterLoaded = true;
            checkContentLoaded();
        }, null);
    }

    /**
     * Stores the navigation, data pages and alerts of the content language.
     */
    private void getAppContentsFromService() {
        enqueue(api().loadAppContent(), json -> {
            AppContents appContents = new Gson().fromJson(json, AppContents.class);
            // Set before the language check, so the centre name shows even when no language is
            // usable.
            centerName.setValue(appContents.getCenterShortName());
            AppContents.Language language = getContentLanguage(appContents);
            // With no language nothing is stored and isAppContentsStored stays false, so
            // checkContentLoaded does not mark content as loaded for this response.
            if (language == null)
                return;
            LocaleManager.setLanguage(application, language.getLang());
            dbExecutor.execute(() -> {
                storeAlerts(language.getAlert());
                storePages(language);
                isAppContentsStored = true;
                // postValue, not setValue, because this runs on the executor thread.
                appContentsStored.postValue(true);
                checkContentLoaded();
            });
        }, null);
    }

    private void getContentPagesFromService() {
        enqueue(api().getContentPages(), json -> {
            List<ContentPage> pages = parseList(json, "pages", new TypeToken<List<ContentPage>>() {}.getType());
            // pages is never null, since parseList returns an empty list instead, so the insert
            // always runs on the executor, possibly with an empty list.
            dbExecutor.execute(() -> db.contentPageDao().insertAll(pages));
        }, null);
    }

    /**
     * The opening hours of every shop, from the shops list the shops screen caches, else from the
     * server.
     */
    public void loadShopsOpeningHoursFromServiceOrFromCache() {
        // Created once; later calls only refresh the list.
        if (shopsViewModel == null) {
            shopsViewModel = new ShopsAndGastronomieViewModel(application);
            shopsViewModel.shopsList.observeForever(shops -> {
                List<OpeningHoursInfo> list = new ArrayList<>();
                // Each shop adds its opening hours in list order, even when that value is null.
                for (Shop shop : shops) {
                    list.add(shop.openingHoursInfos);
                }
                shopsOpeningHoursInfo.setValue(list);
            });
        }
        // Runs on every call; the observer above turns each new shops list into the hours list.
        shopsViewModel.getShopsListFromService(true);
    }

    /**
     * The language that matches the device, else the default one, else the first.
     */
    private AppContents.Language getContentLanguage(AppContents appContents) {
        List<AppContents.Language> languages = appContents.getLanguage();
        if (languages == null || languages.isEmpty())
            return null;
        // Example: device language de with languages en and de returns de at the second entry;
        // device fr with en and de flagged default returns de; with no flag set, the first entry,
        // en, is used.
        String deviceLanguage = Locale.getDefault().getLanguage();
        AppContents.Language defaultLanguage = languages.get(0);
        for (AppContents.Language language : languages) {
            if (deviceLanguage.equalsIgnoreCase(language.getLang()))
                return language;
            // A device match returns at once; otherwise the last language flagged default replaces
            // the first.
            if (Boolean.TRUE.equals(language.getIsDefault()))
                defaultLanguage = language;
        }
        return defaultLanguage;
    }

    private void storeAlerts(List<AppContents.Alert> alerts) {
        if (alerts == null)
            return;
        for (AppContents.Alert alert : alerts) {
            // Alerts without an id are skipped, and alerts whose id matches neither constant below
            // are ignored.
            if (alert.getAlertId() == null)
                continue;
            if (alert.getAlertId() == Constants.TranslationKeys.TLN_KEY_ALERT_CONNECTION) {
                SettingsUtil.setTranslationValue(application, Constants.TranslationKeys.TLN_KEY_CONNECTION_ERROR_TITLE, alert.getTitle());
                SettingsUtil.setTranslationValue(application, Constants.TranslationKeys.TLN_KEY_CONNECTION_ERROR_MESSAGE, alert.getMessage());
            } else if (alert.getAlertId() == Constants.TranslationKeys.TLN_KEY_ALERT_GENERAL) {
                SettingsUtil.setTranslationValue(application, Constants.TranslationKeys.TLN_KEY_GENERAL_ERROR_TITLE, alert.getTitle());
                SettingsUtil.setTranslationValue(application, Constants.TranslationKeys.TLN_KEY_GENERAL_ERROR_MESSAGE, alert.getMessage());
            }
        }
    }

    /**
     * Page tabs for the main, sub and meta navigation, and data pages; keys are the app keys, or
     * the titles where an entry has none. Runs off the main thread.
     */
    private void storePages(AppContents.Language language) {
        // No navigation means nothing is written, not even data pages.
        if (language.getNavigation() == null)
            return;
        List<PageTab> tabs = new ArrayList<>();
        List<DataPage> dataPages = new ArrayList<>();
        for (AppContents.Navigation navigation : language.getNavigation()) {
            if (navigation.getMainnavi() != null) {
                for (AppContents.Mainnavus main : navigation.getMainnavi()) {
                    // The main tab's key (its app key or title) becomes parentKey of each of its
                    // sub tabs.
                    PageTab tab = newPageTab(main.getAppKey(), main.getTitle(), main.getUrl(), main.isHideInApp(),
                            null, Constants.PageTypeKeys.PAGE_TYPE_KEY_MAIN_NAVIGATION, language.getLang());
                    tabs.add(tab);
                    if (main.getSubnavi() == null)
                        continue;
                    for (AppContents.Subnavus sub : main.getSubnavi()) {
                        tabs.add(newPageTab(sub.getAppKey(), sub.getTitle(), sub.getUrl(), sub.isHideInApp(),
                                tab.key, Constants.PageTypeKeys.PAGE_TYPE_KEY_SUB_NAVIGATION, language.getLang()));
                    }
                }
            }
            if (navigation.getMetanavi() != null) {
                for (AppContents.Metanavus meta : navigation.getMetanavi()) {
                    // Meta entries get no app key here, so their key is always the title, and they
                    // are never hidden.
                    tabs.add(newPageTab(null, meta.getTitle(), meta.getUrl(), false,
                            null, Constants.PageTypeKeys.PAGE_TYPE_KEY_META_NAVIGATION, language.getLang()));
                }
            }
            if (navigation.getPages() != null) {
                for (AppContents.Page page : navigation.getPages()) {
                    if (page.getPage() == null)
                        continue;
                    for (AppContents.PageContent pageContent : page.getPage()) {
                        DataPage dataPage = new DataPage();
                        // Data pages are keyed by title, so DataPageDao lookups match titles.
                        dataPage.key = pageContent.getTitle();
                        dataPage.title = pageContent.getTitle();
                        dataPage.body = pageContent.getBody();
                        dataPages.add(dataPage);
                    }
                }
            }
        }
        // Both inserts run only after the whole navigation is walked; nothing is deleted here, so
        // rows missing from this response stay stored.
        db.pageTabDao().insertAll(tabs);
        db.dataPageDao().insertAll(dataPages);
    }

    private PageTab newPageTab(String appKey, String title, String url, boolean hideInApp,
                               String parentKey, String pageType, String languageIso) {
        // Example: appKey shops_main gives key shops_main; a null or empty appKey with title Shops
        // gives key Shops.
        PageTab tab = new PageTab(appKey == null || appKey.isEmpty() ? title : appKey, title, url);
        tab.hideInApp = hideInApp;
        tab.parentKey = parentKey;
        tab.pageType = pageType;
        tab.languageIso = languageIso;
        tab.sourceId = Constants.APISourceID.MainApi;
        return tab;
    }

    /**
     * The splash waits for the header/footer and the stored app contents.
     */
    private synchronized void checkContentLoaded() {
        // Called from the header/footer callback and from the database executor, hence
        // synchronized; the flag is stored once both parts are done, whichever finishes last.
        if (isHeaderFooterLoaded && isAppContentsStored) {
            SettingsUtil.setIsContentLoaded(application, true);
        }
    }

    private void loadNewsList(Call<JsonElement> call, String nodeType) {
        enqueue(call, json -> {
            // A response without the node has no items of that type
            boolean hasNode = json != null && json.isJsonObject() && json.getAsJsonObject().has(nodeType);
            // An empty list also replaces earlier items of that type and marks the type as loaded
            // for getNewsLists.
            newsLists.put(nodeType, hasNode ? DataUtil.readNews(json, nodeType) : new ArrayList<>());
            // Rebuilds every combined list, not just the one this type feeds; types still pending
            // contribute nothing yet.
            updateLists();
        }, null);
    }

    /**
     * Combines the loaded news-type lists into the lists the screens show.
     */
    private void updateLists() {
        ArrayList<NewsEvents> newsAndEvents = getNewsLists(Constants.NewsAndEventTypes.News, Constants.NewsAndEventTypes.Events);
        newsAndEventsList.setValue(newsAndEvents);
        // A separate copy, so changes made to one list do not show in the other.
        startScreenEventsList.setValue(new ArrayList<>(newsAndEvents));
        couponsAndOffersList.setValue(getNewsLists(Constants.NewsAndEventTypes.Coupons, Constants.NewsAndEventTypes.Offers));
        teasersList.setValue(getNewsLists(Constants.NewsAndEventTypes.Teasers));
        allNewsEventAndOffersList.setValue(getNewsLists(Constants.NewsAndEventTypes.News, Constants.NewsAndEventTypes.Events,
                Constants.NewsAndEventTypes.Coupons, Constants.NewsAndEventTypes.Offers));
    }

    private ArrayList<NewsEvents> getNewsLists(String... nodeTypes) {
        ArrayList<NewsEvents> list = new ArrayList<>();
        for (String nodeType : nodeTypes) {
            // Types not yet loaded are skipped, because get would return null and addAll(null)
            // would throw.
            if (newsLists.containsKey(nodeType))
                list.addAll(newsLists.get(nodeType));
        }
        return list;
    }

    private <T> List<T> parseList(JsonElement json, String node, java.lang.reflect.Type type) {
        List<T> list = null;
        // An absent node, a non-object body, or a node that Gson reads as null all give an empty
        // list, never null.
        if (json != null && json.isJsonObject() && json.getAsJsonObject().has(node))
            list = new Gson().fromJson(json.getAsJsonObject().get(node), type);
        return list == null ? new ArrayList<>() : list;
    }

    private BaseAPI api() {
        // Reads the base URL resource on each call.
        return RetrofitGenerator.createService(application.getString(R.string.base_url));
    }

    /**
     * Runs one request; errors land in errorMessage (an error answer) or apiError (no answer), and
     * the given loading flag, if any, is cleared when it ends.
     */
    private void enqueue(Call<JsonElement> call, OnLoaded onLoaded, MutableLiveData<Boolean> loadingFlag) {
        // Only the first of overlapping requests raises the flag. Example: three requests take the
        // count from 0 to 3; as they end it falls from 3 to 0, and the flag drops only at the
        // last.
        if (runningRequests++ == 0)
            isAnythingLoading.setValue(true);
        call.enqueue(new TaskCallback(new ResponseListener() {
            @Override
            public void onSuccess(JsonElement jsonResponse) {
                // The handler runs before finished, so observers see the new data before the
                // loading flags drop.
                onLoaded.loaded(jsonResponse);
                finished();
            }

            @Override
            public void onError(String message) {
                errorMessage.setValue(message);
                finished();
            }

            @Override
            public void onFailure(Throwable t) {
                apiError.setValue(t);
                finished();
            }

            // Runs once per request on every outcome, keeping the counter balanced with the
            // increment above.
            private void finished() {
                if (loadingFlag != null)
                    loadingFlag.setValue(false);
                if (--runningRequests == 0)
                    isAnythingLoading.setValue(false);
            }
        }));
    }
}
