/*
 * Only public view fields and no methods; every reference is null until the code that builds the
 * row assigns it.
 */
package com.wellaza.android.fragment;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches one compose setting row: its title and value, and the eight share-target icons shown in
 * place of the value on the sharing row.
 */
final class ComposeSettingViewHolder {
    public TextView titleView;
    public TextView valueView;
    public ViewGroup iconContainer;
    public ImageView icon1;
    public ImageView icon2;
    public ImageView icon3;
    public ImageView icon4;
    public ImageView icon5;
    public ImageView icon6;
    public ImageView icon7;
    public ImageView icon8;
}
