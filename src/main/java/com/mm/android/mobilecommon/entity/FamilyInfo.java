package com.mm.android.mobilecommon.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The family faces of the account and how many it may hold.
 */
public class FamilyInfo implements Serializable {
    private int limitNum;
    private List<FamilyElement> element;

    public void setLimitNum(int limitNum) {
        this.limitNum = limitNum;
    }

    public void setElement(List<FamilyElement> element) {
        this.element = element;
    }

    /** One family face: its id, name and picture. */
    public static class FamilyElement implements Serializable {
        private String fid;
        private String name;
        private String faceUrl;

        public void setFid(String fid) {
            this.fid = fid;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setFaceUrl(String faceUrl) {
            this.faceUrl = faceUrl;
        }
    }
}
