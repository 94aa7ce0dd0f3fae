/*
 * Holds the parsed app configuration as a tree of Gson-mapped beans. The root carries site-wide
 * strings and two branches: a per-language content list and one Styles block. Data flows one way,
 * from JSON into the fields named by each @SerializedName. Callers then walk the tree through
 * getters, for example language, then navigation, then mainnavi, then subnavi, or styles, then
 * tab. No method computes anything: each getter returns the stored reference and each setter
 * overwrites it, so lists handed out are the model's own and edits to them are seen by every
 * reader.
 */
package de.dorrito.Mall91.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Root of the tree. Tab and Styles are declared static, but every other nested type here is an
 * inner class, so creating one with new needs an enclosing AppContents instance.
 */
public class AppContents implements Serializable {
    /**
     * The top-level strings stay null when their key is missing from the JSON; no defaults are
     * applied anywhere in this class.
     */
    @SerializedName("centerShortName")
    @Expose
    private String centerShortName;
    /**
     * Stored exactly as read; this class never joins it with the url fields of nested items, so
     * any combining of the two happens wherever those values are used.
     */
    @SerializedName("baseURL")
    @Expose
    private String baseURL;
    /**
     * Integer rather than int, so an absent key leaves null; unboxing it into an int, as in int id
     * = getRootPageID(), then throws a NullPointerException.
     */
    @SerializedName("rootPageID")
    @Expose
    private Integer rootPageID;
    @SerializedName("menuFont")
    @Expose
    private String menuFont;
    /**
     * Colors here and in every style class are raw strings; nothing parses or validates them, so a
     * malformed value only fails at the point where something converts it.
     */
    @SerializedName("menuFontColor")
    @Expose
    private String menuFontColor;
    @SerializedName("menuBackgroundColor")
    @Expose
    private String menuBackgroundColor;
    /**
     * One entry per language, each with its own tabs, alerts and navigation. Content lookup
     * therefore first picks a Language, for example by langID or isDefault, and then descends. The
     * null initializer means a missing key leaves null, not an empty list.
     */
    @SerializedName("language")
    @Expose
    private List<Language> language = null;
    /**
     * A single style block for the whole configuration; Language entries carry no styles of their
     * own, so the same Styles applies whichever language is chosen.
     */
    @SerializedName("styles")
    @Expose
    private Styles styles;

    /**
     * Titled message record held in Language.alert. alertId is boxed and may be null, and nothing
     * here enforces that ids are unique across alerts, so code keying alerts by id must handle
     * both cases.
     */
    public class Alert implements Serializable {

        @SerializedName("alertId")
        @Expose
        private Integer alertId;
        @SerializedName("title")
        @Expose
        private String title;
        @SerializedName("message")
        @Expose
        private String message;

        public Integer getAlertId() {
            return alertId;
        }

        public void setAlertId(Integer alertId) {
            this.alertId = alertId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

    }

    /**
     * Top-level menu entry held in Navigation.mainnavi. It is the only navigation item with a
     * child list, so menus are at most two levels deep; Metanavus, Teasernavus and Subnavus have
     * no children.
     */
    public class Mainnavus implements Serializable {

        @SerializedName("sortID")
        @Expose
        private Integer sortID;
        @SerializedName("title")
        @Expose
        private String title;
        @SerializedName("url")
        @Expose
        private String url;
        /**
         * Primitive boolean, so it can never be null: a JSON object without "hideInApp" reads as
         * false, exactly like an explicit "hideInApp": false.
         */
        @SerializedName("hideInApp")
        @Expose
        private boolean hideInApp;
        /**
         * Nullable string; of the navigation item types, only Mainnavus and Subnavus carry it.
         */
        @SerializedName("appKey")
        @Expose
        private String appKey;
        /**
         * Null, not empty, when the JSON gives the entry no children; a for-each over getSubnavi()
         * without a null check throws a NullPointerException.
         */
        @SerializedName("subnavi")
        @Expose
        private List<Subnavus> subnavi = null;

        public Integer getSortID() {
            return sortID;
        }

        public void setSortID(Integer sortID) {
            this.sortID = sortID;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public List<Subnavus> getSubnavi() {
            return subnavi;
        }

        public void setSubnavi(List<Subnavus> subnavi) {
            this.subnavi = subnavi;
        }

        /**
         * getHideInApp and isHideInApp return the same field, so either can be used. Gson reads
         * and writes the field directly and calls neither method.
         */
        public boolean getHideInApp() {
            return hideInApp;
        }

        public void setHideInApp(boolean hideInApp) {
            this.hideInApp = hideInApp;
        }

        public boolean isHideInApp() {
            return hideInApp;
        }

        public String getAppKey() {
            return appKey;
        }

        public void setAppKey(String appKey) {
            this.appKey = appKey;
        }

    }

