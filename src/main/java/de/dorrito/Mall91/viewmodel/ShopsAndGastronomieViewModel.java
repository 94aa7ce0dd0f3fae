/*
 * Loads the mall's shop list and shop category list from the web service, stores each raw JSON
 * response in a local file, and publishes the parsed, name- or title-sorted results through
 * LiveData. Each load can first fill its list from the cached file and then still requests fresh
 * data. Both the cache path and the network path end in updateShopCategoryShops, which attaches
 * shops to categories by tag uid once both lists exist. A combined isLoading flag stays true while
 * either request is pending. The constructor observes searchText and shopsList, so
 * filteredShopsList is rebuilt whenever either changes.
 */
package de.dorrito.Mall91.viewmodel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.NonNull;
import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import de.dorrito.Mall91.R;
import de.dorrito.Mall91.model.OpeningHoursInfo;
import de.dorrito.Mall91.model.Shop;
import de.dorrito.Mall91.model.ShopCategory;
import de.dorrito.Mall91.util.Util;
import de.dorrito.Mall91.ws.ResponseListener;
import de.dorrito.Mall91.ws.RetrofitGenerator;
import de.dorrito.Mall91.ws.TaskCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

import retrofit2.Call;

public class ShopsAndGastronomieViewModel extends AndroidViewModel {

    private static final String TAG = "ShopsAndGastronomie";
    public static final String SHOPS_LIST_CACHE_FILENAME = "shopsList.txt";
    private static final String SHOP_CAT_LIST_CACHE_FILENAME = "shopCategoriesList.txt";

    // Is loading data from API
    public MutableLiveData<Boolean> isLoading = new MutableLiveData<>();
    /**
     * Per-request flags that are written only by the two status setters, which combine them into
     * isLoading.
     */
    public boolean isLoadingShops, isLoadingShopCategories;
    // Shops list (live data is used for communication)
    public MutableLiveData<List<Shop>> shopsList = new MutableLiveData<>();
    // Shop categories list (live data is used for communication)
    public MutableLiveData<List<ShopCategory>> shopCategoriesList = new MutableLiveData<>();

    /**
     * apiError receives the Throwable passed to onFailure and errorMessage the text passed to
     * onError, from either request.
     */
    public MutableLiveData<Throwable> apiError = new MutableLiveData<>();
    public MutableLiveData<String> errorMessage = new MutableLiveData<>();
    // Watched for search shops
    public MutableLiveData<String> searchText = new MutableLiveData<>();
    // Filtered shops list
    public MutableLiveData<List<Shop>> filteredShopsList = new MutableLiveData<>();


    /**
     * The two observers are registered without a lifecycle owner, so they fire on every change;
     * observeForever must run on the main thread, and setting searchText or a new shopsList
     * immediately rebuilds filteredShopsList.
     */
    public ShopsAndGastronomieViewModel(@NonNull Application application) {
        super(application);

        // Observation for searchString
        // Update the filtered shops list
        searchText.observeForever(s -> updateFilteredShopsList());

        // Shops list changed
        shopsList.observeForever(shops -> updateFilteredShopsList());
    }

    /**
     * Local function to process the seaching in current shops list
     *
     */
    private void updateFilteredShopsList() {
        // Null search text counts as empty, so the full shops list is copied unchanged.
        String searchValue = searchText.getValue();

        List<Shop> tempList = new ArrayList<>();

        // Process search only when shops list is available
        if (shopsList.getValue() != null) {
            // Matching is a case-insensitive substring test on name or description, for example
            // search "KER" becomes "ker" and keeps a shop named "Bakery"; the filtered list keeps
            // the shops list's name order.
            if (StringUtils.isEmpty(searchValue)) {
                tempList.addAll(shopsList.getValue());
            } else {
                searchValue = searchValue.toLowerCase();
                // Search shop name and description
                for (Shop shopItem : shopsList.getValue()) {
                    if (!shopItem.name.toLowerCase().contains(searchValue) &&
                            !shopItem.description.toLowerCase().contains(searchValue))
                        continue;

                    tempList.add(shopItem);
                }
            }
        }

        // The previous filtered list object is emptied in place before the new list is published,
        // so any holder of the old reference sees it empty rather than stale.
        if (filteredShopsList.getValue() != null) {
            filteredShopsList.getValue().clear();
        }
        // setValue requires the main thread, which holds for the observers above and for the
        // network callbacks that change shopsList.
        filteredShopsList.setValue(tempList);
    }

