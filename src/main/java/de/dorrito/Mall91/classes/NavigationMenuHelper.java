/*
 * Keeps the navigation drawer's menu items in step with page entities: it looks items up by id,
 * sets their titles and visibility, and records in menuMap which PageTab, DataPage or ContentPage
 * each item stands for, so getMenuTag can later resolve a tapped item. Fixed items are bound with
 * the mapNavMenuTo methods. Extra items are created with the addAndMap methods, cached by page key
 * in tempMenuMap, and hidden and forgotten again by resetGeneratedMenus. The map-to methods apply
 * their changes through runOnUiThread.
 */
package de.dorrito.Mall91.classes;

import android.app.Activity;
import android.support.design.widget.NavigationView;
import android.view.Menu;
import android.view.MenuItem;

import de.dorrito.Mall91.R;
import de.dorrito.Mall91.db.entity.ContentPage;
import de.dorrito.Mall91.db.entity.DataPage;
import de.dorrito.Mall91.db.entity.PageTab;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.text.WordUtils;

public class NavigationMenuHelper {

    /**
     * Item-to-entity tags; getMenuTag reads them, and resetGeneratedMenus drops the entries for
     * generated items.
     */
    private HashMap<MenuItem, Object> menuMap = new HashMap<>();
    /**
     * Last id handed to a generated item; it only rises and is not reset by resetGeneratedMenus.
     */
    private int maxUsedId = 0;
    /**
     * Generated items by page key, so adding the same key twice returns the existing item instead
     * of a duplicate.
     */
    private HashMap<String, MenuItem> tempMenuMap = new HashMap<>();
    private List<MenuItem> tempMenus = new ArrayList<>();

    public MenuItem getMenuItem(Activity activity, int menuId) {
        NavigationView navigationView = activity.findViewById(R.id.nav_view);
        Menu menu = navigationView.getMenu();
        return menu.findItem(menuId);
    }

    public void indentNavMenu(Activity activity, int menuId) {
        MenuItem menuItem = getMenuItem(activity, menuId);
        if (menuItem != null) {
            // The title is trimmed before the prefix is added, so repeated calls do not stack
            // indents: " Shops" becomes "\t \t \tShops", and a second call trims that back to
            // "Shops" and gives the same result.
            menuItem.setTitle("\t \t \t" + menuItem.getTitle().toString().trim());
        }
    }
    public void indentNavMenu(MenuItem menuItem) {
        if (menuItem != null) {
            menuItem.setTitle("\t \t \t" + menuItem.getTitle().toString().trim());
        }
    }

    public void showHideNavMenu(Activity activity, int menuId, boolean visible) {
        MenuItem menuItem = getMenuItem(activity, menuId);
        if (menuItem != null)
            menuItem.setVisible(visible);
    }

    public void mapNavMenuToPageTab(Activity activity, int menuId, PageTab tab) {
        // A missing tab hides the item at once on the calling thread, without touching menuMap.
        if (tab == null) {
            showHideNavMenu(activity, menuId, false);
            return;
        }
        MenuItem menuItem = getMenuItem(activity, menuId);
        if (menuItem != null) {
            // The lookup runs on the caller's thread, but the tag, title and visibility are set on
            // the UI thread.
            activity.runOnUiThread(() -> {
                menuMap.put(menuItem, tab);
                if (testAllUpperCase(tab.title)){
                    // All-caps titles are shown in word case: "ANGEBOTE" becomes "Angebote", and
                    // "SERVICES & INFO" becomes "Services & Info".
                    menuItem.setTitle(WordUtils.capitalize(tab.title.toLowerCase()));
                }else{

                    menuItem.setTitle(tab.title);
                }
                // Visibility follows the tab's hideInApp flag, whereas a mapped DataPage is always
                // shown.
                showHideNavMenu(activity, menuId, !tab.hideInApp);
            });
        }
    }

