/*
 * Reads cross-reference rows from the AARDXFTF2 table and turns them into hidden component
 * entities and typed links for an entity graph. Each row pairs two objects, side 1 and side 2, and
 * each side carries application, subsystem, function and sub-function codes. getComponents lists
 * the objects under a functional item, and the three link methods load the links out of a
 * functional item or out of one component. The entity lists passed in are updated directly. The
 * query type picks XF2_CVERTY, and a per-application version cache is shared across calls and
 * cleared whenever the query type changes.
 */
package com.valmera.core.connectors;

import com.valmera.aev.core.messages.MessageManager;
import com.valmera.core.connection.UnicodeConverter;
import com.valmera.core.model.Application;
import com.valmera.core.model.Component;
import com.valmera.core.model.Environment;
import com.valmera.core.model.Environments;
import com.valmera.core.model.FunctionalItem;
import com.valmera.core.model.FunctionalItems;
import com.valmera.core.model.Version;
import com.valmera.core.model.Versions;
import com.valmera.core.model.mv.XRefMVEntities;
import com.valmera.core.model.mv.XRefMVEntity;
import com.valmera.core.model.mv.XRefMVLink;
import com.valmera.core.model.mv.XRefMVLinks;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Each public loader returns false when the connector is not connected or an SQLException occurs;
 * the exception is logged together with the SQL text. The entity's loaded flags are set only after
 * every row has been read.
 */
public class MVConnector extends ArcadConnector {
	
	//types of query on database
	public static final int LASTPRD = 0;
	/**
	 * A query type is sent to XF2_CVERTY as queryType + 1, so LASTPRD reads rows with "1" and LAST
	 * reads rows with "2".
	 */
	public static final int LAST = 1;
	/**
	 * Remembers the query type that the cached versions were built for; every loader compares it
	 * with its own queryType before it runs a query.
	 */
	protected int typeOfQuery = -1; // -1 none, else LASTPRD or LAST.
	
	/**
	 * Taken from the container when the instance is created, and used only to build the display
	 * name of "_STMF" components.
	 */
	protected ComponentConnector componentConnector = ArcadConnectorContainer.getComponentConnector();
	
	/**
	 * Column stems for functional levels 0 to 3, in order: application, subsystem, function,
	 * sub-function; adding "1" or "2" selects the side of the row, so index i must match the
	 * item's level i.
	 */
	protected String[] prefixes = {"XF2_CAPP", "XF2_CSST", "XF2_CFNC", "XF2_CSFN"};
	/**
	 * Cache from application code to the version given to its components; it is valid only for the
	 * query type in typeOfQuery.
	 */
	protected HashMap <String, Version> mapApplicationToVersion = new HashMap <String, Version>();

	public MVConnector() {}

	/**
	 * Loads every object recorded under the functional item of entityFI, whichever side of the row
	 * holds it. New objects become hidden entities added to both entities and queryEntities.
	 * Returns true and marks the item's components as loaded only if every row is handled.
	 */
	public boolean getComponents(XRefMVEntities entities, XRefMVEntity entityFI, int queryType, XRefMVEntities queryEntities){
		if (! IsConnected()) return false;
		StringBuilder sql = new StringBuilder(256);
		PreparedStatement select = null;
		ResultSet rs = null;
		try{
			Connection ctn = getParent().getConnection().getConnection();
			DatabaseMetaData dmd = ctn.getMetaData();
			
			// Cached versions depend on the query type (last production or last version), so a
			// change of type empties the cache before any lookup.
			if (typeOfQuery == -1){
				typeOfQuery = queryType;
			}else{
				if(typeOfQuery != queryType){
					typeOfQuery = queryType;
					mapApplicationToVersion.clear();
				}
			}			

			FunctionalItem item = entityFI.getLinkedFunctionalItem();
			List<String> params = new ArrayList<String>();
			
			sql.append("SELECT * ");
			sql.append("FROM ").append(qualifiedFile(dmd, "AARDXFTF2 ")); 
			sql.append("WHERE XF2_CVERTY=? ");
			// Parameters are bound strictly by position, so each params.add must follow the order
			// of the "?" placeholders appended around it: here 1 type code, then 4 side-1 codes,
			// then 4 side-2 codes, 9 in all.
			params.add(String.valueOf(queryType + 1));
			// A row qualifies when all four codes of either side equal the item's formatted codes.
			sql.append("AND ((XF2_CAPP1=? ");
			sql.append("AND XF2_CSST1=? ");
			sql.append("AND XF2_CFNC1=? ");
			sql.append("AND XF2_CSFN1=?");
			params.add(item.getApplicationCode());
			params.add(item.getFormattedSubSystemName());
			params.add(item.getFormattedFunctionName());
			params.add(item.getFormattedSubFunctionName());
			sql.append(") OR (");
			sql.append("XF2_CAPP2=? ");
			sql.append("AND XF2_CSST2=? ");
			sql.append("AND XF2_CFNC2=? ");
			sql.append("AND XF2_CSFN2=?");
			params.add(item.getApplicationCode());
			params.add(item.getFormattedSubSystemName());
			params.add(item.getFormattedFunctionName());
			params.add(item.getFormattedSubFunctionName());
			sql.append("))");
			sql.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS");
			
			// The statement is stored in select before it executes, so the finally block can close
			// it even if the query fails.
			select = prepareXRefQuery(ctn, sql.toString(), params);
			rs = select.executeQuery();
			// A single version, that of the item's own application, is used for every component
			// found in this call.
			Version version = getVersionForAppplication(item.getApplicationCode(), queryEntities, queryType);
			// A row can match on side 1, side 2 or both, so each side is tested separately and
			// only the matching side produces a component.
			while (rs.next()) {
				if (! addElement("1",rs, item, version, entities, sql, queryEntities)) return false;
				if (! addElement("2",rs, item, version, entities, sql, queryEntities)) return false;
			}
			// Reached only after every row succeeded; an early false from addElement leaves the
			// flag unset, and the finally block still closes rs and select.
			entityFI.setComponentsLoaded(true);
			return true;
		}catch (SQLException e) {
			MessageManager.addException(e,4).addDetail(8, sql.toString());
		}finally{
			// closeSqlObjects runs on every exit path, including the early returns inside the
			// loop.
			closeSqlObjects(rs); rs = null;
			closeSqlObjects(select); select = null;
		}
		return false;
	}
	
