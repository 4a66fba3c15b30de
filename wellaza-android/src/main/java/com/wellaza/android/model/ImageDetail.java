/*
 * Holds no state; it has only a public no-argument constructor.
 */
package com.wellaza.android.model;

public class ImageDetail {
	public ImageDetail() {
	}
}
