/*
 * Groups the fixed strings the app uses as lookup keys, plus two integer codes, into nested
 * classes by kind: page keys, settings keys, navigation page types, translation keys, API keys,
 * content page slugs, API source ids and news/event type names. No state is kept here, since every
 * field is a static final constant set from a literal. Readers reach a value by its class path,
 * such as Constants.PageKeys.PAGE_KEY_SERVICES. Each value is spelled exactly as written, with its
 * mix of case, so any code that matches against it must use the same spelling.
 */
package de.dorrito.Mall91.constant;

public class Constants {

    // Other keys
    public static final String DEVICE_TOKEN = "deviceToken";

    /**
     * The nested classes are inner rather than static, but their fields are compile-time
     * constants, so they are read through the class name with no instance needed.
     */
    public class PageKeys
    {
        public static final String PAGE_KEY_GENERAL = "ALLGEMIN";
        public static final String PAGE_KEY_CENTER_PLAN = "CENTERPLAN";
        public static final String PAGE_KEY_LAGE_PLAN = "LAGEPLAN";
        public static final String PAGE_KEY_DATA_PROTECTION = "DATENSCHUTZ";
        /**
         * This value and PAGE_KEY_VOUCHER_ORDER and PAGE_KEY_DIGITAL_MALL keep mixed case, unlike
         * the all-uppercase values around them.
         */
        public static final String PAGE_KEY_BALANCE_INQUIRY = "Guthabenabfrage";
        public static final String PAGE_KEY_GUTSCHEIN = "GUTSCHEIN";
        public static final String PAGE_KEY_CENTERGUTSCHEIN = "CENTERGUTSCHEIN";
        public static final String PAGE_KEY_VOUCHER_ORDER = "Gutscheinbestellung";
        public static final String PAGE_KEY_SERVICES = "SERVICES";
        public static final String PAGE_KEY_PRODUCTS = "PRODUKTE";
        public static final String PAGE_KEY_RIGHTS = "RECHTLICHES";
        public static final String PAGE_KEY_OFFERS = "ANGEBOTE";
        public static final String PAGE_KEY_DIGITAL_MALL = "DIGITALMall";
    }

    public class SettingsKey
    {
        /**
         * The field names are camel case here, unlike the other groups, while the values are
         * uppercase.
         */
        public static final String CenterLogo = "CENTER_LOGO";
        public static final String CenterName = "CENTER_NAME";
    }

    public class PageTypeKeys
    {
        public static final String PAGE_TYPE_KEY_MAIN_NAVIGATION = "mainNavigation";
        public static final String PAGE_TYPE_KEY_META_NAVIGATION = "metaNavigation";
        /**
         * This value is spelled "subnavi" rather than following the "...Navigation" pattern of the
         * two above.
         */
        public static final String PAGE_TYPE_KEY_SUB_NAVIGATION = "subnavi";
    }

    // Translation keys
    public class TranslationKeys {

        public static final String TLN_KEY_CONNECTION_ERROR_TITLE = "CONNECTION_ERROR_TITLE";
        public static final String TLN_KEY_CONNECTION_ERROR_MESSAGE = "CONNECTION_ERROR_MESSAGE";

        public static final String TLN_KEY_GENERAL_ERROR_TITLE = "GENERAL_ERROR_TITLE";
        public static final String TLN_KEY_GENERAL_ERROR_MESSAGE = "GENERAL_ERROR_MESSAGE";

        /**
         * These are the only int constants in TranslationKeys; every other member is a string key.
         */
        public static final int TLN_KEY_ALERT_CONNECTION = 10;
        public static final int TLN_KEY_ALERT_GENERAL = 20;

        public static final String TLN_KEY_OPENING_HOURS = "OPENING_HOURS";
    }

    // API keys
    public class APIKeys {

        public static final String API_KEY_BLOGS = "API_BLOGS";
        public static final String API_KEY_CONTENT_PAGES = "API_CONTENT_PAGES";
        public static final String API_KEY_COUPONS = "API_COUPONS";
        public static final String API_KEY_EVENTS = "API_EVENTS";
        public static final String API_KEY_HEADER_FOOTER = "API_HEADER_FOOTER";
        public static final String API_KEY_MAIN = "API_MAIN";
        public static final String API_KEY_NEWS = "API_NEWS";
        public static final String API_KEY_OFFERS = "API_OFFERS";
        public static final String API_KEY_SHOPS = "API_SHOPS";
        public static final String API_KEY_SHOP_CATEGORIES = "API_SHOP_CATEGORIES";
    }

    /**
     * PAGE_KEY_DATA_PROTECTION here is "data-protection", a different value from
     * PageKeys.PAGE_KEY_DATA_PROTECTION, so the two are not interchangeable even though they share
     * a name.
     */
    public class ContentPageKeys {

        public static final String PAGE_KEY_GUTSCHEIN_VERKAUF = "agb-gutscheinverkauf";
        public static final String PAGE_KEY_GUTSCHEIN_PRODUCT_RESERVATION = "agb-produktreservierung";
        public static final String PAGE_KEY_GUTSCHEIN_LOGIN = "agb-login";

        public static final String PAGE_KEY_IMPRINT = "imprint";
        public static final String PAGE_KEY_DATA_PROTECTION = "data-protection";
        public static final String PAGE_KEY_AGB = "AGB";
        public static final String PAGE_KEY_LEGAL = "legal";
    }

    public class APISourceID {

        /**
         * The source ids are strings, not ints, so they must be compared with equals on "1" and
         * "2".
         */
        public static final String HeaderFooterApi = "2";
        public static final String MainApi = "1";
    }


    public class NewsAndEventTypes {
        public static final String News = "News";
        public static final String Offers = "Offers";
        public static final String Coupons = "Coupons";
        public static final String Events = "Events";
        /**
         * Teasers is the one field whose value differs from its name: it is "ContentTeasers".
         */
        public static final String Teasers = "ContentTeasers";
    }
}
