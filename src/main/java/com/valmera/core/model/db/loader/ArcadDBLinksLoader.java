/*
 * Loads a chosen set of Arcad tables, and the links that tie them together, into a DatabaseModel.
 * loadModel first resolves the query level and reads each table at that level. It then adds
 * tables, columns, unique constraints and foreign keys in that order, because the key steps look
 * up the model tables added earlier. The map from each table to its link drives the key steps. A
 * unique constraint is created only for an index whose fields match the link's primary-key fields,
 * and the foreign-key loads receive that one link. The inherited loaded flags record how far
 * loading got.
 */
package com.valmera.core.model.db.loader;

import com.valmera.core.model.Application;
import com.valmera.core.model.Version;
import com.valmera.core.model.db.DatabaseModel;
import com.valmera.core.model.db.DatabaseTable;
import com.valmera.core.model.db.arcad.ArcadField;
import com.valmera.core.model.db.arcad.ArcadFields;
import com.valmera.core.model.db.arcad.ArcadIndex;
import com.valmera.core.model.db.arcad.ArcadIndexes;
import com.valmera.core.model.db.arcad.ArcadTable;
import com.valmera.core.model.db.arcad.ArcadTables;
import com.valmera.core.model.db.arcad.DatabaseLink;
import com.valmera.core.model.db.arcad.DatabaseLinkField;
import com.valmera.core.model.db.arcad.DatabaseLinkFields;
import com.valmera.core.model.db.arcad.DatabaseLinks;

import java.util.Map;

public class ArcadDBLinksLoader extends ArcadDBLoader {
	public boolean loadModel(DatabaseModel arcadDBModel, ArcadTables pTables, boolean pLoadExternalTables, boolean pLoadAssociatedTables,
			Map<ArcadTable, DatabaseLink> tablesToDBLinks) {
		// This model loader is used to load tables and creating associated links.

		Version qLevel = arcadDBModel.getQueryLevel();
		// Falls back to the data source version and stores it on the model, so loadTables reads
		// the same level. setDataSource must therefore have been called first.
		if (qLevel == null) {
			qLevel = dsInfo.getVersion();
			arcadDBModel.setQueryLevel(qLevel);
		}

		// Set the external links loading state
		loadExternalTables = pLoadExternalTables;

		// application is replaced on each call with one named after the trimmed data source name.
		application = new Application(dsInfo.getDataSourceName().trim());
		// Walks the tables from last to first. Any table that cannot be read, or has no linked
		// version, aborts the whole load with false before anything is added to the model.
		for (int i = pTables.count() - 1; i >= 0; i--) {
			ArcadTable currentTable = (ArcadTable) pTables.getList().get(i);
			String versionNumber = qLevel.getVersionNumber();
			Version version = currentTable.getVersion();
			// Each table is read at version "*NONE", with the query level's version number as its
			// interrogation level.
			version.setVersionNumber("*NONE");
			version.setInterrogationLevel(versionNumber);
			if (currentTable.getApplicationCode().trim().equalsIgnoreCase(application.getCode().trim())) {
				currentTable.read(qLevel);
				if (!currentTable.isComponentExists())
					return false;
			} else {
				Application linkedApplication = currentTable.getLinkedApplication();
				// When the query level's version number is itself "*NONE", its interrogation level
				// is used as the key instead. The lookup is tried on the current application
				// first, then on the table's linked application.
				Version linkedVersion = application.getLinkedVersion(qLevel.getVersionNumber().equalsIgnoreCase("*NONE") ? qLevel.getInterrogationLevel() : qLevel.getVersionNumber(),
						linkedApplication);
				if (linkedVersion == null)
					linkedVersion = linkedApplication.getLinkedVersion(qLevel.getVersionNumber().equalsIgnoreCase("*NONE") ? qLevel.getInterrogationLevel() : qLevel.getVersionNumber(), linkedApplication);
				if (linkedVersion == null)
					return false;
				currentTable.read(qLevel);
			}
		}
		// Loading table(s), columns, unique constraints and FKs in the model
		if (pTables.count() > 0) {
			// The schema is loaded only once per loader instance, because schemaLoaded stays true
			// across calls.
			if (!schemaLoaded) {
				if (loadSchema(arcadDBModel)) {
					schemaLoaded = true;
				} else {
					return false;
				}
			}
			if (loadTables(arcadDBModel, pTables, pLoadAssociatedTables)) {
				tablesLoaded = true;
			} else {
				return false;
			}
			if (loadColumns(arcadDBModel, pTables)) {
				columnsLoaded = true;
			} else {
				return false;
			}
			if (loadUniqueConstraints(arcadDBModel, pTables, tablesToDBLinks)) {
				ucsLoaded = true;
			} else {
				return false;
			}
			// Both key flags are set together because one method loads both foreign and
			// referencing foreign keys.
			if (loadForeignAndReferencingForeignKeys(arcadDBModel, pTables, tablesToDBLinks)) {
				fksLoaded = true;
				referencedUCsLoaded = true;
			} else {
				return false;
			}
		}


		return true;
	}


