package com.elneren.fishing;

/**
 * Static container class for holding a reference to the YouTube developer key.
 */
public final class Configg {

	public static final String YOUTUBE_API_KEY = "YOUR_YOUTUBE_API_KEY";

	/**
	 * The private constructor prevents instances, so only the static constant is used.
	 */
	private Configg() {
	}
}