	/**
	 * Returns the version to stamp on components of an application, and first makes sure that
	 * application's functional items exist as hidden entities in entities. For LASTPRD the last
	 * production version is used, and its number is set to "*NONE"; for LAST the version with the
	 * highest number is used. When neither exists, a placeholder Version(code, "0", "*NONE") is
	 * used.
	 */
	protected Version getVersionForAppplication(String applicationCode, XRefMVEntities entities, int queryType){
		Application application = new Application(applicationCode);
		XRefMVEntity applicationEntity = entities.searchEntity(applicationCode);
		// This check runs before the cache lookup, so it is made on every call; the tree is added
		// only when no entity with the application code is found.
		if (applicationEntity == null){
			createFunctionalItemsEntity(application, entities);
		}
		// A hit returns the same Version instance to every caller of this application until the
		// cache is cleared.
		if (mapApplicationToVersion.containsKey(applicationCode)) return mapApplicationToVersion.get(applicationCode);

		Version version = null;
		if (queryType == LASTPRD){
			// The production version is looked up only when the application has a development
			// environment; otherwise version stays null and falls through to the placeholder.
			if (application.getDevEnvironment() != null) version = application.getLastProductionVersion();
			if (version != null) version.setVersionNumber("*NONE");
		}else {
			version = getLastVersion(application);
		}
		// The fallback is cached like a real version, so later calls for the application get the
		// same placeholder object.
		if (version == null) version = new Version(applicationCode, "0", "*NONE");
		mapApplicationToVersion.put(application.getCode(), version);
		return version;
	}
	
	/**
	 * Adds one hidden entity for each item in the application's functional tree, in tree order, so
	 * that later searchEntity calls can find owners for new components.
	 */
	protected void createFunctionalItemsEntity(Application application, XRefMVEntities entities){
		FunctionalItems items = application.getFunctionalTree();
		for(int i = 0; i < items.count(); i++){
			FunctionalItem fi = (FunctionalItem)items.items(i);
			XRefMVEntity entity = new XRefMVEntity(fi);
			entity.setVisible(false);
			entities.add(entity);
		}
	}

