package com.valmera.core.model.xref.query.impl;

import com.valmera.core.model.xref.XRefQueryLevel;
import com.valmera.core.model.xref.entity.AbstractXRefEntities;
import com.valmera.core.model.xref.entity.AbstractXRefEntity;
import com.valmera.core.model.xref.entity.impl.XRefComponent;
import com.valmera.core.model.xref.entity.impl.XRefField;
import com.valmera.core.model.xref.entity.impl.XRefFields;
import com.valmera.core.model.xref.link.AbstractXRefLinks;
import com.valmera.core.model.xref.link.impl.XRefComponentFieldLinks;
import com.valmera.core.model.xref.link.impl.XRefCompositeFieldLinks;
import com.valmera.core.model.xref.query.AbstractXRefToFieldQuery;
import com.valmera.core.model.xref.query.XRefParameter;
import com.valmera.core.model.xref.query.XRefParameters;

/**
 * This Query is the query responsible for the construction of the
 * request handling composite fields.
 * <p>
 * The trace between the fields is:
 *            ParentField -> ChildField
 *
 */
public class XRefCompositeFieldQuery extends AbstractXRefToFieldQuery {

	public final static String ID="XRefCompositeFieldQuery";

	public XRefCompositeFieldQuery(XRefFields sourceEntities, XRefQueryLevel queryLevel) {
		super(sourceEntities, queryLevel);
	}

	/**
	 * This create the link for this query.
	 * This is a link between parent and child composite fields,
	 * so this is a XRefCompositeFieldLinks.
	 */
	@Override
	public AbstractXRefLinks createLinks() {
		return new XRefCompositeFieldLinks();
	}

	/**
	 * This runs the query on the connector, then completes the
	 * information of the found fields.
	 */
	@Override
	public boolean executeQuery(AbstractXRefEntity sourceEntity, XRefQueryLevel queryLevel,
			XRefParameters callParameters, AbstractXRefEntities targetEntities, AbstractXRefLinks links) {
		// Children and parents go into the same targetEntities and links. Parents are still
		// fetched when the children lookup failed.
		boolean res1 = getConnector().getChildrenCompositeField((XRefField) sourceEntity, queryLevel, (XRefFields) targetEntities, (XRefCompositeFieldLinks) links, callParameters);

		boolean res2 = getConnector().getParentCompositeField((XRefField) sourceEntity, queryLevel, (XRefFields) targetEntities, (XRefCompositeFieldLinks) links, callParameters);

		// Get field information
		try {
			// This enrichment replaces each found field's definition with the one from the source
			// field's component, matched by name and format/procedure number. A RuntimeException
			// stops it silently and leaves the return value unaffected.
			XRefFields fields = (XRefFields) targetEntities;
			XRefComponent c = new XRefComponent(((XRefField) sourceEntity).getLinkedComponent());
			XRefParameters params = new XRefParameters();
			// The key and label are left empty; only the "ufl" keyword with *ALL is set.
			params.add(new XRefParameter("", "", "ufl","*ALL"));
			XRefComponentFieldLinks lks = new XRefComponentFieldLinks();
			XRefFields result = new XRefFields();
			for (int i = 0; i < fields.count(); i++) {
				XRefField field = (XRefField) fields.items(i);
				// The result list and links are reused across iterations, so they are cleared
				// before each lookup.
				result.clear();
				lks.clear();
				if (getConnector().getFieldOfComponent(c, queryLevel, result, lks, params, 
						field.getField().getName(), String.valueOf(field.getFormatOrProcedureNumber())) && result.count() == 1) {
					XRefField xrefField = (XRefField) result.items(0);
					xrefField.getField().assignTo(field.getField());
				}
			}
		} catch (RuntimeException e) {
		}

		// Only the two connector lookups decide the result, not the enrichment.
		if (res1 && res2)
			return true;
		return false;

	}

	@Override
	public String getId() {
		return ID;
	}
	
}
