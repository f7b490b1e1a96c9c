/*
 * The two positions a banner ad can be loaded or shown at.
 */
package com.myapp.sdkproxy;

public enum AdPosition {
	TOP, BOTTOM
}