	/**
	 * Builds a component from side nb ("1" or "2") of the current row, but only when that side's
	 * four codes equal the item's codes, ignoring case and trimming the item's values. The entity
	 * is added to both lists under item unless entities already holds one for the component.
	 * Returns false only when reading a column throws, after logging it.
	 */
	private boolean addElement(String nb, ResultSet rs, FunctionalItem item, Version version,
			XRefMVEntities entities, StringBuilder sql, XRefMVEntities queryEntities){
			try {
				if (item.getApplicationCode().trim().equalsIgnoreCase(this.nullString(rs.getString("XF2_CAPP".concat(nb)))) && 
					item.getSubSystemName().trim().equalsIgnoreCase(nullString(rs.getString("XF2_CSST".concat(nb)))) && 
					item.getFunctionName().trim().equalsIgnoreCase(nullString(rs.getString("XF2_CFNC".concat(nb)))) && 
					item.getSubFunctionName().trim().equalsIgnoreCase(nullString(rs.getString("XF2_CSFN".concat(nb))))){
					
					//build a component
					Component component = new Component();
					component.setSourceType(nullString(rs.getString("XF2_CTYPE".concat(nb))));
					component.setApplicationCode(nullString(rs.getString("XF2_CAPP".concat(nb))));
					component.setVersion(version);
					component.setName(nullString(UnicodeConverter.convertFromCCSID37(rs.getString("XF2_JOBJ".concat(nb)))));
					component.setObjectType(nullString(rs.getString("XF2_CXTYP".concat(nb))));
					component.setDescription(nullString(rs.getString("XF2_CTXT".concat(nb))));
					// Stream-file rows keep the untrimmed converted object name as the internal
					// name, and the display name is rebuilt from the component by
					// componentConnector, replacing the name set above.
					if (component.getSourceType().equals("_STMF")){
						component.setObjectType("_STMF");
						component.setInternalName(nullStringWithoutTriming(UnicodeConverter.convertFromCCSID37(rs.getString("XF2_JOBJ".concat(nb)))));
						component.setName(componentConnector.getIFSNameBasic(component));
					}
									
					// Deduplication happens before completeComponent, so a component already
					// present is neither re-read nor added twice.
					if (entities.getEntityForThisComponent(component) == null){
						completeComponent(component, version);
						XRefMVEntity e = new XRefMVEntity(component);
						e.setVisible(false);
						entities.add(e, item);
						queryEntities.add(e, item);
					}
				}
			}catch (SQLException e) {
				MessageManager.addException(e,4).addDetail(8, sql.toString());
				return false;
			}
		return true;
	}
	/**
	 * Scans every version of every environment and keeps the one with the greatest number,
	 * comparing the numbers as text after dropping a leading "V ". Example: "V 03" becomes "03",
	 * which is greater than "02", so that version wins. Returns null when no number is greater
	 * than "0".
	 */
	public Version getLastVersion(Application application){
		Version result = null;
		String maxVersionNumber = "0";
		
		Environments envs = application.getEnvironements();
		for(int i = 0; i < envs.count(); i++){
			Environment env = (Environment)envs.items(i);
			Versions versions = env.getVersions();
			for(int j = 0; j < versions.count(); j++){
				Version v = (Version) versions.items(j);
				String vNumber = v.getVersionNumber();
				if (vNumber.startsWith("V ")) vNumber=vNumber.substring(2);
				if (vNumber.compareTo(maxVersionNumber)>0) {
					maxVersionNumber=vNumber;
					result=v;
				}
			}
		}
		return result;
	}