    /**
     * Getting shops list from API (retrofit)
     */
    public void getShopsListFromService(boolean loadFromCache) {

        // Becomes true only when the cache file held a JSON object that was parsed and published.
        boolean isDataLoaded = false;
        if (loadFromCache) {
            // Trying to get data from local cache
            isDataLoaded = populateShopsListFromCache();
        }

        // The request is built and sent whether or not the cache was used, so cached data is shown
        // first and then replaced by the response.
        Call<JsonElement> call = RetrofitGenerator.createService(getApplication().getResources().getString(R.string.base_url)).getShops();

        // On a cache hit the loading flag is never raised, so the refresh runs without showing
        // progress.
        if (!isDataLoaded) {
            setShopsLoadingStatus(true);
        }

        call.enqueue(new TaskCallback(new ResponseListener() {
            @Override
            public void onSuccess(JsonElement jsonResponse) {
                // Caching data
                Util.writeContent(getApplication(), jsonResponse.toString(), SHOPS_LIST_CACHE_FILENAME);

                // Parsing json
                List<Shop> newList = parseShopsJSON(jsonResponse);
                // The response is first written unchanged to the cache file, so the cache path
                // parses exactly this format; setValue then fires the shopsList observer, which
                // needs these callbacks on the main thread, and the linking call does nothing
                // until categories are also loaded.
                shopsList.setValue(newList);

                // Updating shop categories
                updateShopCategoryShops();

                setShopsLoadingStatus(false);
            }

            @Override
            public void onError(String message) {
                // Both failure paths clear only this request's flag, so isLoading stays true while
                // the categories request is still pending, and any list already shown from the
                // cache stays as it was.
                errorMessage.setValue(message);
                setShopsLoadingStatus(false);
            }

            @Override
            public void onFailure(Throwable t) {
                apiError.setValue(t);
                setShopsLoadingStatus(false);
            }
        }));
    }

    /**
     * Getting shop categories list from API (retrofit)
     */
    public void getShopCategoriesListFromService(boolean loadFromCache) {

        boolean isDataLoaded = false;
        if (loadFromCache) {
            // Trying to get data from local cache
            isDataLoaded = populateShopCategoriesListFromCache();
        }

        Call<JsonElement> call = RetrofitGenerator.createService(getApplication().getResources().getString(R.string.base_url)).getShopCategories();

        // As with shops, a cache hit leaves the categories flag off during the network refresh.
        if (!isDataLoaded) {
            setShopsCategoriesLoadingStatus(true);
        }

        call.enqueue(new TaskCallback(new ResponseListener() {
            @Override
            public void onSuccess(JsonElement jsonResponse) {
                // Caching data
                Util.writeContent(getApplication(), jsonResponse.toString(), SHOP_CAT_LIST_CACHE_FILENAME);

                // Parsing json
                List<ShopCategory> newCatList = parseShopCategoriesJSON(jsonResponse);
                //Sorting categories by title
                Collections.sort(newCatList, (cat1, cat2) ->
                        cat1.title.compareToIgnoreCase(cat2.title));
                // The comparator ignores case, so "Apple" and "apple" compare equal, and
                // Collections.sort is stable, so such titles keep their response order.
                shopCategoriesList.setValue(newCatList);

                // Updating shop categories
                updateShopCategoryShops();

                setShopsCategoriesLoadingStatus(false);
            }

            @Override
            public void onError(String message) {
                errorMessage.setValue(message);

                setShopsCategoriesLoadingStatus(false);
            }

            @Override
            public void onFailure(Throwable t) {
                apiError.setValue(t);

                setShopsCategoriesLoadingStatus(false);
            }
        }));
    }

    /**
     * Getting shops data from cache if available
     */
    private boolean populateShopsListFromCache() {
        String shopsString = Util.readFromFile(getApplication(), SHOPS_LIST_CACHE_FILENAME);
        // An empty string means no cache; a file that does not hold a JSON object counts as no
        // cache either.
        if (!shopsString.isEmpty()) {
            JsonElement element;
            try {
                // Malformed text throws JsonParseException, and text that parses to an array or
                // primitive makes getAsJsonObject throw IllegalStateException; either returns
                // false, so the caller raises the flag and waits for the network.
                element = new JsonParser().parse(shopsString).getAsJsonObject();
            } catch (JsonParseException | IllegalStateException e) {
                return false;
            }
            List<Shop> newList = parseShopsJSON(element);
            shopsList.setValue(newList);

            // Updating shop categories
            updateShopCategoryShops();

            // The caller raises the flag only when this returns false, so clearing it here keeps
            // isLoading false during the refresh that follows.
            setShopsLoadingStatus(false);

            // Data retrieved from local cache
            return true;
        } else {
            return false;
        }
    }

