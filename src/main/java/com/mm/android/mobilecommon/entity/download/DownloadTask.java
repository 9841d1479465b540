/*
 * Holds the state of one download as a mutable record: the 18-argument constructor fills every
 * field except resultCode and tag, which only their own setters set. Several fields have two or
 * three setters or getters that reach the same storage, such as setState and setStateCode, or
 * getLocalUrl and getLocalUrlValue, so a write through one is seen through the other. Identity for
 * equals and hashCode rests on taskKey and recordId alone, so two tasks with the same key and
 * record id count as equal whatever their progress or state. clone gives a shallow copy of every
 * field.
 */
package com.mm.android.mobilecommon.entity.download;

public class DownloadTask implements Cloneable {
	
	private int resultCode;

	public String thumbnail;
	private String status; 
	private String remark;
	
	private int taskType;
	private long recordId;
	private long startTime;
	private long totalSize;
	private long downloadedSize;
	private int retryCount = -1;
	
	private float progress;
	
	/**
	 * Volatile, so a state written by one thread through setState or setStateCode is seen by
	 * another thread reading getState or getStateCode without further locking; no other field here
	 * has that guarantee.
	 */
	private volatile int state;
	private String taskKey; 
	private String fileName;
	private String filePath;
	private String savePath;
	private String extra;
	
	private String localUrl;
	
	private String errorMessage;
	private String tag;
    
    public DownloadTask(String fileName, String taskKey, int taskType, String filePath, long recordId, String savePath, String status, long startTime, long totalSize, float progress, String localUrl, int state, String thumbnail, long downloadedSize, String errorMessage, String remark, String extra, int retryCount ) {
        super();
        this.fileName = fileName;
        this.taskKey = taskKey;
        this.taskType = taskType;
        this.filePath = filePath;
        this.recordId = recordId;
        this.savePath = savePath;
        this.status = status;
        this.startTime = startTime;
        this.totalSize = totalSize;
        this.progress = progress;
        this.localUrl = localUrl;
        this.state = state;
        this.thumbnail = thumbnail;
        this.downloadedSize = downloadedSize;
        this.errorMessage = errorMessage;
        this.remark = remark;
        this.extra = extra;
        this.retryCount = retryCount;
        
    }
	
	public void setLocalUrl(String localUrl) {
		this.localUrl = localUrl;
	}
	
	public void setRetryCount(int retryCount) {
		this.retryCount = retryCount;
	}
	
	public void setTotalSize(long totalSize) {
		this.totalSize = totalSize;
	}
	public void setExtra(String extra) {
		this.extra = extra;
	}
    public void setProgress(float progress) {
    	this.progress = progress; 
	}
	/**
	 * The int argument widens to the long field; setRecordIdLong accepts the full long range.
	 */
	public void setRecordId(int recordId) {
		this.recordId = recordId;
	}
	public void setState(int state) {
		this.state = state;
	}
	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}
	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}
	public void setTaskType(int taskType) {
		this.taskType = taskType;
	}
	public void setTaskKey(String taskKey) {
		this.taskKey = taskKey;
	}
	public void setLocalUrlText(String localUrl) {
		this.localUrl = localUrl;
	}
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}
	public void setTotalSizeValue(long totalSize) {
		this.totalSize = totalSize;
	}
	public void setProgressValue(float progress) {
		this.progress = progress;
	}
	public void setRecordIdValue(int recordId) {
		this.recordId = recordId;
	}
	public void setRecordIdLong(long recordId) {
		this.recordId = recordId;
	}
	
	public void setStatus(String status) {
		this.status = status;
	}
	public void setDownloadedSize(long downloadedSize) {
		this.downloadedSize = downloadedSize;
	}
	
	 
	public void setSavePath(String savePath) {
		this.savePath = savePath;
	}
	/**
	 * Writes the same volatile state field as setState.
	 */
	public void setStateCode(int state) {
		this.state = state;
	}
	public void setErrorText(String errorMessage) {
		this.errorMessage = errorMessage;
	}
	public void setTag(String tag) {
		this.tag = tag;
	}
	 
 
	public String getLocalUrl() {
		return localUrl;
	}
	public void setStartTimeMillis(long startTime) {
		this.startTime = startTime;
	}
	public int getRetryCount() {
		return retryCount;
	}
	public long getTotalSize() {
		return totalSize;
	}
	
	@Override
	public Object clone() {
        DownloadTask task = new DownloadTask(this.fileName, this.taskKey, this.taskType, this.filePath, 
                this.recordId, this.savePath, this.status, this.startTime, this.totalSize, this.progress, 
                this.localUrl, this.state, this.thumbnail, this.downloadedSize, this.errorMessage, this.remark, this.extra, this.retryCount);
        
        try {
            task = (DownloadTask) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return task;
    }

    public String getExtra() {
	    return extra;
	}
    
	public float getProgress() {
		return progress;
	}
	@Override
	public boolean equals(Object obj) {
    	if (this == obj) return true;
    	if (obj == null) return false;
        if (getClass() != obj.getClass()) return false;
    	
        DownloadTask other = (DownloadTask) obj;
        if (taskKey == null) {
            if (other.taskKey != null)
                return false;
        } else if (!taskKey.equals(other.taskKey))
            return false;

        if (recordId == other.recordId)
    		return true;
        
    	return false;
	}
	public long getRecordId() {
		return recordId;
	}
	public int getState() {
		return state;
	}
	public int getResultCode() {
		return resultCode;
	}
	@Override
	public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((taskKey == null) ? 0 : taskKey.hashCode());
        result = (int) (prime * result + recordId);
        return result;
	}
	public String getRemark() {
		return remark;
	}
	 
	public String getErrorMessage() {
		return errorMessage;
	}
	public String getTag() {
		return tag;
	}
	public long getStartTime() {
		return startTime;
	}
	public int getTaskType() {
		return taskType;
	}
	public String getTaskKey() {
		return taskKey;
	}
	public String getLocalUrlValue() {
		return localUrl;
	}
	public String getFileName() {
		return fileName;
	}
	public String getFilePath() {
		return filePath;
	}
	public long getTotalSizeValue() {
		return totalSize;
	}
	public float getProgressValue() {
		return progress;
	}
	public long getRecordIdValue() {
		return recordId;
	}
	public String getStatus() {
		return status;
	}
	public long getDownloadedSize() {
		return downloadedSize;
	}
	public String getSavePath() {
		return savePath;
	}
	public int getStateCode() {
		return state;
	}
	public String getErrorText() {
		return errorMessage;
	}
	public long getStartTimeMillis() {
		return startTime;
	}
	@Override
    public String toString() {
        return "DownloadTask [mFilePath=" + filePath + ", mRecordId="
                + recordId + "]";
    }
}
