package com.mm.android.mobilecommon.utils;

import com.mm.android.mobilecommon.widget.ChoosePoint;

import java.util.List;

/**
 * Geometry of the polygons drawn as detection areas.
 */
public class PolygonUtils {

    /** How far, in px, getExtendedPoint moves a point along its segment. */
    private static final float EXTEND_LENGTH = 2f;

    /**
     * Whether point lies inside the polygon whose vertices are given in order (ray casting: a
     * horizontal ray from the point crosses the outline an odd number of times).
     */
    public static boolean isPointInPolygon(ChoosePoint point, List<ChoosePoint> polygon) {
        if (point == null || polygon == null || polygon.size() < 3) {
            return false;
        }
        float x = point.getX();
        float y = point.getY();
        boolean inside = false;
        for (int i = 0, j = polygon.size() - 1; i < polygon.size(); j = i++) {
            float xi = polygon.get(i).getX();
            float yi = polygon.get(i).getY();
            float xj = polygon.get(j).getX();
            float yj = polygon.get(j).getY();
            if ((yi > y) != (yj > y) && x < (xj - xi) * (y - yi) / (yj - yi) + xi) {
                inside = !inside;
            }
        }
        return inside;
    }

    /**
     * The point "to" moved a little further along the line from "from" through "to", so that two
     * edges meeting at a vertex both pass through it and count as touching.
     */
    public static ChoosePoint getExtendedPoint(ChoosePoint from, ChoosePoint to) {
        float dx = to.getX() - from.getX();
        float dy = to.getY() - from.getY();
        double length = Math.sqrt(dx * dx + dy * dy);
        if (length == 0) {
            return new ChoosePoint(to.getX(), to.getY());
        }
        float scale = (float) (EXTEND_LENGTH / length);
        return new ChoosePoint(to.getX() + dx * scale, to.getY() + dy * scale);
    }
}
