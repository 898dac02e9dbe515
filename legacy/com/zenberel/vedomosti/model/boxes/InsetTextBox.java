/*
 * A paragraph box that also carries a title and one image.
 */
package com.zenberel.vedomosti.model.boxes;

import com.zenberel.vedomosti.model.Image;

import java.util.List;

public class InsetTextBox extends ParagraphBox {
    private static final long serialVersionUID = -5038798660543417157L;
    
    private Image image;
    private String title;

    public Image getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public void appendImages(List<Image> result) {
        // ParagraphBox adds nothing, so only this box's image is appended, null included when none
        // was set.
        super.appendImages(result);
        result.add(image);
    }
}
