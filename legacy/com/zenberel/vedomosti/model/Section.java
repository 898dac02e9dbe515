/*
 * Holds one section's slug, title and position; this class gives getters only and no setters.
 */
package com.zenberel.vedomosti.model;

import java.io.Serializable;

public class Section implements Serializable {
    private static final long serialVersionUID = -5062551439044807343L;
    private String slug;
    private String title;
    private int position;

    public String getTitle() {
        return title;
    }

    public String getSlug() {
        return slug;
    }

    public int getPosition() {
        return position;
    }
}
