/*
 * Models one channel strategy and turns server values into enums: getStrategyType maps a type
 * name, and getStrategyStatus maps a numeric state code. Callers convert first and then pass the
 * enums to setType and setStatus. The other setters store their values unchecked.
 */
package com.mm.android.mobilecommon.entity;

import com.mm.android.mobilecommon.entity.service.ChargeServiceDetailInfo;

import java.io.Serializable;

/**
 * A cloud storage strategy of a channel: its kind, state and the time it runs.
 */
public class StrategyInfo implements Serializable {

    /** The kinds of {@link ChargeServiceDetailInfo.ChargeTypeName}; unknown for any other. */
    public enum StrategyType {
        charge, foreverFree, normalFree, unknown
    }

    /** The server's state codes, as the cloud storage states: 1 and 2 in use, 0 expired. */
    public enum StrategyStatus {
        using, expired, notExist
    }

    private String name;
    private StrategyType type;
    private String beginTime;
    private String endTime;
    private StrategyStatus status;
    /**
     * timeLeft and timeLimit are ints stored as given; hasTimeLimit is a separate flag and is not
     * derived from timeLimit.
     */
    private int timeLeft;
    private int timeLimit;
    private long id;
    private boolean hasTimeLimit;

    /**
     * Compares each constant's name with the text, ignoring case, so "CHARGE" gives charge. Null,
     * unmatched text and the literal "unknown" all give unknown.
     */
    public static StrategyType getStrategyType(String type) {
        for (StrategyType strategyType : StrategyType.values()) {
            if (strategyType.name().equalsIgnoreCase(type)) {
                return strategyType;
            }
        }
        return StrategyType.unknown;
    }

    /**
     * For example, 1 or 2 gives using, 0 gives expired, and any other code, such as -1 or 3, gives
     * notExist.
     */
    public static StrategyStatus getStrategyStatus(int status) {
        if (status == 1 || status == 2) {
            return StrategyStatus.using;
        }
        return status == 0 ? StrategyStatus.expired : StrategyStatus.notExist;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(StrategyType type) {
        this.type = type;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setStatus(StrategyStatus status) {
        this.status = status;
    }

    public void setTimeLeft(int timeLeft) {
        this.timeLeft = timeLeft;
    }

    public void setTimeLimit(int timeLimit) {
        this.timeLimit = timeLimit;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setHasTimeLimit(boolean hasTimeLimit) {
        this.hasTimeLimit = hasTimeLimit;
    }
}
