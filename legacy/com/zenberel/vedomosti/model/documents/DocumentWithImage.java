/*
 * Abstract document that adds an image plus its alt text, author and source, each in its own
 * column. The three strings are also mapped to the JSON keys image_alt, image_author and
 * image_source.
 */
package com.zenberel.vedomosti.model.documents;

import com.activeandroid.sebbia.annotation.Column;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.zenberel.vedomosti.model.Image;

public abstract class DocumentWithImage extends Document {

	@Column(name = "image")
	Image image;

	@Column(name = "image_alt")
	@JsonProperty("image_alt")
	String imageAlt;

	@Column(name = "image_author")
	@JsonProperty("image_author")
	String imageAuthor;

	@Column(name = "image_source")
	@JsonProperty("image_source")
	String imageSource;
	
	public String getImageAlt() {
		return imageAlt;
	}

	public String getImageAuthor() {
		return imageAuthor;
	}

	public String getImageSource() {
		return imageSource;
	}

	public Image getImage() {
		return image;
	}
}
