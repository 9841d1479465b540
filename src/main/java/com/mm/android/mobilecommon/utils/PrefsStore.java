/*
 * Wraps one SharedPreferences file as a singleton. It stores primitives and string sets, plus
 * serialized objects and lists as text. getInstance saves the application context in a static
 * field, and the preferences are opened lazily from it, so getInstance must run before any
 * instance method. Every write calls commit(), which blocks until the change is on disk. The
 * static list helpers keep a serialized list of keys under one key, with each listed key also
 * holding its own string value.
 */
package com.mm.android.mobilecommon.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PrefsStore {
    private static final String PREFS_NAME = "dh_data";
    /**
     * Opened on the first getPreferences call, from whatever context getInstance stored last.
     */
    private SharedPreferences preferences = null;
    /**
     * Static and overwritten by every getInstance call; only the application context is kept.
     */
    private static Context appContext;

    private PrefsStore() {

    }

    /**
     * Holder idiom: the JVM creates INSTANCE once, on first access to this class, without explicit
     * locking.
     */
    private static class SingletonHolder {
        private static final PrefsStore INSTANCE = new PrefsStore();
    }

    /**
     * Sets the value under each listed key to "" rather than removing it, then stores an empty
     * list under key.
     */
    public static void clearList(Context c, String key) {

        PrefsStore ps = PrefsStore.getInstance(c);

        ArrayList orgList = (ArrayList) ps.getList(key, new ArrayList<>());

        //clear each string in the list
        for (Object o : orgList) {
            String v = (String)o;
            ps.putString(v, "");
        }

        //clear the list
        ArrayList newList = new ArrayList<>();
        ps.putList(key, newList);
    }

    /**
     * Matches by substring. Every listed key containing pattern has its value blanked and is
     * dropped from the list, and the rest keep their order. For example, pattern "cam1" removes
     * both "cam1_a" and "xcam1". Null entries are kept.
     */
    public static void removeMatchingFromList(Context c, String key, String pattern) {

        PrefsStore ps = PrefsStore.getInstance(c);

        ArrayList orgList = (ArrayList) ps.getList(key, new ArrayList<>());
        ArrayList newList = new ArrayList<>();

        for (Object o : orgList) {
            String v = (String)o;
            if (v != null && v.contains(pattern)) {
                ps.putString(v, "");
            } else {
                newList.add(o);
            }
        }
        ps.putList(key, newList);
    }

    private SharedPreferences getPreferences() {
        if (preferences == null) {
            // appContext must already be set by getInstance, or this throws NullPointerException.
            // Mode 0 is MODE_PRIVATE.
            preferences = appContext.getSharedPreferences(PREFS_NAME, 0);
        }
        return preferences;
    }

    public static PrefsStore getInstance(Context context) {
        appContext = context.getApplicationContext();
        return SingletonHolder.INSTANCE;
    }

    /**
     * Stores urlString under the key value, then appends value to the list under key unless it is
     * already there. Adding the same value again therefore updates its string without duplicating
     * it in the list.
     */
    public static void addToList(Context c, String key, String value, String urlString) {
        PrefsStore ps = PrefsStore.getInstance(c);

        //put the value into the string
        ps.putString(value, urlString);

        //get the current list
        ArrayList list = (ArrayList)ps.getList(key, new ArrayList<>());
        if (!list.contains(value)) {
            list.add(value);
        }
        //put the value into the list
        ps.putList(key, list);
    }


    public void putObject(String key, Object object) {
        SharedPreferences p = getPreferences();

        ByteArrayOutputStream byteArrayOS = new ByteArrayOutputStream();

        try {
            ObjectOutputStream objectOS = new ObjectOutputStream(byteArrayOS);
            objectOS.writeObject(object);
            // Encoded through Base64Utils, matching getObject's decoding and not the
            // android.util.Base64 encoding used by putList and getList.
            String base64 = new String(Base64Utils.encodeBase64(byteArrayOS.toByteArray()));

            SharedPreferences.Editor editor = p.edit();
            editor.putString(key, base64);
            editor.commit();
        } catch (IOException e) {
            // A serialization failure or OutOfMemoryError is logged, and the previously stored
            // value stays.
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    public boolean contains(String key) {
        return getPreferences().contains(key);
    }

    public boolean getBoolean(String key) {
        return getBooleanOrDefault(key, false);
    }

    public boolean getBooleanOrDefault(String key, boolean defaultValue) {
        return getPreferences().getBoolean(key, defaultValue);
    }

    public List<?> getList(String key, List<?> list) {
        SharedPreferences p = getPreferences();

        String object = p.getString(key, "");
        // Returns the caller's default when nothing is stored. The default is also returned when
        // decoding fails, and it is never written back.
        if (TextUtils.isEmpty(object)) {
            return list;
        }

        byte[] data = android.util.Base64.decode(object, android.util.Base64.DEFAULT);

        ByteArrayInputStream byteArrayIS = new ByteArrayInputStream(data);

        try {
            ObjectInputStream objectIS = new ObjectInputStream(byteArrayIS);
            list = (List<?>) objectIS.readObject();
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        return list;
    }

    public float getFloat(String key) {
        return getFloatOrDefault(key, 0f);
    }

    public float getFloatOrDefault(String key, float defaultValue) {
        return getPreferences().getFloat(key, defaultValue);
    }

    public int getInt(String key) {
        return getIntOrDefault(key, 0);
    }

    public int getIntOrDefault(String key, int defaultValue) {
        return getPreferences().getInt(key, defaultValue);
    }

    public long getLong(String key) {
        return getLongOrDefault(key, 0);
    }

    public long getLongOrDefault(String key, long defaultValue) {
        return getPreferences().getLong(key, defaultValue);
    }

    public Object getObject(String key, Object object) {
        SharedPreferences p = getPreferences();

        String stringObject = p.getString(key, "");
        if (TextUtils.isEmpty(stringObject)) {
            return object;
        }

        byte[] data = Base64Utils.decodeBase64(stringObject);
        ByteArrayInputStream byteArrayIS = new ByteArrayInputStream(data);
        try {
            ObjectInputStream objectIS = new ObjectInputStream(byteArrayIS);
            object = objectIS.readObject();
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return object;
    }

    public String getString(String key) {
        return getStringOrDefault(key, "");
    }

    public String getStringOrDefault(String key, String defaultValue) {
        return getPreferences().getString(key, defaultValue);
    }

    /**
     * Values come from a set, so order and duplicates are lost: putStringList(["b","a","b"]) reads
     * back as "a" and "b" in no fixed order.
     */
    public List<String> getStringList(String key) {
        List<String> ret = new ArrayList<>();
        if (!contains(key)) {
            return ret;
        }
        ret.addAll(getPreferences().getStringSet(key, new HashSet<>()));
        return ret;
    }

    public void putFloat(String key, float value) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putFloat(key, value);
        editor.commit();
    }

    public void putInt(String key, int value) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public void putLong(String key, long value) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putLong(key, value);
        editor.commit();
    }

    public void putString(String key, String value) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putString(key, value);
        editor.commit();
    }

    public void putStringList(String key, List<String> value) {
        // A null list is ignored, and any stored set stays as it is.
        if (value == null) {
            return;
        }
        Set<String> saves = new HashSet<>(value);
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putStringSet(key, saves);
        editor.commit();
    }

    public void putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public void putList(String key, List<?> list) {
        SharedPreferences p = getPreferences();

        ByteArrayOutputStream byteArrayOS = new ByteArrayOutputStream();
        try {
            ObjectOutputStream objectOS = new ObjectOutputStream(byteArrayOS);
            // Every element must be Serializable. Otherwise writeObject throws
            // NotSerializableException, an IOException that is logged, and nothing is stored.
            objectOS.writeObject(list);
            String base64 = new String(android.util.Base64.encode(byteArrayOS.toByteArray(), android.util.Base64.DEFAULT));

            SharedPreferences.Editor editor = p.edit();
            editor.putString(key, base64);
            editor.commit();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }
}
