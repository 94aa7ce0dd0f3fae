/*
 * Serializable holder for one news item, event, offer, coupon or teaser, with a plain getter and
 * setter per field. Only isTopTeaser derives anything, from the priority.
 */
package de.dorrito.Mall91.model;

import java.io.Serializable;

/**
 * One news item, event, offer, coupon or content teaser; its status is the list it came from in
 * upper case, and a priority of 99 means it is no top teaser.
 */
public class NewsEvents implements Serializable {
    /**
     * Every field is a String, Integer or Long, which keeps the class serializable; a new field
     * must be serializable too.
     */
    private String uid;
    private String date;
    private String sender;
    private String status;
    private String iCalUri;
    /**
     * Boxed, so a missing priority stays null; isTopTeaser treats null as no top teaser.
     */
    private Integer priority;
    /**
     * Boxed like endTime, so absent times are null rather than 0; callers must check before
     * unboxing.
     */
    private Long startTime;
    private Long endTime;
    private String teaserAbstract;
    private String title;
    private String teaserImage;
    private String subTitle;
    private String description;
    private String link;
    private String image;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getiCalUri() {
        return iCalUri;
    }

    public void setiCalUri(String iCalUri) {
        this.iCalUri = iCalUri;
    }

    public Integer getPriority() {
        return priority;
    }

    public void setPriority(Integer priority) {
        this.priority = priority;
    }

    public Long getStartTime() {
        return startTime;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public Long getEndTime() {
        return endTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public String getTeaserAbstract() {
        return teaserAbstract;
    }

    public void setTeaserAbstract(String teaserAbstract) {
        this.teaserAbstract = teaserAbstract;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTeaserImage() {
        return teaserImage;
    }

    public void setTeaserImage(String teaserImage) {
        this.teaserImage = teaserImage;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public boolean isTopTeaser() {
        // The null check comes first because priority != 99 unboxes the Integer, which would throw
        // on null; the comparison is therefore by value, not by reference. Examples: 1 gives true,
        // 99 gives false, null gives false.
        return priority != null && priority != 99;
    }
}
