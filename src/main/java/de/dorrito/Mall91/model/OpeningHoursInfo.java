/*
 * Builds a venue's opening hours from a Gson JsonObject and renders them as HTML snippets for
 * display. populateFromJSON fills three lists: weekly entries, dated days that have hours text
 * (specialHours), and dated days without it (holidays). The render and compare methods only read
 * those lists, so populateFromJSON must run first. Each call appends entries, so calling it twice
 * on one instance duplicates them.
 */
package de.dorrito.Mall91.model;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import de.dorrito.Mall91.R;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class OpeningHoursInfo implements Serializable
{
    /**
     * Rendered in bold as a heading when a render method is called with showName set.
     */
    public String name = new String();
    /**
     * Entries are kept in the JSON object's iteration order. The compact view treats index 0 as
     * Monday and index 5 as Saturday.
     */
    public List<TimingInfo> normalOpeningHours = new ArrayList<>();
    public List<TimingInfo> specialHours = new ArrayList<>();
    public List<TimingInfo> holidays = new ArrayList<>();

    /**
     * Collapses the weekly hours into one or two lines when the days from Monday on share the first
     * day's hours. With all seven equal this gives a Mon-Sun line, with six a Mon-Sat line; with
     * five it gives Mon-Fri plus Saturday from index 5, if listed. Fewer than five falls back to
     * the full list without closed days. Returns "" when there are zero or one entries.
     */
    public String getCompactOpeningsHours(Context context, boolean showName)
    {
        if (normalOpeningHours == null || normalOpeningHours.size() <= 1)
            return "";
        // Counts the consecutive entries from the first one that match it, so a range covers only
        // equal days.
        long numberOfRepetitions = 0;
        // Closed days carry the localized "closed" text as their hours, so this comparison
        // separates them from open days too.
        String openingHoursToCompare = normalOpeningHours.get(0).openingHours;
        boolean isClosedToCompare = normalOpeningHours.get(0).isClosed;
        for (TimingInfo timingInfo : normalOpeningHours)
        {
            // Example: five days of "9-20", then Saturday "9-18", then Sunday closed. The loop
            // counts 5 and stops, giving a Mon-Fri line plus a Saturday line. Sunday is not shown.
            if (timingInfo.openingHours.equalsIgnoreCase(openingHoursToCompare) && isClosedToCompare == timingInfo.isClosed)
                numberOfRepetitions++;
            else
                break;

        }
        if (numberOfRepetitions < 5)
        {
            // Passes showClosed as false, so closed days are left out.
            return getFullOpeningHoursInfo(showName, false);
        }
        else
        {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("<p>");
            if (showName)
                stringBuilder.append(String.format("<b>%1s</b><br>", name));
            if (numberOfRepetitions >= 6)
            {
                // A count of exactly 6 picks the Mon-Sat label. Any count of 7 or more picks
                // Mon-Sun. "%1s" sets a minimum width of one, so it prints the string as is.
                stringBuilder.append(String.format("%1s : %2s", context.getString(numberOfRepetitions == 6 ? R.string.mon_to_sat_symbol : R.string.mon_to_sun_symbol), openingHoursToCompare));
            }
            else
            {
                stringBuilder.append(String.format("%1s : %2s", context.getString(R.string.mon_to_fri_symbol), openingHoursToCompare));
                // Saturday is at index 5; a week that lists only five days has none.
                if (normalOpeningHours.size() > 5)
                    stringBuilder.append(String.format("<br>%1s : %2s", context.getString(R.string.sat_symbol), normalOpeningHours.get(5).openingHours));
            }
            stringBuilder.append("</p>");
            return stringBuilder.toString();
        }
    }
    /**
     * Renders holidays and special days together, sorted by date. Returns "" when both are empty.
     */
    public String getSpecialDaysOpeningsHours(boolean showName)
    {
        if ((specialHours == null || specialHours.size() <= 0) && (holidays == null || holidays.size() <= 0))
            return "";

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("<p align='center' style='line-height: 1.2'>");
        if (showName)
            stringBuilder.append(String.format("<b>%1s</b><br>", name));
        List<TimingInfo> timingInfoList = new ArrayList<>();
        // Holidays go in before special days. Collections.sort is stable, so on the same date a
        // holiday stays ahead of a special day.
        timingInfoList.addAll(holidays);
        timingInfoList.addAll(specialHours);

        // Entries with no parsable date sort first; two without a date compare equal.
        Collections.sort(timingInfoList, (h1, h2) -> {

            if (h1.getDate() == null)
                return h2.getDate() == null ? 0 : -1;

            if (h2.getDate() == null)
                return 1;

            long t1 = h1.getDate().getTime();
            long t2 = h2.getDate().getTime();
            return (t1 < t2 ? -1 : (t1 == t2 ? 0 : 1));
        });

        for (TimingInfo timingInfo : timingInfoList) {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            // Takes the "yyyy-MM-dd" text and renders the day, the full month name and the year.
            // The month name follows the device's default locale.
            SimpleDateFormat dateFormatter = new SimpleDateFormat("dd. MMMM yyyy");
            try
            {
                // An empty or unparsable date throws here, before anything is appended, so that
                // entry is left out of the output entirely. This includes entries that were sorted
                // first for lacking a date.
                Date date = formatter.parse(timingInfo.date);
                stringBuilder.append("<div margin-top: 2px;>");
                stringBuilder.append(String.format("%1s<br>", dateFormatter.format(date)));
                // Holidays have empty hours, so they show only the date and the name.
                if (!StringUtils.isEmpty(timingInfo.openingHours) && !timingInfo.isClosed)
                    stringBuilder.append(String.format("%1s<br>", timingInfo.openingHours));
                stringBuilder.append(String.format("%1s<br>", timingInfo.dayName));
                stringBuilder.append("</div>");
            }
            catch (ParseException e)
            {
                e.printStackTrace();
            }
        }

        stringBuilder.append("</p>");
        return stringBuilder.toString();
    }

    /**
     * Lists the days in stored order, one line per day. &#9; is an HTML tab entity between the day
     * and its hours. Closed days appear only when showClosed is true.
     */
    public String getFullOpeningHoursInfo(boolean showName, boolean showClosed)
    {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("<p>");
        if (showName)
            stringBuilder.append(String.format("<b>%1s</b><br>", name));
        for (TimingInfo timingInfo : normalOpeningHours)
        {
            if (!showClosed && timingInfo.isClosed)
                continue;
            // Each line ends in " <br> ", six characters.
            stringBuilder.append(String.format("%1s: &#9; %2s <br> ", timingInfo.dayName, timingInfo.openingHours));
        }

        // Cuts the last six characters to drop the trailing break: "x <br> " becomes "x". With an
        // empty loop there is no break to cut.
        if (stringBuilder.toString().endsWith(" <br> "))
            stringBuilder.setLength(stringBuilder.length() -6);
        stringBuilder.append("</p>");
        return stringBuilder.toString();
    }

    public void populateFromJSON(Context context, String name, JsonObject openingHoursObject)
    {
        this.name = name;
        // "weekly" must be present. If it is missing, getAsJsonObject returns null and the
        // entrySet call below throws.
        populateNormalOpeningHoursInfo(context, openingHoursObject.getAsJsonObject("weekly"));
        // The "holidays" and "specialDays" sections are optional. Any exception while reading
        // them, such as a value that is not an object, is swallowed, and the entries added before
        // it stay. Both sections feed the same two lists, split by whether an entry has hours.
        try
        {
            JsonObject holidays = openingHoursObject.getAsJsonObject("holidays");
            if (holidays != null && !holidays.isJsonNull())
                populateSpecialDaysAndHolidays(holidays);
        }
        catch (Exception ex)
        {

        }
        try
        {
            JsonObject specialDays = openingHoursObject.getAsJsonObject("specialDays");
            if (specialDays != null && !specialDays.isJsonNull())
                populateSpecialDaysAndHolidays(specialDays);
        }
        catch (Exception ex)
        {

        }
    }

    private void populateNormalOpeningHoursInfo(Context context, JsonObject weeklyObject)
    {
        for (Map.Entry<String, JsonElement> jsonElement : weeklyObject.entrySet()) {
            JsonObject weeklyObj = jsonElement.getValue().getAsJsonObject();
            TimingInfo timingInfo = new TimingInfo();
            // dayOfWeek is 1-based. A missing value passes 0, which indexes -1 in getWeekDayName
            // and throws.
            timingInfo.dayName = (getWeekDayName(context, (weeklyObj.has("dayOfWeek") ? weeklyObj.get("dayOfWeek").getAsInt() : 0)));
            timingInfo.isClosed = (weeklyObj.has("isClosed")) ? weeklyObj.get("isClosed").getAsBoolean() : false;
            if (!timingInfo.isClosed)
                timingInfo.openingHours = (weeklyObj.has("hoursText")) ? weeklyObj.get("hoursText").getAsString() : "";
            else
                timingInfo.openingHours = context.getString(R.string.closed);
            normalOpeningHours.add(timingInfo);
        }
    }

    private void populateSpecialDaysAndHolidays(JsonObject daysObject)
    {
        for (Map.Entry<String, JsonElement> jsonElement : daysObject.entrySet())
        {
            JsonObject daysJsonObj = jsonElement.getValue().getAsJsonObject();
            String name = daysJsonObj.has("name") ? daysJsonObj.get("name").getAsString() : "";
            String hoursText = daysJsonObj.has("hoursText") ? daysJsonObj.get("hoursText").getAsString() : "";
            String date = daysJsonObj.has("date") ? daysJsonObj.get("date").getAsString() : "";
            String formattedDate = daysJsonObj.has("formattedDate") ? daysJsonObj.get("formattedDate").getAsString() : "";

            // When "hoursText" is absent, the first element of the "hours" array is used instead.
            // A missing, empty or malformed array leaves hoursText as "".
            if (!daysJsonObj.has("hoursText"))
            {
                try
                {
                    JsonArray hoursArray = daysJsonObj.has("hours") ? daysJsonObj.get("hours").getAsJsonArray() : null;
                    if( hoursArray != null && hoursArray.size() > 0)
                        hoursText = hoursArray.get(0).getAsString();
                }
                catch (Exception ex)
                {

                }
            }
            else
            {
                hoursText = (daysJsonObj.has("hoursText")) ? daysJsonObj.get("hoursText").getAsString() : "";
            }

            // Entries without a name are dropped, even if they carry hours or a date.
            if (StringUtils.isEmpty(name))
                continue;
            TimingInfo timingInfo = new TimingInfo();
            timingInfo.dayName = name;
            timingInfo.openingHours = hoursText;
            timingInfo.date = date;
            timingInfo.formattedDate = formattedDate;

            // The list an entry goes to depends only on whether it has hours text. isClosed stays
            // false for both lists.
            if (StringUtils.isEmpty(hoursText))
                holidays.add(timingInfo);
            else
                specialHours.add(timingInfo);
        }
    }

    /**
     * Compares the weekly hours position by position, ignoring case, and checks only the hours
     * text. Day names are not compared, but closed days still differ through their "closed" text.
     */
    public boolean hasSameOpeningHours(OpeningHoursInfo openingHoursInfo)
    {
        if (this.normalOpeningHours.size() != openingHoursInfo.normalOpeningHours.size())
            return false;

        for (int index = 0; index < this.normalOpeningHours.size(); index++)
        {
            if (!this.normalOpeningHours.get(index).openingHours.equalsIgnoreCase(openingHoursInfo.normalOpeningHours.get(index).openingHours))
                return false;
        }

        return true;
    }

    /**
     * For each of this object's special days, it finds the first entry in the other list with the
     * same name (ignoring case), then requires the same isClosed flag and hours. Holidays are not
     * compared. Example: the other list holds [A, B] and this one holds [A, A] with matching
     * hours. Both of this list's A entries match the same first A, so B goes unchecked and the
     * method returns true.
     */
    public boolean hasSameSpecialOpeningHours(OpeningHoursInfo openingHoursInfo)
    {
        if (this.specialHours.size() != openingHoursInfo.specialHours.size())
            return false;

        boolean foundDuplicate;
        for (int i = 0; i < this.specialHours.size(); i++)
        {
            TimingInfo comparator = this.specialHours.get(i);
            foundDuplicate = false;
            // The loop bound uses this list's size, which equals the other list's size after the
            // check above.
            for (int j = 0; j < this.specialHours.size(); j++)
            {
                TimingInfo comparatee = openingHoursInfo.specialHours.get(j);
                if (comparator.dayName.equalsIgnoreCase(comparatee.dayName))
                {
                    if(comparator.isClosed != comparatee.isClosed || !comparator.openingHours.equalsIgnoreCase(comparatee.openingHours))
                        return false;

                    foundDuplicate = true;
                }
                if (foundDuplicate)
                    break;
            }
            if(!foundDuplicate)
                return false;
        }
        return true;
    }

    private String getWeekDayName(Context context, Integer dayOfWeek)
    {
        // Maps dayOfWeek 1 to the first element of days_of_week. Any value outside 1..array length
        // throws.
        return context.getResources().getStringArray(R.array.days_of_week)[dayOfWeek - 1];
    }
    public class TimingInfo implements Serializable
    {
        public String dayName;
        public String openingHours;
        public boolean isClosed = false;
        public String date;
        public String formattedDate;

        /**
         * Parses the date again on each call. It returns null for an empty or unparsable date,
         * which the special-days sort places first.
         */
        public Date getDate()
        {
            if (!StringUtils.isEmpty(date))
            {
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                try
                {
                    return formatter.parse(date);
                }
                catch (ParseException e)
                {

                }
            }
            return null;
        }
    }

}
