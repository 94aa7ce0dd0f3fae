/*
 * Holds the header and footer data that Gson fills through the @SerializedName keys, and flattens
 * it into a CentreInfo on request. getCentreInfo reads the nested address and opening-hours
 * objects, so those must be populated before it is called. contactNumber has no annotation, so
 * under Gson's default naming it maps from its own field name.
 */
package de.dorrito.Mall91.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HeaderFooterInfo implements Serializable
{
    @SerializedName("imageURL")
    private String imageURL;
    @SerializedName("altImageURL")
    private String altImageURL;
    /**
     * Starts as an empty instance, so the nested reads in getCentreInfo have an object to read
     * from even before any data is set.
     */
    @SerializedName("openingHoursInfo")
    private OpeningHours openingHoursInfo = new OpeningHours();
    @SerializedName("addressInfo")
    private Address addressInfo = new Address();
    @SerializedName("emailAddress")
    private String emailAddress;
    private String contactNumber;

    public String getImageURL()
    {
        return imageURL;
    }

    public void setImageURL(String imageURL)
    {
        this.imageURL = imageURL;
    }

    public String getAltImageURL()
    {
        return altImageURL;
    }

    public void setAltImageURL(String altImageURL)
    {
        this.altImageURL = altImageURL;
    }

    public OpeningHours getOpeningHoursInfo()
    {
        return openingHoursInfo;
    }

    public void setOpeningHoursInfo(OpeningHours openingHoursInfo)
    {
        this.openingHoursInfo = openingHoursInfo;
    }

    public Address getAddressInfo()
    {
        return addressInfo;
    }

    public void setAddressInfo(Address addressInfo)
    {
        this.addressInfo = addressInfo;
    }

    public String getContactNumber()
    {
        return contactNumber;
    }

    public void setContactNumber(String contactNumber)
    {
        this.contactNumber = contactNumber;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    /**
     * Copies each value into a new CentreInfo, flattening the two nested objects into single
     * fields. addressInfo, openingHoursInfo and addressInfo.mapInfo must be non-null, since each
     * is dereferenced. mapInfo is never initialised here, so it has to come from the data.
     */
    public CentreInfo getCentreInfo()
    {
        CentreInfo info = new CentreInfo();
        info.imageURL = getImageURL();
        info.altImageURL = getAltImageURL();
        info.address = getAddressInfo().address;
        info.addressTitle = getAddressInfo().title;
        info.mapURL = getAddressInfo().mapInfo.urlPath;
        info.contactNumber = getContactNumber();
        info.emailAddress = getEmailAddress();
        info.openingHoursTitle = getOpeningHoursInfo().title;
        info.openOn = getOpeningHoursInfo().openOn;
        info.openingHoursTeaserText = getOpeningHoursInfo().teaserText;
        return info;
    }

    /**
     * This is an inner, non-static class, so each instance is tied to an enclosing
     * HeaderFooterInfo.
     */
    public class Address implements Serializable
    {
        @SerializedName("title")
        @Expose
        public String title;
        @SerializedName("addressString")
        @Expose
        public String address;
        @SerializedName("mapInfo")
        @Expose
        public ContactItem mapInfo;
    }
    public class OpeningHours implements Serializable
    {
        @SerializedName("title")
        public String title;
        @SerializedName("openOn")
        public String openOn;
        @SerializedName("teaserText")
        public String teaserText;
    }
}
