/*
 * Plain serializable record of one shop: descriptive text, links, contact details, position lists,
 * integer tags and opening hours. Every list and the OpeningHoursInfo start empty, so callers can
 * append without null checks.
 */
package de.dorrito.Mall91.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Shop implements Serializable
{
    public String name;
    public String description;
    public String thumbnail;
    public String detailLink;
    public String logo;
    public String type;
    public List<String> positionNames = new ArrayList<>();
    public List<String> positionAbbr = new ArrayList<>();
    public List<Integer> tags = new ArrayList<>();
    public List<String> openingHours = new ArrayList<>();
    /**
     * An empty OpeningHoursInfo until it is populated. Its render methods then produce empty or
     * near-empty HTML.
     */
    public OpeningHoursInfo openingHoursInfos = new OpeningHoursInfo();
    public String phone;
    public String email;
    public String website;
    public String centerPlanLink;
}
