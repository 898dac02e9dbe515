/*
 * Adds an expanded flag to boxes. The flag is transient, so Java serialization drops it and it
 * comes back false.
 */
package com.zenberel.vedomosti.model.boxes;

public abstract class ExpandableBox extends Box {
    private static final long serialVersionUID = 7347502607947351639L;

    private transient boolean expanded;

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public boolean isExpanded() {
        return expanded;
    }

}
