/*
 * Wraps one row of the document list: the model it came from, its payload (a document, a header, a
 * popular item or null), the ViewType that picks its holder and span, an optional rubric Part and
 * an extra tag. The constructors set every field, and nothing here changes a field afterwards.
 */
package com.zenberel.vedomosti.ui.documentlist;

import com.zenberel.vedomosti.model.Part;
import com.zenberel.vedomosti.model.UpdatableModel;

/**
 * Класс, обертывающий элемент, который надо отобразить в списке
 */
public class ItemHolder {
    private UpdatableModel model;
    private Object item;
    private ViewType viewType;
    private Part part;
    private AdditionalViewType additionalViewType;

    public enum AdditionalViewType {
        HEADER, RUBRIC_HEADER, UNKNOWN;
    }

    public ItemHolder(UpdatableModel model, Object item, ViewType viewType, Part part) {
        // The four-argument form tags the row UNKNOWN.
        this(model, item, viewType, part, AdditionalViewType.UNKNOWN);
    }

    public ItemHolder(UpdatableModel model, Object item, ViewType viewType) {
        // The three-argument form leaves both part and additionalViewType null, not UNKNOWN, so
        // readers of the tag must handle null.
        this(model, item, viewType, null, null);
    }

    public ItemHolder(UpdatableModel model, Object item, ViewType viewType, Part part, AdditionalViewType additionalViewType) {
        this.model = model;
        this.item = item;
        this.viewType = viewType;
        this.part = part;
        this.additionalViewType = additionalViewType;
    }

    public Object getItem() {
        return item;
    }

    public Part getPart() {
        return part;
    }

    public ViewType getViewType() {
        return viewType;
    }

    public AdditionalViewType getAdditionalViewType() {
        return additionalViewType;
    }

    public UpdatableModel getModel() {
        return model;
    }
}
