/*
 * Maps a fixed set of upper-case page keys to alternative keys, which are string resources read in
 * the user's selected language, and uses them to find PageTab and DataPage rows in CenterDB. Each
 * lookup tries the alternative key first and falls back to the plain key. Every getInstance call
 * builds a new helper, and each one rebuilds the key map. During the rebuild the shared Resources
 * configuration is briefly switched to the selected language and then restored.
 */
package de.dorrito.Mall91.classes;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.support.v4.util.ArrayMap;

import de.dorrito.Mall91.R;
import de.dorrito.Mall91.db.CenterDB;
import de.dorrito.Mall91.db.entity.DataPage;
import de.dorrito.Mall91.db.entity.PageTab;

import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

public class NavigationMenuPageAndTabHelper {

    Context context;
    /**
     * Filled only by updatePageKeys; both CENTERPLAN and LAGEPLAN map to the same resource.
     */
    ArrayMap<String, String> altPageKeys = new ArrayMap<>();
    /**
     * Locale held before the switch; it stays null until a language has been selected, and in that
     * case resetLocale does nothing.
     */
    Locale originalLocale;
    private NavigationMenuPageAndTabHelper(Context context) {
        this.context = context;
        updatePageKeys();
    }

    public static NavigationMenuPageAndTabHelper getInstance(Context context) {
        return new NavigationMenuPageAndTabHelper(context);

    }

    public void updatePageKeys() {
        Resources resource = getResources(context);
        altPageKeys.clear();
        altPageKeys.put("PRODUKTE", resource.getString(R.string.products));
        altPageKeys.put("CENTERGUTSCHEIN", resource.getString(R.string.vouchers));
        altPageKeys.put("GUTSCHEIN", resource.getString(R.string.vouchers_alt));
        altPageKeys.put("SERVICES", resource.getString(R.string.services));
        altPageKeys.put("CENTERPLAN", resource.getString(R.string.centerplan));
        altPageKeys.put("LAGEPLAN", resource.getString(R.string.centerplan));
        altPageKeys.put("ANGEBOTE", resource.getString(R.string.offers));
        altPageKeys.put("RECHTLICHES", resource.getString(R.string.rights));
        altPageKeys.put("DATENSCHUTZ", resource.getString(R.string.data_protection));
        altPageKeys.put("DIGITALMall", resource.getString(R.string.digital_mall));
        // All strings must be read before this restore, otherwise they would come back in the
        // device language instead of the selected one.
        resetLocale(context);
    }

    // returns resources switched to the user's selected language, remembering the original locale
    private Resources getResources(Context context) {
        String selectedLanguage = LocaleManager.getLanguage(context);
        if (StringUtils.isEmpty(selectedLanguage))
            return context.getResources();
        Resources resources = context.getResources();
        Configuration conf = resources.getConfiguration();
        // Captured before the configuration is changed, so resetLocale can put it back.
        originalLocale = conf.locale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            conf.setLocale(new Locale(selectedLanguage));
        else
            conf.locale = new Locale(selectedLanguage);

        // This mutates the context's shared Resources, so other lookups use the selected language
        // until resetLocale runs.
        resources.updateConfiguration(conf, null);
        return resources;
    }

    private void resetLocale(Context context) {
        if (originalLocale == null)
            return;
        Resources resources = context.getResources();
        Configuration conf = resources.getConfiguration();
        conf.locale = originalLocale;
        resources.updateConfiguration(conf, null);
    }

    /**
     * Returns null for any key outside the fixed set.
     */
    public String getAltKey(String key) {
        if (altPageKeys.containsKey(key)) {
            return altPageKeys.get(key);
        }
        return null;
    }

    public PageTab getPageTabByKeyAndAltKey(String key, String sourceId) {
        CenterDB db = CenterDB.getInstance(context);
        PageTab pageTab = null;
        // Only known keys try the combined key-or-alternative query; a null result, or an unknown
        // key, falls through to the plain key lookup.
        if (altPageKeys.containsKey(key)) {
            String altKey = altPageKeys.get(key);
            pageTab = db.pageTabDao().getPageTabByKeyOrAltKey(key, altKey, sourceId);
        }
        if (pageTab == null)
            pageTab = db.pageTabDao().getPageTabByKey(key, sourceId);
        return pageTab;
    }

    public PageTab getPageTabByKeyAndAltKey(String key) {
        CenterDB db = CenterDB.getInstance(context);
        PageTab pageTab = null;
        if (altPageKeys.containsKey(key)) {
            String altKey = altPageKeys.get(key);
            pageTab = db.pageTabDao().getPageTabByKeyOrAltKey(key, altKey);
        }
        if (pageTab == null)
            pageTab = db.pageTabDao().getPageTabByKey(key);
        return pageTab;
    }

    public DataPage getDataPageByKeyAndAltKey(String key) {
        CenterDB db = CenterDB.getInstance(context);
        DataPage dataPage = null;
        if (altPageKeys.containsKey(key)) {
            String altKey = altPageKeys.get(key);
            dataPage = db.dataPageDao().getDataPageByKeyOrAltKey(key, altKey);
        }
        if (dataPage == null)
            dataPage = db.dataPageDao().getDataPageByKey(key);
        return dataPage;
    }

    public List<PageTab> getChildPageTabByKeyAndAltKey(String key, String sourceId) {
        CenterDB db = CenterDB.getInstance(context);
        List<PageTab> pageTabs = null;
        if (altPageKeys.containsKey(key)) {
            String altKey = altPageKeys.get(key);
            pageTabs = db.pageTabDao().getChildPageTabs(altKey, sourceId);
        }
        // Children are looked up first under the alternative key as parent, and only an empty or
        // null result falls back to the plain key.
        if (pageTabs == null || pageTabs.isEmpty())
            pageTabs = db.pageTabDao().getChildPageTabs(key, sourceId);

        return pageTabs;
    }
}
