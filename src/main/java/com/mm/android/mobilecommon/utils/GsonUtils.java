package com.mm.android.mobilecommon.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Reader;
import java.lang.reflect.Type;

public final class GsonUtils {

    /**
     * gsonWithNulls writes null fields as JSON null, and gson omits them. The serializeNulls flag
     * affects only serialization, so all fromJson helpers parse the same with either.
     */
    private static final Gson gsonWithNulls  = createGson(true);

    private static final Gson gson = createGson(false);

    private static Gson createGson(boolean serializeNulls) {
        GsonBuilder gson = new GsonBuilder();
        if (serializeNulls) {
            gson.serializeNulls();
        }
        return gson.create();
    }

    /**
     * Throwing here also stops instantiation through reflection.
     */
    private GsonUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * This method deserializes the specified Json into an object of the specified class. It is not
     * suitable to use if the specified class is a generic type since it will not have the generic
     * type information because of the Type Erasure feature of Java. Therefore, this method should
     * not be used if the desired type is a generic type. Note that this method works fine if the
     * any of the fields of the specified object are generics, just the object itself should not be
     * a generic type. For the cases when the object is of generic type, invoke
     * {@link #fromJsonReaderType(Reader, Type)}. If you have the Json in a String form instead of a
     * {@link Reader}, use {@link #fromJsonString(String, Class)} instead.
     *
     * @param reader the reader producing the Json value
     * @param clazz the class of T
     * @param <T> Class type of clazz
     * @return an object of type T from the json. Returns null if the reader is at EOF.
     */
    public static <T> T fromJsonReader(Reader reader, Class<T> clazz) {
        return gsonWithNulls.fromJson(reader, clazz);
    }

    /**
     * This method deserializes the specified Json into an object of the specified Type. This method
     * is useful if the specified object is a generic type. For non-generic objects, use
     * {@link #fromJsonReader(Reader, Class)} instead. If you have the Json in a
     * String form instead of a {@link Reader}, use {@link #fromJsonStringType(String, Type)}
     * instead.
     *
     * @param reader the reader producing the Json value
     * @param typeOfT The specific genericized type of src. You can obtain this type by using the
     * {@link com.google.gson.reflect.TypeToken} class. For example, to get the type for {@code
     * Collection<Foo>}, you should use:
     * <pre>
     * Type typeOfT = new TypeToken&lt;Collection&lt;Foo&gt;&gt;() {}.getType();
     * </pre>
     * @param <T> Class type of typeOfT
     * @return an object of type T from the json. Returns null if the reader is at EOF.
     */
    public static <T> T fromJsonReaderType(Reader reader, Type typeOfT) {
        return gsonWithNulls.fromJson(reader, typeOfT);
    }

    /**
     * This method deserializes the specified Json into an object of the specified class. It is not
     * suitable to use if the specified class is a generic type since it will not have the generic
     * type information because of the Type Erasure feature of Java. Therefore, this method should
     * not be used if the desired type is a generic type. Note that this method works fine if the
     * any of the fields of the specified object are generics, just the object itself should not be
     * a generic type. For the cases when the object is of generic type, invoke
     * {@link #fromJsonStringType(String, Type)}.
     *
     * @param json the string from which the object is to be deserialized
     * @param classOfT the class of T
     * @param <T> Class type of classOfT
     * @return an object of type T from the string. Returns null if {@code json} is null.
     */
    public static <T> T fromJsonString(String json, Class<T> classOfT) {
        return gsonWithNulls.fromJson(json, classOfT);
    }

    /**
     * This method deserializes the specified Json into an object of the specified Type. This method
     * is useful if the specified object is a generic type. For non-generic objects, use {@link
     * #fromJsonString(String, Class)} instead.
     *
     * @param json the string from which the object is to be deserialized
     * @param typeOfT The specific genericized type of src. You can obtain this type by using the
     * {@link com.google.gson.reflect.TypeToken} class. For example, to get the type for {@code
     * Collection<Foo>}, you should use:
     * <pre>
     * Type typeOfT = new TypeToken&lt;Collection&lt;Foo&gt;&gt;() {}.getType();
     * </pre>
     * @param <T> Class type of typeOfT
     * @return an object of type T from the string. Returns null if {@code json} is null.
     */
    public static <T> T fromJsonStringType(String json, Type typeOfT) {
        return gsonWithNulls.fromJson(json, typeOfT);
    }

    /**
     * @return 返回不带null转换的Gson对象
     */
    public static Gson getDefaultGson() {
        // getGson(true) returns gson, which omits null fields.
        return getGson(true);
    }

    /**
     * 获取Gson实例
     *
     * @param nullable 是否是可为null的GSON
     * @return 返回指定的GSON
     */
    public static Gson getGson(boolean nullable) {
        // Here true selects gson, which omits nulls, and false selects gsonWithNulls. This is the
        // reverse of the flag in toJsonOption, so callers must not mix the two meanings.
        return nullable ? gson : gsonWithNulls;
    }

    /**
     * 获取JSON格式string对象（带null转换）
     *
     * @param object 任意一个对象
     * @return object Json格式字符串
     */
    public static String toJson(Object object) {
        // Null fields appear as "field": null.
        return toJsonOption(object, true);
    }

    /**
     * 获取JSON格式string对象（是否带null转换）
     *
     * @param object 任意一个对象
     * @param nullable true:带null转换，false:不带null转换
     * @return object Json格式字符串
     */
    public static String toJsonOption(Object object, boolean nullable) {
        // Here true selects gsonWithNulls, which writes null fields, and false omits them.
        return (nullable ? gsonWithNulls : gson).toJson(object);
    }
}