    /**
     * Second-level menu entry held in Mainnavus.subnavi. It has the same fields as Mainnavus
     * except the child list, so nesting stops here.
     */
    public class Subnavus implements Serializable {

        @SerializedName("sortID")
        @Expose
        private Integer sortID;
        @SerializedName("appKey")
        @Expose
        private String appKey;
        @SerializedName("title")
        @Expose
        private String title;
        @SerializedName("url")
        @Expose
        private String url;
        /**
         * Read per child, independently of the parent's flag; nothing in this class makes a hidden
         * Mainnavus hide its Subnavus entries.
         */
        @SerializedName("hideInApp")
        @Expose
        private boolean hideInApp;

        public Integer getSortID() {
            return sortID;
        }

        public void setSortID(Integer sortID) {
            this.sortID = sortID;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public boolean getHideInApp() {
            return hideInApp;
        }

        public void setHideInApp(boolean hideInApp) {
            this.hideInApp = hideInApp;
        }

        public boolean isHideInApp() {
            return hideInApp;
        }

        public String getAppKey() {
            return appKey;
        }

        public void setAppKey(String appKey) {
            this.appKey = appKey;
        }

    }

    /**
     * Navigation item with separate active and inactive icon strings for Android and iOS. It has
     * the same fields as Tab but is a distinct type, so values move between the two only by
     * copying field by field.
     */
    public class Metanavus implements Serializable {

        @SerializedName("sortID")
        @Expose
        private Integer sortID;
        @SerializedName("title")
        @Expose
        private String title;
        @SerializedName("url")
        @Expose
        private String url;
        /**
         * The four icon fields are independent nullable strings; no fallback from one platform or
         * state to another is done here.
         */
        @SerializedName("iconAndroidActive")
        @Expose
        private String iconAndroidActive;
        @SerializedName("iconAndroidInactive")
        @Expose
        private String iconAndroidInactive;
        @SerializedName("iconIOSActive")
        @Expose
        private String iconIOSActive;
        @SerializedName("iconIOSInactive")
        @Expose
        private String iconIOSInactive;

        public Integer getSortID() {
            return sortID;
        }

        public void setSortID(Integer sortID) {
            this.sortID = sortID;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getIconAndroidActive() {
            return iconAndroidActive;
        }

        public void setIconAndroidActive(String iconAndroidActive) {
            this.iconAndroidActive = iconAndroidActive;
        }

        public String getIconAndroidInactive() {
            return iconAndroidInactive;
        }

        public void setIconAndroidInactive(String iconAndroidInactive) {
            this.iconAndroidInactive = iconAndroidInactive;
        }

        public String getIconIOSActive() {
            return iconIOSActive;
        }

        public void setIconIOSActive(String iconIOSActive) {
            this.iconIOSActive = iconIOSActive;
        }

        public String getIconIOSInactive() {
            return iconIOSInactive;
        }

        public void setIconIOSInactive(String iconIOSInactive) {
            this.iconIOSInactive = iconIOSInactive;
        }

    }

    /**
     * Groups four independent lists read from one JSON object. Language holds a list of these
     * rather than a single one, so callers must choose an element. An absent or empty list leaves
     * that language with no menus or pages.
     */
    public class Navigation implements Serializable {

        @SerializedName("metanavi")
        @Expose
        private List<Metanavus> metanavi = null;
        @SerializedName("teasernavi")
        @Expose
        private List<Teasernavus> teasernavi = null;
        @SerializedName("mainnavi")
        @Expose
        private List<Mainnavus> mainnavi = null;
        /**
         * Content pages sit beside the menus, not under a menu item; nothing in this class links a
         * Mainnavus, Tab or Teasernavus to a Page.
         */
        @SerializedName("pages")
        @Expose
        private List<Page> pages = null;

        public List<Metanavus> getMetanavi() {
            return metanavi;
        }

        public void setMetanavi(List<Metanavus> metanavi) {
            this.metanavi = metanavi;
        }

        public List<Teasernavus> getTeasernavi() {
            return teasernavi;
        }

        public void setTeasernavi(List<Teasernavus> teasernavi) {
            this.teasernavi = teasernavi;
        }

