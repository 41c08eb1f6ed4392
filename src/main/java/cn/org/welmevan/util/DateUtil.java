/*
 * Formats a Date with a caller-given SimpleDateFormat pattern in the default locale.
 */
package cn.org.welmevan.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    public static String formatDateWithPattern(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }
}
