package com.lorreno.videoview;

/**
 * Exposes the string id of an object bound through SourceHolder.setSource.
 */
public interface Identifiable {
    /**
     * Gets an identifier for this object.
     *
     * @return the identifier string
     */
    String getIdentifier();
}
