/*
 * Declares the backend's read-only endpoints as a Retrofit service interface. Every method issues
 * a parameterless GET and yields an unparsed Gson JsonElement, so callers interpret the JSON
 * themselves. Paths carry no leading slash, so Retrofit resolves them relative to the base URL
 * chosen in RetrofitGenerator.
 */
package de.dorrito.Mall91.ws;

import com.google.gson.JsonElement;

import retrofit2.Call;
import retrofit2.http.GET;

/**
 * Instances come from Retrofit.create, and each returned Call can be executed or enqueued only
 * once.
 */
public interface BaseAPI {

    /* HOMEPAGE END POINTS */
    @GET("cos/get-header-footer/")
    Call<com.google.gson.JsonElement> getHeaderFooter();

    @GET("cos/get-content-teasers/")
    Call<com.google.gson.JsonElement> loadTeasers();

    /* GENERAL APP END POINT */
    @GET("reclaim/app-contents")
    Call<JsonElement> loadAppContent();

    /* BLOG */
    @GET("cos/get-page-contents/")
    Call<com.google.gson.JsonElement> getContentPages();

    @GET("cos/get-blog-entries/")
    Call<com.google.gson.JsonElement> getBlogEntries();

    /* SHOP CATEGORIES */
    @GET("cos/get-shop-categories/")
    Call<com.google.gson.JsonElement> getShopCategories();

    @GET("cos/get-shops/")
    Call<com.google.gson.JsonElement> getShops();

    /* COUPONS */

    @GET("cos/get-coupons/")
    Call<com.google.gson.JsonElement> loadCoupons();

    /* OFFERS */

    @GET("cos/get-offers/")
    Call<com.google.gson.JsonElement> loadOffers();

    /* EVENTS */

    @GET("cos/get-events/")
    Call<com.google.gson.JsonElement> loadEvents();

    /* NEWS */

    @GET("cos/get-news/")
    Call<com.google.gson.JsonElement> loadNews();

}
