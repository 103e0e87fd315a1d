package com.valmera.core.model.xref.query.impl;

import com.valmera.core.model.xref.XRefPreferenceProvider;
import com.valmera.core.model.xref.XRefQueryLevel;
import com.valmera.core.model.xref.entity.AbstractXRefEntities;
import com.valmera.core.model.xref.entity.AbstractXRefEntity;
import com.valmera.core.model.xref.entity.impl.XRefComponent;
import com.valmera.core.model.xref.entity.impl.XRefComponents;
import com.valmera.core.model.xref.link.AbstractXRefLinks;
import com.valmera.core.model.xref.link.impl.XRefCallLinks;
import com.valmera.core.model.xref.query.AbstractXRefComponentToComponentOrientedQuery;
import com.valmera.core.model.xref.query.XRefParameters;

/**
 * This the Query responsible for the construction of all XRef Query's of type
 * called / calling component.
 * <p>
 * Default orientation (2) looks for both calling and called components.
 *  The user can choose orientation based on either calls to or calls from components.
 */
public class XRefCalledOrCallingComponentQuery extends AbstractXRefComponentToComponentOrientedQuery {

	public static final String ID = "XRefCalledOrCallingComponentQuery";

	public XRefCalledOrCallingComponentQuery(XRefComponents sourceEntities, XRefQueryLevel queryLevel) {
		// Orientation defaults to 2, so a query built this way looks for both calling and called
		// components.
		this(sourceEntities, queryLevel, 2);
	}

	public XRefCalledOrCallingComponentQuery(XRefComponents sourceEntities, XRefQueryLevel queryLevel, int direction) {
		super(sourceEntities, queryLevel, direction);

		// Each option starts from the stored preference with the same key it is declared under
		// below.
		boolean includeILE = XRefPreferenceProvider.getBoolean("xref_pgm_includeile");
		boolean includeModule = XRefPreferenceProvider.getBoolean("xref_pgm_includemodule");
		boolean includeCommand = XRefPreferenceProvider.getBoolean("xref_pgm_includecommand");

		// The preference key is reused as the parameter key, and the short keyword is what
		// accompanies the value in the call parameters.
		declareCallParameter("xref_pgm_includeile",resString("label.includeILE"), "ile", includeILE);
		declareCallParameter("xref_pgm_includemodule",resString("label.includeModule"), "smo", includeModule);
		declareCallParameter("xref_pgm_includecommand",resString("label.includeCommand"), "scm", includeCommand);
	}

	/**
	 * We initialize "my" type of Link
	 */
	@Override
	public AbstractXRefLinks createLinks() {
		return new XRefCallLinks();
	}

	/**
	 * this method triggers the query on the connector.
	 * Orientation 1 looks for calling components, 0 for called ones, 2 for both.
	 */
	@Override
	public boolean executeQuery(AbstractXRefEntity sourceEntity, XRefQueryLevel queryLevel,
			XRefParameters callParameters, AbstractXRefEntities targetEntities, AbstractXRefLinks links) {

		// Both results start true so that a direction that is not queried never counts as a
		// failure. An orientation other than 0, 1 or 2 runs nothing and returns true.
		boolean res1 = true;
		boolean res2 = true;

		// With orientation 2 both lookups write into the same targetEntities and links. The called
		// lookup still runs when the calling one failed.
		if ((orientation == 1) || (orientation == 2)) {
			res1 =  getConnector().getCallingComponents((XRefComponent) sourceEntity, queryLevel,
					(XRefComponents) targetEntities, (XRefCallLinks) links, callParameters);
		}
		if ((orientation == 0) || (orientation == 2)) {
			res2 = getConnector().getCalledComponents((XRefComponent) sourceEntity, queryLevel,
					(XRefComponents) targetEntities, (XRefCallLinks) links, callParameters);
		}

		// True only if every lookup that ran succeeded.
		if (res1 && res2)
			return true;
		return false;
	}

	@Override
	public String getId() {
		return ID;
	}
}
