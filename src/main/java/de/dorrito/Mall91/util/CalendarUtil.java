/*
 * Turns the text of a calendar event, one "KEY:value" property per line, into a CalendarEventInfo.
 * Each line is split at its first colon into a map that keeps only the first value seen for a key.
 * Nine known property names are then copied from that map into the result's fields; other keys are
 * dropped, and fields whose key is absent are left as constructed.
 */
package de.dorrito.Mall91.util;

import de.dorrito.Mall91.model.CalendarEventInfo;

import java.util.HashMap;

public class CalendarUtil {

    public static CalendarEventInfo getCalendarEventInfo(String calendarEventContent) {
        HashMap<String, String> calendarInfo = new HashMap<>();
        // Splits on "\n" only, so a "\r\n" line ending leaves a trailing "\r" on each value.
        String[] calendarLines = calendarEventContent.split("\n");
        String splitter = ":";
        for (String calendarLine: calendarLines) {
            int splitterIndex = calendarLine.indexOf(splitter);
            // lines without a key/value separator carry no property
            if (splitterIndex < 0) {
                continue;
            }
            String key = calendarLine.substring(0, splitterIndex);
            String value = calendarLine.substring( splitterIndex + 1);
            // The first occurrence wins: with two SUMMARY lines, the earlier one becomes the
            // title.
            if(!calendarInfo.containsKey(key)){
                calendarInfo.put(key, value);
            }
        }
        CalendarEventInfo calendarEventInfo = new CalendarEventInfo();
        if(calendarInfo.containsKey(Keys.UID)){
            calendarEventInfo.uid = calendarInfo.get(Keys.UID);
        }
        if(calendarInfo.containsKey(Keys.ORGANIZER)){
            calendarEventInfo.organizer = calendarInfo.get(Keys.ORGANIZER);
        }
        if(calendarInfo.containsKey(Keys.LOCATION)){
            calendarEventInfo.location = calendarInfo.get(Keys.LOCATION);
        }
        if(calendarInfo.containsKey(Keys.SUMMARY)){
            calendarEventInfo.title = calendarInfo.get(Keys.SUMMARY);
        }
        if(calendarInfo.containsKey(Keys.DESCRIPTION)){
            calendarEventInfo.description = calendarInfo.get(Keys.DESCRIPTION);
        }
        if(calendarInfo.containsKey(Keys.URL)){
            calendarEventInfo.url = calendarInfo.get(Keys.URL);
        }

        if(calendarInfo.containsKey(Keys.DTSTART)){
            calendarEventInfo.dtstart = calendarInfo.get(Keys.DTSTART);
        }
        if(calendarInfo.containsKey(Keys.DTEND)){
            calendarEventInfo.dtend = calendarInfo.get(Keys.DTEND);
        }

        if(calendarInfo.containsKey(Keys.DTSTAMP)){
            calendarEventInfo.dtstamp = calendarInfo.get(Keys.DTSTAMP);
        }
        return calendarEventInfo;

    }

    /**
     * Property names compared exactly, case included, with the text before the colon.
     */
    class  Keys {
        public static final String ORGANIZER = "ORGANIZER";
        public static final String LOCATION = "LOCATION";
        public static final String SUMMARY = "SUMMARY";
        public static final String DESCRIPTION = "DESCRIPTION";
        public static final String UID = "UID";
        public static final String URL = "URL";
        public static final String DTSTART = "DTSTART";
        public static final String DTEND = "DTEND";
        public static final String DTSTAMP = "DTSTAMP";
    }
}
