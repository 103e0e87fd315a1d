/*
 * Builds a graph of Arcad database tables and the foreign-key links between them, starting from
 * either a list of tables or a set of database links. Each constructor wraps its input tables in
 * DatabaseXRefEntity objects around new DatabaseTable instances, registers an
 * ArcadDatabaseXRefQuery and adds the entities to the graph. In filtered link mode,
 * getSourceEntitiesForDBLinks first fills the three shared maps and the tables list.
 * createLinksForEntities then reads them to load model tables and turn matching foreign keys into
 * links, and deleteDuplicatedEntities prunes entities against those links, so the three steps must
 * run in that order. setQueryLevel rebuilds the graph by removing every link and entity and
 * re-adding the entities with reloaded tables.
 */
package com.valmera.core.model.xref.query.impl.db.arcad;

import com.valmera.core.model.db.DatabaseForeignKey;
import com.valmera.core.model.db.DatabaseTable;
import com.valmera.core.model.db.DatabaseTableField;
import com.valmera.core.model.db.arcad.ArcadField;
import com.valmera.core.model.db.arcad.ArcadTable;
import com.valmera.core.model.db.arcad.ArcadTables;
import com.valmera.core.model.db.arcad.DatabaseLink;
import com.valmera.core.model.db.arcad.DatabaseLinkField;
import com.valmera.core.model.db.arcad.DatabaseLinkFields;
import com.valmera.core.model.db.arcad.DatabaseLinks;
import com.valmera.core.model.xref.XRefQueryLevel;
import com.valmera.core.model.xref.entity.AbstractXRefEntity;
import com.valmera.core.model.xref.entity.impl.XRefGenericEntities;
import com.valmera.core.model.xref.entity.impl.db.DatabaseXRefEntities;
import com.valmera.core.model.xref.entity.impl.db.DatabaseXRefEntity;
import com.valmera.core.model.xref.entity.impl.db.arcad.ArcadDatabaseXRefEntities;
import com.valmera.core.model.xref.link.AbstractXRefLink;
import com.valmera.core.model.xref.link.impl.db.DatabaseXRefLink;
import com.valmera.core.model.xref.query.AbstractXRefQuery;
import com.valmera.core.model.xref.query.XRefResults;
import com.valmera.core.model.xref.query.impl.db.DatabaseXRefGraphQuery;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

public class ArcadDatabaseXRefGraphQuery extends DatabaseXRefGraphQuery {

	/**
	 * Passed to the query when model tables are loaded, and pushed to every registered
	 * ArcadDatabaseXRefQuery by setWithAssociatedTables.
	 */
	boolean withAssociatedTables = false;
	/**
	 * Set by whichever init method the constructor runs; the one-argument constructor runs none,
	 * so it stays null there.
	 */
	ArcadDatabaseXRefQuery arcadXrefQuery;
	/**
	 * Records which constructor path built the graph; setFiltered changes only this flag, not the
	 * entities or links already built.
	 */
	boolean filtered = true;
	/**
	 * Filled only in filtered mode, with two entries per link (its source and its target entity,
	 * both mapped to that link); createLinksForEntities scans its values for field matches.
	 */
	Map<DatabaseXRefEntity, DatabaseLink> entitiesToDBLinks = new HashMap<DatabaseXRefEntity, DatabaseLink>();
	/**
	 * Keyed by table, so when a table takes part in several links, a later put for the same key
	 * replaces the link stored earlier.
	 */
	Map<ArcadTable, DatabaseLink> tablesToDBLinks = new HashMap<ArcadTable, DatabaseLink>();
	/**
	 * Lets a loaded model table be traced back to its graph entity; as with tablesToDBLinks, the
	 * last entity put for a table wins.
	 */
	Map<ArcadTable, DatabaseXRefEntity> tablesToEntities = new HashMap<ArcadTable, DatabaseXRefEntity>();

	/**
	 * Collects both tables of every link in filtered mode and is handed to the query when model
	 * tables are loaded.
	 */
	ArcadTables tables = new ArcadTables();

	/**
	 * Sets up no query and no entities, so getArcadXrefQuery returns null until something else
	 * initialises the graph.
	 */
	public ArcadDatabaseXRefGraphQuery(XRefQueryLevel queryLevel) {
		super(queryLevel);
	}