    public void mapNavMenuToDataTab(Activity activity, int menuId, DataPage tab) {
        if (tab == null) {
            showHideNavMenu(activity, menuId, false);
            return;
        }
        MenuItem menuItem = getMenuItem(activity, menuId);
        if (menuItem != null) {
            activity.runOnUiThread(() -> {
                menuMap.put(menuItem, tab);
                if (testAllUpperCase(tab.title)){
                    menuItem.setTitle(WordUtils.capitalize(tab.title.toLowerCase()));
                }else{

                    menuItem.setTitle(tab.title);
                }
                showHideNavMenu(activity, menuId, true);
            });
        }
    }

    // true if the string contains no lowercase ASCII letters
    public static  boolean testAllUpperCase(String str) {
        // str must be non-null; an empty string has no lowercase letters and so counts as upper
        // case.
        for (int i=0; i<str.length(); i++) {
            char c = str.charAt(i);
            if (c >= 'a' && c <= 'z') {
                return false;
            }
        }
        return true;
    }

    public Object getMenuTag(MenuItem menuItem) {
        // Returns null both for unmapped items and for items whose tag was set to null.
        if (menuMap.containsKey(menuItem))
            return menuMap.get(menuItem);
        else
            return null;
    }


    public void setMenuTag(MenuItem menuItem, Object tag) {
        menuMap.put(menuItem, tag);
    }

    public MenuItem addAndMapNavSubMenuToPageTab(Activity activity, MenuItem parentMenu, PageTab tab) {
        if (tab == null) {
            return null;
        }
        MenuItem menuItem;
        if (tempMenuMap.containsKey(tab.key))
            return tempMenuMap.get(tab.key);
        NavigationView navigationView = activity.findViewById(R.id.nav_view);
        Menu menu = navigationView.getMenu();

        if (parentMenu != null) {
            // The new item takes the parent's order value, so it sorts beside the parent rather
            // than at the end.
            menuItem = menu.add(0, ++maxUsedId, parentMenu.getOrder(), tab.title);

        } else {
            // Added with no id or order of its own, so this does not consume maxUsedId.
            menuItem = menu.add(tab.title);
        }
        menuMap.put(menuItem, tab);
        tempMenuMap.put(tab.key, menuItem);
        return menuItem;
    }

    public MenuItem addAndMapNavSubMenuToContentPage(Activity activity, MenuItem parentMenu, ContentPage page) {
        if (page == null) {
            return null;
        }
        MenuItem menuItem;

        if (tempMenuMap.containsKey(page.key))
            return tempMenuMap.get(page.key);

        NavigationView navigationView = activity.findViewById(R.id.nav_view);
        Menu menu = navigationView.getMenu();

        if (parentMenu != null) {
            menuItem = menu.add(0, ++maxUsedId, parentMenu.getOrder(), page.title);
        } else {
            // Without a parent, the order is one past the current item count, so with 5 items it
            // gets order 6 and lands at the end.
            menuItem = menu.add(0, ++maxUsedId, menu.size() + 1, page.title);
        }
        menuMap.put(menuItem, page);
        tempMenuMap.put(page.key, menuItem);
        return menuItem;
    }

    // hides all generated menu items and forgets their mappings
    public void resetGeneratedMenus(Activity activity) {
        NavigationView navigationView = activity.findViewById(R.id.nav_view);
        Iterator<Map.Entry<String, MenuItem>> it = tempMenuMap.entrySet().iterator();
        // Keys are collected and removed after the loop, because removing from tempMenuMap while
        // iterating its entry set would break the iterator.
        List<Object> toBeRemoved = new ArrayList<>();
        while (it.hasNext()) {
            Map.Entry<String, MenuItem> entry = it.next();
            MenuItem menu = entry.getValue();
            // The item is only hidden, not removed from the menu.
            menu.setVisible(false);
            toBeRemoved.add(entry.getKey());
            if (menuMap.containsKey(menu))
                menuMap.remove(menu);
        }
        for (Object key : toBeRemoved)
            tempMenuMap.remove(key);

    }

}
