/*
 * Holds one subscription access right both as a database row and as a JSON object, with its dates
 * kept as raw strings and a nested Order. The date getters convert those strings to DateTime
 * values on first use and cache them, and isActive checks the end date against a given moment. The
 * source string records whether the right came from the session or the profile; AccessRightsList
 * uses it to filter and replace rows.
 */
package com.zenberel.vedomosti.model.subscriptions;

import android.text.TextUtils;

import com.activeandroid.sebbia.Model;
import com.activeandroid.sebbia.annotation.Column;
import com.activeandroid.sebbia.annotation.Table;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.Date;

import org.joda.time.DateTime;

@Table(name = "AccessRight")
public class AccessRight extends Model implements Serializable {
    @Column(name = "subproductTitle")
    @JsonProperty("subproduct_title")
    String subproductTitle;
    @Column(name = "subproductPeriod")
    @JsonProperty("subproduct_period")
    String subproductPeriod;
    @Column(name = "endDate")
    @JsonProperty("end_date")
    String endDate;
    @Column(name = "startDate")
    @JsonProperty("start_date")
    String startDate;
    @Column(name = "accessRightOrder")
    @JsonProperty("order")
    Order accessRightOrder;
    @Column(name = "source")
    String source;

    /**
     * Lazy cache filled by getStartDateTime; it is not a column, and nothing in this class clears
     * it if startDate is later changed.
     */
    private DateTime startDateTime;
    private DateTime endDateTime;

    public enum Source {
        SESSION, PROFILE
    }

    private static final long serialVersionUID = 466400445331199088L;

    public String getSubproductTitle() {
        return subproductTitle;
    }

    public String getSubproductPeriod() {
        return subproductPeriod;
    }

    public DateTime getStartDateTime() {
        // A null or empty startDate leaves the cache null, so the method returns null and tries
        // the conversion again on every call.
        if (startDateTime == null && !TextUtils.isEmpty(startDate)) {
            startDateTime = DateTime.a(startDate);
        }

        return startDateTime;
    }

    public DateTime getEndDateTime() {
        if (endDateTime == null && !TextUtils.isEmpty(endDate)) {
            endDateTime = DateTime.a(endDate);
        }
        return endDateTime;
    }

    public Order getAccessRightOrder() {
        return accessRightOrder;
    }

    public boolean isActive(Date date) {
        // A null argument falls back to the device's current time; AccessRightsList passes its
        // server date here.
        Date currentDate = date != null ? date : new Date();
        // The right counts as active only when an end date exists and the value of a() on it is
        // greater than the millisecond time of currentDate; a right with no end date is never
        // active.
        return getEndDateTime() != null && getEndDateTime().a() > currentDate.getTime();
    }

    public void setSource(Source rightsSource) {
        // Stores the enum name, for example "SESSION", so getSource can read it back with valueOf;
        // a null argument throws NullPointerException.
        source = rightsSource.toString();
    }

    public Source getSource() {
        // valueOf throws IllegalArgumentException if the stored string is not one of the enum
        // names.
        return (source == null) ? null : Source.valueOf(source);
    }

    public boolean equalsByTimespan(AccessRight value) {
        // Compares the raw strings with two nulls counting as equal; for example, two rights whose
        // start dates are both null and whose end strings are identical match. The argument itself
        // must not be null.
        boolean equals = startDate != null ? startDate.equals(value.startDate) : value.startDate == null;

        if (!equals) {
            return false;
        }

        equals = endDate != null ? endDate.equals(value.endDate) : value.endDate == null;

        return equals;
    }

    @Override
    public String toString() {
        return "AccessRight{" +
                "startDate='" + startDate + '\'' +
                ", endDate='" + endDate + '\'' +
                ", source='" + source + '\'' +
                ", subproductTitle='" + subproductTitle + '\'' +
                ", subproductPeriod='" + subproductPeriod + '\'' +
                '}';
    }
}
