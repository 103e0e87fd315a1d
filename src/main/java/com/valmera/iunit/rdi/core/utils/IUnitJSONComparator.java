package com.valmera.iunit.rdi.core.utils;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

/**
 * JSON Comparator
 */
public class IUnitJSONComparator {
    private IUnitJSONComparator() {
        //Utility Class
    }

    /**
     * Compare index, any error in compare will return as unmatch index.
     * @param expectedJson index as expected
     * @param actualJson actual data.
     * @param compKeyword compare keyword
     * @return true if all index match, false in any else
     */
	public static boolean compareJson(String expectedJson, String actualJson, String compKeyword) {
		// A blank or null expected value, actual value or keyword set never matches.
		if (trimValue(expectedJson).isEmpty() || trimValue(actualJson).isEmpty() || trimValue(compKeyword).isEmpty()) {
			return false;
		}
		try {
			Object exp = parseJson(expectedJson);
			Object actual = parseJson(actualJson);
			Object comp = parseJson(compKeyword);
			// All three values must be objects, or all three arrays; any other mix returns false.
			if (exp instanceof JSONObject && actual instanceof JSONObject && comp instanceof JSONObject) { //NOSONAR compare json object
				return compareJson((JSONObject)exp, (JSONObject) actual, (JSONObject) comp);
			}
			if (exp instanceof JSONArray && actual instanceof JSONArray && comp instanceof JSONArray) { //NOSONAR compare array
				return compareJson((JSONArray) exp, (JSONArray) actual, (JSONArray) comp);
			}
		} catch (ParseException e) {
			return false;
		}
		return false;
	}
	
	/**
	 * Compare JSON Object
	 * @param expectedObject expected Value
	 * @param actualObject actual Value
	 * @param compObject compare details.
	 * @return True if all index match, false if any else
	 */
	public static boolean compareJson(JSONObject expectedObject, JSONObject actualObject, JSONObject compObject) {  //NOSONAR
		// Starts false, so an empty expected object never matches.
		boolean result = false;
		//key value 
		for (Object keyObj : expectedObject.keySet()) { //NOSONAR
			String key = (String)keyObj;   //NOSONAR cast pattern
			
			if (actualObject.containsKey(key) && compObject.containsKey(key)) {
				if (expectedObject.get(key) instanceof JSONObject) { //NOSONAR
					if (!(actualObject.get(key) instanceof JSONObject) || !(compObject.get(key) instanceof JSONObject)) {
						return false;
					}
					result = compareJson((JSONObject) expectedObject.get(key), (JSONObject) actualObject.get(key),
							(JSONObject) compObject.get(key)); //NOSONAR
                    if (!result) {
                        return result;
                    }
				} else if (expectedObject.get(key) instanceof JSONArray) {
					if (!(actualObject.get(key) instanceof JSONArray) || !(compObject.get(key) instanceof JSONArray)) {
						return false;
					}
					result = compareJson((JSONArray) expectedObject.get(key),
							(JSONArray) actualObject.get(key), (JSONArray) compObject.get(key));
					if (!result) {
						return result;
					}
				} else {
					result = compareValue(String.valueOf(expectedObject.get(key)), String.valueOf(actualObject.get(key)),
								String.valueOf(compObject.get(key)));
					if (!result) {
						return result;
					}
				}
			} else {
				return false;
			}
		}
		return result;
	}
	