	/**
	 * Loads the links that cross the boundary of entityFI's functional item: both sides agree on
	 * every level above the item, and exactly one side has the item's code at its own level. Rows
	 * where either object name is empty are excluded. Endpoints are resolved or created as hidden
	 * entities, typed links are added to links without duplicates, and the outside endpoint is
	 * recorded as a linked entity of entityFI.
	 */
	public boolean getLinksForFunctionalItem(XRefMVLinks links,	XRefMVEntity entityFI, int queryType, XRefMVEntities entities){
		if (! IsConnected()) return false;
		StringBuilder sql = new StringBuilder(150);
		PreparedStatement select = null;
		ResultSet rs = null;
		try{
			Connection ctn = getParent().getConnection().getConnection();
			DatabaseMetaData dmd = ctn.getMetaData();
			
			FunctionalItem item = entityFI.getLinkedFunctionalItem();
			
			if (typeOfQuery == -1){
				typeOfQuery = queryType;
			}else{
				if(typeOfQuery != queryType){
					typeOfQuery = queryType;
					mapApplicationToVersion.clear();
				}
			}
			
			// path[i] is the item's trimmed code at level i, in the same order as prefixes;
			// getLevel() must lie between 0 and 3 to index both arrays.
			String[] path = {item.getApplicationCode().trim(), item.getFormattedSubSystemName().trim(), 
							item.getFormattedFunctionName().trim(), item.getFormattedSubFunctionName().trim()};
			List<String> params = new ArrayList<String>();
			
			sql.append("SELECT * ");
			sql.append("FROM ").append(qualifiedFile(dmd, "AARDXFTF2 ")); 
			sql.append("WHERE XF2_CVERTY=? ");
			params.add(String.valueOf(queryType + 1));
			sql.append("AND XF2_JOBJ1<>'' AND XF2_JOBJ2<>'' ");
			// Levels above the item must be equal on both sides. Example: for a function (level
			// 2), the application and subsystem codes of both sides are bound to path[0] and
			// path[1].
			for (int i = 0; i < item.getLevel(); i++) {
				sql.append(" AND ").append(prefixes[i]).append("1=?");
				sql.append(" AND ").append(prefixes[i]).append("2=? ");
				params.add(path[i]);
				params.add(path[i]);
			}
			// At the item's own level, one side must have the item's code and the other must
			// differ, which keeps links inside the item out of the result; four more parameters
			// are bound, each set to path[level].
			sql.append("AND ((").append(prefixes[item.getLevel()]).append("1=? ");
			sql.append("AND ").append(prefixes[item.getLevel()]).append("2<>? ");
			params.add(path[item.getLevel()]);
			params.add(path[item.getLevel()]);
			// At application level, a side whose application code is three spaces would otherwise
			// differ from every code, so it is excluded on whichever side is the outer one.
			if (item.getLevel() == 0) sql.append("AND ").append(prefixes[item.getLevel()]).append("2<>'   ' "); //exclude blank codes
			sql.append(") OR (");
			sql.append(prefixes[item.getLevel()]).append("2=? ");
			sql.append("AND ").append(prefixes[item.getLevel()]).append("1<>? ");
			params.add(path[item.getLevel()]);
			params.add(path[item.getLevel()]);
			if (item.getLevel() == 0) sql.append("AND ").append(prefixes[item.getLevel()]).append("1<>'   '"); //exclude blank codes
			sql.append("))");
			sql.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS");
			
			select = prepareXRefQuery(ctn, sql.toString(), params);
			rs = select.executeQuery();
			
			while (rs.next()) {
				// The link type comes from the first flag column that holds "1", checked in a
				// fixed order that maps to 0 to 5; a row with no flag set keeps -1 and is skipped.
				int type = -1;
				if (nullString(rs.getString("XF2_CLKCAL")).equalsIgnoreCase("1")) type = 0;
				else if (nullString(rs.getString("XF2_CLKUSE")).equalsIgnoreCase("1")) type = 1;
				else if (nullString(rs.getString("XF2_CLKINC")).equalsIgnoreCase("1")) type = 2;
				else if (nullString(rs.getString("XF2_CLKLGL")).equalsIgnoreCase("1")) type = 3;
				else if (nullString(rs.getString("XF2_CLKDBR")).equalsIgnoreCase("1")) type = 4;
				else if (nullString(rs.getString("XF2_CLKBND")).equalsIgnoreCase("1")) type = 5;
				if (type != -1){
					//create a component for the XF2_JOBJ1 and its entity
					Component srcComponent = new Component();
					srcComponent.setApplicationCode(nullString(rs.getString("XF2_CAPP1")));
					srcComponent.setSourceType(nullString(rs.getString("XF2_CTYPE1")));
					srcComponent.setName(nullString(UnicodeConverter.convertFromCCSID37(rs.getString("XF2_JOBJ1"))));
					srcComponent.setObjectType(nullString(rs.getString("XF2_CXTYP1")));
												
					Version version = getVersionForAppplication(srcComponent.getApplicationCode(), entities, queryType);
					srcComponent.setVersion(version);
					// An endpoint already in entities is reused; otherwise an owner entity has to
					// be found before a new one can be created.
					XRefMVEntity src = entities.getEntityForThisComponent(srcComponent);
					
					if (src == null){
						// The owner is searched by the four side codes concatenated. When that
						// fails and the application code is not empty, it falls back to the
						// application entity, which getVersionForAppplication has just ensured
						// exists.
						String functionalValue = nullString(rs.getString("XF2_CAPP1")).concat(nullString(rs.getString("XF2_CSST1"))).concat(nullString(rs.getString("XF2_CFNC1"))).concat(nullString(rs.getString("XF2_CSFN1")));
						XRefMVEntity fi = entities.searchEntity(functionalValue);
						if (fi == null && !srcComponent.getApplicationCode().equalsIgnoreCase("")){
							fi = entities.searchEntity(srcComponent.getApplicationCode());
						}
						if (fi != null ){
							FunctionalItem mainItem = fi.getLinkedFunctionalItem();
							// If no owner with a functional item is found, src stays null and the
							// row produces no link.
							if (mainItem != null){
								completeComponent(srcComponent,version);
								src = new XRefMVEntity(srcComponent);
								src.setVisible(false);
								entities.add(src, mainItem);
							}
						}
					}
					
					//create a component for the XF2_JOBJ2 and its entity
					Component tgtComponent = new Component();
					tgtComponent.setApplicationCode(nullString(rs.getString("XF2_CAPP2")));
					tgtComponent.setSourceType(nullString(rs.getString("XF2_CTYPE2")));
					tgtComponent.setName(nullString(UnicodeConverter.convertFromCCSID37(rs.getString("XF2_JOBJ2"))));
					tgtComponent.setObjectType(nullString(rs.getString("XF2_CXTYP2")));
					
					Version tgtVersion = getVersionForAppplication(tgtComponent.getApplicationCode(), entities, queryType);
					tgtComponent.setVersion(tgtVersion);
					XRefMVEntity tgt = entities.getEntityForThisComponent(tgtComponent);
					if (tgt == null){
						String functionalValue = nullString(rs.getString("XF2_CAPP2")).concat(nullString(rs.getString("XF2_CSST2"))).concat(nullString(rs.getString("XF2_CFNC2"))).concat(nullString(rs.getString("XF2_CSFN2")));
						XRefMVEntity fi = entities.searchEntity(functionalValue.trim());

						if (fi == null && !tgtComponent.getApplicationCode().equalsIgnoreCase("") )
							fi = entities.searchEntity(tgtComponent.getApplicationCode());
						
						if (fi != null){
							FunctionalItem mainItem = fi.getLinkedFunctionalItem();
							if (mainItem != null){
								completeComponent(tgtComponent, version);
								tgt = new XRefMVEntity(tgtComponent);
								tgt.setVisible(false);
								entities.add(tgt, mainItem);
								
							}
						}
					}
					
					// A link needs both endpoints, and isLinkExist keeps a repeated row from
					// adding a second copy.
					if (src != null && tgt != null) {
						XRefMVLink link = new XRefMVLink(src, tgt);
						link.setType(type);
						if (!links.isLinkExist(link)){
							links.addItem(link);
						}
						//add linked item
						if (src.isChildOf(entityFI)){
							if (!tgt.isChildOf(entityFI)){
								entityFI.addLinkedEntity(tgt);
							}
						}else{
							if (tgt.isChildOf(entityFI)){
								entityFI.addLinkedEntity(src);
							}
						}
					}
				}
			}
			// Success marks both the impact and the links of the item as loaded.
			entityFI.setImpactLoaded(true);
			entityFI.setLinksLoaded(true);
			return true;
		}catch (SQLException e) {
			MessageManager.addException(e,4).addDetail(8, sql.toString());
		}finally{
			closeSqlObjects(rs); rs = null;
			closeSqlObjects(select); select = null;
		}
		return false;
	}
		
