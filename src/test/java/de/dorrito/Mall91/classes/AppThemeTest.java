/*
 * Robolectric tests of AppTheme.updateFromJSON. JSON with webStyles colours, fonts and an optional
 * style group is applied, and observers are notified. ThemeSettingsUtil reads back the stored
 * values, and the title bar, text and home-screen button colours are derived from the two colours.
 * The theme is the shared instance, and an observer counts its notifications; tearDown removes the
 * observer so later tests on the same instance do not add to the count.
 */
package de.dorrito.Mall91.classes;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Color;

import com.google.gson.JsonParser;

import de.dorrito.Mall91.TestSupport;
import de.dorrito.Mall91.util.ThemeSettingsUtil;

import java.util.Observer;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppThemeTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Fetched when the test object is built, which JUnit does once for each test method.
     */
    private final AppTheme theme = AppTheme.getInstance(context);
    private final AtomicInteger updates = new AtomicInteger();
    private final Observer observer = (observable, arg) -> updates.incrementAndGet();

    @After
    public void tearDown() {
        theme.deleteObserver(observer);
    }

    private void update(String primary, String secondary, String themas) {
        // The JSON is written with single quotes, which are turned into double quotes before
        // parsing; themas is added as raw text, so it must start with a comma, as in
        // ",'themas':{...}", or be empty.
        theme.updateFromJSON(context, new JsonParser().parse(("{'webStyles':{"
                + "'colors':{'primaryColor':'" + primary + "','secondaryColor':'" + secondary + "'},"
                + "'fonts':{'headlineWebFont':'Montserrat','bodyWebFont':'Roboto'}" + themas + "}}")
                .replace('\'', '"')));
    }

    @Test
    public void updateSavesThemeNotifiesObserversAndDerivesHeaderColours() {
        theme.addObserver(observer);

        update("#3366CC", "#FFCC00", ",'themas':{'communicationGroup':0,'communicationLine':1}");
        assertEquals(1, updates.get());
        assertEquals(Color.parseColor("#3366CC"), ThemeSettingsUtil.getPrimaryColor(context));
        assertEquals(Color.parseColor("#FFCC00"), ThemeSettingsUtil.getSecondaryColor(context));
        assertEquals("Montserrat", ThemeSettingsUtil.getHeadlineWebFont(context));
        assertEquals("Roboto", ThemeSettingsUtil.getBodyWebFont(context));
        assertEquals(0, ThemeSettingsUtil.getCommunicationGroup(context));
        assertEquals(1, ThemeSettingsUtil.getCommunicationLine(context));
        assertEquals(Color.WHITE, theme.colorTitleBar);
        assertEquals(Color.BLACK, theme.colorText);

        // no style group: the default (0,0) dark header in the darker colour, here the secondary
        update("#FFCC00", "#112233", "");
        assertEquals(2, updates.get());
        // The line stored by the first update does not carry over.
        assertEquals(0, ThemeSettingsUtil.getCommunicationLine(context));
        assertEquals(Color.parseColor("#112233"), theme.colorTitleBar);
        assertEquals(Color.WHITE, theme.colorText);
    }

    @Test
    public void savedStyleGroupColoursTheHomeScreenAfterARestart() throws Exception {
        // (1,1) takes the darker colour, here the secondary, for the home screen's buttons
        update("#FFCC00", "#112233", ",'themas':{'communicationGroup':1,'communicationLine':1}");
        // Clears the in-memory instance so getInstance rebuilds the theme from what the update
        // saved.
        TestSupport.newProcess();
        assertEquals(Color.parseColor("#112233"), AppTheme.getInstance(context).getHomeScreenButtonsColor());
    }
}
