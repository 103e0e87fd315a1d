package com.valmera.core.model.db.sql.tables;

import com.valmera.core.model.db.sql.constraints.Constraint;
import com.valmera.core.model.db.sql.constraints.ForeignKey;
import com.valmera.core.model.db.sql.constraints.PrimaryKey;
import com.valmera.core.model.db.sql.constraints.TableConstraint;
import com.valmera.core.model.db.sql.constraints.UniqueConstraint;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Cette classe est utilisée pour ajouter des contraintes de table pour le table normales
 */
public class BaseTable extends Table {
	
	/**
	 * One list for every table constraint: primary, unique and foreign keys. The typed getters
	 * filter this single list.
	 */
	protected List constraints = null;

	protected List referencingForeignKeys = null;
	
	/**
	 * true si les appels ont été effectués pour récupérer les contraintes de table
	 */
	protected boolean contraintsLoadCalled = false;
	
	/**
	 * true si les appels ont été effectués pour récupérer les pk 
	 */
	protected boolean pkLoadCalled = false;
	
	/**
	 * true si les appels ont été effectués pour récupérer les referencing foreign key
	 */
	protected boolean rFkLoadCalled = false;
	
	
	
	/**
	 * Ajout une constrainte de table 
	 */
	public boolean addConstraint(TableConstraint c){
		if(constraints == null){
			constraints = new ArrayList();
		}
		// The back-reference is set only after the add succeeded, so table and constraint stay in
		// step.
		if(constraints.add(c)){
			c.setBaseTable(this);
			return true;
		}
		return false;
	}
	
	
	/**
	 * Supprime une contrainte de table
	 */
	public boolean removeConstraint(TableConstraint c){
		if(constraints == null){
			constraints = new ArrayList();
		}
		// When the constraint is absent, remove returns false and the constraint's own table is
		// left untouched.
		if(constraints.remove(c)){
			c.setBaseTable(null);
			return true;
		}
		return false;
	}
	
	
	/**
	 * ajout une contrainte de foreign key faisant référense a cette table
	 */
	public boolean addReferencingForeignKey(TableConstraint c){
		if(referencingForeignKeys == null){
			referencingForeignKeys = new ArrayList();
		}
		// Unlike addConstraint, this leaves the constraint's base table alone, so it still points
		// to the referencing table.
		if(referencingForeignKeys.add(c)){
			return true;
		}
		return false;
	}
	
	/**
	 * supprime une contrainte de foreign key faisant référense a cette table
	 */
	public boolean removeReferencingForeignKey(TableConstraint c){
		if(referencingForeignKeys == null){
			referencingForeignKeys = new ArrayList();
		}
		if(referencingForeignKeys.remove(c)){
			return true;
		}
		return false;
	}

	
	
//	PK
	protected void loadPkDetail(){
		 // Columns are loaded first, so they already exist when the loader reads constraints.
		 getColumns();
		//Appel du loader de la base de donnée courrante
		if(getSchema().getDatabase().getLoader() != null){
			getSchema().getDatabase().getLoader().loadUniqueConstraints(this);
		}
	}
	
//	CONTRAINTES DE TABLE
	protected void loadFkDetail(){
		//Charge les contrainte les colonnes au prealable
		 getColumns();
		//Appel du loader de la base de donnée courrante
		if(getSchema().getDatabase().getLoader() != null){
			getSchema().getDatabase().getLoader().loadForeignKeys(this);
		}
	}
	
	//REFERENCING FK
	protected void loadRfkDetail(){
		 getColumns();
		//Appel du loader de la base de donnée courrante
		if(getSchema().getDatabase().getLoader() != null){
			getSchema().getDatabase().getLoader().loadReferencingForeignKeys(this);
		}
	}
	