	public ArcadDatabaseXRefGraphQuery(XRefQueryLevel queryLevel,
			DatabaseLinks dbLinks, boolean filtered) {
		super(queryLevel, dbLinks);
		DatabaseXRefEntities entities = null;
		this.filtered = filtered;
		// Filtered mode keeps one entity per link end and derives links from foreign keys matching
		// the link fields; the other mode merges repeated tables with findEntity and goes through
		// initQuery.
		if (filtered) {
			entities = getSourceEntitiesForDBLinks(dbLinks);
			initQueryForDBLinks(entities);
		} else {
			entities = getSourceEntities(dbLinks);
			initQuery(entities);
		}
	}

	public ArcadDatabaseXRefGraphQuery(XRefQueryLevel queryLevel,
			ArcadTables tables) {
		super(queryLevel, tables);
		// Each table becomes one entity, with no merging of repeated tables.
		DatabaseXRefEntities entities = getSourceEntities(tables);
		initQuery(entities);
	}

	/**
	 * Permet de lancer une recherche de recherche de chemin entre toutes les
	 * Tables d'une liste et de pouvoir renseigner si le chemin entre les tables
	 * doivent être explicités complètement.
	 * 
	 * @param queryLevel
	 * @param tables
	 * @param withLinks
	 */
	public ArcadDatabaseXRefGraphQuery(XRefQueryLevel queryLevel,
			ArcadTables tables, boolean withLinks) {
		super(queryLevel, tables);
		DatabaseXRefEntities entities = getSourceEntities(tables);
		// Without links, entities are added directly and addEntity is never called for them.
		if (withLinks)
			initQuery(entities);
		else {
			initQueryWithoutLinks(entities);
		}
	}

	/**
	 * Creates the query with an empty source list, registers it, then hands each
	 * DatabaseXRefEntity to the inherited addEntity; items of any other type are skipped.
	 */
	private void initQuery(DatabaseXRefEntities entities) {
		arcadXrefQuery = new ArcadDatabaseXRefQuery(
				new DatabaseXRefEntities(true), queryLevel);
		arcadXrefQuery.setWithAssociatedTables(false);
		addQuery(arcadXrefQuery);
		for (int i = 0; i < entities.count(); i++)
			if (entities.getList().get(i) instanceof DatabaseXRefEntity) {
				addEntity((DatabaseXRefEntity) entities.getList().get(i));
			}

	}

	/**
	 * The entities are appended first, then links are built from the foreign keys, and only then
	 * are duplicates removed, because deleteDuplicatedEntities keeps or drops each entity
	 * depending on whether a link refers to it.
	 */
	protected void initQueryForDBLinks(DatabaseXRefEntities entities) {
		arcadXrefQuery = new ArcadDatabaseXRefQuery(
				new DatabaseXRefEntities(true), queryLevel);
		arcadXrefQuery.setWithAssociatedTables(false);
		addQuery(arcadXrefQuery);
		for (int i = 0; i < entities.count(); i++)
			if (entities.getList().get(i) instanceof DatabaseXRefEntity) {
				addEntityForDBLinks((DatabaseXRefEntity) entities.getList()
						.get(i));
			}
		createLinksForEntities(entities);
		deleteDuplicatedEntities();
	}

	/**
	 * Appends with no duplicate check, so a table that ends two links is present twice until
	 * deleteDuplicatedEntities merges the copies.
	 */
	protected void addEntityForDBLinks(AbstractXRefEntity entity) {
		fireOnStartAction(entities.count() + 1);
		entities.addItem(entity);
		fireEntityChanged(entity, 0);
	}

