/*
 * Character document in the characters table holding a name, quote and job; the JSON keys carry a
 * character_ prefix while the columns use the bare field names, so reading and storing use
 * different spellings.
 */
package com.zenberel.vedomosti.model.documents;

import com.activeandroid.sebbia.annotation.Table;
import com.fasterxml.jackson.annotation.JsonProperty;

@Table(name = "characters")
public class Character extends DocumentWithPortrait {

	@com.activeandroid.sebbia.annotation.Column(name = "name")
	@JsonProperty("character_name")
	String name;

	@com.activeandroid.sebbia.annotation.Column(name = "quote")
	@JsonProperty("character_quote")
	String quote;

	@com.activeandroid.sebbia.annotation.Column(name = "job")
	@JsonProperty("character_job")
	String job;

	public String getName() {
		return name;
	}

	public String getJob() {
		return job;
	}

	public String getQuote() {
		return quote;
	}
}
