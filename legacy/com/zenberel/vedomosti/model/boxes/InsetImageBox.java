/*
 * An image inset: one picture with its title, author and source captions.
 */
package com.zenberel.vedomosti.model.boxes;

import com.zenberel.vedomosti.model.Image;

import java.util.List;

public class InsetImageBox extends Box {
    private static final long serialVersionUID = -1017216640912307919L;

    private String title;
    private String author;
    private String source;
    private Image image;

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    public String getSource() {
        return source;
    }

    public Image getImage() {
        return image;
    }

    @Override
    public void appendImages(List<Image> result) {
        // Adds the image field as it stands, so a box without an image puts null into result.
        result.add(image);
    }
}
