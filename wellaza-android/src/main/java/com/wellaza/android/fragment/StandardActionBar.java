/*
 * Adds no behaviour; the protected constructor only passes the fragment up.
 */
package com.wellaza.android.fragment;

/**
 * The name subclasses of BaseWellazaFragment give {@link BaseWellazaFragment$StandardActionBar}
 * when they build their action bar.
 */
public class StandardActionBar extends BaseWellazaFragment$StandardActionBar {

  protected StandardActionBar(BaseWellazaFragment fragment)
  {
    super(fragment);
  }
}
