/*
 * Author document in the authors table with first name, last name and appointment; the JSON keys
 * are snake_case while the column names are camelCase, so the two mappings are changed separately.
 */
package com.zenberel.vedomosti.model.documents;

import com.activeandroid.sebbia.annotation.Table;
import com.fasterxml.jackson.annotation.JsonProperty;

@Table(name = "authors")
public class Author extends DocumentWithPortrait {

	@com.activeandroid.sebbia.annotation.Column(name = "firstName")
	@JsonProperty("first_name")
	String firstName;

	@com.activeandroid.sebbia.annotation.Column(name = "lastName")
	@JsonProperty("last_name")
	String lastName;

	@com.activeandroid.sebbia.annotation.Column(name = "appointment")
	@JsonProperty("appointment")
	String appointment;

	public String getFirstName() {
		return firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public String getAppointment() {
		return appointment;
	}

}
