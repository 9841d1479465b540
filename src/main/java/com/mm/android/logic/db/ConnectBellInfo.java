/*
 * Links a bell to a doorbell by their serials together with a display name and an integer id,
 * using plain getters and setters.
 */
package com.mm.android.logic.db;

import java.io.Serializable;

public class ConnectBellInfo implements Serializable
{
    /**
     * Fixed at 1 so Java serialization can match saved instances of this class.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Nothing here assigns id; it stays 0 until setId is called.
     */
    private int             id;
    private String          bellSN;
    private String          doorbellSN;
    private String          bellName;

    public String getBellName()
    {
        return this.bellName;
    }

    public String getBellSN()
    {
        return this.bellSN;
    }

    public String getDoorbellSN()
    {
        return this.doorbellSN;
    }

    public int getId()
    {
        return this.id;
    }

    public void setBellName(String bellName)
    {
        this.bellName = bellName;
    }

    public void setBellSN(String bellSN)
    {
        this.bellSN = bellSN;
    }

    public void setDoorbellSN(String doorbellSN)
    {
        this.doorbellSN = doorbellSN;
    }

    public void setId(int id)
    {
        this.id = id;
    }

}
