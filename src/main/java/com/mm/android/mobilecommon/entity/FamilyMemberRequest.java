/*
 * Plain request holder with a name, an int repository type and a token string; repositoryType
 * defaults to 0 and the strings to null, and the setters do no checks.
 */
package com.mm.android.mobilecommon.entity;

public class FamilyMemberRequest extends DataInfo {

    private String name;
    private int repositoryType;
    private String token;

    public String getName() {
        return name;
    }

    public int getRepositoryType() {
        return repositoryType;
    }

    public String getToken() {
        return token;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRepositoryType(int repositoryType) {
        this.repositoryType = repositoryType;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