    /**
     * Getting shop categories data from cache if available
     */
    private boolean populateShopCategoriesListFromCache() {
        String shopCatString = Util.readFromFile(getApplication(), SHOP_CAT_LIST_CACHE_FILENAME);
        if (!shopCatString.isEmpty()) {
            JsonElement element;
            try {
                // Same rules as the shops cache: anything other than a JSON object returns false
                // and the network result is awaited with the flag raised.
                element = new JsonParser().parse(shopCatString).getAsJsonObject();
            } catch (JsonParseException | IllegalStateException e) {
                return false;
            }
            List<ShopCategory> newCatList = parseShopCategoriesJSON(element);
            // Sorted by title as the server path does, since the cache holds the raw response
            Collections.sort(newCatList, (cat1, cat2) -> cat1.title.compareToIgnoreCase(cat2.title));
            shopCategoriesList.setValue(newCatList);

            // Updating shop categories
            updateShopCategoryShops();

            setShopsCategoriesLoadingStatus(false);

            // Data retrieved from local cache
            return true;
        } else {
            return false;
        }
    }

    /**
     * Getting list of shops from API JSON response
     */
    private List<Shop> parseShopsJSON(JsonElement rootElement) {
        // A root that is not an object, or that lacks a "shops" array, yields an empty list, which
        // callers still publish.
        List<Shop> newShopsList = new ArrayList();

        if (rootElement instanceof JsonObject) {
            JsonObject rootObject = (JsonObject) rootElement;
            if (rootObject.has("shops") && rootObject.get("shops").isJsonArray()) {
                // Getting shops array
                JsonArray shopsArray = rootObject.getAsJsonArray("shops");
                for (int i = 0; i < shopsArray.size(); i++) {
                    // Getting each shop data
                    Shop newShop = new Shop();
                    // Each array element must be an object, since getAsJsonObject throws
                    // otherwise; every string field that is missing becomes "".
                    JsonObject shopObject = shopsArray.get(i).getAsJsonObject();
                    newShop.name = shopObject.has("name") ? shopObject.get("name").getAsString() : "";
                    newShop.description = shopObject.has("description") ? shopObject.get("description").getAsString() : "";
                    newShop.website = shopObject.has("website") ? shopObject.get("website").getAsString() : "";
                    newShop.type = shopObject.has("type") ? shopObject.get("type").getAsString() : "";
                    newShop.email = shopObject.has("email") ? shopObject.get("email").getAsString() : "";
                    newShop.phone = shopObject.has("phone") ? shopObject.get("phone").getAsString() : "";
                    newShop.logo = shopObject.has("logo") ? shopObject.get("logo").getAsString() : "";
                    newShop.thumbnail = shopObject.has("thumbnail") ? shopObject.get("thumbnail").getAsString() : "";
                    newShop.detailLink = shopObject.has("datailLink") ? shopObject.get("datailLink").getAsString() : "";
                    newShop.centerPlanLink = shopObject.has("centerPlanLink") ? shopObject.get("centerPlanLink").getAsString() : "";

                    // Positions
                    if (shopObject.has("positions")) {
                        // Names and short names are appended in step, so index j in positionNames
                        // and positionAbbr describes the same position, with "" standing in for a
                        // missing part.
                        JsonArray positionsArray = shopObject.getAsJsonArray("positions");
                        for (int j = 0; j < positionsArray.size(); j++) {
                            JsonObject positionObject = positionsArray.get(j).getAsJsonObject();
                            newShop.positionNames.add(positionObject.has("name") ? positionObject.get("name").getAsString() : "");
                            newShop.positionAbbr.add(positionObject.has("shortName") ? positionObject.get("shortName").getAsString() : "");
                        }
                    }

                    // Openings
                    if (shopObject.has("openings")) {
                        JsonObject openingsObject = shopObject.getAsJsonObject("openings");
                        // getAsJsonObject returns null when "weekly" is absent, which skips the
                        // day lines but still builds openingHoursInfos below.
                        JsonObject weeklyOpeningsObject = openingsObject.getAsJsonObject("weekly");
                        if (weeklyOpeningsObject != null) {
                            // Days are read by the keys "1" to "7" in that order; a closed or
                            // missing day adds nothing, so openingHours can hold fewer than seven
                            // lines and its index then no longer matches a weekday.
                            String openingsWeekday = getWeekdayOpeningInfo(weeklyOpeningsObject.getAsJsonObject("1"));
                            if (!StringUtils.isEmpty(openingsWeekday)) {
                                newShop.openingHours.add(openingsWeekday);
                            }

                            openingsWeekday = getWeekdayOpeningInfo(weeklyOpeningsObject.getAsJsonObject("2"));
                            if (!StringUtils.isEmpty(openingsWeekday)) {
                                newShop.openingHours.add(openingsWeekday);
                            }

                            openingsWeekday = getWeekdayOpeningInfo(weeklyOpeningsObject.getAsJsonObject("3"));
                            if (!StringUtils.isEmpty(openingsWeekday)) {
                                newShop.openingHours.add(openingsWeekday);
                            }

                            openingsWeekday = getWeekdayOpeningInfo(weeklyOpeningsObject.getAsJsonObject("4"));
                            if (!StringUtils.isEmpty(openingsWeekday)) {
                                newShop.openingHours.add(openingsWeekday);
                            }

                            openingsWeekday = getWeekdayOpeningInfo(weeklyOpeningsObject.getAsJsonObject("5"));
                            if (!StringUtils.isEmpty(openingsWeekday)) {
                                newShop.openingHours.add(openingsWeekday);
                            }

                            openingsWeekday = getWeekdayOpeningInfo(weeklyOpeningsObject.getAsJsonObject("6"));
                            if (!StringUtils.isEmpty(openingsWeekday)) {
                                newShop.openingHours.add(openingsWeekday);
                            }

                            openingsWeekday = getWeekdayOpeningInfo(weeklyOpeningsObject.getAsJsonObject("7"));
                            if (!StringUtils.isEmpty(openingsWeekday)) {
                                newShop.openingHours.add(openingsWeekday);
                            }
                        }

                        if (openingsObject != null) {
                            // OpeningHoursInfo is given the whole openings object and the shop
                            // name, independent of the formatted weekly lines built above.
                            OpeningHoursInfo openingHoursInfo = new OpeningHoursInfo();
                            openingHoursInfo.populateFromJSON(getApplication().getApplicationContext(), newShop.name, openingsObject);
                            newShop.openingHoursInfos = openingHoursInfo;
                        }
                    }

                    // Tags uids
                    JsonArray tagsArray = shopObject.getAsJsonArray("tags");
                    // Tag uids are what updateShopCategoryShops matches against category tags; a
                    // tag object without "uid" is stored as 0.
                    if (tagsArray != null && !tagsArray.isJsonNull()) {
                        for (int tagIndex = 0; tagIndex < tagsArray.size(); tagIndex++) {
                            JsonObject tagObject = tagsArray.get(tagIndex).getAsJsonObject();
                            Integer uid = tagObject.has("uid") ? tagObject.get("uid").getAsInt() : 0;
                            newShop.tags.add(uid);
                        }
                    }

                    // After the loop the list is sorted by name ignoring case, and this is the
                    // order filteredShopsList keeps, since filtering only removes entries.
                    newShopsList.add(newShop);
                }

                //Sorting shops by name
                Collections.sort(newShopsList, (s1, s2) -> s1.name.compareToIgnoreCase(s2.name));
            }
        }
        Log.d(TAG, "Shops count: " + newShopsList.size());
        return newShopsList;
    }

