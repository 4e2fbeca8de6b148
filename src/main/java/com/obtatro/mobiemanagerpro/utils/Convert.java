/*
 * Static JSON helpers, each overload forwarding to the matching fromJson or toJson on one shared
 * Gson instance. GsonHolder defers creating that instance until the first call, and class
 * initialization guarantees that only one instance is ever built. Gson instances hold no per-call
 * state, so sharing one across threads is supported.
 */
package com.obtatro.mobiemanagerpro.utils;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;

import java.io.Reader;
import java.lang.reflect.Type;

public class Convert {


    private static Gson create(){
        return GsonHolder.gson;
    }

    /**
     * The nested class is initialized only when create() first reads gson, so loading Convert
     * alone builds no Gson.
     */
    private static class GsonHolder{
        private static Gson gson = new Gson();
    }

    /**
     * 反序列化成Class
     */
    public static <T> T fromJson (String json, Class<T> classOfT) throws JsonIOException, JsonSyntaxException {
        return create().fromJson(json, classOfT);
    }

    /**
     * 反序列化为Type
     */
    public static <T> T fromJson (String json, Type type){
        // Nothing is declared here, but Gson's unchecked JsonSyntaxException still propagates when
        // the text does not match the type.
        return create().fromJson(json, type);
    }

    /**
     * 反序列化为Type
     */
    public static <T> T fromJson(JsonReader reader, Type type) throws JsonIOException, JsonSyntaxException {
        return create().fromJson(reader, type);
    }

    /**
     * 反序列化为Class
     */
    public static <T> T fromJson(Reader json, Class<T> classOfT) throws JsonSyntaxException, JsonIOException {
        return create().fromJson(json, classOfT);
    }

    /**
     * 反序列化为Type
     */
    public static <T> T fromJson (Reader json, Type typeOfT) throws JsonIOException, JsonSyntaxException {
        return create().fromJson(json, typeOfT);
    }

    /**
     * 序列化为Json
     */
    public static String toJson(Object src) {
        // The runtime class of src is used, so generic element types are lost; a null src gives
        // the string "null".
        return create().toJson(src);
    }

    /**
     * 序列化为Json
     */
    public static String toJson(Object src, Type typeOfSrc) {
        // Passing typeOfSrc keeps generic information, for example a List of a specific element
        // type, that the runtime class alone would lose.
        return create().toJson(src, typeOfSrc);
    }
}
