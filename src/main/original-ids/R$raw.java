/*
 * Three raw ids, one apart in name order: didi 2131034112, taixindata 2131034113, tip 2131034114.
 */
package com.dorvevan.taixinyi;

public final class R$raw {
    public static final int didi = 2131034112;
    public static final int taixindata = 2131034113;
    public static final int tip = 2131034114;
}
