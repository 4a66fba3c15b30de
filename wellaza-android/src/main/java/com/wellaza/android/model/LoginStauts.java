/*
 * Declares an enum with no constants, so values() returns an empty array.
 */
package com.wellaza.android.model;

public enum LoginStauts {
  ;
}