	/**
	 * For each model table returned by the query, attaches the loaded table to its entity, then
	 * compares each foreign key's member fields with the fields of every DatabaseLink. The first
	 * matching link yields a DatabaseXRefLink from the key's base table entity to its referenced
	 * table entity. Returns true when at least one new link was added.
	 */
	protected boolean createLinksForEntities(DatabaseXRefEntities entities) {
		boolean linksCreated = false;
		List<DatabaseTable> dbTables = loadDatabaseTablesInDBModel();
		for (DatabaseTable dbTable : dbTables) {
			// Assumes every loaded table's component is a key in tablesToEntities, which
			// getSourceEntitiesForDBLinks must have filled beforehand.
			DatabaseXRefEntity dbTabEntity = tablesToEntities
					.get((ArcadTable) dbTable.getComponent());
			dbTabEntity.setDatabaseTable(dbTable);
			List foreignKeys = dbTable.getForeignKeys();
			for (int i = 0; i < foreignKeys.size(); i++) {
				DatabaseForeignKey fk = (DatabaseForeignKey) foreignKeys.get(i);
				List<DatabaseTableField> fkFields = fk.getMembers();
				// Example: a key with members ID and CODE matches a link whose fk fields are code
				// and id, because the comparison ignores order, case and surrounding spaces.
				for (Map.Entry<DatabaseXRefEntity, DatabaseLink> entry : entitiesToDBLinks
						.entrySet()) {
					DatabaseLink link = entry.getValue();
					DatabaseLinkFields dbLinkFields = link
							.getDatabaseLinkFields();
					if (isFkFieldsEqualsToDblinkFields(fkFields, dbLinkFields)) {
						DatabaseXRefLink xrefLink = new DatabaseXRefLink(fk);
						ArcadTable srcTable = (ArcadTable) ((DatabaseTable) fk
								.getBaseTable()).getComponent();
						DatabaseXRefEntity sourceEntity = tablesToEntities
								.get(srcTable);
						xrefLink.setSourceEntity(sourceEntity);
						ArcadTable refTable = (ArcadTable) ((DatabaseTable) fk
								.getReferencedTable()).getComponent();
						DatabaseXRefEntity targetEntity = tablesToEntities
								.get(refTable);
						xrefLink.setTargetEntity(targetEntity);
						// Every link is tied to the first registered query, and existLink compares
						// queries by identity, so links from this method are only compared with
						// links on that same query.
						AbstractXRefQuery query = (AbstractXRefQuery) queries.get(0);
						xrefLink.setQuery(query);
						// When an equivalent link already exists, the new one is dropped and no
						// event fires.
						if (!existLink(sourceEntity, targetEntity, query,
								xrefLink)) {
							links.addItem(xrefLink);
							fireLinkChanged(xrefLink, 0);
							linksCreated = true;
						}
						// After the first matching DatabaseLink, no further links are compared for
						// this key, even when the new link was dropped as existing.
						break;
					}

				}
			}
		}
		return linksCreated;
	}

	/**
	 * Two links count as the same when their source and target table names match after trimming,
	 * both are on the identical query object, both are DatabaseXRefLinks, and their underlying
	 * DatabaseLinks are isSameAs. Returns true at the first such link, and false when links is
	 * empty.
	 */
	@Override
	protected boolean existLink(AbstractXRefEntity src, AbstractXRefEntity trg,
			AbstractXRefQuery query, AbstractXRefLink link) {
		boolean result = false;
		for (int i = 0; i < links.count(); i++) {
			AbstractXRefLink l = (AbstractXRefLink) links.items(i);
			DatabaseXRefEntity lsrc = (DatabaseXRefEntity) l.getSourceEntity();
			// Requires every existing link's entities and both parameters to carry a DatabaseTable
			// with a component, since names are read without null checks; "T1 " and "T1" compare
			// equal.
			String lsrcName = lsrc.getDatabaseTable().getComponent().getName()
					.trim();
			DatabaseXRefEntity ltrg = (DatabaseXRefEntity) l.getTargetEntity();
			String ltrgName = ltrg.getDatabaseTable().getComponent().getName()
					.trim();
			DatabaseXRefEntity parmsrc = (DatabaseXRefEntity) src;
			String parmsrcName = parmsrc.getDatabaseTable().getComponent()
					.getName().trim();
			DatabaseXRefEntity parmtrg = (DatabaseXRefEntity) trg;
			String parmtrgName = parmtrg.getDatabaseTable().getComponent()
					.getName().trim();
			if (lsrcName.equals(parmsrcName)
					&& ltrgName.equals(parmtrgName)
					&& (l.getQuery() == query)
					&& ((l instanceof DatabaseXRefLink) && (link instanceof DatabaseXRefLink))) {
				DatabaseForeignKey fk = ((DatabaseXRefLink) l)
						.getDatabaseForeignKey();
				result = fk.getLink().isSameAs(
						((DatabaseXRefLink) link).getDatabaseForeignKey()
								.getLink());
				if (result)
					return result;
			}
		}
		return result;
	}

