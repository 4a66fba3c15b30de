package com.wellaza.android;

/**
 * Style IDs use type byte 0x0A: ContentOverlay is 0x7F0A0000, and WellazaPreferenceTheme is
 * 0x7F0A0017. R$style.button (0x7F0A0008) and R$attr.button (0x7F010010) share a name, but one is
 * a style and the other an attribute.
 */
public final class R$style {
    public static final int AlertDialogCustom = 2131361810;
    public static final int BaseTextView = 2131361808;
    public static final int BottomPopupAnimation = 2131361811;
    public static final int ContentOverlay = 2131361792;
    public static final int WellazaPreferenceTheme = 2131361815;
    /**
     * WellazaTheme (0x7F0A0001) and WellazaTheme_FullScreen (0x7F0A0002) are separate styles
     * with separate IDs. Choosing between them means passing a different ID.
     */
    public static final int WellazaTheme = 2131361793;
    public static final int WellazaTheme_FullScreen = 2131361794;
    public static final int PostGridView = 2131361807;
    public static final int TextViewStyleTabMainNav = 2131361806;
    public static final int Theme_Wallpaper = 2131361812;
    public static final int TranslucentDarkActionBar = 2131361814;
    public static final int animationDialog = 2131361798;
    public static final int button = 2131361800;
    public static final int buttonBarButtonStyle = 2131361797;
    public static final int composeText = 2131361795;
    public static final int dialogText = 2131361796;
    public static final int dialogTitle = 2131361801;
    public static final int dianDialog = 2131361799;
    public static final int feedContentTitle = 2131361805;
    public static final int feedItemContent = 2131361804;
    public static final int feedItemName = 2131361802;
    public static final int feedTitle = 2131361813;
    public static final int noteMoreListItemAuthorName = 2131361803;
    public static final int photo_menu_style = 2131361809;
}