    /**
     * Formatting JSON with weekday opening info
     */
    private String getWeekdayOpeningInfo(JsonObject jsonObject) {
        String ret = "";
        // A day missing from the weekly object gives "" like a closed day.
        if (jsonObject == null)
            return ret;
        // A missing isClosed counts as open.
        boolean isClosed = jsonObject.has("isClosed") ? jsonObject.get("isClosed").getAsBoolean() : false;
        if (!isClosed) {
            String[] weekdays = getApplication().getResources().getStringArray(R.array.days_of_week);
            // dayOfWeek is 1-based into the days_of_week array; a missing value becomes 0 and
            // leaves the result "", and a value above the array length throws.
            Integer dayIndex = jsonObject.has("dayOfWeek") ? jsonObject.get("dayOfWeek").getAsInt() : 0;
            if (dayIndex > 0) {
                String dayStr = weekdays[dayIndex - 1];
                String hoursText = jsonObject.has("hoursText") ? jsonObject.get("hoursText").getAsString() : "";
                // Example: dayOfWeek 3 with hoursText "10-20" gives the third days_of_week entry,
                // " : ", then "10-20"; the 1 and 2 are minimum widths, not argument positions, so
                // an empty hoursText is padded to two spaces.
                ret = String.format("%1s : %2s", dayStr, hoursText);
            }
        }

        return ret;
    }

