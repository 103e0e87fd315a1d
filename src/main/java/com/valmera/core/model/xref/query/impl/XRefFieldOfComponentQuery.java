/*
 * Lists the fields of each source component by passing it to the connector's getFieldOfComponent,
 * which fills the target fields and the component-field links. The constructor declares three call
 * parameters in order: the application-link parameter, a field-usage parameter "ufl" and a sort
 * parameter "tri". The last two take their starting value from stored preferences and their
 * allowed values from IXRefConstants. The sort parameter is an anonymous subclass so that it can
 * translate incoming values.
 */
package com.valmera.core.model.xref.query.impl;

import com.valmera.core.model.xref.IXRefConstants;
import com.valmera.core.model.xref.XRefPreferenceProvider;
import com.valmera.core.model.xref.XRefQueryLevel;
import com.valmera.core.model.xref.entity.AbstractXRefEntities;
import com.valmera.core.model.xref.entity.AbstractXRefEntity;
import com.valmera.core.model.xref.entity.impl.XRefComponent;
import com.valmera.core.model.xref.entity.impl.XRefComponents;
import com.valmera.core.model.xref.entity.impl.XRefFields;
import com.valmera.core.model.xref.link.AbstractXRefLinks;
import com.valmera.core.model.xref.link.impl.XRefComponentFieldLinks;
import com.valmera.core.model.xref.query.AbstractXRefToFieldQuery;
import com.valmera.core.model.xref.query.XRefParameter;
import com.valmera.core.model.xref.query.XRefParameters;

/**
 * This Query is responsible for building the request
 * which produces a component's fields.
 * <p>
 * The trace has the form:
 *            Component ->  Fields
 *
 *
 */
public class XRefFieldOfComponentQuery extends AbstractXRefToFieldQuery {

	public final static String ID="XRefFieldOfComponentQuery";

	public XRefFieldOfComponentQuery(XRefComponents sourceEntities, XRefQueryLevel queryLevel) {
		super(sourceEntities, queryLevel);
		
		this.addApplicationLinkParameter();
		
		// The usage and sort preferences are read once, while the query is built.
		String uflValue = XRefPreferenceProvider.getString("xref_field_usage");
		
		this.declareCallParameter("xref_field_usage",resString("label.fieldUsage"), "ufl", uflValue,IXRefConstants.getParmlistFieldusage());
		
		XRefParameter param = new XRefParameter(
				"xref_field_sort",resString("label.tri"),"tri",XRefPreferenceProvider.getString("xref_field_sort"),IXRefConstants.getParmlistSort()){
			/*
			 * Permet de transcoder la valeur des questions de la commande
			 * XREF vers la valeur de notre liste
			 */
			@Override
			protected String transcodeValue(String value){
				// "*ALPHA" becomes "F" and "*LINE" becomes "L"; matching is exact and
				// case-sensitive, and any other value, such as an already translated "F", is
				// passed through unchanged.
				if(value.equals("*ALPHA")) return "F";
				if(value.equals("*LINE")) return "L";
				return value;
			}
		};
		// This call uses the prebuilt parameter object, so the overridden transcodeValue belongs
		// to the declared parameter.
		this.declareCallParameter(param);
	}

	@Override
	public AbstractXRefLinks createLinks() {
		return new XRefComponentFieldLinks();
	}

	@Override
	public boolean executeQuery(AbstractXRefEntity sourceEntity, XRefQueryLevel queryLevel,
			XRefParameters callParameters, AbstractXRefEntities targetEntities, AbstractXRefLinks links) {
		// The casts require an XRefComponent source, XRefFields targets and component-field links;
		// any other type throws ClassCastException rather than returning false.
		return getConnector().getFieldOfComponent((XRefComponent) sourceEntity, queryLevel, (XRefFields) targetEntities, (XRefComponentFieldLinks) links, callParameters);
	}

	@Override
	public String getId() {
		return ID;
	}
	
}
