/*
 * Serializable grouping of shops under a title and numeric uid, with type names and integer tags
 * alongside. All lists start empty, so callers can append to them directly.
 */
package de.dorrito.Mall91.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ShopCategory implements Serializable
{
    public String title;
    public Integer uid;
    public List<String> types = new ArrayList<>();
    public List<Integer> tags = new ArrayList<>();
    public List<Shop> shopsList = new ArrayList<>();
}
