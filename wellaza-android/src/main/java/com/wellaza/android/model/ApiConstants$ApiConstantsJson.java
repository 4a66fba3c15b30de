/*
 * Empty class with no members, holding no state or behavior.
 */
package com.wellaza.android.model;

public class ApiConstants$ApiConstantsJson {

}