	/**
	 * Delegates to the first ArcadDatabaseXRefQuery in queries, passing the collected tables, the
	 * table-to-link map and the flag; returns null when no such query is registered.
	 */
	public List<DatabaseTable> loadDatabaseTablesInDBModel() {
		for (int i = 0; i < queries.size(); i++) {
			if (queries.get(i) instanceof ArcadDatabaseXRefQuery) {
				ArcadDatabaseXRefQuery query = (ArcadDatabaseXRefQuery) queries
						.get(i);
				return query.loadDatabaseTablesInDBModel(tables,
						tablesToDBLinks, withAssociatedTables);
			}
		}
		return null;
	}

	public boolean isFiltered() {
		return filtered;
	}

	public void setFiltered(boolean filtered) {
		this.filtered = filtered;
	}

	/**
	 * Walks the entities in order, keyed by trimmed table name. An entity whose name matches a
	 * kept entity is marked for deletion, and the first link that mentions it is repointed to the
	 * kept one. An unmatched entity found in some link is kept, and an unmatched entity found in
	 * no link is marked for deletion. Example: [T1a, T2, T1b] with links T1a→T2 and T1b→T2 keeps
	 * T1a and T2, repoints the second link to T1a and deletes T1b.
	 */
	private void deleteDuplicatedEntities() {
		List<Integer> entitiesIdx = new ArrayList<Integer>();
		int idx = 0;
		List<DatabaseXRefEntity> withoutDoubleEntities = new ArrayList<DatabaseXRefEntity>();
		for (Object o : entities.getList()) {
			if (o instanceof DatabaseXRefEntity) {
				DatabaseXRefEntity e = (DatabaseXRefEntity) o;
				boolean tableDuplicated = false;
				// After the loop, this holds the matching kept entity only when tableDuplicated is
				// true; it is read only in that case.
				DatabaseXRefEntity entity = null;
				// Only entities that some link refers to join this list, so an unreferenced first
				// copy does not stop a later referenced copy of the same table being kept.
				for (DatabaseXRefEntity eSingle : withoutDoubleEntities) {
					entity = eSingle;
					if (entity.getDatabaseTable().getName().trim().equals(e.getDatabaseTable().getName().trim())) {
						tableDuplicated = true;
						entitiesIdx.add(idx);
						break;
					}
				}
				boolean instanceInLinks = false;
				for (Object l : links.getList()) {
					DatabaseXRefLink link = (DatabaseXRefLink) l;
					DatabaseXRefEntity srcEntity = (DatabaseXRefEntity) link
							.getSourceEntity();
					DatabaseXRefEntity trgEntity = (DatabaseXRefEntity) link
							.getTargetEntity();
					if (e.equals(srcEntity) || e.equals(trgEntity)) {
						instanceInLinks = true;
						if (tableDuplicated) {
							if (e.equals(srcEntity)) {
								link.setSourceEntity(entity);
							}
							if (e.equals(trgEntity)) {
								link.setTargetEntity(entity);
							}
						}
						// Only the first link that mentions the entity is inspected and repointed.
						break;
					}
				}
				if (instanceInLinks && !tableDuplicated) {
					withoutDoubleEntities.add(e);
				}
				if (!instanceInLinks && !tableDuplicated) {
					entitiesIdx.add(new Integer(idx));
				}

			}
			// Counts every element, including ones that are not DatabaseXRefEntity, so each
			// recorded index is the element's position in the list.
			idx++;
		}
		// Runs the iterator to the end and then deletes from the highest index down, so each
		// deletion leaves the lower recorded indexes on the items they were taken from.
		ListIterator<Integer> it = entitiesIdx.listIterator();
		while (it.hasNext()) {
			it.next();
		}
		while (it.hasPrevious()) {
			Integer entityIdx = it.previous();
			DatabaseXRefEntity entity = (DatabaseXRefEntity) entities
					.items(entityIdx);
			entities.delete(entity);
		}
	}

