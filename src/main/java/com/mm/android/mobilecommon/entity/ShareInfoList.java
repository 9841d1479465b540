/*
 * Models a list of shared devices: each ShareInfo2 entry carries device identity and display
 * fields, a shared flag and the ShareUser records it is shared with. All fields are plain mutable
 * properties with no validation. The getters hand back the stored lists themselves, so changing a
 * returned list changes this object.
 */
package com.mm.android.mobilecommon.entity;

import java.util.ArrayList;
import java.util.List;

public class ShareInfoList {
    /**
     * Starts as an empty list, so getShareInfos returns a non-null list until setShareInfos stores
     * null.
     */
    private List<ShareInfo2> shareInfos = new ArrayList<>();

    /**
     * A static nested class, so entries can be created without an outer ShareInfoList instance.
     */
    public static class ShareInfo2 {
        private String id;
        private String deviceName;
        private String icon;
        private String nickName;
        private String ownerName;

        public boolean isShared() {
            return shared;
        }

        public void setShared(boolean shared) {
            this.shared = shared;
        }

        private boolean shared;
        /**
         * Has no initializer, so getUsers returns null until setUsers is called; unlike shareInfos
         * it is not an empty list by default.
         */
        private List<ShareUser> users;

        public String getDeviceName() {
            return deviceName;
        }

        public List<ShareUser> getUsers() {
            return users;
        }

        public String getIcon() {
            return icon;
        }

        public String getNickName() {
            return nickName;
        }

        public String getId() {
            return id;
        }

        public String getOwnerName() {
            return ownerName;
        }

        public void setDeviceName(String deviceName) {
            this.deviceName = deviceName;
        }

        public void setUsers(List<ShareUser> users) {
            this.users = users;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setOwnerName(String ownerName) {
            this.ownerName = ownerName;
        }

        /**
         * Nested two levels deep, so outside code names it ShareInfoList.ShareInfo2.ShareUser.
         * With only the default constructor, each of its fields starts as null or false.
         */
        public static class ShareUser{
            private String userName;
            private String nickName;

            public String getUserName() {
                return userName;
            }

            public String getNickName() {
                return nickName;
            }

            public String getUserId() {
                return userId;
            }

            public String getUserIcon() {
                return userIcon;
            }

            public String getShareFunctions() {
                return shareFunctions;
            }

            public boolean isAuthorized() {
                return authorized;
            }

            private String userId;
            private String userIcon;
            /**
             * Kept as a single string; nothing in this class parses or checks its contents.
             */
            private String shareFunctions;
            /**
             * Defaults to false, so a ShareUser built without setAuthorized reads as not
             * authorized.
             */
            private boolean authorized;


            public void setUserName(String userName) {
                this.userName = userName;
            }

            public void setNickName(String nickName) {
                this.nickName = nickName;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            public void setUserIcon(String userIcon) {
                this.userIcon = userIcon;
            }

            public void setShareFunctions(String shareFunctions) {
                this.shareFunctions = shareFunctions;
            }

            public void setAuthorized(boolean authorized) {
                this.authorized = authorized;
            }
        }
    }

    public List<ShareInfo2> getShareInfos() {
        return shareInfos;
    }

    public void setShareInfos(List<ShareInfo2> shareInfos) {
        this.shareInfos = shareInfos;
    }
}
