package com.valmera.core.model;

/**
 * This class detail header informations in a DDS format in 5250Plus Server.
 * 
 */
public class DDSFld extends CoreEntity implements Comparable
{
	
	final String TYPES_ALPHA = "[OB]+";
	final String TYPES_NUM = "[369]+";
	private int numPage;
	private int numLine;
	private int numColBeg;
	private int numColEnd;
	private String fld; 
	private String bufferAttr; 
	private String graphAttr; // this is the attribute screen (eg reverse)
	private String image; // this is the image of the DDSFld object, ie the value line entry

	
	public String getImage() {
		return image;
	}
	
	public void setImage(String image) {
		this.image = image;
	}
	public String getLabel()
	{
		return "";
	}
	/**
	 * @return the numPage
	 */
	public int getNumPage() {
		return numPage;
	}

	/**
	 * @param numPage the numPage to set
	 */
	public void setNumPage(int numPage) {
		this.numPage = numPage;
	}

	/**
	 * @return the numLine
	 */
	public int getNumLine() {
		return numLine;
	}

	/**
	 * @param numLine the numLine to set
	 */
	public void setNumLine(int numLine) {
		this.numLine = numLine;
	}

	/**
	 * @return the numColBeg
	 */
	public int getNumColBeg() {
		return numColBeg;
	}

	/**
	 * @param numColBeg the numColBeg to set
	 */
	public void setNumColBeg(int numColBeg) {
		this.numColBeg = numColBeg;
	}

	/**
	 * @return the numColEnd
	 */
	public int getNumColEnd() {
		return numColEnd;
	}

	/**
	 * @param numColEnd the numColEnd to set
	 */
	public void setNumColEnd(int numColEnd) {
		this.numColEnd = numColEnd;
	}

	/**
	 * @return the fld
	 */
	public String getFld() {
		return fld;
	}

	/**
	 * @param fld the fld to set
	 */
	public void setFld(String fld) {
		this.fld = fld;
	}

	/**
	 * @return the bufferAttr
	 */
	public String getBufferAttr() {
		return bufferAttr;
	}

	/**
	 * @param bufferAttr the bufferAttr to set
	 */
	public void setBufferAttr(String bufferAttr) {
		this.bufferAttr = bufferAttr;
	}

	/**
	 * @return the graphAttr
	 */
	public String getGraphAttr() {
		return graphAttr;
	}

	/**
	 * @param colorAttr the graphAttr to set
	 */
	public void setGraphAttr(String colorAttr) {
		this.graphAttr = colorAttr;
	}

	/**
	 * Orders by line, then by fld, then by start column. Zero needs the same line, start column
	 * and fld. Page and end column are ignored.
	 */
	@Override
	public int compareTo(Object o2) {
		String fldO1 = getFld();
		// The argument must be a DDSFld, and a null fld on either side throws
		// NullPointerException.
		String fldO2  = ((DDSFld)o2).getFld();
		int numLineO1 = getNumLine();
		int numLineO2 = ((DDSFld)o2).getNumLine();
		int numColBegO1 = getNumColBeg();
		int numColBegO2 = ((DDSFld)o2).getNumColBeg();
		if (numLineO1 != numLineO2) {
			return (numLineO2 > numLineO1) ? -1 : 1;
		}
		// On the same line, order by field value, then by start column
		int byFld = fldO2.compareTo(fldO1);
		if ((byFld > 0) || ((byFld == 0) && (numColBegO2 > numColBegO1))) {
			return -1;
		}
		if ((numColBegO1 == numColBegO2) && (byFld == 0)) {
			return 0;
		}
		return 1;
	}
}
