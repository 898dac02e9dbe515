/*
 * Describes one part read from JSON: a slug, a position, a title and a single Section object taken
 * from the sections key, kept Serializable with a fixed serialVersionUID.
 */
package com.zenberel.vedomosti.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class Part implements Serializable {
    private static final long serialVersionUID = -5062551439044807340L;

    @JsonProperty("sections")
    private Section sections;

    private String slug;
    private int position;
    private String title;

    public String getTitle() {
        return title;
    }

    public String getSlug() {
        return slug;
    }

    public int getPosition() {
        return position;
    }

    public Section getSections() {
        return sections;
    }
}
