package com.valmera.core.model;

import com.valmera.core.connectors.ArcadConnector;
import com.valmera.core.connectors.ArcadConnectorContainer;
import com.valmera.core.connectors.DDSConnector;

import java.util.ArrayList;
import java.util.List;

/**
 * This class detail a DDS format line in 5250Plus Server.
 * 
 */
public class DDSLine extends CoreEntity implements Comparable
{
	private String application; 
	private String member; 
	private int  numPage; // This is the page number
	private int numCol; // This is the column number
	private int numLine; // This is the line number
	private int numColBorder; // This is the column number border from DDSFld
	private int numLineBorder; // This is the line number border from ddsFld
	private String formatId;
	private String image;	
	/**
	 * Fields on this line, in insertion order. getFlds returns this live list, so changes made by
	 * callers affect the line.
	 */
	private List<DDSFld> flds;
	
	public DDSLine() 
	{
		super();
		this.flds = new ArrayList<DDSFld>();
	}

	public String getLabel(){
		return "";
	}
	
	public void addFld(DDSFld fld)
	{
		this.flds.add(fld);
	}
	
	/**
	 * @return the flds
	 */
	public List<DDSFld> getFlds() {
		return flds;
	}
	
	@Override
	public ArcadConnector getConnector() 
	{
		// The DDS connector is taken from the container on first use; a connector set earlier is
		// kept.
		if (super.getConnector() == null) 
		{
			super.setConnector(ArcadConnectorContainer.getDDSConnector());
		}
		return super.getConnector();
	}
	
	/**
	 * Request the server for reading the attributes of this DDSLine from the server.
	 * 
	 * @return true if correctly read
	 */
	public boolean read(DDSLine dds) 
	{
		// The connector reads into this instance, and the cast requires a DDSConnector.
		return ((DDSConnector)getConnector()).read(this);
	}

	/**
	 * @return the application
	 */
	public String getApplication() {
		return application;
	}

	/**
	 * @param application the application to set
	 */
	public void setApplication(String application) {
		this.application = application;
	}
	
	/**
	 * @return the member
	 */
	public String getMember() {
		return member;
	}

	/**
	 * @param member the member to set
	 */
	public void setMember(String member) {
		this.member = member;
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
	 * @return the numCol
	 */
	public int getNumCol() {
		return numCol;
	}

	/**
	 * @param numCol the numCol to set
	 */
	public void setNumCol(int numCol) {
		this.numCol = numCol;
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
	 * @return the formatId
	 */
	public String getFormatId() {
		return formatId;
	}

	/**
	 * @param formatId the formatId to set
	 */
	public void setFormatId(String formatId) {
		this.formatId = formatId;
	}
	
	/**
	 * @return the image
	 */
	public String getImage() {
		return image;
	}

	/**
	 * @param image the image to set
	 */
	public void setImage(String image) {
		this.image = image;
	}

	/**
	 * Orders by page, then by line; column, format and member are ignored. For example, page 1
	 * line 20 sorts before page 2 line 1, and two entries on page 1 line 5 compare equal. The
	 * argument must be a DDSLine.
	 */
	@Override
	public int compareTo(Object o2) {
		int numPageO1 = getNumPage();
		int numPageO2  = ((DDSLine)o2).getNumPage();
		int numLineO1 = getNumLine();
		int numLineO2 = ((DDSLine)o2).getNumLine();
		// On classe sur le numéro de page d'abord et sur la ligne ensuite
		if  (numPageO2 > numPageO1) {
			return -1;
		} else if ((numPageO2 == numPageO1) && (numLineO2 > numLineO1)){
				return -1;
			}
			else if ((numPageO2 == numPageO1) && (numLineO2 == numLineO1)) {
				return 0;
			}
		return 1;
	}

	/**
	 * @return the numColBorder
	 */
	public int getNumColBorder() {
		return numColBorder;
	}

	/**
	 * @param numColBorder the numColBorder to set
	 */
	public void setNumColBorder(int numColBorder) {
		this.numColBorder = numColBorder;
	}
	/**
	 * @return the numLineBorder
	 */
	public int getNumLineBorder() {
		return numLineBorder;
	}

	/**
	 * @param numLineBorder the numLineBorder to set
	 */
	public void setNumLineBorder(int numLineBorder) {
		this.numLineBorder = numLineBorder;
	}
	
}