	@Override
	protected boolean loadTables(DatabaseModel arcadDBModel, ArcadTables pTables, boolean pLoadAssociatedTables) {
		Version qLevel = arcadDBModel.getQueryLevel();
		boolean result = true;
		for (int i = 0; i < pTables.count(); i++) {
			ArcadTable table = (ArcadTable) pTables.getList().get(i);
			DatabaseTable dbTable = findTable(arcadDBModel.getSchemaByName(table.getApplicationCode()), table);
			if (dbTable == null) {
				if (arcadDBModel.getSchemaByName(table.getApplicationCode()) == null)
					loadSchema(arcadDBModel, table.getLinkedApplication());
				result = addTable(arcadDBModel, table) && result;
				if (result)
					dbTable = findTable(arcadDBModel.getSchemaByName(table.getApplicationCode()), table);
			}
			if (dbTable != null) {
				dbTable.setContraintsLoadCalled(true);
				dbTable.setPkLoadCalled(true);
				dbTable.setrFkLoadCalled(true);
			}
			// If model loading with associated tables -> load those component
			if (pLoadAssociatedTables) {
				// Populates this table's links at the query level and adds their source and
				// referenced tables. The return value of that overload is not folded into result.
				DatabaseLinks links = new DatabaseLinks();
				links.populate(table,qLevel,false);
				loadTables(arcadDBModel, links);
			}
		}
		return result;
	}


	@Override
	protected boolean loadTables(DatabaseModel arcadDBModel, DatabaseLinks pLinks) {
		boolean result = true;
		for (int i = 0; i < pLinks.count(); i++) {
			DatabaseLink link = (DatabaseLink) pLinks.getList().get(i);
			DatabaseTable sourceTable = findTable(arcadDBModel.getSchemaByName(link.getSourceTableApplication().getCode()), link.getSourceTable());
			if (sourceTable == null) {
				if (arcadDBModel.getSchemaByName(link.getSourceTableApplication().getCode()) == null)
					loadSchema(arcadDBModel, link.getSourceTableApplication());
				result = addTable(arcadDBModel, link.getSourceTable()) && result;
			}
			if (sourceTable != null) {
				sourceTable.setContraintsLoadCalled(true);
				sourceTable.setPkLoadCalled(true);
				sourceTable.setrFkLoadCalled(true);
			}

			if (result) {
				DatabaseTable referencedTable = findTable(arcadDBModel.getSchemaByName(link.getReferencedTableApplication().getCode()), link.getReferencedTable());
				if (referencedTable == null) {
					if (arcadDBModel.getSchemaByName(link.getReferencedTableApplication().getCode()) == null)
						loadSchema(arcadDBModel, link.getReferencedTableApplication());
					result = addTable(arcadDBModel, link.getReferencedTable()) && result;
				}
				if (referencedTable != null) {
					referencedTable.setContraintsLoadCalled(true);
					referencedTable.setPkLoadCalled(true);
					referencedTable.setrFkLoadCalled(true);
				}
			}

		}
		return result;
	}

	/**
	 * Expects every table to be in the model already, since modelTable is dereferenced. It wraps
	 * the table's mapped link in a one-element DatabaseLinks for the inherited foreign-key loads,
	 * whose return values do not change result.
	 */
	protected boolean loadForeignAndReferencingForeignKeys(DatabaseModel arcadDBModel, ArcadTables pTables, Map<ArcadTable, DatabaseLink> tablesToDBLinks) {
		boolean result = true;
		for (int i = 0; result && i < pTables.count(); i++) {
			// Foreign Keys
			DatabaseTable modelTable = findTable(arcadDBModel.getSchemaByName(((ArcadTable) pTables.items(i)).getApplicationCode()), (ArcadTable) pTables.items(i));
			ArcadTable table = (ArcadTable) modelTable.getComponent();
			DatabaseLinks links = new DatabaseLinks();
			links.add(tablesToDBLinks.get(pTables.items(i)));
			loadForeignKeys(arcadDBModel, modelTable, table, links);

			// Referencing Foreign Keys
			loadReferencingForeignKeys(arcadDBModel, modelTable, table, links);
		}
		return result;
	}






