package com.valmera.core.model;

import com.valmera.aev.core.tools.StringTools;
import com.valmera.core.connectors.ArcadConnector;
import com.valmera.core.connectors.ArcadConnectorContainer;
import com.valmera.core.tools.IfsTools;

/**
 * One IFS directory entry with a numeric order and a path value; the value serves as label and as
 * toString. The connector is assigned lazily. getFileName turns the value into a file name and can
 * insert a version number in it.
 */
public class IFSDirectory extends CoreEntity {

	private int order;
	private String value;

	@Override
	public ArcadConnector getConnector(){
		if(super.getConnector()==null){
			super.setConnector(ArcadConnectorContainer.getIFSDirectoryConnector());
		}
		return super.getConnector();
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	@Override
	public String getIconID() {
		return "ICO_IFS";
	}

	/**
	 * Orders below 10 are padded to two digits: order 3 gives "*I03", order 12 gives "*I12".
	 */
	public String getArcadOrder() {
		if(order<10) {
			return new StringBuilder("*I0").append(String.valueOf(order)).toString();
		}
		return new StringBuilder("*I").append(String.valueOf(order)).toString();
	}

	@Override
	public String getLabel() {
		return getValue();
	}

	/**
	 * The value is converted through IfsTools first, then each "$V" is replaced by the version
	 * number; with a null version, as in getFileName(), "$V" stays as written.
	 */
	public String getFileName(Version version){
		String fileName = IfsTools.convertComponentNameToFileName(getValue());
		if(version != null){
			fileName = StringTools.substitute(fileName, "$V", version.getVersionNumber());
		}
		return fileName;
	}
	
	public String getFileName(){
		return getFileName(null);
	}
	

	@Override
	public String toString(){
		return this.value;
	}



}
