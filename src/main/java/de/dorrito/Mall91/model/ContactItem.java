package de.dorrito.Mall91.model;

import java.io.Serializable;

/**
 * A link of the centre's contact data, such as its map.
 */
public class ContactItem implements Serializable {
    /**
     * Serializable, so it can travel in a Bundle or Intent.
     */
    public String urlPath;
}
