/*
 * Holds app-wide theme colors and web fonts in mutable statics, null until assigned.
 */
package de.dorrito.Mall91.constant;

public class ShareData {

    public static String colorPrimary;
    public static String colorSecondary;
    public static String headlineWebFont;
    public static String bodyWebFont;
}
