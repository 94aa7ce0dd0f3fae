package de.dorrito.Mall91.model;

/**
 * The event a notification names: its uid and the type of list it belongs to (events, news,
 * coupons or offers).
 */
public class EventNotificationData {
    public String uid;
    public String type;

    /**
     * Neither value is checked, so either may be null.
     */
    public EventNotificationData(String uid, String type) {
        this.uid = uid;
        this.type = type;
    }
}