        public List<Mainnavus> getMainnavi() {
            return mainnavi;
        }

        public void setMainnavi(List<Mainnavus> mainnavi) {
            this.mainnavi = mainnavi;
        }

        public List<Page> getPages() {
            return pages;
        }

        public void setPages(List<Page> pages) {
            this.pages = pages;
        }

    }

    /**
     * Per-language bundle read from each element of the root "language" array. Its three lists are
     * independent, and any of them may be null when its key is absent.
     */
    public class Language implements Serializable {

        /**
         * The language is identified twice, by this string and by langID; neither is checked
         * against the other.
         */
        @SerializedName("lang")
        @Expose
        private String lang;
        @SerializedName("langID")
        @Expose
        private Integer langID;
        /**
         * Boxed Boolean, null when absent. Boolean.TRUE.equals(getIsDefault()) treats null as
         * false, while if (getIsDefault()) unboxes it and throws on null. Nothing here ensures
         * that exactly one Language is marked default.
         */
        @SerializedName("isDefault")
        @Expose
        private Boolean isDefault;
        @SerializedName("tab")
        @Expose
        private List<Tab> tab = null;
        @SerializedName("alert")
        @Expose
        private List<Alert> alert = null;
        /**
         * Null when absent; each element carries its own four lists, so two elements can hold
         * different menus for the same language.
         */
        @SerializedName("navigation")
        @Expose
        private List<Navigation> navigation = null;

        public String getLang() {
            return lang;
        }

        public void setLang(String lang) {
            this.lang = lang;
        }

        public Integer getLangID() {
            return langID;
        }

        public void setLangID(Integer langID) {
            this.langID = langID;
        }

        public Boolean getIsDefault() {
            return isDefault;
        }

        public void setIsDefault(Boolean isDefault) {
            this.isDefault = isDefault;
        }

        public List<Tab> getTab() {
            return tab;
        }

        public void setTab(List<Tab> tab) {
            this.tab = tab;
        }

        public List<Alert> getAlert() {
            return alert;
        }

        public void setAlert(List<Alert> alert) {
            this.alert = alert;
        }

        public List<Navigation> getNavigation() {
            return navigation;
        }

        public void setNavigation(List<Navigation> navigation) {
            this.navigation = navigation;
        }

    }

    /**
     * Static, so new AppContents.Tab() works without an enclosing instance. It holds no colors:
     * font and color values are in TabStyle under Styles.tab, and nothing here pairs a Tab with a
     * TabStyle.
     */
    public static class Tab implements Serializable {

        @SerializedName("sortID")
        @Expose
        private Integer sortID;
        @SerializedName("title")
        @Expose
        private String title;
        /**
         * Kept as given in the JSON, like every url field here; no check is made that it is
         * absolute or well formed.
         */
        @SerializedName("url")
        @Expose
        private String url;
        @SerializedName("iconAndroidActive")
        @Expose
        private String iconAndroidActive;
        @SerializedName("iconAndroidInactive")
        @Expose
        private String iconAndroidInactive;
        @SerializedName("iconIOSActive")
        @Expose
        private String iconIOSActive;
        @SerializedName("iconIOSInactive")
        @Expose
        private String iconIOSInactive;

        public Integer getSortID() {
            return sortID;
        }

        public void setSortID(Integer sortID) {
            this.sortID = sortID;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getIconAndroidActive() {
            return iconAndroidActive;
        }

        public void setIconAndroidActive(String iconAndroidActive) {
            this.iconAndroidActive = iconAndroidActive;
        }

        public String getIconAndroidInactive() {
            return iconAndroidInactive;
        }

        public void setIconAndroidInactive(String iconAndroidInactive) {
            this.iconAndroidInactive = iconAndroidInactive;
        }

        public String getIconIOSActive() {
            return iconIOSActive;
        }

        public void setIconIOSActive(String iconIOSActive) {
            this.iconIOSActive = iconIOSActive;
        }

        public String getIconIOSInactive() {
            return iconIOSInactive;
        }

        public void setIconIOSInactive(String iconIOSInactive) {
            this.iconIOSInactive = iconIOSInactive;
        }

    }

    /**
     * Content page group: a title plus its ordered sub-pages in PageContent.
     */
    public class Page implements Serializable {

        /**
         * Group heading; each PageContent listed under it also carries its own title.
         */
        @SerializedName("title")
        @Expose
        private String title;
        /**
         * Type PageContent holds page content; PagesStyle and PageStyle are unrelated style
         * classes.
         */
        @SerializedName("page")
        @Expose
        private List<PageContent> page = null;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<PageContent> getPage() {
            return page;
        }

