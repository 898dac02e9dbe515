/*
 * Maps one podcast to a row of the podcasts table and to an entry of the API's JSON, with getters
 * for display and methods that keep the locally stored playback duration.
 */
package com.zenberel.vedomosti.model.documents;

import com.activeandroid.sebbia.ActiveAndroid;
import com.activeandroid.sebbia.Model;
import com.activeandroid.sebbia.annotation.Column;
import com.activeandroid.sebbia.annotation.Table;
import com.fasterxml.jackson.annotation.JsonProperty;

import org.joda.time.DateTime;

@Table(name = "podcasts")
public class Podcast extends Model {
    /**
     * Unique key: saving a podcast whose id is already stored replaces that row.
     */
    @Column(name = "newsrelease_id", onUniqueConflict = Column.ConflictAction.REPLACE, unique = true)
    @JsonProperty("newsrelease_id")
    long newsreleaseId;

    @Column(name = "url")
    @JsonProperty("url")
    String url;

    @Column(name = "attachment_id")
    @JsonProperty("attachment_id")
    long attachmentId;

    @Column(name = "title")
    @JsonProperty("title")
    String title;

    @Column(name = "newsrelease_url")
    @JsonProperty("newsrelease_url")
    String newsreleaseUrl;

    @Column(name = "size")
    @JsonProperty("size")
    long size;

    /**
     * Has no JSON mapping, so parsed podcasts start at 0, and the value comes only from the
     * database, setDuration or updateDuration.
     */
    @Column(name = "duration")
    int duration;

    @Column(name = "published_at")
    @JsonProperty("published_at")
    String publishedAt;

    public long getAttachmentId() {
        return attachmentId;
    }

    public String getUrl() {
        return url;
    }

    public int getDuration() {
        return duration;
    }

    public long getSize() {
        return size;
    }

    public String getTitle() {
        return title;
    }

    public long getNewsreleaseId() {
        return newsreleaseId;
    }

    public String getNewsreleaseUrl() {
        return newsreleaseUrl;
    }

    public String getPublishedAt() {
        return publishedAt;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * Plain concatenation: the relative path must begin with its own separator, because nothing is
     * inserted between host and path.
     */
    public static String getAbsoluteUrl(String relativeUrl) {
        return "https://cdn.news.example" + relativeUrl;
    }

    /**
     * Sets and saves in its own transaction, unlike setDuration, which only changes the field in
     * memory.
     */
    public void updateDuration(int duration) {
        ActiveAndroid.beginTransaction();
        this.duration = duration;
        save();
        ActiveAndroid.setTransactionSuccessful();
        ActiveAndroid.endTransaction();
    }

    public String getFormattedPublishedDate() {
        // publishedAt must be a string that Joda-Time's DateTime.parse accepts; the result shows a
        // two-digit day, the full month name and the year.
        return DateTime.parse(getPublishedAt()).toString("dd MMMM YYYY");
    }
}
