/*
 * Unit tests of OpeningHoursInfo fed with JSON that the test builds. weekly writes the weekly
 * object keyed 1 to n, with a day number in each entry and closed days flagged isClosed. info
 * parses a whole openings object under the centre name "Centre", and week wraps weekly for the
 * plain cases. The tests cover the compact and full HTML hours, the ordering of special days and
 * holidays, and comparing two weeks; the asserted day names come out German.
 */
package de.dorrito.Mall91.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OpeningHoursInfoTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** Hours for Monday, Tuesday, ...; null marks a closed day. */
    private static String weekly(String... hours) {
        StringBuilder json = new StringBuilder("{");
        for (int day = 1; day <= hours.length; day++) {
            // The comma is skipped only before day 1; for example, weekly("10-20", null) gives day
            // 1 with hoursText "10-20" and day 2 with isClosed true.
            json.append(day > 1 ? "," : "").append('"').append(day).append("\":{\"dayOfWeek\":").append(day)
                    .append(hours[day - 1] == null ? ",\"isClosed\":true}" : ",\"hoursText\":\"" + hours[day - 1] + "\"}");
        }
        return json.append('}').toString();
    }

    private OpeningHoursInfo info(String openings) {
        OpeningHoursInfo info = new OpeningHoursInfo();
        info.populateFromJSON(context, "Centre", (JsonObject) new JsonParser().parse(openings));
        return info;
    }

    private OpeningHoursInfo week(String... hours) {
        return info("{\"weekly\":" + weekly(hours) + "}");
    }

    @Test
    public void compactHoursCollapseSixOrFiveEqualDaysElseListOpenDays() {
        OpeningHoursInfo sixEqual = week("10-20", "10-20", "10-20", "10-20", "10-20", "10-20", null);
        assertEquals("Sonntag", sixEqual.normalOpeningHours.get(6).dayName);
        assertEquals("geschlossen", sixEqual.normalOpeningHours.get(6).openingHours);
        // Six equal days from Monday collapse to "Mo-Sa" and the closed Sunday is left out; true
        // adds the bold centre name.
        assertEquals("<p><b>Centre</b><br>Mo-Sa : 10-20</p>", sixEqual.getCompactOpeningsHours(context, true));

        OpeningHoursInfo fiveEqual = week("10-20", "10-20", "10-20", "10-20", "10-20", "10-18", null);
        // Five equal weekdays and a different Saturday give the Mo-Fr range plus Saturday on its
        // own.
        assertEquals("<p>Mo-Fr : 10-20<br>Sa : 10-18</p>", fiveEqual.getCompactOpeningsHours(context, false));

        // Friday differs, so neither range applies: full day names, each followed by a tab entity,
        // separated by " <br> ", with the closed Sunday omitted.
        String full = week("10-20", "10-20", "10-20", "10-20", "10-22", "10-18", null)
                .getCompactOpeningsHours(context, false);
        assertTrue(full, full.startsWith("<p>Montag: &#9; 10-20 <br> Dienstag: &#9; 10-20 <br> "));
        assertTrue(full, full.endsWith("Freitag: &#9; 10-22 <br> Samstag: &#9; 10-18</p>"));
        assertFalse(full, full.contains("Sonntag") || full.contains("geschlossen") || full.contains("Mo-"));

        // Seven equal days give the whole-week range Mo-So.
        assertEquals("<p>Mo-So : 10-20</p>", week("10-20", "10-20", "10-20", "10-20", "10-20", "10-20", "10-20")
                .getCompactOpeningsHours(context, false));
        // five days match Monday, but Tuesday differs: no range
        String apart = week("10-20", "10-18", "10-20", "10-20", "10-20", "10-20", null).getCompactOpeningsHours(context, false);
        // So the range needs the matching days to follow on from Monday without a gap.
        assertTrue(apart, apart.startsWith("<p>Montag: &#9; 10-20 <br> Dienstag: &#9; 10-18 <br> "));
        // A week given only five equal days still yields Mo-Fr.
        assertEquals("<p>Mo-Fr : 10-20</p>", week("10-20", "10-20", "10-20", "10-20", "10-20").getCompactOpeningsHours(context, false));
        // With every day closed, the full info is an empty paragraph.
        assertEquals("<p></p>", week(null, null, null, null, null, null, null).getFullOpeningHoursInfo(false, false));
    }

    @Test
    public void specialDaysAndHolidaysSortedByDate() {
        OpeningHoursInfo info = info("{\"weekly\":" + weekly("10-20", "10-20") + ","
                + "\"holidays\":{\"a\":{\"name\":\"Neujahr\",\"date\":\"2025-01-01\"}},"
                + "\"specialDays\":{\"b\":{\"name\":\"Heiligabend\",\"date\":\"2024-12-24\",\"hours\":[\"10-14\"]},"
                + "\"c\":{\"name\":\"Advent\",\"date\":\"2024-12-08\",\"hoursText\":\"13-18\"}}}");

        String special = info.getSpecialDaysOpeningsHours(true);
        assertTrue(special, special.contains("<b>Centre</b>"));
        // Each entry puts its hours before its name; the "hours" array works like hoursText, and
        // all entries are sorted by date whatever their key or kind.
        int advent = special.indexOf("13-18<br>Advent");
        int heiligabend = special.indexOf("10-14<br>Heiligabend");
        int neujahr = special.indexOf("Neujahr");
        assertTrue(special, advent >= 0 && advent < heiligabend && heiligabend < neujahr);

        // Without special days or holidays the result is an empty string, not an empty paragraph.
        assertEquals("", week("10-20", "10-20").getSpecialDaysOpeningsHours(true));
    }

    @Test
    public void sameOpeningHoursComparesEachDayIgnoringCase() {
        OpeningHoursInfo info = week("10-20 Uhr", "10-20 Uhr", null);
        // Days are compared one by one, ignoring case.
        assertTrue(info.hasSameOpeningHours(week("10-20 UHR", "10-20 uhr", null)));
        assertFalse(info.hasSameOpeningHours(week("10-20 Uhr", "10-18 Uhr", null)));
        // A week with a different number of days is not equal, even though the shared days match.
        assertFalse(info.hasSameOpeningHours(week("10-20 Uhr", "10-20 Uhr")));
    }
}
