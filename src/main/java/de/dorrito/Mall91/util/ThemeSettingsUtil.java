/*
 * Keeps theme values in the private SharedPreferences file "theme.settings", separate from
 * app.settings so their keys cannot clash. The two integers default to 0, and the headline and
 * body font names default to "". The primary and secondary colors default to the app's
 * colorPrimary and colorAccent resources. Each setter commits one value synchronously.
 */
package de.dorrito.Mall91.util;

import android.content.Context;
import android.content.SharedPreferences;

import de.dorrito.Mall91.R;

public class ThemeSettingsUtil {

    private static final String FILENAME = "theme.settings";

    private static final String COMMUNICATION_GROUP_KEY = "communication_group";
    private static final String COMMUNICATION_LINE_KEY = "communication_line";

    private static final String HEADLINE_FONT_KEY = "headline_font";
    private static final String BODY_FONT_KEY = "body_font";

    private static final String PRIMARY_COLOR_KEY = "primary_color";
    private static final String SECONDARY_KEY = "secondary";

    public static int getCommunicationGroup(Context context){
        return getSharedPreference(context).getInt(COMMUNICATION_GROUP_KEY, 0);
    }

    /**
     * Any int is accepted; no range is checked.
     */
    public static void setCommunicationGroup(Context context,  int value){
        SharedPreferences.Editor editor = getSharedPreference(context).edit();
        editor.putInt(COMMUNICATION_GROUP_KEY, value);
        editor.commit();
    }

    public static int getCommunicationLine(Context context){
        return getSharedPreference(context).getInt(COMMUNICATION_LINE_KEY, 0);
    }

    public static void setCommunicationLine(Context context,  int value){
        SharedPreferences.Editor editor = getSharedPreference(context).edit();
        editor.putInt(COMMUNICATION_LINE_KEY, value);
        editor.commit();
    }

    /**
     * An empty name is what Util.getFontPath maps to Open Sans, so an unset font renders as Open
     * Sans.
     */
    public static String getHeadlineWebFont(Context context){
        return getSharedPreference(context).getString(HEADLINE_FONT_KEY, "");
    }

    public static void setHeadlineWebFont(Context context, String webFont){
        SharedPreferences.Editor editor = getSharedPreference(context).edit();
        editor.putString(HEADLINE_FONT_KEY, webFont);
        editor.commit();
    }

    public static String getBodyWebFont(Context context){
        return getSharedPreference(context).getString(BODY_FONT_KEY, "");
    }

    public static void setBodyWebFont(Context context, String webFont){
        SharedPreferences.Editor editor = getSharedPreference(context).edit();
        editor.putString(BODY_FONT_KEY, webFont);
        editor.commit();
    }


    /**
     * Colors are packed ARGB ints. The resource default is read on each call, so it applies only
     * until a color is stored.
     */
    public static int getPrimaryColor(Context context){
        return getSharedPreference(context).getInt(PRIMARY_COLOR_KEY,context.getResources().getColor(R.color.colorPrimary));
    }

    public static void setPrimaryColor(Context context, int color){
        SharedPreferences.Editor editor = getSharedPreference(context).edit();
        editor.putInt(PRIMARY_COLOR_KEY, color);
        editor.commit();
    }

    /**
     * Stored under "secondary", unlike the other keys, which carry a suffix; changing the string
     * would orphan saved values.
     */
    public static int getSecondaryColor(Context context){
        return getSharedPreference(context).getInt(SECONDARY_KEY,context.getResources().getColor(R.color.colorAccent));
    }

    public static void setSecondaryColor(Context context, int color){
        SharedPreferences.Editor editor = getSharedPreference(context).edit();
        editor.putInt(SECONDARY_KEY, color);
        editor.commit();
    }


    /**
     * Called anew by every accessor rather than cached in a field, so no Context is held between
     * calls.
     */
    private static SharedPreferences getSharedPreference(Context context){
        return context.getSharedPreferences(FILENAME, Context.MODE_PRIVATE);
    }


}
