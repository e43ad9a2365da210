/*
 * Seventeen color ids fill 2131099648 to 2131099664 with no gaps or repeats, but not in
 * declaration order: alertRed, declared first, is 2131099658, while textgraycolor holds the lowest
 * value. As static final ints with constant initialisers, they are copied into using classes at
 * compile time, so callers see a changed value only once recompiled.
 */
package com.dorvevan.taixinyi;

public final class R$color {
    public static final int alertRed = 2131099658;
    public static final int centerrect = 2131099661;
    public static final int centerrect1 = 2131099662;
    public static final int chusheng = 2131099655;
    public static final int fen = 2131099659;
    public static final int gray = 2131099664;
    public static final int hei = 2131099654;
    public static final int huihei = 2131099663;
    public static final int lv = 2131099657;
    public static final int qianlv = 2131099660;
    public static final int shuruhou = 2131099651;
    public static final int textColor = 2131099652;
    public static final int textgraycolor = 2131099648;
    public static final int tishikuangcolor = 2131099649;
    public static final int touming = 2131099656;
    public static final int white = 2131099650;
    public static final int xinlv = 2131099653;
}
