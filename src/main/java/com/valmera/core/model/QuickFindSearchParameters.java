/*
 * Extends the base component search parameters with the switches of a quick-find search and a
 * module name, all read and written through plain getters and setters.
 */
package com.valmera.core.model;

public class QuickFindSearchParameters extends BaseComponentSearchParameters {

    /**
     * Four switches start true (ObjRep, FldRep, PrcRep and UsedRep) and four start false (LitRep,
     * Usage, SrcUsed and MsgUsed), so a new instance has only the first group turned on until a
     * setter changes it.
     */
    private boolean searchObjRep = true;
    private boolean searchFldRep = true;
    private boolean searchPrcRep = true;
    private boolean searchLitRep = false;
    private boolean searchUsage = false;
    private boolean searchUsedRep = true;
    private boolean searchSrcUsed = false;
    private boolean searchMsgUsed = false;

    /**
     * Starts as an empty string and is stored exactly as given, with no trimming or null check.
     */
    private String moduleName = "";

    public boolean isSearchObjRep() {
        return searchObjRep;
    }

    public void setSearchObjRep(boolean searchObjRep) {
        this.searchObjRep = searchObjRep;
    }

    public boolean isSearchFldRep() {
        return searchFldRep;
    }

    public void setSearchFldRep(boolean searchFldRep) {
        this.searchFldRep = searchFldRep;
    }

    public boolean isSearchPrcRep() {
        return searchPrcRep;
    }

    public void setSearchPrcRep(boolean searchPrcRep) {
        this.searchPrcRep = searchPrcRep;
    }

    public boolean isSearchLitRep() {
        return searchLitRep;
    }

    public void setSearchLitRep(boolean searchLitRep) {
        this.searchLitRep = searchLitRep;
    }

    public boolean isSearchUsage() {
        return searchUsage;
    }

    public void setSearchUsage(boolean searchUsage) {
        this.searchUsage = searchUsage;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public boolean isSearchMsgUsed() {
        return searchMsgUsed;
    }

    public void setSearchMsgUsed(boolean searchMsgUsed) {
        this.searchMsgUsed = searchMsgUsed;
    }

    public boolean isSearchSrcUsed() {
        return searchSrcUsed;
    }

    public void setSearchSrcUsed(boolean searchSrcUsed) {
        this.searchSrcUsed = searchSrcUsed;
    }

    public void setSearchUsedRep(boolean searchUsedRep) {
        this.searchUsedRep = searchUsedRep;
    }

    public boolean isSearchUsedRep() {
        return searchUsedRep;
    }

}
