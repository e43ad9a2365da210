/*
 * Pairs the two R$attr ids in RoundAngleImageView, ascending by value, with each one's index in
 * that array.
 */
package com.dorvevan.taixinyi;

public final class R$styleable {
    public static final int[] RoundAngleImageView = {2130771968, 2130771969};
    /**
     * RoundAngleImageView[1] is 2130771969, R$attr.roundHeight; reordering the array means
     * changing both indices to match.
     */
    public static final int RoundAngleImageView_roundHeight = 1;
    public static final int RoundAngleImageView_roundWidth = 0;
}
