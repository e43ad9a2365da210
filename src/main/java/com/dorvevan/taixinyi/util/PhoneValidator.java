/*
 * Checks that a string is exactly 11 digits starting with 1; matches() needs the whole string to
 * fit, so any extra text fails.
 */
package com.dorvevan.taixinyi.util;

import java.util.regex.Pattern;

public class PhoneValidator {

    private boolean regexMatch(String regex, String target) {
        return Pattern.compile(regex).matcher(target).matches();
    }

    public boolean isPhoneNumber(String target) {
        return regexMatch("^[1][\\d]{10}", target);
    }

}
