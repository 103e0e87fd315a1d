/*
 * Holds one revision's token id, number, date string and user name; the two ints start at zero and
 * the two strings at null until their setters run.
 */
package com.valmera.core.model;

public class Revision extends CoreEntity {

    private int tokenId;
    private int number;
    private String revDate;
	private String userName;

	public Revision() {
        super();
	}


    public int getNumber() {
        return number;
    }

    public String getRevDate() {
        return revDate;
    }

    public int getTokenId() {
        return tokenId;
    }

    public String getUserName() {
        return userName;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setRevDate(String revDate) {
        this.revDate = revDate;
    }

    public void setTokenId(int tokenId) {
        this.tokenId = tokenId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public String getLabel() {
        // The label is always empty and the icon is always the fixed ICO_REVISION identifier.
        return "";
    }

	@Override
    public String getIconID() {
		return "ICO_REVISION";
	}
}
