package com.mm.android.report.sdk;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the analytics SDK's auto-track helper (not served). Nothing is reported anywhere:
 * each tracked click is kept in memory as a short text (kind, view id, positions), the latest
 * MAX_EVENTS of them, readable through events(). A null view is accepted.
 */
public class SensorsDataAutoTrackHelper {
    static final int MAX_EVENTS = 200;

    private static final List<String> EVENTS = new ArrayList<>();

    public static void trackViewOnClick(View view) {
        record("click", view);
    }

    public static void trackListView(AdapterView<?> parent, View view, int position) {
        record("listItemClick", parent, position);
    }

    public static void trackExpandableListViewOnGroupClick(ExpandableListView parent, View view, int groupPosition) {
        record("groupClick", parent, groupPosition);
    }

    public static void trackExpandableListViewOnChildClick(ExpandableListView parent, View view, int groupPosition,
                                                           int childPosition) {
        record("childClick", parent, groupPosition, childPosition);
    }

    /** The tracked events, oldest first. */
    public static List<String> events() {
        synchronized (EVENTS) {
            return new ArrayList<>(EVENTS);
        }
    }

    private static void record(String kind, View view, int... positions) {
        StringBuilder event = new StringBuilder(kind).append(" id=").append(view == null ? View.NO_ID : view.getId());
        for (int position : positions) {
            event.append(' ').append(position);
        }
        synchronized (EVENTS) {
            if (EVENTS.size() >= MAX_EVENTS) {
                EVENTS.remove(0);
            }
            EVENTS.add(event.toString());
        }
    }
}
