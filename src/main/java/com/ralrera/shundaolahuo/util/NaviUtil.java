/*
 * Formats a distance given in meters: for example, 999 gives 999米 and 1500 gives 1.5公里.
 */
package com.ralrera.shundaolahuo.util;

import java.text.DecimalFormat;

/**
 * Description: 导航距离的格式化
 */
public class NaviUtil {
    /**
     * 不足1公里显示米,否则显示公里(保留一位小数)
     */
    public static String formatKM(int meter) {
        if (meter < 1000) {
            return meter + "米";
        }
        return new DecimalFormat("0.0").format(meter / 1000.0) + "公里";
    }
}
