/*
 * Binds two strings from the "podrubrika" and "pagetype" JSON keys.
 */
package com.zenberel.vedomosti.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class Targeting {
    @JsonProperty("podrubrika")
    String podrubrika;

    @JsonProperty("pagetype")
    String pagetype;
}
