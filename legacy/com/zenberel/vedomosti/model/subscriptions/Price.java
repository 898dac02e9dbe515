/*
 * Price details attached to an Order, parsed from JSON and stored in the Price table; all three
 * values stay as strings. An Order stores this entity either serialized or as its row id once it
 * has been saved.
 */
package com.zenberel.vedomosti.model.subscriptions;

import com.activeandroid.sebbia.Model;
import com.activeandroid.sebbia.annotation.Column;
import com.activeandroid.sebbia.annotation.Table;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@Table(name = "Price")
public class Price extends Model implements Serializable {
    @Column(name = "value")
    @JsonProperty("value")
    String value;
    @Column(name = "period")
    @JsonProperty("period")
    String period;
    @Column(name = "product")
    @JsonProperty("product")
    String product;

    private static final long serialVersionUID = -6208607515483973662L;

    public String getProduct() {
        return product;
    }

    public String getPeriod() {
        return period;
    }

    public String getValue() {
        return value;
    }
}
