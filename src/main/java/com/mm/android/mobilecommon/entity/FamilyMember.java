/*
 * Holds a list of members. Each MembersBean has an id, a name, a download URL, a local path and a
 * list of int repository types. Its clone returns a copy whose repository list is separate from
 * the original's.
 */
package com.mm.android.mobilecommon.entity;

import java.util.ArrayList;
import java.util.List;

public class FamilyMember extends DataInfo {

    private List<MembersBean> memberList;

    public List<MembersBean> getMemberList() {
        return memberList;
    }

    public void setMemberList(List<MembersBean> memberList) {
        this.memberList = memberList;
    }

    public static class MembersBean extends DataInfo{

        private long memberId;
        private String name;
        private String downloadUrl;
        private String localPath;
        private List<Integer> repositoryTypeList;

        /**
         * super.clone makes a field-by-field copy, so the id and strings carry over, and only
         * repositoryTypeList is replaced by a new ArrayList of the same Integers. A null list
         * stays null in the clone. If super.clone throws CloneNotSupportedException, the trace is
         * printed and null is returned, so callers must check for null.
         */
        @Override
        public MembersBean clone(){
            MembersBean clone= null;
            try {
                clone = (MembersBean) super.clone();
                // copy the list so the clone does not share it with the original
                List<Integer> repositorys=new ArrayList<>();
                if (repositoryTypeList!=null){
                    // For example, an original list [1, 2] gives the clone its own [1, 2]; adding
                    // 3 to the clone's list leaves the original at [1, 2].
                    repositorys.addAll(repositoryTypeList);
                    clone.setRepositoryTypeList(repositorys);
                }
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
            return clone;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public String getLocalPath() {
            return localPath;
        }

        public long getMemberId() {
            return memberId;
        }

        public String getName() {
            return name;
        }

        public List<Integer> getRepositoryTypeList() {
            return repositoryTypeList;
        }

        public void setDownloadUrl(String downloadUrl) {
            this.downloadUrl = downloadUrl;
        }

        public void setLocalPath(String localPath) {
            this.localPath = localPath;
        }

        public void setMemberId(long memberId) {
            this.memberId = memberId;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setRepositoryTypeList(List<Integer> repositoryType) {
            this.repositoryTypeList = repositoryType;
        }
    }
}
