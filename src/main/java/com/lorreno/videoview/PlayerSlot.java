package com.lorreno.videoview;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A keyed parameter bag with an id and a source, which also takes part in event dispatch.
 */
public interface PlayerSlot extends SourceHolder, EventDispatcher {
    /**
     * Represents an invalid player ID.
     */
    public static final int NO_ID = -1;

    /**
     * Checks whether this slot contains a parameter with the specified key.
     *
     * @param key the parameter key
     * @return true if the parameter exists; false otherwise
     */
    public boolean hasParam(String key);

    /**
     * Associates a list of strings with the given key.
     *
     * @param key the parameter key
     * @param param the list of strings
     */
    public void putStringList(String key, ArrayList<String> param);

    /**
     * Retrieves a string parameter by key.
     *
     * @param key the parameter key
     * @return the string value
     */
    public String getStringParam(String key);

    /**
     * Compares this slot with another.
     *
     * @param other the other player slot
     * @return true if both slots are considered the same; false otherwise
     */
    public boolean matches(PlayerSlot other);

    /**
     * Stores a string value with the given key.
     *
     * @param key the parameter key
     * @param param the string value
     */
    public void putStringParam(String key, String param);

    /**
     * Retrieves a list of strings by key.
     *
     * @param key the parameter key
     * @return the list of strings
     */
    public ArrayList<String> getStringList(String key);

    /**
     * Gets the ID of this player slot.
     *
     * @return the player ID
     */
    public int getId();

    /**
     * Re-assigns a new ID to this player slot.
     */
    public void reassignId();

    /**
     * Stores an object parameter with the specified key.
     *
     * @param key the parameter key
     * @param param the object to store
     */
    public void putObjectParam(String key, Serializable param);

    /**
     * Retrieves the underlying player source.
     *
     * @return the player source instance
     */
    public PlayerSource getPlayerSource();

    /**
     * Stores a boolean value with the given key.
     *
     * @param key the parameter key
     * @param param the boolean value
     */
    public void putBooleanParam(String key, boolean param);

    /**
     * Stores a floating-point value with the given key.
     *
     * @param key the parameter key
     * @param param the float value
     */
    public void putFloatParam(String key, float param);

    /**
     * Retrieves a floating-point parameter by key.
     *
     * @param key the parameter key
     * @return the float value
     */
    public float getFloatParam(String key);

    /**
     * Retrieves an object parameter by key.
     *
     * @param key the parameter key
     * @return the object value
     */
    public Serializable getObjectParam(String key);

    /**
     * Retrieves an integer parameter by key.
     *
     * @param key the parameter key
     * @return the integer value
     */
    public int getIntParam(String key);

    /**
     * Stores an integer value with the given key.
     *
     * @param key the parameter key
     * @param param the integer value
     */
    public void putIntParam(String key, int param);
}
