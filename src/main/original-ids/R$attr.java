/*
 * Two attribute ids; roundWidth holds the lower value, which is why
 * R$styleable.RoundAngleImageView lists it first.
 */
package com.dorvevan.taixinyi;

public final class R$attr {
    public static final int roundHeight = 2130771969;
    public static final int roundWidth = 2130771968;
}
