/*
 * Finds the components that use each source field by handing the field to the connector's
 * getComponentUsingField, which fills the target component collection and the component-field
 * links. The constructor declares the application-link parameter and a field-usage parameter "ufl"
 * seeded from the stored preference with its allowed values from IXRefConstants. A flag set
 * through the setter is copied onto each field just before its connector call, so it must be set
 * before the query runs.
 */
package com.valmera.core.model.xref.query.impl;

import com.valmera.core.model.xref.IXRefConstants;
import com.valmera.core.model.xref.XRefPreferenceProvider;
import com.valmera.core.model.xref.XRefQueryLevel;
import com.valmera.core.model.xref.entity.AbstractXRefEntities;
import com.valmera.core.model.xref.entity.AbstractXRefEntity;
import com.valmera.core.model.xref.entity.impl.XRefComponents;
import com.valmera.core.model.xref.entity.impl.XRefField;
import com.valmera.core.model.xref.entity.impl.XRefFields;
import com.valmera.core.model.xref.link.AbstractXRefLinks;
import com.valmera.core.model.xref.link.impl.XRefComponentFieldLinks;
import com.valmera.core.model.xref.query.AbstractXRefToComponentQuery;
import com.valmera.core.model.xref.query.XRefParameters;

/**
 * This query is responsible for the construction of the Query
 * of components using an XRefField.
 * <p>
 * The trace is:
 *            Component1 -> Field
 *
 *
 */
public class XRefComponentUsingFieldQuery extends AbstractXRefToComponentQuery {

	/**
	 * Defaults to false and is never read by the query itself; executeQuery copies it onto every
	 * XRefField it processes.
	 */
	private boolean componentNameUsedInXRefQuery = false;

	public static final String ID = "XRefComponentUsingFieldQuery";

	public XRefComponentUsingFieldQuery(XRefFields sourceEntities, XRefQueryLevel queryLevel) {
		super(sourceEntities, queryLevel);
		
		this.addApplicationLinkParameter();
		
		// The usage preference is read once, while the query is built.
		String uflValue = XRefPreferenceProvider.getString("xref_field_usage");
		
		this.declareCallParameter("xref_field_usage",resString("label.fieldUsage"), "ufl", uflValue, IXRefConstants.getParmlistFieldusage());
	}

	/**
	 * This instantiates the type of relationship : 
	 * XRefComponentFieldLink
	 */
	@Override
	public AbstractXRefLinks createLinks() {
		// executeQuery casts its links argument to this type, so the two must change together or
		// the cast throws ClassCastException.
		return new XRefComponentFieldLinks();
	}

	/**
	 * launches the request on the connector
	 */
	@Override
	public boolean executeQuery(AbstractXRefEntity sourceEntity, XRefQueryLevel queryLevel,
			XRefParameters callParameters, AbstractXRefEntities targetEntities, AbstractXRefLinks links) {
		// A source entity that is not an XRefField is skipped without calling the connector and
		// reported as a failure by returning false.
		if (sourceEntity instanceof XRefField) {
			XRefField xreffield = (XRefField)sourceEntity;
			// The flag is written onto the source field itself, so it stays on that entity after
			// the query has run.
			xreffield.setComponentNameUsedInXRefQuery(componentNameUsedInXRefQuery);
			return getConnector().getComponentUsingField(xreffield, queryLevel, (XRefComponents) targetEntities, (XRefComponentFieldLinks) links, callParameters);
		}
		return false;
	}

	public boolean isComponentNameUsedInXRefQuery() {
		return componentNameUsedInXRefQuery;
	}

	public void setComponentNameUsedInXRefQuery(boolean componentNameUsedInXRefQuery) {
		this.componentNameUsedInXRefQuery = componentNameUsedInXRefQuery;
	}

	@Override
	public String getId() {
		return ID;
	}
	
	
}
