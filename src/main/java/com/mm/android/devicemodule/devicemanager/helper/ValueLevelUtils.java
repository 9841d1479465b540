/*
 * Maps values to small level numbers and maps levels back to percentages, each method using its
 * own fixed thresholds. Every method is a pure static function with no shared state, and the
 * private constructor prevents instances.
 */
package com.mm.android.devicemodule.devicemanager.helper;

public final class ValueLevelUtils {

    private ValueLevelUtils() {
    }

    /**
     * Buckets in steps of 20. For example, 85 gives 5 and 61 gives 4, while 20 gives 1 because 20
     * is not greater than 20; zero or any negative value gives 0.
     */
    public static int toLevelFive(int value) {
        return value > 80 ? 5 :
                value > 60 ? 4 : value > 40 ? 3 : value > 20 ? 2 : value > 0 ? 1 : 0;
    }

    /**
     * Same buckets as toLevelFive, except that zero or a negative value gives the middle level 3
     * instead of 0.
     */
    public static int toLevelFiveWithDefault(int value) {
        return value > 80 ? 5 :
                value > 60 ? 4 : value > 40 ? 3 : value > 20 ? 2 : value > 0 ? 1 : 3;
    }

    /**
     * Buckets in steps of 25 with no zero level: 76 gives 4 and 50 gives 2, and anything up to 25,
     * negatives included, gives 1.
     */
    public static int toLevelFour(int value) {
        return value > 75 ? 4 :
                value > 50 ? 3 : value > 25 ? 2 : 1;
    }

    /**
     * Level 4 or above gives 100, level 3 gives 60 and level 2 gives 30.
     */
    public static int levelToPercentCoarse(int level) {
        int percent = 100;
        if (level >= 4) {
            percent = 100;
        } else if (level >= 3) {
            percent = 60;
        } else if (level >= 2) {
            percent = 30;
        } else if (level >= 1) {
            percent = 0;
        } else {
            percent = 1;
        }
        return percent;
    }

    /**
     * Steps of 20 per level: 5 or above gives 100, 3 gives 60 and 0 gives 0; only negative levels
     * keep the starting 60.
     */
    public static int levelToPercentFine(int level) {
        int percent = 60;
        if (level >= 5) {
            percent = 100;
        } else if (level >= 4) {
            percent = 80;
        } else if (level >= 3) {
            percent = 60;
        } else if (level >= 2) {
            percent = 40;
        } else if (level >= 1) {
            percent = 20;
        } else if (level >= 0) {
            percent = 0;
        }
        return percent;
    }

    /**
     * Steps of 25 per level, up to 100 at level 4 or above; zero and negative levels keep the
     * starting 75.
     */
    public static int levelToPercentQuarter(int level) {
        int percent = 75;
        if (level >= 4) {
            percent = 100;
        } else if (level >= 3) {
            percent = 75;
        } else if (level >= 2) {
            percent = 50;
        } else if (level >= 1) {
            percent = 25;
        }
        return percent;
    }

    /**
     * Same steps as levelToPercentFine, but every level below 1, zero included, keeps 60 instead
     * of reaching 0.
     */
    public static int levelToPercentNoZero(int level) {
        int percent = 60;
        if (level >= 5) {
            percent = 100;
        } else if (level >= 4) {
            percent = 80;
        } else if (level >= 3) {
            percent = 60;
        } else if (level >= 2) {
            percent = 40;
        } else if (level >= 1) {
            percent = 20;
        }
        return percent;
    }
}
