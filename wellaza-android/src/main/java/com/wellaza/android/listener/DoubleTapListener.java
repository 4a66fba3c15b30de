/*
 * Empty marker interface declaring no methods, so implementers take on no obligations.
 */
package com.wellaza.android.listener;

public interface DoubleTapListener {

}
