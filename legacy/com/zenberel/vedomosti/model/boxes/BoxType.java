/*
 * Maps the type strings found in box JSON to box kinds and to the class that holds each kind, so a
 * caller can choose a class for a JSON box by its type field.
 */
package com.zenberel.vedomosti.model.boxes;

public enum BoxType {
    PARAGRAPH("paragraph", ParagraphBox.class),
    INSET_TEXT("inset_text", InsetTextBox.class),
    INSET_IMAGE("inset_image", InsetImageBox.class),
    GALLERY("gallery", GalleryBox.class),
    CHRONOLOGY("chronology", ChronologyBox.class),
    QUOTE("quote", QuoteBox.class),
    VIDEO_DULTON("dulton_media", DultonMediaBox.class),
    TEXT("text", TextBox.class),
    INSET_LINK("inset_link", InsetLinkBox.class),
    INSET_DOCUMENT("inset_document", InsetDocumentBox.class),
    INLINE_TABLE("table", InlineTable.class),
    UNKNOWN_INSET_ITEM("", UnknownInset.class);

    private String type;
    private Class<? extends Box> clazz;

    private BoxType(String type, Class<? extends Box> clazz) {
        this.type = type;
        this.clazz = clazz;
    }

    /**
     * An exact, case-sensitive linear match. Any unmatched string, including null and the empty
     * string, yields UNKNOWN_INSET_ITEM, so this never returns null.
     */
    public static BoxType fromType(String type) {
        for (BoxType t : BoxType.values()) {
            if (t.type.equals(type)) {
                return t;
            }
        }
        return UNKNOWN_INSET_ITEM;
    }

    public Class<? extends Box> getBoxClass() {
        return clazz;
    }
}
