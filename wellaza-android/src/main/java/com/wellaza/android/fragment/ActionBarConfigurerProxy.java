/*
 * Wraps another ActionBarConfigurer and forwards every call to it. createView, isSearchVisible and
 * isTitleVisible are final, so subclasses can override only the title, right-bar text and
 * back-stack answers.
 */
package com.wellaza.android.fragment;

import android.view.LayoutInflater;
import android.view.View;

public class ActionBarConfigurerProxy
  implements ActionBarConfigurer
{
  /**
   * Protected so subclasses can read or replace the target; every forwarding call dereferences it,
   * so a null delegate makes each call throw.
   */
  protected ActionBarConfigurer delegate;

  public ActionBarConfigurerProxy(ActionBarConfigurer delegate)
  {
    this.delegate = delegate;
  }

  public final View createView(LayoutInflater inflater)
  {
    return this.delegate.createView(inflater);
  }

  public String getRightBarText()
  {
    return this.delegate.getRightBarText();
  }

  public String getTitle()
  {
    return this.delegate.getTitle();
  }

  public boolean hasBackStack()
  {
    return this.delegate.hasBackStack();
  }

  public final boolean isSearchVisible()
  {
    return this.delegate.isSearchVisible();
  }

  public final boolean isTitleVisible()
  {
    return this.delegate.isTitleVisible();
  }
}