	/**
	 * Cette methode appel le loader une seul fois lors de l'utilisation du get au prealable.
	 * le boolean contraintsLoadCalled prend true si la recupération des contraintes a ete effectuer
	 * Le détail des colonnes est donc charger au choix.
	 */
	public List getConstraints() {
		if(constraints == null){
			constraints = new ArrayList();
		}
		
		// Without a schema or a loader, only what was added by hand is returned and nothing is
		// loaded.
		if(getSchema() != null && getSchema().getDatabase().getLoader() != null){
				
				
				//RECUPERTATION DE L7A PK 
				if(!pkLoadCalled){
					//modification du boolean pour eviter que ca parte en boucle.....
					pkLoadCalled = true;	
				// Primary and unique keys are loaded before foreign keys, so the primary key is
				// already in the list when foreign keys are read.
				this.loadPkDetail();
				}
				
				//RECUPERTATION DE LA CONSTRAINTES DE TABLE 
				if(!contraintsLoadCalled){
					//modification du boolean pour eviter que ca parte en boucle.....
					contraintsLoadCalled = true;	
				this.loadFkDetail();
				}
		}
		
		return constraints;
	}
	
	
	/**
	 * Cette methode appel le loader une seul fois lors de l'utilisation du get au prealable.
	 * le boolean rFkLoadCalled prend true si la recupération des Referencing Foreign Keys a ete effectuer
	 * Le détail des Referencing Foreign Keys est donc charger au choix.
	 */
	public List getReferencingForeignKeys() {
		if(referencingForeignKeys == null){
			referencingForeignKeys = new ArrayList();
		}
		// The flag stays true even after an empty load, so the loader is not called again until
		// invalidate.
		if(getSchema() != null && getSchema().getDatabase().getLoader() != null && !rFkLoadCalled){
			//modification du boolean pour eviter que ca parte en boucle.....
			rFkLoadCalled = true;	
			loadRfkDetail();
		}	
		return referencingForeignKeys;
	}

	/**
	 * Triggers the lazy load. Returns the first PrimaryKey in the list, or null if there is none.
	 */
	public PrimaryKey getPrimaryKey(){
		Iterator i = getConstraints().iterator();
		while(i.hasNext()){
			Constraint c = (Constraint)i.next();
			if(c instanceof PrimaryKey){
				return (PrimaryKey)c;
			}
		}
		return null;
	}
	
	/**
	 * Returns a new Vector on each call, so adding to it does not change the table's constraints.
	 */
	public List getForeignKeys(){
		Vector vect = new Vector();
		Iterator i = getConstraints().iterator();
		while(i.hasNext()){
			Constraint c = (Constraint)i.next();
			if(c instanceof ForeignKey){
				vect.add(c);
			}
		}
		
		return vect;
	}

	/**
	 * A PrimaryKey is a UniqueConstraint, so it is included here too.
	 */
	public List getUniqueConstraints(){
		Vector vect = new Vector();
		Iterator i = getConstraints().iterator();
		while(i.hasNext()){
			Constraint c = (Constraint)i.next();
			if(c instanceof UniqueConstraint){
				vect.add(c);
			}
		}
		return vect;
	}




	public boolean isContraintsLoadCalled() {
		return contraintsLoadCalled;
	}


	public boolean isPkLoadCalled() {
		return pkLoadCalled;
	}


	/**
	 * Setting a flag back to false only makes the next get call the loader again. Unlike
	 * invalidate, the list is kept as it is.
	 */
	public void setPkLoadCalled(boolean pkLoadCalled) {
		this.pkLoadCalled = pkLoadCalled;
	}


	public boolean isrFkLoadCalled() {
		return rFkLoadCalled;
	}


	public void setrFkLoadCalled(boolean rFkLoadCalled) {
		this.rFkLoadCalled = rFkLoadCalled;
	}


	public void setContraintsLoadCalled(boolean contraintsLoadCalled) {
		this.contraintsLoadCalled = contraintsLoadCalled;
	}
	
	
	/**
	 * Empties both lists in place and resets all three flags, so the next getters reload from the
	 * loader. Columns are not reset.
	 */
	public void invalidate(){
		if(constraints != null){
			constraints.clear();
		}
		contraintsLoadCalled = false;	
		pkLoadCalled = false;	
		if(referencingForeignKeys != null){
			referencingForeignKeys.clear();
		}
		rFkLoadCalled = false;	
	}
	
	
}
