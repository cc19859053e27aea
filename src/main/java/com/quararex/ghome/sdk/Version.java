/*
 * Holds the SDK version string that GHome.getGHomeSDKVersion returns.
 */
package com.quararex.ghome.sdk;

public class Version {
	
	public static final String VERSION = "4.0.0.8";
	
}
