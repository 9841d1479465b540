/*
 * Groups a list of device ids with an accept account, a send-code account, a valid code and a flag
 * for deleting cloud records. All values are kept as given, and the device list is stored by
 * reference.
 */
package com.mm.android.mobilecommon.entity;

import java.util.List;

public class TransferDeviceInfo extends DataInfo{
    private List<String> deviceIds;
    private String acceptAccount;

    /**
     * No setter is declared for this field, so within this class it can only be read.
     */
    private String sendCodeAccount;

    private String validCode;

    private boolean deleteCloudRecords;

    public String getAcceptAccount() {
        return acceptAccount;
    }

    /**
     * Reads the value stored by setDeleteCloudRecords; the default is false.
     */
    public boolean getDeleteCloudRecords() {
        return deleteCloudRecords;
    }

    public List<String> getDeviceIds() {
        return deviceIds;
    }

    public String getSendCodeAccount() {
        return sendCodeAccount;
    }

    public String getValidCode() {
        return validCode;
    }

    public void setAcceptAccount(String acceptAccount) {
        this.acceptAccount = acceptAccount;
    }

    public void setDeleteCloudAlarms(boolean deleteCloudAlarms) {
    }

    public void setDeleteCloudRecords(boolean deleteCloudRecords) {
        this.deleteCloudRecords = deleteCloudRecords;
    }

    public void setDeviceIds(List<String> deviceIds) {
        this.deviceIds = deviceIds;
    }

    public void setValidCode(String validCode) {
        this.validCode = validCode;
    }
}
