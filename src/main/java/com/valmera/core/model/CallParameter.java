package com.valmera.core.model;

import com.valmera.core.Labels;

/**
 * This class represent one of the elemental entities used when getting all dad,
 * son, cousin... object referenced by a component or an Entry Point.
 * 
 */
public class CallParameter extends CoreEntity {
    
    /*
     * Order number, can help to sort the list...
     */
    private int orderNumber = 0;

    /*
     * First call name for this parameter.
     */
    private String callingName = "";

    /*
     * First call sequence number for this parameter.
     */
    private String callingSeqNumber = "";

    /*
     * Second call name for this parameter (Cross Call object name).
     */
    private String calledName = "";

    /*
     * Second call sequence number for this parameter (Cross Call object sequence number).
     */
    private String calledSeqNumber = "";

    /*
     * Master parameter list name.
     */
    private String parameterListName = "";

    /* Does this parameter character a parameter list? */
    private boolean parameterList = false;
    
    // Has a parameter: the order number is shown in the label
    private boolean parameter = true;
    

    /**
     * Copies the data of this parameter into the given one.
     * 
     * @param callParameter CallParameter to assign data on
     */
    public void assignTo(CallParameter callParameter) {
    	// Copies every field except parameter; the target keeps its own parameter flag.
    	callParameter.setOrderNumber(this.orderNumber);
    	callParameter.setCallingSeqNumber(this.callingSeqNumber);
    	callParameter.setCallingName(this.callingName);
    	callParameter.setCalledName(this.calledName);
    	callParameter.setCalledSeqNumber(this.calledSeqNumber);
    	callParameter.setParameterList(this.parameterList);
    	callParameter.setParameterListName(this.parameterListName);
    }
    
    @Override
    public String getLabel() {
    	// For example, parameter true, order 3, calling "[10]" name A, called "[20]" name B gives
    	// "3 - [10] A -> [20]B". With order 0, the resource label follows "[10] ", plus the list
    	// name for a parameter list.
    	StringBuilder theLabel = new StringBuilder();
    	// parameter only controls the leading "n - " prefix. orderNumber still chooses which
    	// branch follows.
    	if (this.parameter) {
    		theLabel.append(String.valueOf(orderNumber)).append(" - ");
    	}
    	theLabel.append('[').append(callingSeqNumber).append("] ");

        // Parameter
        if (this.orderNumber==0) {

            // This branch is taken only for orderNumber 0. The list name comes right after the
            // resource text, with no separator.
            if (this.parameterList) {
            	theLabel.append(Labels.resString("label.call.plist")).append(parameterListName);
            } else {
            	theLabel.append(Labels.resString("label.call.standard"));
            }
        }

        // Cross calls
        else {
        	// Any non-zero order number is treated as a cross call and shows both sequence numbers
        	// and names.
        	theLabel.append(callingName).append(" -> ").append('[').append(calledSeqNumber).append(']').append(calledName);
        }
    	return theLabel.toString();
    }
    /**
     * @return the calledName
     */
    public String getCalledName() {
        return calledName;
    }

    /**
     * @param calledName the calledName to set
     */
    public void setCalledName(String calledName) {
        this.calledName = calledName;
    }

    /**
     * @return the calledSeqNumber
     */
    public String getCalledSeqNumber() {
        return calledSeqNumber;
    }

    /**
     * @param calledSeqNumber the calledSeqNumber to set
     */
    public void setCalledSeqNumber(String calledSeqNumber) {
        this.calledSeqNumber = calledSeqNumber;
    }

    /**
     * @return the callingName
     */
    public String getCallingName() {
        return callingName;
    }

    /**
     * @param callingName the callingName to set
     */
    public void setCallingName(String callingName) {
        this.callingName = callingName;
    }

    /**
     * @return the callingSeqNumber
     */
    public String getCallingSeqNumber() {
        return callingSeqNumber;
    }

    /**
     * @param callingSeqNumber the callingSeqNumber to set
     */
    public void setCallingSeqNumber(String callingSeqNumber) {
        this.callingSeqNumber = callingSeqNumber;
    }

    /**
     * @return the orderNumber
     */
    public int getOrderNumber() {
        return orderNumber;
    }

    /**
     * @param orderNumber the orderNumber to set
     */
    public void setOrderNumber(int orderNumber) {
        this.orderNumber = orderNumber;
    }

    /**
     * @return the parameterList
     */
    public boolean isParameterList() {
        return parameterList;
    }

    /**
     * @param parameterList the parameterList to set
     */
    public void setParameterList(boolean parameterList) {
        this.parameterList = parameterList;
    }

    /**
     * @return the parameterListName
     */
    public String getParameterListName() {
        return parameterListName;
    }

    /**
     * @param parameterListName the parameterListName to set
     */
    public void setParameterListName(String parameterListName) {
        this.parameterListName = parameterListName;
    }

	/**
	 * @return the parameter
	 */
	public boolean isParameter() {
		return parameter;
	}

	/**
	 * @param parameter the parameter to set
	 */
	public void setParameter(boolean parameter) {
		this.parameter = parameter;
	}

    @Override
	public String getIconID() {
		 // The icon depends only on parameterList, not on the order number.
		 if (this.parameterList) {
	         return "ICO_LPARM";
	     } else {
	    	 return "ICO_PARM";
	     }
	}


}
