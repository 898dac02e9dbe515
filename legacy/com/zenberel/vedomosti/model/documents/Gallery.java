/*
 * Gallery document stored in the galleries table, adding an announce text to the inherited image
 * fields. It is Serializable with a fixed version id of 0.
 */
package com.zenberel.vedomosti.model.documents;

import com.activeandroid.sebbia.annotation.Column;
import com.activeandroid.sebbia.annotation.Table;

import java.io.Serializable;

@Table(name = "galleries")
public class Gallery extends DocumentWithImage implements Serializable
{
	public static final long serialVersionUID = 0L;

	@Column(name = "announce")
	String announce;
	
	public String getAnnounce() {
		return announce;
	}
}
