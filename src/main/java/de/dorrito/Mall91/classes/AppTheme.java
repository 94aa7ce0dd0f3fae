package de.dorrito.Mall91.classes;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.v4.graphics.ColorUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import de.dorrito.Mall91.R;
import de.dorrito.Mall91.util.ThemeSettingsUtil;

import java.util.Arrays;
import java.util.List;
import java.util.Observable;

public class AppTheme extends Observable {
    public int colorPrimary;
    public int colorSecondary;
    public int colorTitleBar;
    public int colorHeader;
    public int colorText;
    public int colorBackground;
    public int colorIcons;

    public ColorStateList colorStateList;
    public ColorStateList tintColorStateList;

    public String headlineWebFont;
    public String bodyWebFont;

    /**
     * Group and line of the current style; the getters compare them against 1 and 1, and
     * updateFromJSON replaces them.
     */
    private int mainGroup;
    private int subGroup;

    /**
     * Each entry is "group,line"; a pair listed here gets the light header style in
     * setValuesFromStyleGroup.
     */
    private List<String> lightThemesList = Arrays.asList("0,1", "1,0", "2,2");
    private List<String> secondaryHeaderTopics = Arrays.asList("TGD");

    private static AppTheme _instance = null;

    private AppTheme(Context context) {
        super();
        colorPrimary = ThemeSettingsUtil.getPrimaryColor(context);
        colorSecondary = ThemeSettingsUtil.getSecondaryColor(context);
        headlineWebFont = ThemeSettingsUtil.getHeadlineWebFont(context);
        bodyWebFont = ThemeSettingsUtil.getBodyWebFont(context);

        mainGroup = ThemeSettingsUtil.getCommunicationGroup(context);
        subGroup = ThemeSettingsUtil.getCommunicationLine(context);
        setValuesFromStyleGroup(context, mainGroup, subGroup);
    }

    /**
     * Only the first call builds the instance, so any context passed later is ignored and all
     * callers share the same mutable fields.
     */
    public static AppTheme getInstance(Context context) {
        if (_instance == null) {
            _instance = new AppTheme(context);
            _instance.notifyObservers();
        }

        return _instance;
    }

    public void updateFromJSON(Context context, JsonElement json) {
        if (json != null) {
            JsonObject jsonObject = json.getAsJsonObject();

            JsonObject webStyles, colors, fonts;
            if (jsonObject.has("webStyles")) {
                webStyles = jsonObject.get("webStyles").getAsJsonObject();
            } else {
                webStyles = new JsonObject();
            }

            if (webStyles.has("colors")) {
                colors = webStyles.getAsJsonObject("colors");
            } else {
                colors = new JsonObject();
            }

            if (webStyles.has("fonts")) {
                fonts = webStyles.getAsJsonObject("fonts");
            } else {
                fonts = new JsonObject();
            }

            // Missing sections were replaced by empty objects above, so each lookup here falls
            // back to its default instead of failing on a null section.
            String newPrimaryColor = (colors.has("primaryColor") ? colors.get("primaryColor").getAsString() : "");
            String newSecondaryColor = (colors.has("secondaryColor") ? colors.get("secondaryColor").getAsString() : "");

            String newHeadlineWebFont = (fonts.has("headlineWebFont") ? fonts.get("headlineWebFont").getAsString() : "");
            String newBodyWebFont = (fonts.has("bodyWebFont") ? fonts.get("bodyWebFont").getAsString() : "");

            // Both colors are parsed before any field is assigned, so if parsing throws, the
            // colors and fonts keep their previous values.
            int newColorPrimary = Color.parseColor(newPrimaryColor);
            int newColorSecondary = Color.parseColor(newSecondaryColor);

            colorPrimary = newColorPrimary;
            colorSecondary = newColorSecondary;
            headlineWebFont = newHeadlineWebFont;
            bodyWebFont = newBodyWebFont;

            JsonObject themas;
            if (webStyles.has("themas")) {
                themas = webStyles.getAsJsonObject("themas");
            } else {
                themas = new JsonObject();
            }

            int mainGroup = (themas.has("communicationGroup") ? themas.get("communicationGroup").getAsInt() : 0);
            int subGroup = (themas.has("communicationLine") ? themas.get("communicationLine").getAsInt() : 0);

            this.mainGroup = mainGroup;
            this.subGroup = subGroup;

            // Colors are rederived before observers are notified, so observers read the new header
            // and text colors; setChanged must come first because Observable.notifyObservers sends
            // nothing unless the changed flag is set.
            setValuesFromStyleGroup(context, mainGroup, subGroup);
            saveThemeToSettings(context, mainGroup, subGroup);
            setChanged();
            notifyObservers();
        }
    }

