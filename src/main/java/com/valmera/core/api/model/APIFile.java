/*
 * Describes one file as a name, a type suffix, a usage direction and an ordered list of fields.
 * Constructors fill the list, addField and addFields append to it, and getFieldByName looks a
 * field up. getFormatedFile and getFormatedFields render the file and its fields as NAME.TYPE and
 * comma lists. Equality and ordering go by name, and equality also checks usage.
 */
package com.valmera.core.api.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class APIFile implements Comparable<APIFile> {

	public enum Usage {
		/**
		 * Each direction carries a fixed number, 0, 1 or 2, returned by getAPIValue.
		 */
		OUT(0), IN(1), BOTH(2);

		private int apiValue;
		
		private Usage(int apiValue) {
			this.apiValue=apiValue;
		}
		
		public int getAPIValue() {
			return apiValue;
		}
	}

	private List<APIField> apiFields = new ArrayList<APIField>();
	private String name = null;
	private String type = "S";
	private Usage usage = Usage.OUT;
	
	public void addFields(ArrayList<APIField> apiFields) {
		this.apiFields.addAll(apiFields);
	}
	
	public void addField(APIField field) {
		this.apiFields.add(field);
	}
	
	public List<APIField> getFields() {
		return apiFields;
	}
	
	public String getName() {
		return name;
	}
	
	public String getFormatedFile() {
		return new StringBuilder(String.valueOf(name)).append(".").append(type).toString();
	}
	
	/**
	 * Joins field names with commas. Any nonzero prefix qualifies each name with the file name, so
	 * fields A and B of file F give "F.A,F.B". Prefix 0 gives "A,B", and a file with no fields
	 * gives an empty string.
	 */
	public String getFormatedFields(int prefix) {
		StringBuilder field = new StringBuilder();
		if (apiFields != null) {
			for (APIField entry : apiFields) {
				if (field.length()>0) {
					field.append(',');
				}
				if (prefix==0) {
					field.append(entry.getField());
				} else {
					field.append(new StringBuilder(String.valueOf(name)).append(".").append(entry.getField()).toString());
				}
			}				
		}
		return field.toString();
	}
	

	public APIFile(String name) {
		this(name,Usage.BOTH,null);
	}
	
	public APIFile(String name, Usage usage) {
		this(name,usage, null);
	}
	
	public APIFile(String name, Usage usage, APIField[] apiFields) {
		this.name=name;
		this.usage=usage;
		if (apiFields!=null) {
			// Copies the array into a new list, so later additions never write to the caller's
			// array.
			this.apiFields=new ArrayList<APIField>(Arrays.asList(apiFields));
		} else {
			this.apiFields = new ArrayList<APIField>();
		}
	}

	public APIFile(String name,String type) {
		this(name);
		this.type=type;
	}

	public Usage getUsage() {
		return usage;
	}

	public void setUsage(Usage usage) {
		this.usage = usage;
	}
	
	public APIField getFieldByName(String fieldName) {
		for (APIField field : apiFields ) {
			if (field.getField().equals(fieldName)) {
				return field;
			}
		}
		return null;
	}
	
	@Override
	public boolean equals(Object obj) {
		boolean ok = super.equals(obj);
		if (!ok && (obj instanceof APIFile)) {
			ok = ((APIFile)obj).getName().equals(name) && ((APIFile)obj).getUsage()==usage;
		}
		return ok;
	}
	
	@Override
	public String toString() {
		return new StringBuilder(String.valueOf(name)).append(" ").append(type).append(" ").append(usage).toString();
	}

	@Override
	public int compareTo(APIFile other) {
		return other.getName().compareTo(getName());
	}
	
}