    /**
     * Getting list of shop categories from API JSON response
     */
    private List<ShopCategory> parseShopCategoriesJSON(JsonElement rootElement) {
        List<ShopCategory> newCatList = new ArrayList();

        if (rootElement instanceof JsonObject) {
            JsonObject rootObject = (JsonObject) rootElement;
            // getAsJsonArray returns null when "categories" is absent, which leaves the list
            // empty.
            JsonArray categoriesArray = rootObject.getAsJsonArray("categories");
            if (categoriesArray != null) {
                for (int i = 0; i < categoriesArray.size(); i++) {
                    // Getting each shop category data
                    ShopCategory newCat = new ShopCategory();
                    JsonObject catObject = categoriesArray.get(i).getAsJsonObject();
                    newCat.title = catObject.has("title") ? catObject.get("title").getAsString() : "";

                    // Types are kept as plain strings; in this class only the tags are used to
                    // attach shops to a category.
                    JsonArray typesArray = catObject.getAsJsonArray("types");
                    if (typesArray != null && !typesArray.isJsonNull()) {
                        for (int typesIndex = 0; typesIndex < typesArray.size(); typesIndex++) {
                            newCat.types.add(typesArray.get(typesIndex).getAsString());
                        }
                    }

                    JsonArray tagsArray = catObject.getAsJsonArray("tags");
                    if (tagsArray != null && !tagsArray.isJsonNull()) {
                        for (int tagIndex = 0; tagIndex < tagsArray.size(); tagIndex++) {
                            JsonObject tagObject = tagsArray.get(tagIndex).getAsJsonObject();
                            Integer uid = tagObject.has("uid") ? tagObject.get("uid").getAsInt() : 0;
                            newCat.tags.add(uid);
                        }
                    }

                    // Categories stay in response order here; both callers sort them by title
                    // before publishing.
                    newCatList.add(newCat);
                }
            }
        }

        Log.d(TAG, "Shop categories count: " + newCatList.size());
        return newCatList;
    }

    /**
     * Shops categories have 0 shops in it (tags just not populated from API)
     * In this method populate shop categories with shops by tags uid
     *
     */
    private void updateShopCategoryShops() {
        // Called after each of the four publishing paths but only does work once both lists exist,
        // so whichever list arrives second performs the linking.
        List<ShopCategory> catList = shopCategoriesList.getValue();
        if (catList == null)
            return;

        List<Shop> shopsList_ = shopsList.getValue();
        if (shopsList_ == null)
            return;

        for (ShopCategory shopCatItem : catList) {
            // Cleared first so that repeated calls, one per cache load or response, rebuild each
            // category's shops rather than append to them.
            shopCatItem.shopsList.clear();
            for (Integer tagUid : shopCatItem.tags) {
                for (Shop shopItem : shopsList_) {
                    // A shop matching several of the category's tags is added once: with category
                    // tags [4, 7] and shop tags [7, 4] it is added at 4 and skipped at 7.
                    if (shopCatItem.shopsList.contains(shopItem))
                        continue;

                    if (shopItem.tags.contains(tagUid)) {
                        shopCatItem.shopsList.add(shopItem);
                    }
                }
            }

            //Sorting shops by name
            Collections.sort(shopCatItem.shopsList, (s1, s2) -> s1.name.compareToIgnoreCase(s2.name));
        }

        // The same list object is set again so observers are told its contents changed; like the
        // other setValue calls this needs the main thread.
        shopCategoriesList.setValue(catList);
    }

    /**
     * Setting current shops into loading state or not
     * If both shops and shopsCategories are not loading, then the whole process is finished
     */
    private void setShopsLoadingStatus(boolean isLoading_) {
        // Each setter writes only its own flag and posts the OR of both: when shops finish while
        // categories still load it posts true, and only the second request to finish posts false.
        isLoadingShops = isLoading_;
        isLoading.postValue(isLoadingShops || isLoadingShopCategories);
    }

    /**
     * Setting current shops categories into loading state or not
     * If both shops and shopsCategories are not loading, then the whole process is finished
     */
    private void setShopsCategoriesLoadingStatus(boolean isLoading_) {
        isLoadingShopCategories = isLoading_;
        isLoading.postValue(isLoadingShops || isLoadingShopCategories);
    }

    /**
     * Both caches are skipped, so both flags are raised and isLoading stays true until each
     * request has ended in success, error or failure.
     */
    public void updateShopsAndCategories() {
        getShopsListFromService(false);
        getShopCategoriesListFromService(false);
    }
}
