/*
 * Default action bar setup for BaseWellazaFragment screens: no custom view, title or right-bar
 * text, with search and title shown and back navigation offered while the fragment manager has
 * back stack entries.
 */
package com.wellaza.android.fragment;

import android.view.LayoutInflater;
import android.view.View;

public class BaseWellazaFragment$StandardActionBar
  implements ActionBarConfigurer
{
  final BaseWellazaFragment fragment;

  protected BaseWellazaFragment$StandardActionBar(BaseWellazaFragment fragment)
  {
    this.fragment = fragment;
  }

  public View createView(LayoutInflater inflater)
  {
    return null;
  }

  public String getRightBarText()
  {
    return null;
  }

  public String getTitle()
  {
    return null;
  }

  public boolean hasBackStack()
  {
    return this.fragment.getFragmentManager().getBackStackEntryCount() > 0;
  }

  public boolean isSearchVisible()
  {
    return true;
  }

  public boolean isTitleVisible()
  {
    return true;
  }
}
