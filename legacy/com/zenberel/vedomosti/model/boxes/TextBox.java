/*
 * A plain text box with a title and a body that contributes no images to result.
 */
package com.zenberel.vedomosti.model.boxes;

import com.zenberel.vedomosti.model.Image;

import java.util.List;

public class TextBox extends Box {
    private static final long serialVersionUID = 4759984051527866336L;

    private String title;
    private String body;

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    @Override
    public void appendImages(List<Image> result) {

    }

}
