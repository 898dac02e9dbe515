/*
 * Blog document in the blogs table, adding a quote read from the JSON key blog_quote and stored in
 * column blogQuote.
 */
package com.zenberel.vedomosti.model.documents;

import com.activeandroid.sebbia.annotation.Table;
import com.fasterxml.jackson.annotation.JsonProperty;

@Table(name = "blogs")
public class Blog extends DocumentWithAuthor {

	@com.activeandroid.sebbia.annotation.Column(name = "blogQuote")
	@JsonProperty("blog_quote")
	String blogQuote;

	public String getBlogQuote() {
		return blogQuote;
	}

}
