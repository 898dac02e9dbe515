/*
 * An updatable model that also exposes its contents as a typed list.
 */
package com.zenberel.vedomosti.model;

import java.util.List;

public abstract class UpdatableList<T> extends UpdatableModel {
    public abstract List<T> getItems();
}
