/*
 * Column document in the columns table whose quote comes from the JSON key quote_body and is
 * stored in column quote.
 */
package com.zenberel.vedomosti.model.documents;

import com.activeandroid.sebbia.annotation.Table;
import com.fasterxml.jackson.annotation.JsonProperty;

@Table(name = "columns")
public class Column extends DocumentWithAuthor {

	@com.activeandroid.sebbia.annotation.Column(name = "quote")
	@JsonProperty("quote_body")
	String quote;

	public String getQuote() {
		return quote;
	}
}
