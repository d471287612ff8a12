/*
 * Formats a distance in metres, a duration in seconds and an epoch time as short Chinese display
 * strings.
 */
package com.ralrera.shundaolahuo.util;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;

public class DistanceTimeUtils {
    public static String caluaDistance(int meter) {
        String info;
        //把米转换为公里
        if (meter > 1000) {
            double ditance = meter * 0.001;
            double kilometre = new BigDecimal(ditance).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            info = kilometre + "公里";
        } else {
            info = meter + "米";
        }
        return info;
    }

    /**
     * Leftover seconds are dropped and a zero minute count shows as "1分钟"; for example 59 gives
     * "1分钟" and 3725 gives hour 1, minute 2, "1小时2分钟".
     */
    public static String secToTime(int time) {
        int hour = time / 3600 ;
        int minute = time % 3600 / 60;
        String hourString = "";
        if (hour != 0)
            hourString = hour + "小时";
        String minuteString;
        if (minute != 0)
            minuteString = minute + "分钟";
        else
            minuteString = "1分钟";
        return new StringBuilder().append(hourString).append(minuteString).toString();
    }

    public static String millis2String(long time) {
        // Uses the 24-hour "HH:mm" pattern in the default time zone; format accepts the long as
        // epoch milliseconds.
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
        return formatter.format(time);
    }
}
