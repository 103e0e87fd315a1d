package com.valmera.core.model.xref.query.impl;

import com.valmera.core.model.xref.XRefQueryLevel;
import com.valmera.core.model.xref.entity.AbstractXRefEntities;
import com.valmera.core.model.xref.entity.AbstractXRefEntity;
import com.valmera.core.model.xref.entity.impl.XRefComponents;
import com.valmera.core.model.xref.entity.impl.XRefLitteral;
import com.valmera.core.model.xref.entity.impl.XRefLitterals;
import com.valmera.core.model.xref.link.AbstractXRefLinks;
import com.valmera.core.model.xref.link.impl.XRefComponentFieldLinks;
import com.valmera.core.model.xref.query.AbstractXRefToComponentQuery;
import com.valmera.core.model.xref.query.XRefParameters;

/**
 * This Query is the constructor of all Query handling components using a litteral.
 *
 * The trace has the components from the fields.
 *            Component1 -> Field
 *
 *
 */
public class XRefComponentUsingLitteralQuery extends AbstractXRefToComponentQuery {

	/**
	 * This query's id.
	 */
	public final static String ID="XRefComponentUsingLitteralQuery";
	
	/**
	 * This construct set the parameters for the query.
	 *
	 * @param sourceEntities
	 * @param queryLevel
	 */
	public XRefComponentUsingLitteralQuery(XRefLitterals sourceEntities, XRefQueryLevel queryLevel) {
		// Sources are literals, and the results are the components that use them.
		super(sourceEntities, queryLevel);

		// The application link is the only parameter. Unlike the field query, there is no
		// field-usage option.
		this.addApplicationLinkParameter();
	}

	/**
	 * This create the link for this query.
	 * This is a link between components and literal, so we only have the possibility
	 * to fill the component entity. So, this is a XRefComponentFieldLink.
	 */
	@Override
	public AbstractXRefLinks createLinks() {
		// This is the same link class as the field query. Only the component side of each link
		// gets filled.
		return new XRefComponentFieldLinks();
	}

	/**
	 * This runs the query on the connector.
	 */
	@Override
	public boolean executeQuery(AbstractXRefEntity sourceEntity, XRefQueryLevel queryLevel,
			XRefParameters callParameters, AbstractXRefEntities targetEntities, AbstractXRefLinks links) {
		// A source that is not an XRefLitteral is reported as a failure without querying the
		// connector.
		if (sourceEntity instanceof XRefLitteral) {
			XRefLitteral xrefLitteral = (XRefLitteral)sourceEntity;
			return getConnector().getComponentUsingLitteral(xrefLitteral, queryLevel, (XRefComponents) targetEntities, (XRefComponentFieldLinks) links, callParameters);
		}
		return false;
	}

	@Override
	public String getId() {
		return ID;
	}
	
}
