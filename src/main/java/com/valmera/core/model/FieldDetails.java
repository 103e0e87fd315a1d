/*
 * Collects the FieldDetail occurrences of one field and, on request, attaches each one's source
 * line. populate first lets the field connector fill the list. When populateSource is set, it then
 * runs four steps in order: retrieveDistinctComponents resolves each detail's component and
 * gathers the distinct ones, readSourceLocalization and readSource load those components, and
 * updateSourceInformation copies the matching line into each detail. The later steps work only on
 * the distinctComponents list filled by the first, so that order must be kept.
 */
package com.valmera.core.model;

import com.valmera.core.collections.ArcadConnectedCollection;
import com.valmera.core.connectors.ArcadConnector;
import com.valmera.core.connectors.ArcadConnectorContainer;
import com.valmera.core.connectors.FieldConnector;
import com.valmera.core.connectors.IFieldLinked;
import com.valmera.core.model.xref.XRefQueryLevel;
import com.valmera.core.model.xref.entity.impl.XRefComponent;
import com.valmera.core.model.xref.entity.impl.XRefComponents;
import com.valmera.core.model.xref.query.XRefResult;
import com.valmera.core.model.xref.query.XRefResults;
import com.valmera.core.model.xref.query.impl.XRefIncludeQuery;
import com.valmera.core.tools.CoreStringTools;

public class FieldDetails extends  ArcadConnectedCollection implements IFieldLinked {

	private Field field = null;
	private Components distinctComponents = new Components();
		
	public FieldDetails(Field masterField) {
		super();
		field = masterField;
	}

	@Override
	public ArcadConnector getConnector() {
		// Lazily takes the field connector, which populate casts to FieldConnector.
		if (super.getConnector()==null)
			super.setConnector(ArcadConnectorContainer.getFieldConnector());
		return super.getConnector();
	}
	
	public void add(FieldDetail f) {
		super.addItem(f);
	}

	/**
	 * Récupère la liste des composants distincts contenant la définition d'un champ dans une version précise
	 */
	private void retrieveDistinctComponents(Version queryVersion) {
		// Cleared so that a second populate does not keep components from an earlier version.
		distinctComponents.clear();
		Component c = field.getComponent();
		// Runs an include cross-reference query on the field's component for queryVersion; its
		// results are the candidate copy components.
		XRefIncludeQuery query = new XRefIncludeQuery(new XRefComponents(c),new XRefQueryLevel(queryVersion));
		query.executeAll();
		XRefResults results = query.getAllResults();
		for (int i=0; i<this.count();i++){
			FieldDetail fd = (FieldDetail)this.items(i);
			Component fdc = fd.getClauseCopy();
			fdc.setVersion(queryVersion);
			// A detail inside a copy clause takes the first include result with the same name and
			// source file; if none matches, its clauseCopy keeps only the version set above. Other
			// details take the field's own component.
			if (fd.isInCopyClause()) {
				for (int j=0;j<results.count();j++){
					XRefResult r = (XRefResult)results.items(j);
					XRefComponent xrefc = (XRefComponent)r.getTargetEntity();
					Component cres = xrefc.getLinkedComponent();
					if (cres.getName().equals(fdc.getName()) && cres.getSourceFile().equals(fdc.getSourceFile())) {
						cres.assignTo(fdc);
						break;
					}
				}
			}
			else {
				c.assignTo(fdc);
			}
			// Adds a separate copy, with its version set first, only when findBySourceTypeOnly
			// returns -1, so details that share a component add it only once.
			if (distinctComponents.findBySourceTypeOnly(fdc)==-1){
				Component cToAdd = new Component();
				cToAdd.setVersion(fdc.getVersion());
				fdc.assignTo(cToAdd);
				distinctComponents.add(cToAdd);
			}
		}
	}
	
	/**
	 * Lit les composants distincts et leur localisation de source
	 */
	private boolean readSourceLocalization(Version queryVersion) {
		for (int i=0; i<distinctComponents.count();i++){
			Component c = (Component)distinctComponents.items(i);
			c.read();
			c.read_sourceLocalization();
		}
		return true;
	}
	
	/**
	 * Récupère le source des composants distincts
	 */
	private boolean readSource() {
		for (int i=0;i<distinctComponents.count();i++){
			Component c = (Component)distinctComponents.items(i);
			c.loadSources();
		}
		return true;
	}

	/**
	 * Met à jour la liste des détails du champ avec les informations de source
	 */
	private boolean updateSourceInformation() {
		for (int i=0;i<this.count();i++) {
			FieldDetail fd = (FieldDetail)this.items(i);
			Component fdc = fd.getClauseCopy();
			int pos =  distinctComponents.findBySourceTypeOnly(fdc);
			if (pos!=-1) {
				Component c = (Component)distinctComponents.items(pos);
				String seq = fd.getSourceSequence().trim();
				if (fd.isInCopyClause()){
					// Inside a copy clause, the first two characters of the trimmed sequence are
					// dropped before the lookup; for example, "010045" becomes "0045".
					seq = seq.substring(2).trim();
				}
				// Completed with '0' to width 6 to form the key for itemByKey; with no matching
				// line the detail gets an empty source code. Details whose component is not in
				// distinctComponents are left untouched.
				String sourceSequence = CoreStringTools.completion(seq, '0', 6, true);
				SourceLine sl = c.getSourceLines().itemByKey(sourceSequence);
				String sourceCode = "";
				if (sl!=null){
					sourceCode = sl.getSourceCode();
				}
				fd.setSourceCode(sourceCode);
			}
		}

		return true;
	}
	
	public boolean populate(Version queryVersion, boolean populateSource) {
		// Without a field, nothing is read and false is returned. Otherwise only the connector's
		// result is returned; the results of the source steps are not used.
		if (field!=null) {
			boolean result = ((FieldConnector)getConnector()).getFieldDetail(this, queryVersion,populateSource);
			if (populateSource) {
				retrieveDistinctComponents(queryVersion);
				readSourceLocalization(queryVersion);
				readSource();
				updateSourceInformation();
			}
			return result;
		}
		return false;
	}
	
	public Field getField() {
		return field;
	}

	public void setField(Field masterField) {
		this.field = masterField;
	}

	@Override
	public Field getLinkedField() {
		return field;
	}
}
