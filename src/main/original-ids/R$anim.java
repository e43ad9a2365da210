/*
 * Four anim ids, one apart in name order, from heartanimation at 2130968576 to push_up_out at
 * 2130968579.
 */
package com.dorvevan.taixinyi;

public final class R$anim {
    public static final int heartanimation = 2130968576;
    public static final int lianjiezhong = 2130968577;
    public static final int push_up_in = 2130968578;
    public static final int push_up_out = 2130968579;
}
