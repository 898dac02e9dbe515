/*
 * An expandable quote: its body plus a title, a name, a job and a source, with one image.
 */
package com.zenberel.vedomosti.model.boxes;

import com.zenberel.vedomosti.model.Image;

import java.util.List;

public class QuoteBox extends ExpandableBox {
    private static final long serialVersionUID = 4682697406066431232L;

    private Image image;
    private String title;
    private String body;
    private String name;
    private String job;
    private String source;

    public Image getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public String getName() {
        return name;
    }

    public String getJob() {
        return job;
    }

    public String getSource() {
        return source;
    }

    @Override
    public void appendImages(List<Image> result) {
        // Contributes its single image as is, so a quote without an image puts null into result.
        result.add(image);
    }
}