	/**
	 * Creates fresh source and target entities for every link, never reusing one, and records them
	 * in all three maps and in tables. Example: links T1→T2 and T2→T3 give four entities, and
	 * tablesToEntities maps T2 to the source entity made for the second link, since that put comes
	 * last.
	 */
	private DatabaseXRefEntities getSourceEntitiesForDBLinks(DatabaseLinks links) {
		ArcadDatabaseXRefEntities dbEntities = new ArcadDatabaseXRefEntities(
				false);
		for (int i = 0; i < links.count(); i++) {
			DatabaseLink dbLink = (DatabaseLink) links.getList().get(i);
			DatabaseTable srcDbTable = new DatabaseTable();
			srcDbTable.setComponent(dbLink.getSourceTable());
			DatabaseXRefEntity srcEntity = new DatabaseXRefEntity(srcDbTable);
			DatabaseTable trgDbTable = new DatabaseTable();
			trgDbTable.setComponent(dbLink.getReferencedTable());
			DatabaseXRefEntity trgEntity = new DatabaseXRefEntity(trgDbTable);
			ArcadTable srcTable = dbLink.getSourceTable();
			ArcadTable refTable = dbLink.getReferencedTable();
			entitiesToDBLinks.put(srcEntity, dbLink);
			tablesToDBLinks.put(dbLink.getSourceTable(), dbLink);
			tables.add(srcTable);
			tablesToEntities.put(srcTable, srcEntity);
			dbEntities.addItem(srcEntity);
			entitiesToDBLinks.put(trgEntity, dbLink);
			tablesToDBLinks
					.put(dbLink.getReferencedTable(), dbLink);
			tables.add(refTable);
			tablesToEntities.put(refTable, trgEntity);
			dbEntities.addItem(trgEntity);
		}
		return dbEntities;
	}

	/**
	 * Checks that the two field sets contain each other by trimmed, case-insensitive name: every
	 * link fk field must be a key member, then every key member must be a link fk field. Example:
	 * members [ID] against link fields [ID, CODE] fails in the first pass. Duplicates are not
	 * counted, so [ID, ID] against [ID] passes, and two empty sets pass.
	 */
	private boolean isFkFieldsEqualsToDblinkFields(List<DatabaseTableField> fields, DatabaseLinkFields linkedFields) {	
		boolean allFound = true;
		for (int j = 0; j < linkedFields.count(); j++) {
			DatabaseLinkField linkedField = (DatabaseLinkField) linkedFields
					.items(j);
			ArcadField fkField = linkedField.getFkField();
			boolean found = false;

			for (DatabaseTableField field : fields) {
				if (field.getName().trim()
						.equalsIgnoreCase(fkField.getName().trim())) {
					found = true;
					break;
				}
			}
			if (!found) {
				allFound = false;
				break;
			}

		}
		if (!allFound)
			return false;
		for (DatabaseTableField field : fields) {
			boolean found = false;
			for (int j = 0; j < linkedFields.count(); j++) {
				DatabaseLinkField linkedField = (DatabaseLinkField) linkedFields.items(j);
				ArcadField fkField = linkedField.getFkField();
				if (field.getName().trim().equalsIgnoreCase(fkField.getName().trim())) {
					found = true;
					break;
				}
			}
			if (!found) {
				allFound = false;
				return allFound;
			}
		}
		return allFound;
	}

	/**
	 * <p>
	 * Construction d'une query sans détermination de liens entre les tables
	 * </p>
	 * 
	 * 
	 * @param entities
	 */
	private void initQueryWithoutLinks(DatabaseXRefEntities entities) {
		// Flattens the input, then adds each DatabaseXRefEntity only when findFirst does not
		// already find it, wrapping each addition in start, change and end events; the inherited
		// addEntity is bypassed.
		arcadXrefQuery = new ArcadDatabaseXRefQuery(
				new ArcadDatabaseXRefEntities(true), queryLevel);
		arcadXrefQuery.setWithAssociatedTables(false);
		addQuery(arcadXrefQuery);
		entities.flattern();
		for (int i = 0; i < entities.count(); i++)
			if (entities.getList().get(i) instanceof DatabaseXRefEntity) {
				DatabaseXRefEntity entity = (DatabaseXRefEntity) entities
						.getList().get(i);
				int pos = this.entities.findFirst(entity);
				if (pos == -1) {
					fireOnStartAction(this.entities.count() + 1);
					this.entities.addItem(entity);
					fireEntityChanged(entity, 0);
					fireOnEndAction();
				}
			}
	}

