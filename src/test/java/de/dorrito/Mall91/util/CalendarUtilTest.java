/*
 * Checks under Robolectric how CalendarUtil.getCalendarEventInfo turns the lines of a VEVENT text
 * into a CalendarEventInfo.
 */
package de.dorrito.Mall91.util;

import static org.junit.Assert.assertEquals;

import de.dorrito.Mall91.model.CalendarEventInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CalendarUtilTest {

    @Test
    public void readsEventPropertiesFirstDuplicateWinsLinesWithoutColonSkipped() {
        // The input covers three cases: the SUMMARY value holds a colon of its own, one line has
        // no colon at all, and SUMMARY appears twice.
        CalendarEventInfo info = CalendarUtil.getCalendarEventInfo("BEGIN:VEVENT\n"
                + "SUMMARY:Modenschau: Herbst\n"
                + "no separator here\n"
                + "DTSTART:20241005T100000\n"
                + "DTEND:20241005T180000\n"
                + "LOCATION:Mall91, Ebene 1\n"
                + "SUMMARY:Second summary\n"
                + "END:VEVENT");

        // The value is split at its first colon only, and the first SUMMARY is kept over "Second
        // summary".
        assertEquals("Modenschau: Herbst", info.title);
        assertEquals("20241005T100000", info.dtstart);
        assertEquals("20241005T180000", info.dtend);
        assertEquals("Mall91, Ebene 1", info.location);
    }
}
