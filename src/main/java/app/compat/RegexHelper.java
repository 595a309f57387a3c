/*
 * Checks text against regular expressions. Null input never matches, and Pattern.matches requires
 * the whole input to match, not just a part of it.
 */
package app.compat;

import java.util.regex.Pattern;

public class RegexHelper {
    /**
     * A mainland mobile number: 11 digits, starting 13 to 19.
     */
    private static final String REGEX_MOBILE = "^1[3-9]\\d{9}$";

    public static boolean isMobile(CharSequence phone) {
        return matches(REGEX_MOBILE, phone);
    }

    public static boolean matches(String regex, CharSequence input) {
        return input != null && Pattern.matches(regex, input);
    }
}
