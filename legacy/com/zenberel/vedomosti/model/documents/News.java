/*
 * News document stored in the news table, with only the fields inherited from Document.
 */
package com.zenberel.vedomosti.model.documents;

import com.activeandroid.sebbia.annotation.Table;

import java.io.Serializable;

// Класс Новость
@Table(name = "news")
public class News extends Document implements Serializable
{
	public static final long serialVersionUID = 0L;
}
