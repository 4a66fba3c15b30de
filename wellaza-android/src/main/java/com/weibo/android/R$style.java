/*
 * Assigns ids to the app's style and theme resources, type byte 0x0a. The 24 fields are numbered
 * in list order from 0x0000 to 0x0017, an order that is not alphabetical.
 */
package com.weibo.android;

public final class R$style {
    /**
     * ContentOverlay holds entry 0x0000, ahead of the two themes that follow.
     */
    public static final int ContentOverlay = 0x7f0a0000;
    /**
     * WellazaTheme_FullScreen is its own entry (0x02) with its own id, apart from WellazaTheme
     * (0x01).
     */
    public static final int WellazaTheme = 0x7f0a0001;
    public static final int WellazaTheme_FullScreen = 0x7f0a0002;
    public static final int composeText = 0x7f0a0003;
    public static final int dialogText = 0x7f0a0004;
    public static final int buttonBarButtonStyle = 0x7f0a0005;
    public static final int animationDialog = 0x7f0a0006;
    public static final int dianDialog = 0x7f0a0007;
    public static final int button = 0x7f0a0008;
    public static final int dialogTitle = 0x7f0a0009;
    public static final int feedItemName = 0x7f0a000a;
    public static final int noteMoreListItemAuthorName = 0x7f0a000b;
    public static final int feedItemContent = 0x7f0a000c;
    public static final int feedContentTitle = 0x7f0a000d;
    public static final int TextViewStyleTabMainNav = 0x7f0a000e;
    public static final int PostGridView = 0x7f0a000f;
    public static final int BaseTextView = 0x7f0a0010;
    public static final int photo_menu_style = 0x7f0a0011;
    public static final int AlertDialogCustom = 0x7f0a0012;
    public static final int BottomPopupAnimation = 0x7f0a0013;
    public static final int Theme_Wallpaper = 0x7f0a0014;
    public static final int feedTitle = 0x7f0a0015;
    public static final int TranslucentDarkActionBar = 0x7f0a0016;
    /**
     * The last field takes 0x0017, the highest style entry.
     */
    public static final int WellazaPreferenceTheme = 0x7f0a0017;
}
