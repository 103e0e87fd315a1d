package com.valmera.core.model.db.arcad;

import com.valmera.core.model.CoreEntity;

/**
 * One source/referenced field pair of a DatabaseLink, ordered by sequence. A sequence of -1 means
 * none has been assigned yet.
 */
public class DatabaseLinkField extends CoreEntity {

	public static final String SQL = "*SQL";
	private DatabaseLink databaseLink;
	private int sequence = -1; // sequence du lien
	private ArcadField pkField; // champ source du lien
	private int pkBeginPosition = 0; // position debut source
	private int pkLenght = 0; // taille source
	private ArcadField fkField; // champ referencé du lien
	private int fkBeginPosition = 0; // position debut campagnet
	private int fkLenght = 0; // taille campagnet

	public DatabaseLinkField(DatabaseLink databaseLink) {
		this.databaseLink = databaseLink;
	}

	public DatabaseLink getDatabaseLink() {
		return databaseLink;
	}

	public void setDatabaseLink(DatabaseLink databaseLink) {
		this.databaseLink = databaseLink;
	}

	public int getFkBeginPosition() {
		return fkBeginPosition;
	}

	public void setFkBeginPosition(int fkBeginPosition) {
		this.fkBeginPosition = fkBeginPosition;
	}

	public ArcadField getFkField() {
		return fkField;
	}

	public void setFkField(ArcadField fkField) {
		this.fkField = fkField;
		// The length is filled from the field size only while it is still 0 and only for Alpha
		// fields with a non-empty size, so a length set beforehand wins. A non-numeric size throws
		// NumberFormatException, and a null field throws.
		if (fkLenght == 0 && fkField.getType().equalsIgnoreCase("Alpha") && !fkField.getActualSize().equalsIgnoreCase("")) {
			fkLenght = new Integer(fkField.getActualSize());
		}
	}

	public int getFkLenght() {
		return fkLenght;
	}

	public void setFkLenght(int fkLenght) {
		this.fkLenght = fkLenght;
	}

	public int getPkBeginPosition() {
		return pkBeginPosition;
	}

	public void setPkBeginPosition(int pkBeginPosition) {
		this.pkBeginPosition = pkBeginPosition;
	}

	public ArcadField getPkField() {
		return pkField;
	}

	public void setPkField(ArcadField pkField) {
		this.pkField = pkField;
		// Same fill rule as setFkField, applied to the source length.
		if (pkLenght == 0 && pkField.getType().equalsIgnoreCase("Alpha") && !pkField.getActualSize().equalsIgnoreCase("")) {
			pkLenght = new Integer(pkField.getActualSize());
		}
	}

	public int getPkLenght() {
		return pkLenght;
	}

	public void setPkLenght(int pkLenght) {
		this.pkLenght = pkLenght;
	}

	public int getSequence() {
		return sequence;
	}

	public void setSequence(int sequence) {
		this.sequence = sequence;
	}

	public String getLabel() {
		if ((fkField != null) && (pkField != null)) {
			// Returns null when either field is missing. Otherwise the result is "fkLabel -
			// pkLabel".
			return new StringBuilder(String.valueOf(fkField.getLabel())).append(" - ").append(pkField.getLabel()).toString();
		} else {
			return null;
		}
	}

	public boolean isSameAs(DatabaseLinkField linkField) {
		boolean result = false;
		// When both sequences are known, identity is the owning link id plus the sequence, and
		// field names are ignored.
		if (linkField.getSequence() != -1 && getSequence() != -1) {
			result = linkField.getDatabaseLink().getId() == getDatabaseLink().getId() &&
				linkField.getSequence() == getSequence();
		} else {
			// champs egaux ou sequence des deux a -1
			result = linkField.getFkField().getName().equalsIgnoreCase(getFkField().getName()) &&
				linkField.getPkField().getName().equalsIgnoreCase(getPkField().getName());

			// le deuxieme test signifique que equals est vrai
			if (result) {
				// on actualise la valeur a -1 des deux côtes afin de ne pas avoir de problemes d'egalité de sequences
				// on choisit de prendre la sequence du lien fonctionnel a -1 car c'est celui là qui a me plus de
				// chance de ne pas etre celui qui reviendra lors d'une modification.
				// si les sequences sont a -1, on renvoie le true comme si ca avait été la même sequence
				if (linkField.getSequence() == -1) {
					// Side effect: the side at -1 takes the other side's sequence, e.g. 3 and -1
					// both become 3. If both are -1, neither changes.
					linkField.setSequence(getSequence());
				} else {
					setSequence(linkField.getSequence());
				}

				// Etant donnée que les deux sequences ont été modifiées, la base qui sera mise à jour a la charge
				// sera bien celle qui va evoluer vers quelque chose de coherent.
			}
		}
		return result;
	}
}