        public void setPage(List<PageContent> page) {
            this.page = page;
        }

    }

    /**
     * One entry of Page.page. Its body string is kept exactly as read, with no parsing or
     * transformation in this class; sortID is only stored, like the other sortID fields.
     */
    public class PageContent implements Serializable {

        @SerializedName("sortID")
        @Expose
        private Integer sortID;
        @SerializedName("title")
        @Expose
        private String title;
        @SerializedName("body")
        @Expose
        private String body;

        public Integer getSortID() {
            return sortID;
        }

        public void setSortID(Integer sortID) {
            this.sortID = sortID;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getBody() {
            return body;
        }

        public void setBody(String body) {
            this.body = body;
        }

    }


    public String getCenterShortName() {
        return centerShortName;
    }

    public void setCenterShortName(String centerShortName) {
        this.centerShortName = centerShortName;
    }

    public String getBaseURL() {
        return baseURL;
    }

    public void setBaseURL(String baseURL) {
        this.baseURL = baseURL;
    }

    public Integer getRootPageID() {
        return rootPageID;
    }

    public void setRootPageID(Integer rootPageID) {
        this.rootPageID = rootPageID;
    }

    public String getMenuFont() {
        return menuFont;
    }

    public void setMenuFont(String menuFont) {
        this.menuFont = menuFont;
    }

    public String getMenuFontColor() {
        return menuFontColor;
    }

    public void setMenuFontColor(String menuFontColor) {
        this.menuFontColor = menuFontColor;
    }

    public String getMenuBackgroundColor() {
        return menuBackgroundColor;
    }

