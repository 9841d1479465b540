/*
 * Records one event with an id, optional object and name, two int cost figures (sslcost and
 * apicost) and start and stop timestamps. toString prints every field for logging.
 */
package com.mm.android.mobilecommon.entity;

/**
 * Describe: 事件实体类
 */

public class EventBean extends DataInfo {

    private String id;

    private String object;

    private String name;

    private long startTimestamp;

    private long stopTimestamp;

    private int sslcost;

    private int apicost;

    /**
     * Sets only id and the two costs; object and name stay null, and both timestamps are set to 0,
     * the same as the long default.
     */
    public EventBean(String id, int sslcost, int apicost) {
        this.id = id;
        this.sslcost = sslcost;
        this.apicost = apicost;
        startTimestamp=0;
        stopTimestamp = 0;
    }
    /**
     * Takes the costs before the timestamps, so swapping the two ints or the two longs still
     * compiles and silently stores wrong values.
     */
    public EventBean(String id, String object, String name, int sslcost, int apicost, long startTimestamp, long stopTimestamp) {
        this.id = id;
        this.object = object;
        this.name = name;
        this.sslcost = sslcost;
        this.apicost = apicost;
        this.startTimestamp = startTimestamp;
        this.stopTimestamp = stopTimestamp;
    }

    public int getApicost() {
        return apicost;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getObject() {
        return object;
    }

    public int getSslcost() {
        return sslcost;
    }

    public long getStartTimestamp() {
        return startTimestamp;
    }

    public long getStopTimestamp() {
        return stopTimestamp;
    }

    public void setApicost(int apicost) {
        this.apicost = apicost;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setObject(String object) {
        this.object = object;
    }

    public void setSslcost(int sslcost) {
        this.sslcost = sslcost;
    }

    public void setStartTimestamp(long startTimestamp) {
        this.startTimestamp = startTimestamp;
    }

    public void setStopTimestamp(long stopTimestamp) {
        this.stopTimestamp = stopTimestamp;
    }

    @Override
    public String toString() {
        // String fields are wrapped in quotes even when null; new EventBean("a", 1, 2) prints
        // id='a', object='null', name='null', startTimestamp=0, stopTimestamp=0, sslcost=1,
        // apicost=2.
        return "EventBean{" +
                "id='" + id + '\'' +
                ", object='" + object + '\'' +
                ", name='" + name + '\'' +
                ", startTimestamp=" + startTimestamp +
                ", stopTimestamp=" + stopTimestamp +
                ", sslcost=" + sslcost +
                ", apicost=" + apicost +
                '}';
    }
}
