/*
 * Holds the options of an object type search, read and written through plain getters and setters:
 * a source type pattern and four flags that choose which families of types to include.
 */
package com.valmera.core.model;

/**
 * Parameters used for the Object Types search.
 */
public class ObjectTypeSearchParameters {

	/**
	 * The pattern starts as "*"; the Os400 and Ifs flags start true and the Sql and Dtc flags
	 * start false.
	 */
	private String typeSrcPattern = "*";

    private boolean withOs400Types = true;

    private boolean withSqlTypes = false;

    private boolean withDtcTypes = false;

    private boolean withIfsTypes = true;

	public ObjectTypeSearchParameters() {
        super();
	}

    public boolean isWithOs400Types() {
        return withOs400Types;
    }

    public void setWithOs400Types(boolean withOs400Types) {
        this.withOs400Types = withOs400Types;
    }

    public boolean isWithSqlTypes() {
        return withSqlTypes;
    }

    public void setWithSqlTypes(boolean withSqlTypes) {
        this.withSqlTypes = withSqlTypes;
    }

    public boolean isWithDtcTypes() {
        return withDtcTypes;
    }

    public void setWithDtcTypes(boolean withDtcTypes) {
        this.withDtcTypes = withDtcTypes;
    }

    public boolean isWithIfsTypes() {
        return withIfsTypes;
    }

    public void setWithIfsTypes(boolean withIfsTypes) {
        this.withIfsTypes = withIfsTypes;
    }

    public String getTypeSrcPattern() {
        return typeSrcPattern;
    }

    public void setTypeSrcPattern(String typeSrcPattern) {
        this.typeSrcPattern = typeSrcPattern;
    }

}
