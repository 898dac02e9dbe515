/*
 * Menu entry stored in the menuItems table and read from JSON, where relative_url and id fill
 * relativeUrl and itemId. Its MenuElement getters expose the title and relative path, and
 * shouldOpenInMain always returns true.
 */
package com.zenberel.vedomosti.model;

import com.activeandroid.sebbia.Model;
import com.activeandroid.sebbia.annotation.Column;
import com.activeandroid.sebbia.annotation.Table;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.zenberel.vedomosti.ui.menu.MenuElement;

@Table(name = "menuItems")
public class MenuItem extends Model implements MenuElement {
    private static final long serialVersionUID = -3583274369672651195L;

    /**
     * Fields are package-private so the generated filler in the same package can read and write
     * them directly.
     */
    @Column(name = "title")
    String title;

    @Column(name = "relative_url")
    @JsonProperty("relative_url")
    String relativeUrl;

    @Column(name = "item_id")
    @JsonProperty("id")
    long itemId;

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getRelativePath() {
        return relativeUrl;
    }

    @Override
    public boolean shouldOpenInMain() {
        return true;
    }

    public long getItemId() {
        return itemId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MenuItem)) return false;
        if (!super.equals(o)) return false;

        MenuItem menuItem = (MenuItem) o;

        // Beyond Model equality, two items match only when itemId is equal; title and URL are not
        // compared.
        if (itemId != menuItem.itemId) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Folds the 64-bit itemId into an int by XOR of its two halves, so itemId 5 gives 5, and
        // adds that to 31 times Model's hash.
        result = 31 * result + (int) (itemId ^ (itemId >>> 32));
        return result;
    }
}