    /**
     * Reads only colorPrimary, colorSecondary and the given group and line; it does not store the
     * group and line, so callers keep mainGroup and subGroup in step themselves.
     */
    public void setValuesFromStyleGroup(Context context, int mainGroup, int subGroup) {
        double primaryLuminance = ColorUtils.calculateLuminance(colorPrimary);
        double secondaryLuminance = ColorUtils.calculateLuminance(colorSecondary);
        // With equal luminance both comparisons are false, so darkerColor and lighterColor both
        // become colorSecondary.
        int darkerColor = (primaryLuminance < secondaryLuminance ? colorPrimary : colorSecondary);

        int lighterColor = (primaryLuminance > secondaryLuminance ? colorPrimary : colorSecondary);

        if (isLightHeaderTheme(mainGroup, subGroup)) {
            colorTitleBar = Color.WHITE;
            colorHeader = lighterColor;
            colorText = Color.BLACK;
            colorBackground = Color.WHITE;
            colorIcons = colorPrimary;

            String topicName = context.getString(R.string.topic_name);
            // For topics listed in secondaryHeaderTopics, the light style uses colorSecondary for
            // the header instead of the lighter color.
            if (secondaryHeaderTopics.contains(topicName)) {
                colorHeader = colorSecondary;
            }
        } else {
            colorTitleBar = darkerColor;
            colorHeader = lighterColor;
            colorText = Color.WHITE;
            colorBackground = Color.WHITE;
            colorIcons = Color.WHITE;
        }

        // A header that ended up white is replaced by colorPrimary, and this includes a header set
        // by the topic override above.
        if (colorHeader == Color.WHITE) {
            colorHeader = colorPrimary;
        }

        // ColorStateList uses the first state set that matches, so enabled views get the theme
        // color and any view that is not enabled gets gray.
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_enabled},
                new int[]{-android.R.attr.state_enabled}, // disabled
        };
        int[] colorText = new int[]{
                this.colorText,
                Color.GRAY, // disabled
        };
        int[] colorIcons = new int[]{
                this.colorIcons,
                Color.GRAY, // disabled
        };
        colorStateList = new ColorStateList(states, colorText);
        tintColorStateList = new ColorStateList(states, colorIcons);
    }

    private void saveThemeToSettings(Context context, int mainGroup, int subGroup) {
        ThemeSettingsUtil.setCommunicationGroup(context, mainGroup);
        ThemeSettingsUtil.setCommunicationLine(context, subGroup);
        ThemeSettingsUtil.setHeadlineWebFont(context, headlineWebFont);
        ThemeSettingsUtil.setBodyWebFont(context, bodyWebFont);
        ThemeSettingsUtil.setPrimaryColor(context, colorPrimary);
        ThemeSettingsUtil.setSecondaryColor(context, colorSecondary);
    }

    /**
     * Splits each "group,line" entry on every call and returns true on the first pair where both
     * numbers match.
     */
    private boolean isLightHeaderTheme(int mainGroup, int subGroup) {
        for (String pair : lightThemesList) {
            int pairMainGroup = Integer.parseInt(pair.split(",")[0]);
            int pairSubGroup = Integer.parseInt(pair.split(",")[1]);

            if (mainGroup == pairMainGroup && subGroup == pairSubGroup) return true;
        }

        return false;
    }

    public int getHomeScreenButtonsColor() {
        if (mainGroup == 1 && subGroup == 1) {
            return getDarkerThemeColor();
        } else {
            return colorPrimary;
        }
    }

    public int getEventsBottomLayerBgColor() {
        if (mainGroup == 1 && subGroup == 1) {
            return getDarkerThemeColor();
        } else {
            return colorPrimary;
        }
    }

    /**
     * The primary color is returned only when it is strictly darker; on a tie the secondary wins,
     * as with darkerColor in setValuesFromStyleGroup.
     */
    public int getDarkerThemeColor() {
        return ColorUtils.calculateLuminance(colorPrimary) < ColorUtils.calculateLuminance(colorSecondary) ? colorPrimary : colorSecondary;
    }

    public int getLighterThemeColor() {
        return ColorUtils.calculateLuminance(colorPrimary) > ColorUtils.calculateLuminance(colorSecondary) ? colorPrimary : colorSecondary;
    }

    public int getHomeScreenIconColor() {
        if (mainGroup == 1 && subGroup == 1) {
            return getDarkerThemeColor();
        }

        return Color.WHITE;
    }

    public int getHomeScreenTextColor() {
        return getHomeScreenIconColor();
    }

    public int getHomeScreenAlternateTextColor() {
        if (mainGroup == 1 && subGroup == 1) {
            return getDarkerThemeColor();
        } else {
            return colorHeader;
        }
    }
}
