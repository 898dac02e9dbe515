/*
 * Serializable description of one image size: its path, pixel width and height, size, and a local
 * file path that only the setter fills.
 */
package com.zenberel.vedomosti.model;

import java.io.Serializable;

public class ImageVariant implements Serializable {

	private static final long serialVersionUID = -7433868611134645913L;

	private String url;
	private int width;
	private int height;
	private int size;
	private String localFilePath;

	public String getUrl() {
		return url;
	}

	/**
	 * Prepends a fixed host to url unchanged; a null url yields the host followed by the text
	 * null.
	 */
	public String getFormattedUrl() {
		return "https://cdn.news.example" + url;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public int getSize() {
		return size;
	}

	public void setLocalFilePath(String localFilePath) {
		this.localFilePath = localFilePath;
	}
	
	public String getLocalFilePath() {
		return localFilePath;
	}
}
