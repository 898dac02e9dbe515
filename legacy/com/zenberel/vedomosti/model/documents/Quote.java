/*
 * Quote document with a portrait, stored in the quotes table. Its author, job and body are read
 * from the JSON keys quote_author, quote_job and quote_body but stored in the columns author, job
 * and body.
 */
package com.zenberel.vedomosti.model.documents;

import com.activeandroid.sebbia.annotation.Column;
import com.activeandroid.sebbia.annotation.Table;
import com.fasterxml.jackson.annotation.JsonProperty;

@Table(name = "quotes")
public class Quote extends DocumentWithPortrait {
	
	@Column(name = "author")
	@JsonProperty("quote_author")
	String author;

	@Column(name = "job")
	@JsonProperty("quote_job")
	String job;

	@Column(name = "body")
	@JsonProperty("quote_body")
	String body;

	public String getAuthor() {
		return author;
	}

	public String getJob() {
		return job;
	}

	public String getBody() {
		return body;
	}
}
