package com.valmera.core.connectors;

import com.valmera.core.model.Component;
import com.valmera.core.model.Field;
import com.valmera.core.model.FieldSearchParameters;
import com.valmera.core.model.Version;
import com.valmera.core.model.db.arcad.ArcadField;
import com.valmera.core.model.db.arcad.ArcadFields;
import com.valmera.core.model.db.arcad.ArcadTable;

import java.text.SimpleDateFormat;

/**
 * FieldConnector variant whose field lookups build ArcadField objects through the createField
 * override.
 */
public class ArcadFieldConnector extends FieldConnector {

	/**
	 * Eight digits with no separators: four for the year, then two for the month and two for the
	 * day.
	 */
	public static final SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyyMMdd"); //$NON-NLS-1$

	/**
	 * request the fields of a given table, at the given version level,
	 * in the application the table belongs to.
	 * @param table
	 * @param fields
	 * @param queryLevel
	 * @return
	 */
	public boolean getArcadfields(ArcadTable table, ArcadFields fields, Version queryLevel){
		boolean result = false;

		// Overwrites any application already set on fields with the one the table is linked to.
		fields.setApplication(table.getLinkedApplication());
		
		FieldSearchParameters params = new FieldSearchParameters();
		// ne cherche que les arcadfields dont le composant porte le nom de la table
		params.setCnamePattern(table.getName());
		// Replaces any search parameters fields already held.
		fields.setSearchParameters(params);
		
		result = getFields(fields,-1,queryLevel);
		
		return result;
	}
	
	/**
	 * Variant without a table. The application comes from queryLevel, so it must be non-null, and
	 * no component name pattern is set on the new parameters.
	 */
	public boolean getArcadfields(ArcadFields fields, Version queryLevel){
		boolean result = false;

		fields.setApplication(queryLevel.getLinkedApplication());
		
		
		FieldSearchParameters params = new FieldSearchParameters();
		fields.setSearchParameters(params);
		
		result = getFields(fields,-1,queryLevel);
		
		return result;
	}
	/**
	 * Makes field lookups in this connector produce ArcadField instances tied to the given
	 * component.
	 */
	@Override
	protected Field createField(String fieldName, Component component){
			return new ArcadField(component,fieldName);
	}
	
}