	/**
	 * Loads the links of one component that stay within its parent functional item: both sides
	 * match the parent's codes down to its level, and the component sits on one side with the
	 * other side's object name not empty. The opposite side must also be blank at the next deeper
	 * levels. Each opposite endpoint is resolved or created under its owner, and one typed link
	 * per row is added to links. Marks only the component's links as loaded.
	 */
	public boolean getLinksForComponent(XRefMVLinks links, XRefMVEntity componentEntity, int queryType, XRefMVEntities entitiesToComplete){
		if (! IsConnected()) return false;
		StringBuilder sql = new StringBuilder(200);
		PreparedStatement select = null;
		ResultSet rs = null;
		try{
			Connection ctn = getParent().getConnection().getConnection();
			DatabaseMetaData dmd = ctn.getMetaData();
			
			FunctionalItem item = componentEntity.getParentFunctionalItem().getLinkedFunctionalItem();
			
			if (typeOfQuery == -1){
				typeOfQuery = queryType;
			}else{
				if(typeOfQuery != queryType){
					typeOfQuery = queryType;
					mapApplicationToVersion.clear();
				}
			}
			Component c = componentEntity.getLinkedComponent();
			String[] path = {item.getApplicationCode().trim(), item.getFormattedSubSystemName().trim(), 
					item.getFormattedFunctionName().trim(), item.getFormattedSubFunctionName().trim()};
			List<String> params = new ArrayList<String>();
			
			sql.append("SELECT * ");
			sql.append("FROM ").append(qualifiedFile(dmd, "AARDXFTF2 ")); 
			sql.append("WHERE XF2_CVERTY=? AND ");
			params.add(String.valueOf(queryType + 1));
			
			// Unlike the crossing query, the item's own level is included, so both sides must have
			// the same code there as well.
			for (int i=0; i<item.getLevel()+1; i++){
				sql.append(prefixes[i]).append("1=? AND ");
				sql.append(prefixes[i]).append("2=? AND ");
				params.add(path[i]);
				params.add(path[i]);
			}
			
			StringBuilder sql2 = new StringBuilder("");
			sql2.append("XF2_JOBJ2<>'' AND XF2_JOBJ1=?");
			sql2.append(" AND XF2_CTYPE1=? ");
			sql2.append(" AND XF2_CXTYP1=? ");
			// Parameters follow text order: the type code, 2 × (level + 1) path codes, then side-1
			// name, source type and object type, then the same three for side 2; the blank tests
			// use literals and add no parameters.
			params.add(UnicodeConverter.convertToCCSID37(c.getName(), false));
			params.add(c.getSourceType());
			params.add(c.getObjectType());
			
			StringBuilder sql3 = new StringBuilder("");
			sql3.append("XF2_JOBJ1<>'' AND XF2_JOBJ2=?");
			sql3.append(" AND XF2_CTYPE2=? ");
			sql3.append(" AND XF2_CXTYP2=? ");
			params.add(UnicodeConverter.convertToCCSID37(c.getName(), false));
			params.add(c.getSourceType());
			params.add(c.getObjectType());
			
			// Level indexes up to 2 only. Example: for an application item (level 0), the opposite
			// side must have subsystem and function codes of three spaces; for a function item
			// (level 2), no such test is added.
			for (int i=item.getLevel()+1; i<3; i++){
				sql2.append(" AND ").append(prefixes[i]).append("2='   ' ");
				sql3.append(" AND ").append(prefixes[i]).append("1='   ' ");
			}
			
			// The component-on-side-1 and component-on-side-2 clauses are joined with OR after the
			// shared path conditions, matching the order in which their parameters were added.
			sql.append("((").append(sql2).append(" ) OR (").append(sql3).append("))");
			sql.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS");
			
			select = prepareXRefQuery(ctn, sql.toString(), params);
			rs = select.executeQuery();
									
			while (rs.next()) {
				int type = -1;
				if (nullString(rs.getString("XF2_CLKCAL")).equalsIgnoreCase("1")) type = 0;
				else if (nullString(rs.getString("XF2_CLKUSE")).equalsIgnoreCase("1")) type = 1;
				else if (nullString(rs.getString("XF2_clKINC")).equalsIgnoreCase("1")) type = 2;
				else if (nullString(rs.getString("XF2_CLKLGL")).equalsIgnoreCase("1")) type = 3;
				else if (nullString(rs.getString("XF2_CLKDBR")).equalsIgnoreCase("1")) type = 4;
				else if (nullString(rs.getString("XF2_CLKBND")).equalsIgnoreCase("1")) type = 5;
				if (type != -1){
					//create a component for the other side of the link and its entity
					String nb = "1";
						
					// nb names the side used to build the other component: it stays "1" unless
					// side 1 equals the component in name, source type and object type, in which
					// case side 2 is used.
					if (c.getName().equalsIgnoreCase(nullString(UnicodeConverter.convertFromCCSID37(rs.getString("XF2_JOBJ1")))) &&
						c.getSourceType().equalsIgnoreCase(nullString(rs.getString("XF2_CTYPE1"))) &&
						c.getObjectType().equalsIgnoreCase(nullString(rs.getString("XF2_CXTYP1")))){
						nb = "2";
					}
					
					Component component = new Component();
					component.setApplicationCode(nullString(rs.getString("XF2_CAPP".concat(nb))));
					component.setSourceType(nullString(rs.getString("XF2_CTYPE".concat(nb))));
					component.setName(nullString(UnicodeConverter.convertFromCCSID37(rs.getString("XF2_JOBJ".concat(nb)))));
					component.setObjectType(nullString(rs.getString("XF2_CXTYP".concat(nb))));
					
					Version version = getVersionForAppplication(component.getApplicationCode(), entitiesToComplete, queryType);
					component.setVersion(version);
					// This lookup also passes the component's parent functional item, unlike the
					// single-argument lookups used elsewhere.
					XRefMVEntity newEntity = entitiesToComplete.getEntityForThisComponent(component, componentEntity.getParentFunctionalItem());
					
					if (newEntity == null){
						String functionalValue = nullString(rs.getString("XF2_CAPP".concat(nb))).concat(nullString(rs.getString("XF2_CSST".concat(nb)))).concat(nullString(rs.getString("XF2_CFNC".concat(nb)))).concat(nullString(rs.getString("XF2_CSFN".concat(nb))));
						XRefMVEntity fi = entitiesToComplete.searchEntity(functionalValue.trim());
						
						if (fi == null && !component.getApplicationCode().equalsIgnoreCase("") )
							fi = entitiesToComplete.searchEntity(component.getApplicationCode());
						
						if (fi != null ){
							FunctionalItem mainItem = fi.getLinkedFunctionalItem();
							if (mainItem != null){
								completeComponent(component, version);
								newEntity = new XRefMVEntity(component);
								newEntity.setVisible(false);
								entitiesToComplete.add(newEntity, mainItem);
							}
						}
					}

					// With nb "1", the link runs from componentEntity to the new entity; with nb
					// "2", from the new entity to componentEntity. A row whose other endpoint has
					// no owner adds no link.
					if (newEntity != null) {
						XRefMVLink link = null;
						if (nb.equalsIgnoreCase("1")){
							link = new XRefMVLink(componentEntity, newEntity);
						}else{
							link = new XRefMVLink(newEntity, componentEntity);
						}
						link.setType(type);
						if (!links.isLinkExist(link)){
							links.addItem(link);
						}
					}
				}
			}
			// Only the links flag is set here; getAllLinksForComponent sets the impact flag
			// instead.
			componentEntity.setLinksLoaded(true);
			return true;
		}catch (SQLException e) {
			MessageManager.addException(e,4).addDetail(8, sql.toString());
		}finally{
			closeSqlObjects(rs); rs = null;
			closeSqlObjects(select); select = null;
		}
		return false;
	}
	
