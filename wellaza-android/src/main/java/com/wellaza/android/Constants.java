/*
 * One shared int array whose second entry is a menu resource id.
 */
package com.wellaza.android;

public class Constants {
    public static final int[] leftPaneMenuIds = {6, R.id.menu_blog_list};
}
