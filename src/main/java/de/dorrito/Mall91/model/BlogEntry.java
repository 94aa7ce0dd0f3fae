package de.dorrito.Mall91.model;

import java.io.Serializable;

/**
 * One entry of the blog list; Gson fills it from the blog entries endpoint.
 */
public class BlogEntry implements Serializable {
    /**
     * Gson fills these by field name, so renaming one breaks its mapping.
     */
    public String title;
    public String description;
    public String image;
    public String link;
}
