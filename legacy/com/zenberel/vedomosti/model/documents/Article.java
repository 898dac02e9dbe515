/*
 * Article document kept in the articles table, adding a newspaper title that uses the same name as
 * JSON key and column.
 */
package com.zenberel.vedomosti.model.documents;

import com.activeandroid.sebbia.annotation.Table;
import com.fasterxml.jackson.annotation.JsonProperty;

@Table(name = "articles")
public class Article extends DocumentWithImage {

	@com.activeandroid.sebbia.annotation.Column(name = "newspaper_title")
	@JsonProperty("newspaper_title")
	String newspaperTitle;

	@Override
	public String getNewspaperTitle() {
		return newspaperTitle;
	}
}