    public void setMenuBackgroundColor(String menuBackgroundColor) {
        this.menuBackgroundColor = menuBackgroundColor;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing entries through it changes
     * this AppContents for every other holder of it.
     */
    public List<Language> getLanguage() {
        return language;
    }

    public void setLanguage(List<Language> language) {
        this.language = language;
    }

    public Styles getStyles() {
        return styles;
    }

    /**
     * Replaces the whole Styles reference; nothing merges the new values with the previous ones.
     */
    public void setStyles(Styles styles) {
        this.styles = styles;
    }


    /**
     * Style values for the main menu, kept separate from the Mainnavus entries that hold the
     * menu's content.
     */
    public class MainNavigation implements Serializable {

        @SerializedName("backgroundColor")
        @Expose
        private String backgroundColor;
        @SerializedName("fontColorActive")
        @Expose
        private String fontColorActive;
        @SerializedName("fontColorInactive")
        @Expose
        private String fontColorInactive;
        /**
         * Boxed Integer with no unit recorded here. It is null when absent, so unboxing it to int
         * for layout throws unless a default is applied first.
         */
        @SerializedName("fontSize")
        @Expose
        private Integer fontSize;

        public Integer getFontSize() {
            return fontSize;
        }

        public void setFontSize(Integer fontSize) {
            this.fontSize = fontSize;
        }

        public String getFontColorActive() {
            return fontColorActive;
        }

        public void setFontColorActive(String fontColorActive) {
            this.fontColorActive = fontColorActive;
        }

        public String getFontColorInactive() {
            return fontColorInactive;
        }

        public void setFontColorInactive(String fontColorInactive) {
            this.fontColorInactive = fontColorInactive;
        }

        public String getBackgroundColor() {
            return backgroundColor;
        }

        public void setBackgroundColor(String backgroundColor) {
            this.backgroundColor = backgroundColor;
        }

    }

    /**
     * Only a background color; unlike the other navigation styles it has no font size and no
     * active or inactive font colors.
     */
    public class MetaNavigation implements Serializable {

        @SerializedName("backgroundColor")
        @Expose
        private String backgroundColor;

        public String getBackgroundColor() {
            return backgroundColor;
        }

        public void setBackgroundColor(String backgroundColor) {
            this.backgroundColor = backgroundColor;
        }

    }

    /**
     * Style entry read from the Styles "pages" key; PageStyle is the one read from "page".
     */
    public class PagesStyle implements Serializable {

        @SerializedName("fontSize")
        @Expose
        private Integer fontSize;
        @SerializedName("fontColor")
        @Expose
        private String fontColor;
        @SerializedName("backgroundColor")
        @Expose
        private String backgroundColor;

        public Integer getFontSize() {
            return fontSize;
        }

        public void setFontSize(Integer fontSize) {
            this.fontSize = fontSize;
        }

        public String getFontColor() {
            return fontColor;
        }

        public void setFontColor(String fontColor) {
            this.fontColor = fontColor;
        }

        public String getBackgroundColor() {
            return backgroundColor;
        }

        public void setBackgroundColor(String backgroundColor) {
            this.backgroundColor = backgroundColor;
        }

    }

    /**
     * Style entry read from the Styles "page" key; it has the same fields as PagesStyle but is a
     * separate type.
     */
    public class PageStyle implements Serializable {

        @SerializedName("fontSize")
        @Expose
        private Integer fontSize;
        @SerializedName("fontColor")
        @Expose
        private String fontColor;
        @SerializedName("backgroundColor")
        @Expose
        private String backgroundColor;

        public Integer getFontSize() {
            return fontSize;
        }

        public void setFontSize(Integer fontSize) {
            this.fontSize = fontSize;
        }

        public String getFontColor() {
            return fontColor;
        }

        public void setFontColor(String fontColor) {
            this.fontColor = fontColor;
        }

        public String getBackgroundColor() {
            return backgroundColor;
        }

        public void setBackgroundColor(String backgroundColor) {
            this.backgroundColor = backgroundColor;
        }

    }

    /**
     * Has the same four fields as MainNavigation, TabStyle and TeaserNavigation, yet each is its
     * own type. A method written for one cannot accept the others without an overload or copying.
     */
    public class SubNavigation implements Serializable {

        @SerializedName("fontSize")
        @Expose
        private Integer fontSize;
        @SerializedName("fontColorActive")
        @Expose
        private String fontColorActive;
        @SerializedName("fontColorInactive")
        @Expose
        private String fontColorInactive;
        @SerializedName("backgroundColor")
        @Expose
        private String backgroundColor;

        public Integer getFontSize() {
            return fontSize;
        }

        public void setFontSize(Integer fontSize) {
            this.fontSize = fontSize;
        }

        public String getFontColorActive() {
            return fontColorActive;
        }

        public void setFontColorActive(String fontColorActive) {
            this.fontColorActive = fontColorActive;
        }

        public String getFontColorInactive() {
            return fontColorInactive;
        }

        public void setFontColorInactive(String fontColorInactive) {
            this.fontColorInactive = fontColorInactive;
        }

        public String getBackgroundColor() {
            return backgroundColor;
        }

        public void setBackgroundColor(String backgroundColor) {
            this.backgroundColor = backgroundColor;
        }

    }

    /**
     * Static, so it can be built without an enclosing AppContents. Every style group below is held
     * as a list, so callers must pick an element and handle a null or empty list.
     */
    public static class Styles implements Serializable {

        @SerializedName("font")
        @Expose
        private String font;
        @SerializedName("horizontalRulerColor")
        @Expose
        private String horizontalRulerColor;
        @SerializedName("headerBackroundColor")
        @Expose
        private String headerBackroundColor;
        @SerializedName("metaNavigation")
        @Expose
        private List<MetaNavigation> metaNavigation = null;
        @SerializedName("teaserNavigation")
        @Expose
        private List<TeaserNavigation> teaserNavigation = null;
        @SerializedName("mainNavigation")
        @Expose
        private List<MainNavigation> mainNavigation = null;
        @SerializedName("subNavigation")
        @Expose
        private List<SubNavigation> subNavigation = null;
        /**
         * The keys "pages" and "page" differ only by a trailing s and feed two types with
         * identical fields. Swapping them would load each group's values into the other with no
         * error.
         */
        @SerializedName("pages")
        @Expose
        private List<PagesStyle> pages = null;
        @SerializedName("page")
        @Expose
        private List<PageStyle> page = null;
        /**
         * Styles for tabs only; the tab entries themselves come from Language.tab.
         */
        @SerializedName("tab")
        @Expose
        private List<TabStyle> tab = null;

        public String getFont() {
            return font;
        }

        public void setFont(String font) {
            this.font = font;
        }

        public String getHeaderBackroundColor() {
            return headerBackroundColor;
        }

        public void setHeaderBackroundColor(String headerBackroundColor) {
            this.headerBackroundColor = headerBackroundColor;
        }

        public String getHorizontalRulerColor() {
            return horizontalRulerColor;
        }

        public void setHorizontalRulerColor(String horizontalRulerColor) {
            this.horizontalRulerColor = horizontalRulerColor;
        }

        public List<MetaNavigation> getMetaNavigation() {
            return metaNavigation;
        }

        public void setMetaNavigation(List<MetaNavigation> metaNavigation) {
            this.metaNavigation = metaNavigation;
        }

        public List<TeaserNavigation> getTeaserNavigation() {
            return teaserNavigation;
        }

        public void setTeaserNavigation(List<TeaserNavigation> teaserNavigation) {
            this.teaserNavigation = teaserNavigation;
        }

        public List<MainNavigation> getMainNavigation() {
            return mainNavigation;
        }

        public void setMainNavigation(List<MainNavigation> mainNavigation) {
            this.mainNavigation = mainNavigation;
        }

        public List<SubNavigation> getSubNavigation() {
            return subNavigation;
        }

        public void setSubNavigation(List<SubNavigation> subNavigation) {
            this.subNavigation = subNavigation;
        }

        public List<PagesStyle> getPages() {
            return pages;
        }

        public void setPages(List<PagesStyle> pages) {
            this.pages = pages;
        }

        public List<PageStyle> getPage() {
            return page;
        }

        public void setPage(List<PageStyle> page) {
            this.page = page;
        }

        public List<TabStyle> getTab() {
            return tab;
        }

        public void setTab(List<TabStyle> tab) {
            this.tab = tab;
        }

    }

    /**
     * Keeps active and inactive font colors apart so selected and unselected tabs can be styled
     * differently, while backgroundColor is one value for both states.
     */
    public class TabStyle implements Serializable {

        @SerializedName("fontSize")
        @Expose
        private Integer fontSize;
        @SerializedName("fontColorActive")
        @Expose
        private String fontColorActive;
        @SerializedName("fontColorInactive")
        @Expose
        private String fontColorInactive;
        @SerializedName("backgroundColor")
        @Expose
        private String backgroundColor;

        public Integer getFontSize() {
            return fontSize;
        }

        public void setFontSize(Integer fontSize) {
            this.fontSize = fontSize;
        }

        public String getFontColorActive() {
            return fontColorActive;
        }

        public void setFontColorActive(String fontColorActive) {
            this.fontColorActive = fontColorActive;
        }

        public String getFontColorInactive() {
            return fontColorInactive;
        }

        public void setFontColorInactive(String fontColorInactive) {
            this.fontColorInactive = fontColorInactive;
        }

        public String getBackgroundColor() {
            return backgroundColor;
        }

        public void setBackgroundColor(String backgroundColor) {
            this.backgroundColor = backgroundColor;
        }

    }

    /**
     * Style values for the teaser menu; the teaser menu's entries are the Teasernavus items in
     * Navigation.teasernavi.
     */
    public class TeaserNavigation implements Serializable {

        @SerializedName("fontSize")
        @Expose
        private Integer fontSize;
        @SerializedName("fontColorActive")
        @Expose
        private String fontColorActive;
        @SerializedName("fontColorInactive")
        @Expose
        private String fontColorInactive;
        @SerializedName("backgroundColor")
        @Expose
        private String backgroundColor;

        public Integer getFontSize() {
            return fontSize;
        }

        public void setFontSize(Integer fontSize) {
            this.fontSize = fontSize;
        }

        public String getFontColorActive() {
            return fontColorActive;
        }

        public void setFontColorActive(String fontColorActive) {
            this.fontColorActive = fontColorActive;
        }

        public String getFontColorInactive() {
            return fontColorInactive;
        }

        public void setFontColorInactive(String fontColorInactive) {
            this.fontColorInactive = fontColorInactive;
        }

        public String getBackgroundColor() {
            return backgroundColor;
        }

        public void setBackgroundColor(String backgroundColor) {
            this.backgroundColor = backgroundColor;
        }

    }

    /**
     * The simplest navigation item: only sortID, title and url, with no icons, hide flag or
     * appKey.
     */
    public class Teasernavus implements Serializable {

        @SerializedName("sortID")
        @Expose
        private Integer sortID;
        @SerializedName("title")
        @Expose
        private String title;
        @SerializedName("url")
        @Expose
        private String url;

        /**
         * May return null, so sorting entries by it needs a null-aware comparator. For example,
         * Comparator.comparing(Teasernavus::getSortID,
         * Comparator.nullsLast(Comparator.naturalOrder())) puts ids 2, null, 1 in the order 1, 2,
         * null.
         */
        public Integer getSortID() {
            return sortID;
        }

        public void setSortID(Integer sortID) {
            this.sortID = sortID;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

    }

}
