/*
 * Callback contract whose one method receives an object name and title.
 */
package com.valmera.core.tools.xmlengine;

public interface IXmlEngineChangeListener {

	public void doOnXmlEngineChange(String objectName,String objectTitle);

}