	/**
	 * Keeps the flag for later table loads and also applies it at once to every registered
	 * ArcadDatabaseXRefQuery.
	 */
	public void setWithAssociatedTables(boolean withAssociatedTables) {
		this.withAssociatedTables = withAssociatedTables;
		for (int i = 0; i < queries.size(); i++) {
			if (queries.get(i) instanceof ArcadDatabaseXRefQuery) {
				ArcadDatabaseXRefQuery query = (ArcadDatabaseXRefQuery) queries
						.get(i);
				query.setWithAssociatedTables(withAssociatedTables);
			}
		}
	}

	/**
	 * Removes every link and entity, keeping the entities in entitiesToStudy in reverse order,
	 * then applies the new level to the base class and to each ArcadDatabaseXRefQuery. Each kept
	 * entity gets its table reloaded and goes back through addEntity. Finally any entity whose
	 * table is neither the source nor the referenced table of some remaining link's DatabaseLink
	 * is removed.
	 */
	@Override
	public void setQueryLevel(XRefQueryLevel queryLevel) {
		for (int j = links.count() - 1; j >= 0; j--) {
			removeLink((AbstractXRefLink) links.items(j), false);
		}
		ArcadDatabaseXRefEntities entitiesToStudy = new ArcadDatabaseXRefEntities(
				true);
		for (int i = entities.count() - 1; i >= 0; i--) {
			entitiesToStudy.addItem(entities.items(i));
			removeEntity((AbstractXRefEntity) entities.items(i));
		}
		super.setQueryLevel(queryLevel);
		for (int i = 0; i < queries.size(); i++) {
			if (queries.get(i) instanceof ArcadDatabaseXRefQuery) {
				ArcadDatabaseXRefQuery query = (ArcadDatabaseXRefQuery) queries
						.get(i);
				query.setQueryLevel(queryLevel);
				// modif des DBTables des entités de la liste entitiesToStudy
				for (int j = 0; j < entitiesToStudy.count(); j++) {
					if (entitiesToStudy.items(j) instanceof DatabaseXRefEntity) {
						DatabaseXRefEntity entity = (DatabaseXRefEntity) entitiesToStudy
								.items(j);
						loadDatabaseTableInDBModel(entity.getDatabaseTable());
					}
				}
				for (int k = 0; k < entitiesToStudy.count(); k++) {
					if (entitiesToStudy.items(k) instanceof DatabaseXRefEntity) {
						DatabaseXRefEntity entity = (DatabaseXRefEntity) entitiesToStudy
								.items(k);
						DatabaseTable dbTable = loadDatabaseTableInDBModel(entity
								.getDatabaseTable());
						entity.setDatabaseTable(dbTable);
						addEntity(entity);
					}
				}
			}
		}
		for (int i = entities.count() - 1; i >= 0; i--) {
			if (entities.items(i) instanceof DatabaseXRefEntity) {
				ArcadTable table = (ArcadTable) ((DatabaseXRefEntity) entities
						.items(i)).getDatabaseTable().getComponent();
				boolean delete = true;
				for (int j = 0; j < links.count(); j++) {
					DatabaseLink dbLink = ((DatabaseXRefLink) links.items(j))
							.getDatabaseForeignKey().getLink();
					if ((dbLink.getSourceTable().isSameAs(table) || dbLink
							.getReferencedTable().isSameAs(table))) {
						delete = false;
						break;
					}
				}
				if (delete) {
					removeEntity((DatabaseXRefEntity) entities.items(i));
				}
			}
		}
	}

	/**
	 * Delegates to the first ArcadDatabaseXRefQuery with associated tables off; returns null when
	 * no such query is registered.
	 */
	public DatabaseTable loadDatabaseTableInDBModel(DatabaseTable table) {
		for (int i = 0; i < queries.size(); i++) {
			if (queries.get(i) instanceof ArcadDatabaseXRefQuery) {
				ArcadDatabaseXRefQuery query = (ArcadDatabaseXRefQuery) queries
						.get(i);
				return query.loadDatabaseTableInDBModel(table, false);
			}
		}
		return null;
	}

