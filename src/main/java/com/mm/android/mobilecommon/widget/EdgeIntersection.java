package com.mm.android.mobilecommon.widget;

/**
 * Whether the segments of two polygon edges meet (crossing or touching).
 */
public class EdgeIntersection {
    private final EdgeBinding first;
    private final EdgeBinding second;

    public EdgeIntersection(EdgeBinding first, EdgeBinding second) {
        this.first = first;
        this.second = second;
    }

    public boolean isIntersected() {
        ChoosePoint p1 = first.getExtendPointA();
        ChoosePoint p2 = first.getExtendPointB();
        ChoosePoint q1 = second.getExtendPointA();
        ChoosePoint q2 = second.getExtendPointB();
        if (p1 == null || p2 == null || q1 == null || q2 == null) {
            return false;
        }
        double d1 = cross(q1, q2, p1);
        double d2 = cross(q1, q2, p2);
        double d3 = cross(p1, p2, q1);
        double d4 = cross(p1, p2, q2);
        if (((d1 > 0 && d2 < 0) || (d1 < 0 && d2 > 0)) && ((d3 > 0 && d4 < 0) || (d3 < 0 && d4 > 0))) {
            return true;
        }
        return (d1 == 0 && onSegment(q1, q2, p1)) || (d2 == 0 && onSegment(q1, q2, p2))
                || (d3 == 0 && onSegment(p1, p2, q1)) || (d4 == 0 && onSegment(p1, p2, q2));
    }

    /** Cross product of (b - a) and (c - a): its sign tells on which side of line ab c lies. */
    private static double cross(ChoosePoint a, ChoosePoint b, ChoosePoint c) {
        return (double) (b.getX() - a.getX()) * (c.getY() - a.getY())
                - (double) (b.getY() - a.getY()) * (c.getX() - a.getX());
    }

    /** Whether c, known to be on line ab, lies within segment ab. */
    private static boolean onSegment(ChoosePoint a, ChoosePoint b, ChoosePoint c) {
        return Math.min(a.getX(), b.getX()) <= c.getX() && c.getX() <= Math.max(a.getX(), b.getX())
                && Math.min(a.getY(), b.getY()) <= c.getY() && c.getY() <= Math.max(a.getY(), b.getY());
    }
}
