/*
 * Sixteen dimen ids fill 2131165184 to 2131165199 without gaps, in an order unlike their names:
 * activity_horizontal_margin, declared first, is 2131165198, while canceldialogbtnSpacing1 holds
 * the lowest value. Being compile-time constants, the values are inlined into callers when those
 * are compiled, so an edit here reaches them only after they are rebuilt.
 */
package com.dorvevan.taixinyi;

public final class R$dimen {
    public static final int activity_horizontal_margin = 2131165198;
    public static final int activity_vertical_margin = 2131165199;
    public static final int begintimetext_marginLeft = 2131165193;
    public static final int body1bottommargin = 2131165191;
    public static final int body1topmargin = 2131165190;
    public static final int bpmtextsize = 2131165192;
    public static final int canceldialogbtnSpacing1 = 2131165184;
    public static final int canceldialogbtntxtsize = 2131165185;
    public static final int completedialogbtnSpacing1 = 2131165186;
    public static final int dialogtxtExtra = 2131165187;
    public static final int duration_drawablePadding = 2131165195;
    public static final int duration_marginRight = 2131165194;
    public static final int taidongbtn_marginTop = 2131165196;
    public static final int taidongbtn_textsize = 2131165197;
    public static final int titlebtnmargin = 2131165189;
    public static final int titletextsize = 2131165188;
}
