package com.lorreno.videoview;

/**
 * 主题颜色集合。
 *
 */
public class ThemeColors {

    /**
     * 白色
     */
    static String colorWhite = "#ffffff";

    /**
     * 黑色主色
     */

    static String colorBlack = "#090909";

    /**
     * 黑色附色
     */
    static String colorBlackSecondary = "#090909";

    /**
     * 深色
     */
    static String colorDarkGray = "#25272C";

    /**
     * 主蓝色
     */
    static String colorNavyBlue = "#25397e";

    /**
     * 主青色
     */
    static String colorAccentCyan = "#45d7ed";

}
