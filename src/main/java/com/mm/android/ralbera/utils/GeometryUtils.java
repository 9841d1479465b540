/*
 * Small static helpers for point geometry in screen coordinates and for checking whether a string
 * parses as an int.
 */
package com.mm.android.ralbera.utils;

import android.graphics.Point;

public class GeometryUtils {

    /**
     * Moves offset pixels from p1 toward p2, truncating each component. For example, p1 (0,0), p2
     * (3,4) and offset 5 give (3,4).
     */
    public static Point offsetPoint(Point p1, Point p2, int offset) {
        float angle = angleBetween(p1, p2);
        return new Point(p1.x + (int) (offset * Math.cos(angle)), p1.y + (int) (offset * Math.sin(angle)));
    }

    public static int distance(float x1, float y1, float x2, float y2) {
        return (int) Math.sqrt(Math.pow(x1 - x2, 2.0D) + Math.pow(y1 - y2, 2.0D));
    }

    public static float angleBetween(Point p1, Point p2) {
        float dx = (p2.x - p1.x);
        float dy = (p2.y - p1.y);
        float angle = (float)Math.acos(dx / (float)Math.sqrt((dx * dx + dy * dy)));
        // acos yields 0 to pi, so the sign is flipped when p2 lies above p1 (smaller y), which
        // gives a full -pi to pi range.
        return (p2.y < p1.y) ? -angle : angle;
    }

    public static boolean isInteger(String value) {
        boolean isInt = true;
        try {
            Integer.parseInt(value);
        } catch (NumberFormatException e) {
            isInt = false;
        }
        return isInt;
    }
}