	/**
	 * Compare JSON Array
	 * @param expectedObject expect value
	 * @param actualObject actual Value
	 * @param compKeyword compare keyword.
	 * @return True if all index match, false if any error
	 */
	public static boolean compareJson(JSONArray expectedObject, JSONArray actualObject, JSONArray compKeyword) {
		// Starts true, so an empty expected array always matches.
		boolean result = true;
		if (actualObject.size() < expectedObject.size() || compKeyword.size() < expectedObject.size()) {
			return false;
		}
		// Elements are paired by index; once result is false, later elements are not compared.
		for (int arrCounter = 0; arrCounter < expectedObject.size(); arrCounter++) {
			if (expectedObject.get(arrCounter) instanceof JSONObject && actualObject.get(arrCounter) instanceof JSONObject) { //NOSONAR
				if (!(compKeyword.get(arrCounter) instanceof JSONObject)) {
					return false;
				}
				result = result && compareJson((JSONObject) expectedObject.get(arrCounter),
						(JSONObject) actualObject.get(arrCounter), (JSONObject) compKeyword.get(arrCounter)); //NOSONAR
			} else if (expectedObject.get(arrCounter) instanceof JSONArray && actualObject.get(arrCounter) instanceof JSONArray) {
				if (!(compKeyword.get(arrCounter) instanceof JSONArray)) {
					return false;
				}
				result = result && compareJson((JSONArray) expectedObject.get(arrCounter),
						(JSONArray) actualObject.get(arrCounter), (JSONArray) compKeyword.get(arrCounter));
			} else {
				String value1 = String.valueOf(expectedObject.get(arrCounter));
				String value2 = String.valueOf(actualObject.get(arrCounter));
				String comp = String.valueOf(compKeyword.get(arrCounter));
				// Array scalars are trimmed before comparing; object scalars are not.
				result = result && compareValue(trimValue(value1), trimValue(value2), trimValue(comp));
			}
		}
		return result;
	}

	/**
	 * Compare String Value
	 * @param expectedValue expected value
	 * @param actualValue actual value
	 * @param compKeyword compare keyword
	 * @return true if the values satisfy the comparison given by the keyword.
	 */
	public static boolean compareValue(String expectedValue, String actualValue, String compKeyword) {  //NOSONAR
		// Numbers compare as doubles, so "1" and "1.0" are equal under *EQ.
		if (isDigit(expectedValue) && isDigit(actualValue)) {
			if (compKeyword.equalsIgnoreCase("*EQ")) {
				// The actual value is on the left, e.g. expected "10", actual "12", *GT gives 12 >
				// 10, true.
				return Double.parseDouble(actualValue) == Double.parseDouble(expectedValue);
			} else if (compKeyword.equalsIgnoreCase("*GE")) {
				return Double.parseDouble(actualValue) >= Double.parseDouble(expectedValue);
			} else if (compKeyword.equalsIgnoreCase("*GT")) {
				return Double.parseDouble(actualValue) > Double.parseDouble(expectedValue);
			} else if (compKeyword.equalsIgnoreCase("*LE")) {
				return Double.parseDouble(actualValue) <= Double.parseDouble(expectedValue);
			} else if (compKeyword.equalsIgnoreCase("*LT")) {
				return Double.parseDouble(actualValue) < Double.parseDouble(expectedValue);
			} else {
				// Any unrecognised keyword on numbers means "not equal".
				return Double.parseDouble(actualValue) != Double.parseDouble(expectedValue);
			}
		} else {
			// Non-numeric values support only exact, case-sensitive equality; every other keyword
			// means "not equal".
			if (compKeyword.equalsIgnoreCase("*EQ")) {
				return expectedValue.equals(actualValue);
			}
			return !expectedValue.equals(actualValue);
		}
	}
	
	/**
	 * static method to parse index used when comparing values.
	 * @param data Data to return object from.
	 * @return Object of data to be used.
	 */
	public static Object parseJson(String data) throws ParseException {
		JSONParser dataParser = new JSONParser();
		return dataParser.parse(data);
	}
	
	/**
	 * method check if the data is digit or not
	 * @param data The Value to check for digits.
	 * @return true if the value parses as a number, false otherwise.
	 */
	public static boolean isDigit(String data) {
		// Anything Double.parseDouble accepts counts, including "1e3" and "NaN".
		if (data == null || data.isEmpty()) {
			return false;
		}
		try {
			Double.parseDouble(data);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}
	
	/**
	 * method to resolve null object issue when trimming String
	 * @param value String to take and trim without getting a null object.
	 * @return Trimmed original string.
	 */
	public static String trimValue(String value) {
		return value == null ? "" : value.trim();
	}
}
