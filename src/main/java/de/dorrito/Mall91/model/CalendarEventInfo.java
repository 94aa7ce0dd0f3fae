/*
 * Mutable holder for one calendar event: every field is a public string that starts null, and date
 * values stay unparsed text.
 */
package de.dorrito.Mall91.model;

public class CalendarEventInfo {

    //Calendar Event properties
    public String uid;
    public String title;
    public String description;
    public String url;
    public String location;
    public String organizer;
    public String dtstart;
    public String dtend;
    public String dtstamp;

    public CalendarEventInfo() { }

}
