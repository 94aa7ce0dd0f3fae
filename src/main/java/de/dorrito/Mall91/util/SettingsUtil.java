/*
 * Stores app settings in the private SharedPreferences file "app.settings". Typed accessors cover
 * fixed keys: closing the app and tracking default to true, and the content-loaded flag defaults
 * to false. By-key methods let callers read and write any string or boolean there, including
 * translations and sync times kept as formatted date strings. Every setter opens an editor, puts
 * one value and commits it synchronously.
 */
package de.dorrito.Mall91.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.lang3.StringUtils;

public class SettingsUtil {

    private  static final  String CLOSE_APP_KEY = "close_app";
    private  static final  String ALLOW_TRACKING_KEY = "allow_tracking";
    private  static final  String IS_CONTENT_LOADED = "is_content_loaded";
    public static final String KEY_SUBSCRIBE_TO_TOPIC_ALL = "subscribe_topic_all";
    public static final String KEY_SUBSCRIBE_TO_TOPIC_APP = "subscribe_topic_app";

    private static final String FILENAME = "app.settings";

    public static boolean getCloseAppValue(Context context){
        return getSharedPreference(context).getBoolean(CLOSE_APP_KEY, true);
    }

    public static void setCloseAppValue(Context context, boolean value){
        SharedPreferences.Editor editor = getSharedPreference(context).edit();
        editor.putBoolean(CLOSE_APP_KEY, value);
        // commit() writes to disk before returning, and its success flag is ignored; every setter
        // here follows the same pattern.
        editor.commit();
    }

    public static boolean getAllowTrackingValue(Context context){
        return getSharedPreference(context).getBoolean(ALLOW_TRACKING_KEY, true);
    }

    public static void setAllowTrackingValue(Context context, boolean value){
        SharedPreferences.Editor editor = getSharedPreference(context).edit();
        editor.putBoolean(ALLOW_TRACKING_KEY, value);
        editor.commit();
    }

    public static boolean getIsContentLoaded(Context context){
        return getSharedPreference(context).getBoolean(IS_CONTENT_LOADED, false);
    }

    public static void setIsContentLoaded(Context context, boolean value){
        SharedPreferences.Editor editor = getSharedPreference(context).edit();
        editor.putBoolean(IS_CONTENT_LOADED, value);
        editor.commit();
    }

    /**
     * Returns null when the key is missing, holds "", or does not parse.
     */
    public static Date getAPILastSyncOnValue(Context context, String key){
        String output = getSharedPreference(context).getString(key,"");
        Date date = null;
        if(!StringUtils.isEmpty(output)){
            try {
                // This pattern must match the one in setAPILastSyncOnValue; in both, the month
                // abbreviation follows the default locale.
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");
                date = sdf.parse(output);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return date;
    }

    public static void setAPILastSyncOnValue(Context context, String key, Date value){
        SharedPreferences.Editor editor = getSharedPreference(context).edit();
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");
        // value must be non-null, because SimpleDateFormat.format throws on null.
        String output = sdf.format(value);
        editor.putString(key, output);
        editor.commit();
    }

    /**
     * Falls back to the caller's text when no translation is stored under key.
     */
    public static String getTranslation(Context context, String key, String text){
        return getSharedPreference(context).getString(key, text);
    }

    public static void setTranslationValue(Context context, String key,  String value){
        SharedPreferences.Editor editor = getSharedPreference(context).edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Every accessor in this class goes through this one file, so the by-key methods share a
     * namespace with the fixed keys: setBooleanValueByKey(context, "close_app", false) changes
     * what getCloseAppValue returns.
     */
    private static SharedPreferences getSharedPreference(Context context){
        return context.getSharedPreferences(FILENAME, Context.MODE_PRIVATE);
    }


    /**
     * Missing keys read as "".
     */
    public static String getStringValueByKey(Context context, String key){
        return getSharedPreference(context).getString(key,"");
    }

    public static void setStringValueByKey(Context context, String key, String value){
        SharedPreferences.Editor editor = getSharedPreference(context).edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Returns a Boolean auto-boxed from the primitive lookup; defValue is returned when the key is
     * absent.
     */
    public static Boolean getBooleanValueByKey(Context context, String key, boolean defValue){
        return getSharedPreference(context).getBoolean(key, defValue);
    }

    public static void setBooleanValueByKey(Context context, String key, boolean value){
        SharedPreferences.Editor editor = getSharedPreference(context).edit();
        editor.putBoolean(key, value);
        editor.commit();
    }
}
