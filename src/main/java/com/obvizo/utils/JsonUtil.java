/*
 * Reads server responses by parsing the text afresh on every call and walking a path of object
 * keys in GetElementByLevel. The public getters only narrow the found element to an object, an
 * array or a string. Entities are built through the shared Instance.gson.
 */
package com.obvizo.utils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;

/**
 * 服务器返回的解析。返回体为：
 * {"success":true|false, "errorCode":"E003", "resultInfo":{...}}
 * 按层级取值时，路径不存在、值为 null、文本为 "null" 或不是 JSON 都返回 null。
 */
public class JsonUtil {

	/** 是否成功(boolean) */
	public static final String KEY_SUCCESS = "success";
	/** 错误码(String) */
	public static final String KEY_ERROR_CODE = "errorCode";
	/** 返回数据 */
	public static final String KEY_RESULT_INFO = "resultInfo";
	/** 错误码：无数据 */
	public static final String ERROR_NO_DATA = "E003";

	/**
	 * 服务器是否返回成功
	 */
	public static boolean isSuccess(String json) {
		JsonElement flag = GetElementByLevel(json, KEY_SUCCESS);
		// A missing or non-primitive success field counts as failure. A non-boolean primitive is
		// read from its text, so the string "true" also passes.
		if (flag == null || !flag.isJsonPrimitive()) {
			return false;
		}
		return flag.getAsBoolean();
	}

	/**
	 * 错误码，没有时为 ""
	 */
	public static String getErrorCode(String json) {
		String code = GetStringByLevel(json, KEY_ERROR_CODE);
		return code == null ? "" : code;
	}

	/**
	 * 按层级取 JsonObject，不带层级时取整个文本
	 */
	public static JsonObject GetJsonObjByLevel(String json, String... levels) {
		JsonElement e = GetElementByLevel(json, levels);
		return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
	}

	/**
	 * 按层级取 JsonArray
	 */
	public static JsonArray GetJsonArrayByLevel(String json, String... levels) {
		JsonElement e = GetElementByLevel(json, levels);
		return e != null && e.isJsonArray() ? e.getAsJsonArray() : null;
	}

	/**
	 * 按层级取字符串，对象和数组返回其 JSON 文本
	 */
	public static String GetStringByLevel(String json, String... levels) {
		JsonElement e = GetElementByLevel(json, levels);
		if (e == null) {
			return null;
		}
		// Numbers come back as their text, e.g. 12 as "12", and objects and arrays as compact
		// JSON.
		return e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	/**
	 * JsonObject 转实体，null 返回 null
	 */
	public static <T> T GetEntity(JsonObject obj, Class<T> cls) {
		if (obj == null) {
			return null;
		}
		return Instance.gson.fromJson(obj, cls);
	}

	/**
	 * JsonArray 转实体列表，null 返回 null
	 */
	public static <T> ArrayList<T> GetEntityS(JsonArray array, Class<T> cls) {
		if (array == null) {
			return null;
		}
		ArrayList<T> list = new ArrayList<T>();
		for (JsonElement e : array) {
			list.add(Instance.gson.fromJson(e, cls));
		}
		return list;
	}

	private static JsonElement GetElementByLevel(String json, String... levels) {
		if (json == null) {
			return null;
		}
		JsonElement e;
		try {
			// Malformed text throws a JsonParseException, a RuntimeException, and yields null.
			e = JsonParser.parseString(json);
		} catch (RuntimeException ex) {
			return null;
		}
		for (String level : levels) {
			// Every step needs an object, so asking for a key inside a primitive or an array ends
			// the walk with null.
			if (e == null || !e.isJsonObject()) {
				return null;
			}
			e = e.getAsJsonObject().get(level);
		}
		// JSON null, including a document that is only null, is reported as Java null.
		return e == null || e.isJsonNull() ? null : e;
	}
}