	/**
	 * Delegates to the first ArcadDatabaseXRefQuery; returns null when none is registered.
	 */
	public DatabaseForeignKey loadDatabaseForeignKeyInDBModel(
			DatabaseForeignKey fk, DatabaseLink link) {
		for (int i = 0; i < queries.size(); i++) {
			if (queries.get(i) instanceof ArcadDatabaseXRefQuery) {
				ArcadDatabaseXRefQuery query = (ArcadDatabaseXRefQuery) queries
						.get(i);
				return query.loadDatabaseForeignKeyInDBModel(fk, link);
			}
		}
		return null;
	}

	public List<DatabaseTable> getModelTables(ArcadDatabaseXRefQuery query) {
		return query.getModelTables();
	}

	public List<DatabaseForeignKey> getModelLinks(ArcadDatabaseXRefQuery query) {
		return query.getModelLinks();
	}

	/**
	 * Unfiltered counterpart of getSourceEntitiesForDBLinks: a table that appears in several links
	 * yields one entity, and none of the maps or the tables list are touched.
	 */
	private DatabaseXRefEntities getSourceEntities(DatabaseLinks links) {
		ArcadDatabaseXRefEntities dbEntities = new ArcadDatabaseXRefEntities(
				false);
		for (int i = 0; i < links.count(); i++) {
			DatabaseLink dbLink = (DatabaseLink) links.getList().get(i);
			DatabaseTable srcDbTable = new DatabaseTable();
			srcDbTable.setComponent(dbLink.getSourceTable());
			DatabaseXRefEntity srcEntity = new DatabaseXRefEntity(srcDbTable);
			DatabaseTable trgDbTable = new DatabaseTable();
			trgDbTable.setComponent(dbLink.getReferencedTable());
			DatabaseXRefEntity trgEntity = new DatabaseXRefEntity(trgDbTable);
			if (!findEntity(dbEntities, srcEntity)) {
				dbEntities.addItem(srcEntity);
			}
			if (!findEntity(dbEntities, trgEntity)) {
				dbEntities.addItem(trgEntity);
			}
		}
		return dbEntities;
	}

	/**
	 * Two entities match only when both wrap an ArcadTable and the names and application codes are
	 * equal ignoring case; returns true at the first match.
	 */
	private boolean findEntity(DatabaseXRefEntities entitiesList,
			DatabaseXRefEntity entity) {
		boolean result = false;
		for (int i = 0; i < entitiesList.count(); i++) {
			if (entitiesList.getList().get(i) instanceof DatabaseXRefEntity) {
				DatabaseXRefEntity e = (DatabaseXRefEntity) entitiesList
						.getList().get(i);
				if (e.getEntity() instanceof ArcadTable
						&& entity.getEntity() instanceof ArcadTable
						&& ((ArcadTable) e.getEntity()).getName()
								.equalsIgnoreCase(
										((ArcadTable) entity.getEntity())
												.getName())
						&& ((ArcadTable) e.getEntity())
								.getApplicationCode()
								.equalsIgnoreCase(
										((ArcadTable) entity.getEntity())
												.getApplicationCode())) {
					result = true;
					return result;

				}

			}
		}
		return result;
	}

	private DatabaseXRefEntities getSourceEntities(ArcadTables tables) {
		ArcadDatabaseXRefEntities entities = new ArcadDatabaseXRefEntities(
				false);
		for (int i = 0; i < tables.count(); i++) {
			DatabaseTable dbTable = new DatabaseTable();
			dbTable.setComponent((ArcadTable) tables.getList().get(i));
			DatabaseXRefEntity entity = new DatabaseXRefEntity(dbTable);
			entities.addItem(entity);
		}
		return entities;
	}

	@Override
	protected XRefResults executeQuery(AbstractXRefQuery query,
			AbstractXRefEntity entity) {
		// Narrows the query's sources to this one entity before executeAll runs.
		query.getSourceEntities().clear();
		query.getSourceEntities().addItem(entity);
		boolean result = query.executeAll(true);
		if (result) {
			return query.getResults(entity);
		} else {
			// On failure, the entity is dropped from the graph and an empty result set is returned
			// instead of null.
			entities.delete(entity);
			return new XRefResults();
		}
	}

	@Override
	protected XRefGenericEntities createEntities() {
		return new ArcadDatabaseXRefEntities(true);
	}

	public ArcadDatabaseXRefQuery getArcadXrefQuery() {
		return arcadXrefQuery;
	}

}
