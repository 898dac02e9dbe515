/*
 * Describes the payment order behind an access right; it is filled from JSON and stored in the
 * Orders table with a reference to its Price. The fields are package-private so the filler in this
 * package can set them directly, and other code reads them through the getters.
 */
package com.zenberel.vedomosti.model.subscriptions;

import com.activeandroid.sebbia.Model;
import com.activeandroid.sebbia.annotation.Column;
import com.activeandroid.sebbia.annotation.Table;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@Table(name = "Orders")
public class Order extends Model implements Serializable {
    @Column(name = "paymentMethod")
    @JsonProperty("payment_method")
    String paymentMethod;
    @Column(name = "paymentStatus")
    @JsonProperty("payment_status")
    String paymentStatus;
    @Column(name = "price")
    Price price;

    private static final long serialVersionUID = -4839792129916832905L;

    public String getPaymentStatus() {
        return paymentStatus;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public Price getPrice() {
        return price;
    }
}
