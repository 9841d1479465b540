/*
 * Builds JSON log records by filling one shared static LogEvent and serializing it with a shared
 * Gson instance. Most getLogJson overloads overwrite type, requestid and time on that shared
 * object. They take cost either from the caller or from the gap since the previous call, which is
 * tracked in the static baseTime. Fields an overload does not touch keep what an earlier call
 * left, so the output depends on the order of calls. Gson skips static fields, so only type and
 * the nested log fields appear in the JSON.
 */
package com.lorreno.lcsdk.Data;

import com.google.gson.Gson;

public class LogEvent {
    public String type;
    
    public log 	log = new log();
    
    /**
     * Millisecond timestamp of the last step; zero means none is recorded yet, which makes the
     * next elapsed cost "0".
     */
    private static long baseTime = 0;
    /**
     * Every static overload except getLogJson(LogEvent) mutates and serializes this one instance,
     * so all callers share it.
     */
    public static LogEvent logEvent = new LogEvent();
    public static Gson gson = new Gson();
    
    public static String getLogJson(LogEvent logEvent) {
        // Stamps the caller's own object with the current time; the shared instance and baseTime
        // stay untouched.
        logEvent.getLog().setTime(String.valueOf(System.currentTimeMillis()));
        return gson.toJson(logEvent);
    }
    
    public static String getLogJson(String  type, String requestId, int cost, String desc) {
        logEvent.type = type;
        logEvent.log.requestid = requestId;
        logEvent.log.cost = String.valueOf(cost);
        logEvent.log.setTime(String.valueOf(System.currentTimeMillis()));

        logEvent.log.desc = desc;
		// Gson omits null fields by default, so clearing sslcost and errCode drops them from the
		// JSON instead of repeating values from an earlier call.
		logEvent.log.setSSLTime(null);
        logEvent.log.setErrCode(null);
        // Restarts the elapsed clock at now, so a later two-argument call reports cost relative to
        // this one.
        baseTime = System.currentTimeMillis();
        return gson.toJson(logEvent);
    }
    
    public static String getLogJson(String  type, String requestId, long start, String desc) {
    	logEvent.type = type;
    	logEvent.log.requestid = requestId;
    	if (start != 0) {
    		logEvent.log.setTime(String.valueOf(start));
    	} else {
    		logEvent.log.setTime(String.valueOf(System.currentTimeMillis()));
    	}
    	// Example: baseTime 1000 and start 1250 give cost "250"; with baseTime 0 the cost is "0".
    	if (0 != baseTime) {
    		logEvent.log.cost = String.valueOf(start - baseTime);
    	} else {
    		logEvent.log.cost = String.valueOf(0);
    	}
		logEvent.log.setSSLTime(null);
		logEvent.log.desc = desc;
    	// Stores start even when it is zero, which makes the next elapsed-cost call report "0".
    	baseTime = start;
    	return gson.toJson(logEvent);
    }
    
    public static String getLogJson(String  type, String requestId, long start, String desc,long sslCost, long totalCost) {
        baseTime = start;
        logEvent.type = type;

        logEvent.log.requestid = requestId;
        if (start != 0) {
            logEvent.log.setTime(String.valueOf(start));
        } else {
            logEvent.log.setTime(String.valueOf(System.currentTimeMillis()));
        }

        // Cost is the caller's totalCost rather than an elapsed gap, and sslcost is filled instead
        // of cleared.
        logEvent.log.cost = String.valueOf(totalCost);
        logEvent.log.setSSLTime(String.valueOf(sslCost));
        logEvent.log.desc = desc;
        baseTime = start;
        return gson.toJson(logEvent);
    }
    
    /**
     * Leaves cost, sslcost, errCode and baseTime as the previous call set them, so those reappear
     * in the JSON unchanged.
     */
    public static String getLogJson(String  type, String requestId, String desc) {
    	logEvent.type = type;
		logEvent.log.requestid = requestId;
        logEvent.log.setTime(String.valueOf(System.currentTimeMillis()));
        logEvent.log.desc = desc;
    	
    	return gson.toJson(logEvent);
    }
    
    public static String getLogJson(String  type, String requestId) {
        logEvent.type = type;
        logEvent.log.requestid = requestId;
        
        // One clock reading feeds both cost and time; e.g. baseTime 5000 and current 5300 give
        // cost "300", then baseTime becomes 5300.
        long current = System.currentTimeMillis();
        if (0 != baseTime) {
            logEvent.log.cost = String.valueOf(current - baseTime);
        } else {
            logEvent.log.cost = String.valueOf(0);
        }
        logEvent.log.setTime(String.valueOf(current));
        baseTime = current;
        logEvent.log.setSSLTime(null);
        return gson.toJson(logEvent);
    }
    
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
    
    public log getLog() {
        return log;
    }

    public void setLog(log log) {
        this.log = log;
    }


    public static class log {
        public String requestid;
        private String time;
        public String errCode;
        public String cost;
        public String desc;
        /**
         * Serialized under the name sslcost, while its accessors are named getSSLTime and
         * setSSLTime.
         */
        public String sslcost;

        public String getRequestid() {
            return requestid;
        }

        public log setRequestid(String requestid) {
            this.requestid = requestid;
            return this;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getErrCode() {
            return errCode;
        }

        public log setErrCode(String errCode) {
            this.errCode = errCode;
            return this;
        }

        public String getDesc() {
            return desc;
        }

        public log setDesc(String desc) {
            this.desc = desc;
            return this;
        }

        public void setSSLTime(String s) {
            sslcost = s;
        }
        public String getSSLTime() {
            return sslcost;
        }
    }
}
