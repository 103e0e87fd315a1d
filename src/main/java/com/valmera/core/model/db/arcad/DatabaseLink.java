/*
 * Holds one link between a source table and a referenced table, each identified by its table, id,
 * application and version, together with a link number, condition, cardinality, status and origin.
 * Reading, inserting, updating and deleting the link, fetching its older links and loading its
 * linked fields all go through the database-link connector from the connector container, which is
 * passed this object and a query level. The linked fields are loaded only when first asked for.
 * Cardinality, status and origin are int codes whose letter forms come from arrays indexed by the
 * code, and the String setters map a letter back to its code.
 */
package com.valmera.core.model.db.arcad;

import com.valmera.aev.core.collections.IArcadCollectionItem;
import com.valmera.aev.core.messages.MessageManager;
import com.valmera.aev.core.tools.StringTools;
import com.valmera.core.connectors.ArcadConnector;
import com.valmera.core.connectors.ArcadConnectorContainer;
import com.valmera.core.connectors.DatabaseLinkConnector;
import com.valmera.core.model.Application;
import com.valmera.core.model.CoreEntity;
import com.valmera.core.model.Version;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DatabaseLink extends CoreEntity {
	private int id = 0;
	private int number; // N° de lien
	private ArcadTable sourceTable = null;
	private Integer sourceTableId = null;
	private Application sourceTableApplication = null;
	private Version sourceTableVersion = null;
	private ArcadTable referencedTable = null;
	private Integer referencedTableId = null;
	private Application referencedTableApplication = null;
	private Version referencedTableVersion = null;
	private String condition = ""; // condition de liens
	private String name = ""; // code de lien
	private String text = ""; // label de lien
	/**
	 * Relevance starts at 9 unless it is set.
	 */
	private int relevance = 9; // indice de pertinence
	private int cardinality; // cardinalité
	private int status; // statut
	private int origin; // origine
	/**
	 * Null until readFields succeeds or a collection is set, and getDatabaseLinkFields loads it on
	 * first use.
	 */
	private DatabaseLinkFields databaseLinkFields; // les champs lies
	private Date autoUpdateDate; // date de mise à jour automatique
	private Date manualUpdateDate; // date de mise à jour manuelle

	// display flag ( si à vrai affichage et calcul incluant le lien)
	private boolean displayFlag = false;
	// Flag si le lien existe dans la base ou non
	private boolean linkExists = false;

	@Override
	public ArcadConnector getConnector() {
		return ArcadConnectorContainer.getDatabaseLinkConnector();
	}

	public boolean read(Version queryLevel) {
		return ((DatabaseLinkConnector)getConnector()).read(this, queryLevel);
	}

	/**
	 * Only insert catches exceptions. Any failure is passed to MessageManager.addException with
	 * the value 4 and comes back as false, so the caller gets no exception.
	 */
	public boolean insert(Version queryLevel) {
		try {
			return ((DatabaseLinkConnector)getConnector()).insert(this, queryLevel);
		} catch (Exception ex) {
			MessageManager.addException(ex, 4);
			return false;
		}
	}

	/**
	 * Unlike insert, update and delete let any exception from the connector reach the caller.
	 */
	public boolean update(Version queryLevel) {
		return ((DatabaseLinkConnector)getConnector()).update(this, queryLevel);
	}

	public boolean delete(Version queryLevel) {
		return ((DatabaseLinkConnector)getConnector()).delete(this, queryLevel);
	}

	// renvoie les anciens liens correspondants à ce lien
	public DatabaseLinks getOldLinks(Version queryLevel) {
		return ((DatabaseLinkConnector)getConnector()).getOldLinks(this, queryLevel);
	}

	public boolean readFields() {
		// The connector fills a new collection, and the field is replaced only when it reports
		// success. On failure the previous value, possibly null, is kept.
		DatabaseLinkFields linkFieds = new DatabaseLinkFields();
		boolean result = ((DatabaseLinkConnector) getConnector()).getDatabaseLinkFields(this, linkFieds);
		if (result) {
			databaseLinkFields = linkFieds;
			return true;
		} else {
			return false;
		}
	}

	// cardinalité : 0 N-N 1 1-1 2 1-N
	public final static int NN = 0;
	public final static int II = 1;
	public final static int IN = 2;

	public int getCardinality() {
		return cardinality;
	}

	/**
	 * The array index is the cardinality code: 0 gives "NN", 1 gives "11" and 2 gives "1N".
	 */
	protected static final String[] CARDINALTY_VALUES = { "NN", "11", "1N" };

	public String getStringCardinality() {
		// Codes of 3 and above have no letter form and give an empty string.
		if (cardinality < CARDINALTY_VALUES.length) {
			return CARDINALTY_VALUES[cardinality];
		} else {
			return "";
		}
	}

	protected static final String[] FORMATTEDCARDINALTY_VALUES = { "N-N", "1-1", "1-N" };

	public String getformattedCardinality() {
		if (cardinality < FORMATTEDCARDINALTY_VALUES.length) {
			return FORMATTEDCARDINALTY_VALUES[cardinality];
		} else {
			return "";
		}
	}

	public void setCardinality(int cardinality) {
		this.cardinality = cardinality;
	}

	/**
	 * The match is exact and case-sensitive. For example, "1N" sets IN (2), while "1n" or any
	 * other string leaves the cardinality as it was.
	 */
	public void setCardinality(String cardinality) {
		if (cardinality.equals(CARDINALTY_VALUES[0])) {
			this.cardinality = NN;
		}
		if (cardinality.equals(CARDINALTY_VALUES[1])) {
			this.cardinality = II;
		}
		if (cardinality.equals(CARDINALTY_VALUES[2])) {
			this.cardinality = IN;
		}
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public ArcadTable getReferencedTable() {
		return referencedTable;
	}

	public void setReferencedTable(ArcadTable referencedTable) {
		this.referencedTable = referencedTable;
	}

	public Version getReferencedTableVersion() {
		return referencedTableVersion;
	}

	public void setReferencedTableVersion(Version referencedTableVersion) {
		this.referencedTableVersion = referencedTableVersion;
	}

	public Application getReferencedTableApplication() {
		return referencedTableApplication;
	}

	public void setReferencedTableApplication(Application referencedTableApplication) {
		this.referencedTableApplication = referencedTableApplication;
	}

	public int getRelevance() {
		return relevance;
	}

	public void setRelevance(int relevance) {
		this.relevance = relevance;
	}

	public ArcadTable getSourceTable() {
		return sourceTable;
	}

	public void setSourceTable(ArcadTable table) {
		sourceTable = table;
	}

	public Application getSourceTableApplication() {
		return sourceTableApplication;
	}

	public void setSourceTableApplication(Application tableApplication) {
		sourceTableApplication = tableApplication;
	}

	public Version getSourceTableVersion() {
		return sourceTableVersion;
	}

	public void setSourceTableVersion(Version tableVersion) {
		sourceTableVersion = tableVersion;
	}

	public Integer getReferencedTableId() {
		return referencedTableId;
	}

	public void setReferencedTableId(Integer referencedTableId) {
		this.referencedTableId = referencedTableId;
	}

	public Integer getSourceTableId() {
		return sourceTableId;
	}

	public void setSourceTableId(Integer sourceTableId) {
		this.sourceTableId = sourceTableId;
	}

	/**
	 * Joins only the parts that are set, giving for example "APP.TAB -> APP2.TAB2". With only a
	 * source table named T it gives ".T", and with none of the four parts set the link number is
	 * returned as text.
	 */
	public String getLabel() {
		StringBuilder sb = new StringBuilder();

		if (sourceTableApplication != null) {
			sb.append(sourceTableApplication.getCode());
		}
		if (sourceTable != null) {
			sb.append('.').append(sourceTable.getName());
		}
		if (referencedTableApplication != null) {
			sb.append(" -> ").append(referencedTableApplication.getCode());
		}
		if (referencedTable != null) {
			sb.append('.').append(referencedTable.getName());
		}

		if (sb.toString().equalsIgnoreCase("")) {
			return new Integer(number).toString();
		} else {
			return sb.toString();
		}
	}

	public boolean linkExists() {
		return linkExists;
	}

	public void setLinkExists(boolean linkExists) {
		this.linkExists = linkExists;
	}

	public DatabaseLinkFields getDatabaseLinkFields() {
		// If readFields fails here, the field stays null and null is returned. The next call then
		// tries the connector again.
		if (databaseLinkFields == null) {
			readFields();
		}
		return databaseLinkFields;
	}

	public void setDatabaseLinkFields(DatabaseLinkFields databaseLinkFields) {
		this.databaseLinkFields = databaseLinkFields;
	}

	public String getCondition() {
		return condition;
	}

	public void setCondition(String condition) {
		this.condition = condition;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		// Single quotes are doubled before storing, so "a'b" is kept as "a''b". Calling setName
		// again with the stored value would double the quotes once more.
		name = StringTools.substitute(name, "'", "''");
		this.name = name;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		// Same quote doubling as setName. getText returns the doubled form.
		text = StringTools.substitute(text, "'", "''");
		this.text = text;
	}

	public Date getAutoUpdateDate() {
		return autoUpdateDate;
	}

	public void setAutoUpdateDate(Date autoUpdateDate) {
		this.autoUpdateDate = autoUpdateDate;
	}

	public Date getManualUpdateDate() {
		return manualUpdateDate;
	}

	public void setManualUpdateDate(Date manualUpdateDate) {
		this.manualUpdateDate = manualUpdateDate;
	}

	public IArcadCollectionItem duplicate() {
		// The copy gets every field through assign. The tables, applications, versions, field
		// collection and dates are the same objects as in this link, not copies.
		DatabaseLink link = new DatabaseLink();
		assign(link);
		return link;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getStringStatus() {
		// Codes past the array, 4 and above, are shown as "S". For example, status 3 gives "H".
		if (status < STATUS_VALUES.length) {
			return STATUS_VALUES[status];
		} else {
			return "S";
		}
	}

	// statuts : C : créé 1 S : supprimé 2 H : modifié (Hold) 3
	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public final static int STATUS_EMPTY = 0;
	public final static int STATUS_C = 1;
	public final static int STATUS_S = 2;
	public final static int STATUS_H = 3;
	/**
	 * The array index matches the STATUS_ constants, so STATUS_VALUES[STATUS_H] is "H".
	 */
	protected static final String[] STATUS_VALUES = { "", "C", "S", "H" };

	public void setStatus(String status) {
		// par défaut on suppose une suppression dans table
		this.status = 2;
		for (int i = 0; i < STATUS_VALUES.length; i++) {
			if (status.equalsIgnoreCase(STATUS_VALUES[i])) {
				this.status = i;
				break;
			}
		}
	}

	/**
	 * This replaces whatever status is set, not only STATUS_H. The result depends only on origin:
	 * ORIGIN_S gives STATUS_S, and any other origin gives STATUS_C.
	 */
	public void unHold() {
		// si on est en création et qu'on le remet à l'état initial alors il est supprimé
		if (origin == ORIGIN_S) {
			status = STATUS_S;
		} else {
			status = STATUS_C;
		}
	}

	public void hold() {
		status = STATUS_H;
	}

	public boolean isHolded() {
		if (status == STATUS_H) {
			return true;
		}
		return false;
	}

	public boolean isDisplayFlag() {
		return displayFlag;
	}

	public void setDisplayFlag(boolean displayFlag) {
		this.displayFlag = displayFlag;
	}

	public void setRead(boolean hasBeenRead) {
		// hasBeenRead is not declared in this class, so this sets a field it inherits.
		this.hasBeenRead = hasBeenRead;
	}

	public int getOrigin() {
		return origin;
	}

	public String getStringOrigin() {
		// Origins of 2 and above are shown as "S".
		if (origin < ORIGIN_VALUES.length) {
			return ORIGIN_VALUES[origin];
		} else {
			return "S";
		}
	}

	// origine : 0 C : Créé automatiquement 1 S : Saisi directement Par défaut elle est créée automatiquement en cas d'ajout manuel
	protected static final String[] ORIGIN_VALUES = { "C", "S" };
	public final static int ORIGIN_C = 0;
	public final static int ORIGIN_S = 1;

	public void setOrigin(int origin) {
		this.origin = origin;
	}

	public void setOrigin(String origin) {
		// The match is case-insensitive, so "s" sets ORIGIN_S. An unknown letter leaves the origin
		// unchanged, unlike setStatus, which falls back to STATUS_S.
		for (int i = 0; i < ORIGIN_VALUES.length; i++) {
			if (origin.equalsIgnoreCase(ORIGIN_VALUES[i])) {
				this.origin = i;
				break;
			}
		}
	}

	public String toString() {
		// Both tables must be set to get the "APP.TAB --> APP2.TAB2" form. The application codes
		// are trimmed but the table names are not.
		if (sourceTable != null && referencedTable != null) {
			return new StringBuilder(sourceTable.getApplicationCode().trim()).append(".").append(sourceTable.getName()).append(" --> ").append(referencedTable.getApplicationCode().trim()).append(".").append(referencedTable.getName()).toString();
		} else {
			return super.toString();
		}
	}

	/**
	 * Copies every field of this link into the given link. The object fields are shared by
	 * reference, not cloned.
	 */
	public void assign(DatabaseLink link) {
		link.setId(id);
		link.setNumber(number);
		link.setSourceTable(sourceTable);
		link.setSourceTableApplication(sourceTableApplication);
		link.setSourceTableVersion(sourceTableVersion);
		link.setReferencedTable(referencedTable);
		link.setReferencedTableApplication(referencedTableApplication);
		link.setReferencedTableVersion(referencedTableVersion);
		link.setCondition(condition);
		// name and text are already in their doubled-quote form: copied as they are, not through
		// setName/setText, which would double the quotes again.
		link.name = name;
		link.text = text;
		link.setRelevance(relevance);
		link.setCardinality(cardinality);
		link.setStatus(status);
		link.setOrigin(origin);
		link.setDatabaseLinkFields(databaseLinkFields);
		link.setAutoUpdateDate(autoUpdateDate);
		link.setManualUpdateDate(manualUpdateDate);
		link.setDisplayFlag(displayFlag);
		link.setLinkExists(linkExists);
	}

	public boolean isSameAs(DatabaseLink link) {
		// The id, condition, cardinality and status are not compared. The argument's applications,
		// tables and versions are dereferenced, so they must be set. Version numbers are compared
		// ignoring case.
		if (link.getSourceTableApplication().equals(getSourceTableApplication())
				&& link.getReferencedTableApplication().equals(getReferencedTableApplication())
				&& link.getSourceTable().isSameAs(getSourceTable())
				&& link.getReferencedTable().isSameAs(getReferencedTable())
				&& link.getNumber() == getNumber()
				&& link.getSourceTableVersion().getVersionNumber() .equalsIgnoreCase(getSourceTableVersion().getVersionNumber())
				&& link.getReferencedTableVersion().getVersionNumber().equalsIgnoreCase(getReferencedTableVersion().getVersionNumber())) {
			return true;
		} else {
			return false;
		}
	}

	/** Return an ID to display the object on GUI. */
	public String getIconID() {
		return "ACT_LINK";
	}

	/**
	 * A single shared formatter for timestamps, down to milliseconds.
	 */
	public static final SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");

}
