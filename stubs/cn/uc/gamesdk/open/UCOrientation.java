/*
 * Offers PORTRAIT and LANDSCAPE only.
 */
package cn.uc.gamesdk.open;

/**
 * Stand-in for the UC game SDK's screen orientations.
 */
public enum UCOrientation {
	PORTRAIT, LANDSCAPE
}