	/**
	 * Like getLinksForComponent, but the component's side must match all four path codes, while
	 * the opposite side only needs to match down to the parent item's level, so opposite objects
	 * deeper in the item are included. Each row adds one typed link to a resolved or newly created
	 * endpoint, and the component's impact is marked as loaded.
	 */
	public boolean getAllLinksForComponent(XRefMVLinks links, XRefMVEntity componentEntity, int queryType, XRefMVEntities entitiesToComplete){
		if (! IsConnected()) return false;
		StringBuilder sql = new StringBuilder(150);
		PreparedStatement select = null;
		ResultSet rs = null;
		try{
			Connection ctn = getParent().getConnection().getConnection();
			DatabaseMetaData dmd = ctn.getMetaData();
			
			FunctionalItem item = componentEntity.getParentFunctionalItem().getLinkedFunctionalItem();
			
			if (typeOfQuery == -1){
				typeOfQuery = queryType;
			}else{
				if(typeOfQuery != queryType){
					typeOfQuery = queryType;
					mapApplicationToVersion.clear();
				}
			}
			Component c = componentEntity.getLinkedComponent();
			String[] path = {item.getApplicationCode().trim(), item.getFormattedSubSystemName().trim(), 
							item.getFormattedFunctionName().trim(), item.getFormattedSubFunctionName().trim()};
			
			List<String> params = new ArrayList<String>();
			sql.append("SELECT * ");
			sql.append("FROM ").append(qualifiedFile(dmd, "AARDXFTF2 ")); 
			sql.append("WHERE XF2_CVERTY=? AND ");
			params.add(String.valueOf(queryType + 1));
			sql.append("((");
			// The component's own side is bound to all four levels, and the loop below binds the
			// other side only down to the item's level.
			for (int i=0; i<this.prefixes.length; i++){
				sql.append(prefixes[i]).append("1=? AND ");
				params.add(path[i]);
			}
			for (int i=0; i<item.getLevel()+1; i++){
				sql.append(prefixes[i]).append("2=? AND ");
				params.add(path[i]);
			}
				sql.append("XF2_JOBJ2<>'' AND XF2_JOBJ1=?");
				sql.append(" AND XF2_CTYPE1=? ");
				sql.append(" AND XF2_CXTYP1=?) ");
				// Here the name is trimmed before conversion, and the one-argument converter is
				// used.
				params.add(UnicodeConverter.convertToCCSID37(c.getName().trim()));
				params.add(c.getSourceType());
				params.add(c.getObjectType());
			sql.append("OR (");
			for (int i=0; i<prefixes.length; i++){
				sql.append(this.prefixes[i]).append("2=? AND ");
				params.add(path[i]);
			}
			for (int i=0; i<item.getLevel()+1; i++){
				sql.append(prefixes[i]).append("1=? AND ");
				params.add(path[i]);
			}
				sql.append("XF2_JOBJ1<>'' AND XF2_JOBJ2=?");
				sql.append(" AND XF2_CTYPE2=? ");
				sql.append(" AND XF2_CXTYP2=?)) ");
				params.add(UnicodeConverter.convertToCCSID37(c.getName().trim()));
				params.add(c.getSourceType());
				params.add(c.getObjectType());
			sql.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS");
			
			// Parameter count is 1 + 2 × (4 + level + 1 + 3). Example: for a subsystem item (level
			// 1), 1 + 2 × 9 = 19 values are bound.
			select = prepareXRefQuery(ctn, sql.toString(), params);
			rs = select.executeQuery();
									
			while (rs.next()) {
				int type = -1;
				if (nullString(rs.getString("XF2_CLKCAL")).equalsIgnoreCase("1")) type = 0;
				else if (nullString(rs.getString("XF2_CLKUSE")).equalsIgnoreCase("1")) type = 1;
				else if (nullString(rs.getString("XF2_CLKINC")).equalsIgnoreCase("1")) type = 2;
				else if (nullString(rs.getString("XF2_CLKLGL")).equalsIgnoreCase("1")) type = 3;
				else if (nullString(rs.getString("XF2_CLKDBR")).equalsIgnoreCase("1")) type = 4;
				else if (nullString(rs.getString("XF2_CLKBND")).equalsIgnoreCase("1")) type = 5;
				if (type != -1){
					//create a component for the other side of the link and its entity
					String nb = "1";
						
					// Same side choice as in getLinksForComponent: the component's own side is
					// detected on side 1, and otherwise side 1 is treated as the other object.
					if (c.getName().equalsIgnoreCase(nullString(UnicodeConverter.convertFromCCSID37(rs.getString("XF2_JOBJ1")))) &&
						c.getSourceType().equalsIgnoreCase(nullString(rs.getString("XF2_CTYPE1"))) &&
						c.getObjectType().equalsIgnoreCase(nullString(rs.getString("XF2_CXTYP1")))){
						nb = "2";
					}
					
					Component component = new Component();
					component.setApplicationCode(nullString(rs.getString("XF2_CAPP".concat(nb))));
					component.setSourceType(nullString(rs.getString("XF2_CTYPE".concat(nb))));
					component.setName(nullString(UnicodeConverter.convertFromCCSID37(rs.getString("XF2_JOBJ".concat(nb)))));
					component.setObjectType(nullString(rs.getString("XF2_CXTYP".concat(nb))));
					
					Version version = getVersionForAppplication(component.getApplicationCode(), entitiesToComplete, queryType);
					component.setVersion(version);
					XRefMVEntity newEntity = entitiesToComplete.getEntityForThisComponent(component);
					
					if (newEntity == null){
						String functionalValue = nullString(rs.getString("XF2_CAPP".concat(nb))).concat(nullString(rs.getString("XF2_CSST".concat(nb)))).concat(nullString(rs.getString("XF2_CFNC".concat(nb)))).concat(nullString(rs.getString("XF2_CSFN".concat(nb))));
						XRefMVEntity fi = entitiesToComplete.searchEntity(functionalValue.trim());
						
						if (fi == null && !component.getApplicationCode().equalsIgnoreCase("") )
							fi = entitiesToComplete.searchEntity(component.getApplicationCode());
						
						if (fi != null ){
							FunctionalItem mainItem = fi.getLinkedFunctionalItem();
							if (mainItem != null){
								completeComponent(component, version);
								newEntity = new XRefMVEntity(component);
								newEntity.setVisible(false);
								entitiesToComplete.add(newEntity, mainItem);
							}
						}
					}
					if (newEntity != null) {
						XRefMVLink link = null;
						if (nb.equalsIgnoreCase("1")){
							link = new XRefMVLink(componentEntity, newEntity);
						}else{
							link = new XRefMVLink(newEntity, componentEntity);
						}
						link.setType(type);
						if (!links.isLinkExist(link)){
							links.addItem(link);
						}
					}
				}
			}
			// Only the impact flag is set on success.
			componentEntity.setImpactLoaded(true);
			return true;
		}catch (SQLException e) {
			MessageManager.addException(e,4).addDetail(8, sql.toString());
		}finally{
			closeSqlObjects(rs); rs = null;
			closeSqlObjects(select); select = null;
		}
		return false;
	}

	
	/**
	 * Returns the cache field itself, so changes made by a caller affect the versions later calls
	 * hand out.
	 */
	public HashMap<String, Version> getMapApplicationToVersion() {
		return mapApplicationToVersion;
	}

	/**
	 * Reads the IFS information of the component; it is called only for components that are about
	 * to get a new entity.
	 */
	private void completeComponent(Component component, Version version) {
		component.readIFSInfos();
	}

	/**
	 * Binds every parameter as a string at positions 1 to n, in list order. If a bind fails, the
	 * statement is closed before the exception is rethrown, because the caller has not yet stored
	 * it and could not close it.
	 */
	private PreparedStatement prepareXRefQuery(Connection ctn, String sql, List<String> params) throws SQLException {
		PreparedStatement ps = ctn.prepareStatement(sql);
		try {
			for (int i = 0; i < params.size(); i++) {
				ps.setString(i + 1, params.get(i));
			}
		} catch (SQLException e) {
			ps.close();
			throw e;
		}
		return ps;
	}
}
