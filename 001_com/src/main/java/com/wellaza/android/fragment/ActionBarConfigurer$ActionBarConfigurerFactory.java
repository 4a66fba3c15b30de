package com.wellaza.android.fragment;

/**
 * Implemented by BaseWellazaFragment. A call may return a new configurer each time.
 */
public abstract interface ActionBarConfigurer$ActionBarConfigurerFactory
{
  public abstract ActionBarConfigurer getActionBarConfigurer();
}
