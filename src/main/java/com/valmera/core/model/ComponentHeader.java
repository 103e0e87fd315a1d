package com.valmera.core.model;

import com.valmera.aev.core.tools.StringTools;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;

/**
 * Holds the source lines and finds header tags in them. Lines are read as String.
 */
public class ComponentHeader {
	
  	public static final String TAG_HEADER_START  = "%CSTD";
  	public static final String TAG_HEADER_END    = "%ECSTD";
  	public static final String TAG_FUNC_START    = "%S";
  	public static final String TAG_FUNC_END      = "%E";
  	public static final String TAG_LOCATION_FOR_MERGE = "%LOC";

  	public static final int SEARCH_FROM_BEGIN = 0;
  	public static final int SEARCH_FROM_END   = 1;	
  	
 	/**
 	 * Column window [19, 22) used by the functional-description searches.
 	 */
 	public static final int BEGIN_LINE = 19;
 	public static final int END_LINE   = 22;
   
	private int 	nbOfLines;
	private String 	startDate;
	private String 	endDate;
	private String 	actualDate;
	private ArrayList lines 	= new ArrayList();
	private String  locationForMerge = "";
	
	/**
	 * Returns the locationForMerge.
	 * @return String
	 */
	public String getLocationForMerge() {
		return locationForMerge;
	}

	/**
	 * Sets the locationForMerge.
	 * @param locationForMerge The locationForMerge to set
	 */
	public void setLocationForMerge(String locationForMerge) {
		this.locationForMerge = locationForMerge;
	}

	/**
	 * Returns the actualDate.
	 * @return String
	 */
	public String getActualDate() {
		return actualDate;
	}

	/**
	 * Returns the endDate.
	 * @return String
	 */
	public String getEndDate() {
		return endDate;
	}

	/**
	 * Returns the lines.
	 * @return ArrayList
	 */
	public ArrayList getLines() {
		return lines;
	}

	/**
	 * Returns the nbOfLines.
	 * @return int
	 */
	public int getNbOfLines() {
		return nbOfLines;
	}

	/**
	 * Returns the startDate.
	 * @return String
	 */
	public String getStartDate() {
		return startDate;
	}

	/**
	 * Sets the actualDate.
	 * @param actualDate The actualDate to set
	 */
	public void setActualDate(String actualDate) {
		this.actualDate = actualDate;
	}

	/**
	 * Sets the endDate.
	 * @param endDate The endDate to set
	 */
	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	/**
	 * Sets the lines.
	 * @param paramLines The lines to set
	 */
	public void setLines(ArrayList paramLines) {
		this.lines = paramLines;
	}

	/**
	 * Sets the nbOfLines.
	 * @param paramNbOfLines The nbOfLines to set
	 */
	public void setNbOfLines(int paramNbOfLines) {
		this.nbOfLines = paramNbOfLines;
	}

