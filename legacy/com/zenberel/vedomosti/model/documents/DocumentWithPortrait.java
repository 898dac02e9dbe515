/*
 * Abstract image document that adds a second Image, the portrait, kept in its own portrait column.
 */
package com.zenberel.vedomosti.model.documents;

import com.activeandroid.sebbia.annotation.Column;
import com.zenberel.vedomosti.model.Image;

public abstract class DocumentWithPortrait extends DocumentWithImage {

	@Column(name = "portrait")
	Image portrait;
	
	public Image getPortrait() {
		return portrait;
	}
}
