/*
 * Serializable holder for one stream's encode limits: accepted compression and resolution type
 * strings, a maximum frame rate and a bit-rate range.
 */
package com.mm.android.logic.params;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EncodeCapOption implements Serializable{
    private static final long serialVersionUID = 1L;
    
    public List<String> VideoCompressionTypes = new ArrayList<String>();  //VideoCompressionTypeString
    public List<String> VideoResolutionTypes = new ArrayList<String>();  //VideoResolutionTypeString
    public int FPSMax;
    public int BitRateMax;
    public int BitRateMin;
}
