/*
 * Name/value pair of an API request that keeps its value as text and renders as NAME=VALUE.
 */
package com.valmera.core.api.model;

/**
 * A named parameter of an API request. API.format lays each one out as its byte length followed
 * by the text "NAME=VALUE".
 */
public class APIParameter {

	protected String name;
	protected String value;

	public APIParameter(String name, String value) {
		this.name = name;
		// A null value is sent as an empty one.
		this.value = value == null ? "" : value;
	}

	public APIParameter(String name, int value) {
		// An int is kept as its decimal text, e.g. 42 becomes "42" and the parameter renders as
		// NAME=42.
		this(name, String.valueOf(value));
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	/**
	 * @return the parameter text of the request, e.g. "ACT=RTV".
	 */
	public String getFormatedParameter() {
		// String.valueOf makes a null name render as null=VALUE instead of failing.
		return new StringBuilder(String.valueOf(name)).append('=').append(value).toString();
	}

	@Override
	public String toString() {
		return getFormatedParameter();
	}
}