	/**
	 * Sets the startDate.
	 * @param startDate The startDate to set
	 */
	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}
  
	// Rechercher une occurence en partant du début de la source
	private int findFromStart(String tag,int p_beginLine,int p_endLine){
		// Scans from p_beginLine inclusive to p_endLine exclusive. Returns -1 when the tag is
		// absent.
		int i;
		for (i=p_beginLine; i<p_endLine ;i++){
			String line = (String)lines.get(i);
			if (line.indexOf(tag) > -1){
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * Scans from p_endLine - 1 down to p_beginLine + 1, so line p_beginLine itself is never
	 * checked. For example, find(tag, SEARCH_FROM_END) never checks line 0.
	 */
	private int findFromEnd(String tag,int p_beginLine,int p_endLine){
		int i;
		for (i=p_endLine-1; i!=p_beginLine ;i--){
			String line = (String)lines.get(i);
			if (line.indexOf(tag) > -1){
				return i;
			}
		}
		return -1;
	}
  	
	/**
	 * Same ranges as the methods above, but on the given list instead of this header's lines.
	 */
	private int findFromStart(ArrayList lines,String tag,int p_beginLine,int p_endLine){
		int i;
		for (i=p_beginLine; i<p_endLine ;i++){
			String line = (String)lines.get(i);
			if (line.indexOf(tag) > -1){
				return i;
			}
		}
		return -1;
	}
	
	private int findFromEnd(ArrayList lines,String tag,int p_beginLine,int p_endLine){
		int i;
		for (i=p_endLine-1; i!=p_beginLine ;i--){
			String line = (String)lines.get(i);
			if (line.indexOf(tag) > -1){
				return i;
			}
		}
		return -1;
	}

	public int find(ArrayList lines,String tag,int direction){
		return find(lines, tag, direction,0,lines.size());
	}
	
	public int find(ArrayList lines,String tag,int direction,int p_beginLine,int p_endLine){
		// Any direction other than SEARCH_FROM_BEGIN searches from the end.
		if (direction == SEARCH_FROM_BEGIN)
			return findFromStart(lines, tag,p_beginLine,p_endLine);
		else
			return findFromEnd(lines, tag,p_beginLine,p_endLine);
	}
  	
	// Chercher l'index d'une occurence de la description fonctionelle entre les lignes p_beginLine et p_endLine 
   	private int findBeginFunctionalFromStart(String tag,int p_beginLine,int p_endLine){
   		int i;
   		for (i=p_beginLine; i<p_endLine ;i++){
   			String line = ((String)lines.get(i)); 
   			// Only three characters are searched. A tag like "%S" or "%E" fits, but "%CSTD" can
   			// never match here.
   			String searchArea = StringUtils.substring(line, BEGIN_LINE, END_LINE);
   			if (searchArea.indexOf(tag) > -1){
   					return i;
   			}
   		}
   		return -1;
   	}
   	
   	private int findEndFunctionalFromEnd(String tag,int p_beginLine,int p_endLine){
   		int i;
   		for (i=p_endLine-1; i!=p_beginLine ;i--){
   				String line = (String)lines.get(i);
   				String searchArea = StringUtils.substring(line, BEGIN_LINE, END_LINE);
   				if (searchArea.indexOf(tag) > -1){
   					return i;
   				}
   		}
   		return -1;
   	}  

	public int find(String tag,int direction){
  		return find(tag, direction,0,lines.size());
  	}
  
  	public int find(String tag,int direction,int p_beginLine,int p_endLine){
      	if (direction == SEARCH_FROM_BEGIN)
      	    return findFromStart(tag,p_beginLine,p_endLine);
      	else
      		return findFromEnd(tag,p_beginLine,p_endLine);
    }
    
    /*
   	 * Chercher la description fonctionelle en partant d'une direction entre 2 index.
   	 * les index sont donnes en index normal (pas de plus un)
   	 * @param tag le TAG a rechercher
   	 * @param direction SEARCH_FROM_BEGIN , SEARCH_FROM_END
   	 * @param int p_start_index index de debut de la recherche 
   	 * @param int p_stop_index index de fin de la recherche
   	 * @return int -1 si le TAG n'est pas trouve
   	 */ 
   	public int findFunctionalDescription(String tag,int direction,int p_start_index,int p_stop_index){
     	if (direction == SEARCH_FROM_BEGIN)
     		return findBeginFunctionalFromStart(tag,p_start_index,p_stop_index);
     	else
     		return findEndFunctionalFromEnd(tag,p_start_index,p_stop_index);
   	}
  	
	/**
	 * Returns "" rather than null when the tag is absent.
	 */
	public String getLineFromTag(String tag,int direction){
  		int position = this.find(tag, direction,0,lines.size());
  		if (position != -1){
  			return (String)lines.get(position); 
  		}else {
  			return "";
  		}
	}
  
  	public String getLineFromTag(String tag,int direction,int p_beginLine,int p_endLine){
    	int position = this.find(tag, direction,p_beginLine,p_endLine);
    	if (position != -1){
			return (String)lines.get(position); 
		}else {
			return "";
    	}
  	}  	
  	
  	public String getLineAt(int index){
  		return (String)lines.get(index);
  	}
	
  	/**
  	 * Replaces "$H:$M" from the last line down, skipping line 0. actualDate must start with HHMM:
  	 * "1430" gives "14:30".
  	 */
  	public void updateDate(){
	   int i;
  	 
	  // Remplace $H:$M par l'heure de actualDate
  	   for (i=lines.size()-1; i!=0 ;i--){
  		  String line = (String)lines.get(i);
  		  if (line.indexOf("$H:$M") > -1){
  		  	line = StringTools.substitute(line,"$H:$M",actualDate.substring(0,2)+":"+actualDate.substring(2,4));
  		  	lines.set(i,line);
  		  } 		  
  	   }
  	}	
}
