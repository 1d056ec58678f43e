/*
 * Writes the collected keys out as one JSON object, encoding nested encoders recursively. For
 * example, putting "a" as "x" and "b" as an encoder holding "c" as "y" gives
 * {"a":"x","b":{"c":"y"}}.
 */
package com.landarix.net;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds the JSON text of one object from string values, nested encoders and lists of already
 * encoded objects, keeping the order in which the keys were put.
 */
public class JSONEncoder {

	/**
	 * Insertion-ordered, so output keys follow the order of the put calls. Putting a key again
	 * replaces its value but keeps its first position.
	 */
	private final LinkedHashMap<String, Object> values = new LinkedHashMap<String, Object>();

	public void put(String key, String value) {
		values.put(key, value);
	}

	public void put(String key, JSONEncoder value) {
		values.put(key, value);
	}

	/**
	 * Each entry is the text of an object made by another encoder's encode().
	 */
	public void put(String key, ArrayList<String> encodedObjects) {
		values.put(key, encodedObjects);
	}

	public String encode() {
		StringBuilder sb = new StringBuilder("{");
		for (Map.Entry<String, Object> entry : values.entrySet()) {
			// Anything past the opening brace means an entry was already written, so every entry
			// but the first gets a leading comma.
			if (sb.length() > 1)
				sb.append(",");
			sb.append(JSONObject.quote(entry.getKey())).append(":");
			Object value = entry.getValue();
			if (value instanceof JSONEncoder) {
				sb.append(((JSONEncoder) value).encode());
			} else if (value instanceof ArrayList) {
				sb.append("[");
				boolean first = true;
				for (Object encoded : (ArrayList<?>) value) {
					if (!first)
						sb.append(",");
					// Appended as is, without quoting, so each entry must already be valid JSON. A
					// list with no entries writes [].
					sb.append(encoded);
					first = false;
				}
				sb.append("]");
			} else {
				sb.append(JSONObject.quote((String) value));
			}
		}
		return sb.append("}").toString();
	}
}
