/*
 * Converts between date strings, epoch milliseconds and display text with SimpleDateFormat. Each
 * call builds its own formatter, so no state is shared between calls. A parse that fails comes
 * back as "" or 0 instead of an exception.
 */
package com.solvanex.zorelib.utils;

import android.text.TextUtils;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class MyTimeUtils {
    /**
     * 将 yyyy-MM-dd HH:mm:ss 格式的时间转换成指定格式
     */
    public static String getFormatTime(String time, String pattern) {
        if (TextUtils.isEmpty(time)) return "";
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Parsing with a ParsePosition returns null instead of throwing ParseException when the
        // text does not match, and the input is read in the device's default time zone.
        Date date = inputFormat.parse(time, new ParsePosition(0));
        if (date != null) {
            SimpleDateFormat outputFormat = new SimpleDateFormat(pattern);
            return outputFormat.format(date);
        } else {
            return "";
        }
    }

    /**
     * 反射成时间戳
     */
    public static Long getLongTime(String pattern, String time) {
        if (TextUtils.isEmpty(time)) return 0L;
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        // The string is read as GMT+8 whatever the device zone is, so "1970-01-01 08:00:00" with
        // pattern "yyyy-MM-dd HH:mm:ss" gives 0.
        TimeZone gmt8 = TimeZone.getTimeZone("GMT+8");
        format.setTimeZone(gmt8);
        Date dateTime = format.parse(time, new ParsePosition(0));
        // A string that does not match the pattern also gives 0.
        return dateTime == null ? 0L : dateTime.getTime();
    }

    /**
     * 格式化时间戳
     */
    public static String getTime(String format, long time) {
        // A zero or negative timestamp shows as " - " instead of a 1970 date, and formatting uses
        // the default time zone.
        return time > 0 ? new SimpleDateFormat(format).format(new Date(time)) : " - ";
    }

    /**
     * 毫秒值转  00时00分00秒
     */
    public static String generateTime(long time) {
        // Example: 3725000 ms is 3725 s, which is 1 h, 2 min and 5 s, giving "01时02分05秒". Under an
        // hour the hour part is dropped, so 65000 gives "01分05秒".
        int totalSeconds = (int) (time / 1000);
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        return hours > 0 ? String.format("%02d时%02d分%02d秒", hours, minutes, seconds) : String.format("%02d分%02d秒", minutes, seconds);
    }
}
