/*
 * Converts strings to and from Base64 using the platform default charset; DEFAULT mode inserts
 * line breaks into the encoded output.
 */
package com.dorvevan.taixinyi.util;

import android.util.Base64;

public class Base64Helper {
    public static String encode(String value){
        return Base64.encodeToString(value.getBytes(), Base64.DEFAULT);
    }
    public static String decode(String value){
        return new String(Base64.decode(value, Base64.DEFAULT));
    }
}
