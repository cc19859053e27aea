package com.shandagames.gameplus.config;

/**
 * Stand-in for the gameplus library's settings.
 */
public class Config {

	// The GHome server's address; tests set it to their own.
	public static String DOMAIN = System.getProperty("ghome.domain", "http://127.0.0.1:8080");
}