	/**
	 * Stops at the first table whose unique-constraint load fails, because result is part of the
	 * loop condition. Every table needs an entry in tablesToDBLinks, since the link is
	 * dereferenced further down.
	 */
	protected boolean loadUniqueConstraints(DatabaseModel arcadDBModel, ArcadTables pTables, Map<ArcadTable, DatabaseLink> tablesToDBLinks) {
		boolean result = true;

		for (int i = 0; result && i < pTables.count(); i++) {
			ArcadTable table = (ArcadTable) pTables.items(i);
			DatabaseLink link = tablesToDBLinks.get(table);
			DatabaseTable modelTable = findTable(arcadDBModel.getSchemaByName(((ArcadTable) pTables.items(i)).getApplicationCode()), (ArcadTable) pTables.items(i));
			result = loadUniqueConstraints(arcadDBModel, modelTable, link) && result;
		}
		return result;
	}

	/**
	 * Populates the table's indexes at the query level; if that fails it returns false without
	 * loading any constraint. Each index gets its table and its fields before the comparison,
	 * which reads the field list.
	 */
	protected boolean loadUniqueConstraints(DatabaseModel arcadDBModel, DatabaseTable pTable, DatabaseLink pLink) {
		Version qlevel = getQueryLevel(arcadDBModel);
		DatabaseLinkFields lnkFields = pLink.getDatabaseLinkFields();
		boolean result = true;
		ArcadTable table = (ArcadTable) pTable.getComponent();

		ArcadIndexes arcadIndexes = new ArcadIndexes();
		result = arcadIndexes.populate(table, qlevel) && result;

		if (result) {
			for (int j = 0; j < arcadIndexes.count(); j++) {
				ArcadIndex index = (ArcadIndex) arcadIndexes.getList().get(j);
				index.setTable(table);
				index.populateFields();
				// Check if ucFields are exactly the same fields as the primary key fields
				if (isIndexFieldsEqualsToLinkFields(index, lnkFields)) {
					result = loadUniqueConstraints(arcadDBModel, index, pTable) && result;
				}
			}
			return result;
		} else {
			return result;
		}
	}

	/**
	 * Checks that the index and the link's primary-key fields hold the same names, ignoring case,
	 * surrounding spaces and order, by testing containment in both directions. For link fields ID,
	 * CODE, an index CODE, ID gives true. An index with only ID fails the first pass, and an index
	 * ID, CODE, DATE fails the second. With no link fields, the result is true only for an index
	 * with no fields.
	 */
	private boolean isIndexFieldsEqualsToLinkFields(ArcadIndex arcadIndex, DatabaseLinkFields lnkFields) {
		boolean allFound = true;
		for (int j = 0; j < lnkFields.count(); j++) {
			DatabaseLinkField linkedField = (DatabaseLinkField) lnkFields.items(j);
			ArcadField pkField = linkedField.getPkField();
			ArcadFields fields=arcadIndex.getFields();
			boolean found=false;
			for (Object o:fields.getList()){
				ArcadField field = (ArcadField) o;
				if (field.getName().trim().equalsIgnoreCase(pkField.getName().trim())){
					found=true;
					break;
				}
			}
			if (!found){
				allFound=false;
				break;
			}
		}
		if (!allFound) return false;
		else{
			ArcadFields fields=arcadIndex.getFields();
			for (Object o:fields.getList()){
				ArcadField field = (ArcadField) o;
				boolean found=false;
				for (int j = 0; j < lnkFields.count(); j++) {
					DatabaseLinkField linkedField = (DatabaseLinkField) lnkFields.items(j);
					ArcadField pkField = linkedField.getPkField();
					if (field.getName().trim().equalsIgnoreCase(pkField.getName().trim())){
						found=true;
						break;
					}
				}
				if (!found){
					allFound=false;
					break;
				}
			}
		}

		return allFound;
	}

}
