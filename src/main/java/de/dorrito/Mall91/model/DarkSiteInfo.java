/*
 * Plain holder of a flag and three texts; isActive defaults to false.
 */
package de.dorrito.Mall91.model;

import java.io.Serializable;

public class DarkSiteInfo implements Serializable {
    public boolean isActive;
    public String title;
    public String text;
    public String buttonText;
}
