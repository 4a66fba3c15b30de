package com.wellaza.android.fragment;

/**
 * Implemented by BaseWellazaFragment. A call may return a new configurer each time.
 */
public interface ActionBarConfigurer$ActionBarConfigurerFactory
{
  ActionBarConfigurer getActionBarConfigurer();
}
