/*
 * Thirteen style ids fill 2131296256 to 2131296268 without gaps; AppBaseTheme is declared first
 * but holds the highest value, and w_h_wrap, declared last, holds the lowest. dialog here is not
 * R$string.dialog.
 */
package com.dorvevan.taixinyi;

public final class R$style {
    public static final int AppBaseTheme = 2131296268;
    public static final int PopupAnimation = 2131296266;
    public static final int dialog = 2131296267;
    public static final int editText = 2131296260;
    public static final int editText_text_xing = 2131296262;
    public static final int editText_xing = 2131296261;
    public static final int grzx_BaobaoKey = 2131296263;
    public static final int grzx_BaobaoValue = 2131296264;
    public static final int image = 2131296259;
    public static final int pic_selection = 2131296265;
    public static final int w_fill_h_wrap = 2131296258;
    public static final int w_h_fill = 2131296257;
    public static final int w_h_wrap = 2131296256;
}
