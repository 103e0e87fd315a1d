/*
 * Flattens JSON text into a list of name and value pairs by walking objects and arrays recursively
 * down to their scalars. readJSON parses with json-simple and returns null for null or invalid
 * text. addValues passes both the growing path and the nearest key down the tree, and the flag
 * picks which of the two names each value.
 */
package com.valmera.iunit.rdi.core.utils;

import java.util.ArrayList;
import java.util.List;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

/**
 * Reads the values of a test case parameter given as JSON text.
 */
public class IUnitJSONParser {

	private IUnitJSONParser() {
		// Utility class
	}

	/**
	 * Lists every scalar value of the JSON text, going down into objects (keys in no set order) and
	 * arrays (in order). A null JSON value gives the text "null".
	 * @param json The JSON text.
	 * @param fullPath true to name each value by its full path ("a.b[0]"), false by its own key
	 *            (array elements take the key of their array).
	 * @return the values, or null when the text is not JSON.
	 */
	public static List<MappingTestCaseValues> readJSON(String json, boolean fullPath) {
		if (json == null) {
			return null;
		}
		try {
			Object root = new JSONParser().parse(json);
			List<MappingTestCaseValues> values = new ArrayList<MappingTestCaseValues>();
			// Starts with an empty path and key, so a bare scalar root such as 5 gives one value
			// with an empty name.
			addValues(values, "", "", root, fullPath); //$NON-NLS-1$ //$NON-NLS-2$
			return values;
		} catch (ParseException e) {
			return null;
		}
	}

	private static void addValues(List<MappingTestCaseValues> values, String path, String key, Object node,
			boolean fullPath) {
		if (node instanceof JSONObject) {
			for (Object entryKey : ((JSONObject) node).keySet()) {
				String childKey = String.valueOf(entryKey);
				// Example: path "a" and key "b" give "a.b"; at the root the path is just the key.
				String childPath = path.isEmpty() ? childKey : path + "." + childKey; //$NON-NLS-1$
				addValues(values, childPath, childKey, ((JSONObject) node).get(entryKey), fullPath);
			}
		} else if (node instanceof JSONArray) {
			JSONArray array = (JSONArray) node;
			for (int i = 0; i < array.size(); i++) {
				// The key stays the array's own. So for {"x":[1,2]}, fullPath false gives x=1 and
				// x=2, while fullPath true gives x[0]=1 and x[1]=2.
				addValues(values, path + "[" + i + "]", key, array.get(i), fullPath); //$NON-NLS-1$ //$NON-NLS-2$
			}
		} else {
			values.add(new MappingTestCaseValues(fullPath ? path : key, String.valueOf(node)));
		}
	}
}
