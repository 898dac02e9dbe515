/*
 * Serializable image document with no fields of its own and no Table annotation.
 */
package com.zenberel.vedomosti.model.documents;

import java.io.Serializable;

public class Video extends DocumentWithImage implements Serializable {

	public static final long serialVersionUID = 0L;
}
