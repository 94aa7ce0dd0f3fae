/*
 * Gson-mapped record of a centre's contact, image and opening-hours strings, read through public
 * fields. The fields from imageURL through openOn have no @Expose, so a Gson built with
 * excludeFieldsWithoutExposeAnnotation leaves them null, while a default Gson fills them.
 */
package de.dorrito.Mall91.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CentreInfo implements Serializable {
    @SerializedName("addressTitle") @Expose public String addressTitle;
    @SerializedName("addressString") @Expose public String address;
    @SerializedName("contactNumber") @Expose public String contactNumber;
    @SerializedName("emailAddress") @Expose public String emailAddress;
    @SerializedName("imageURL") public String imageURL;
    @SerializedName("altImageURL") public String altImageURL;
    @SerializedName("openingHoursTitle") public String openingHoursTitle;
    @SerializedName("openingHoursTeaserText") public String openingHoursTeaserText;
    @SerializedName("openOn") public String openOn;
    @SerializedName("mapURL") @Expose public String mapURL;
}
