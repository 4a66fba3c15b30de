/*
 * Empty abstract Serializable base that has no fields or methods of its own.
 */
package com.wellaza.android.model;

import java.io.Serializable;

public abstract class FeedDetail implements Serializable {

}
