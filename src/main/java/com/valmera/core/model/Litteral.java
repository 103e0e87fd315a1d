package com.valmera.core.model;

import com.valmera.aev.core.collections.IArcadCollectionItem;

import java.util.Arrays;

/**
 * A litteral is a {@link Field} that have a value which can be stored in the <code>value</code> attribute.
 */
public class Litteral extends Field {

	/**
	 * Constants definition: human readable litteral types and their matching actual types.
	 */
	protected static final String[] TYPES = { "*ALPHA", "*DATE", "*TIME", "*TIMESTAMP", "*GRAPHIC", "*UNICODE", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
			"*HEXA", "*NUMERIC", "*FLOAT", "*ALL" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	/**
	 * Parallel to TYPES by index: TYPES[i] is the readable form of ACTUAL_TYPES[i], e.g. "*DATE"
	 * and "D", and "*ALL" maps to a single space. Both arrays must keep the same length and order.
	 */
	protected static final String[] ACTUAL_TYPES = { "A", "D", "T", "Z", "G", "U", "h", "n", "o", " " }; //$NON-NLS-1$  //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$

	private String value = ""; //$NON-NLS-1$
	private boolean litteralExists = false;

	/**
	 * Creates a litteral with the given name, value and linked component.<br>
	 * The litteral type is by default blank.<br>
	 * The litteral size is by default blank.
	 * 
	 * @param name
	 *            the litteral name.
	 * @param value
	 *            the value of the litteral.
	 * @param linkedComponent
	 *            the linked component.
	 */
	public Litteral(String name, String value, Component linkedComponent) {
		super(name,linkedComponent);
		this.value = value;
	}

	public Litteral() {
		this("", "", null); //$NON-NLS-1$ //$NON-NLS-2$
	}
	
	/**
	 * The label of a <i>litteral</i> is its <code>value</code>.
	 * 
	 * @return the label of a <i>litteral</i>.
	 * 
	 */
	@Override
	public String getLabel() {
		return getValue();
	}

	@Override
	public IArcadCollectionItem duplicate(Component linkedComponent, boolean withComponent) {
		final Litteral f = new Litteral(getName(), value, linkedComponent);
		assignTo(f, withComponent);
		return f;
	}

	@Override
	public IArcadCollectionItem duplicate() {
		// The linked component, when present, is duplicated before the copy is built.
		Component c = getLinkedComponent();
		if (c != null) {
			c = (Component) c.duplicate();
		}
		return duplicate(c, true);
	}

	/**
	 * Assigns properties of the current <i>litteral</i> to the given <i>litteral</i>.
	 * 
	 * @param litteral
	 *            The target litteral
	 */
	public void assignTo(Litteral litteral) {
		assignTo(litteral, true);
	}

	/**
	 * Assigns properties of the current <i>litteral</i> to the given <i>litteral</i>.
	 * 
	 * @param litteral
	 *            The target litteral
	 * @param withComponent
	 *            True to duplicate the associated component / false otherwise.
	 */
	public void assignTo(Litteral litteral, boolean withComponent) {
		super.assignTo(litteral);
		litteral.setValue(value);
	}

	/**
	 * Returns the litteral's value
	 * 
	 * @return, the value of the litteral
	 */
	public String getValue() {
		return value;
	}

	/**
	 * sets the litteral's value
	 * 
	 * @param the
	 *            String value the be set
	 */
	public void setValue(String value) {
		this.value = value;
		hashCode = Integer.MIN_VALUE;
	}
	
	/**
	 * Converts from the given text to the actual litteral type.
	 * 
	 * @param text The text of the litteral's type.
	 * @return String Return the actual litteral's type.
	 */
	public static String textToType(String text) {
		// Unknown text is returned unchanged: "*DATE" gives "D", but "*BLOB" stays "*BLOB".
		int x = Arrays.asList(getTypes()).indexOf(text);
		if (x >= 0) {
			return ACTUAL_TYPES[x];
		}
		return text;
	}
	
	/**
	 * Converts from the actual litteral type to a text.
	 * 
	 * @param type The actual type.
	 * @return String Return the text of type's litteral.
	 */
	public static String typeToText(String type) {
		if ( (type == null) || (type.length() == 0)) {
			return ""; //$NON-NLS-1$
		} else {
			// Only the first character is matched, case-sensitively. "D10" gives "*DATE" and "h"
			// gives "*HEXA", but "H" is returned as it is.
			int x = Arrays.asList(ACTUAL_TYPES).indexOf(type.substring(0, 1));
			if (x >= 0) {
				return getTypes()[x];
			}
			return type;
		}
	}
	
	
	/**
	 * Get the litteral's type with human readable format.
	 * 
	 * @return The litteral's type.
	 */
	@Override
	public String getType() {
		final String type = getActualType();
		return typeToText(type);
	}
	
	/**
	 * Get the litteral's size
	 * 
	 * @return , the human readable size of the litteral
	 */
	@Override
	public String getSize() {
		if  ( (getActualSize() == null) || (getActualSize().length() == 0)) {
			return ""; //$NON-NLS-1$
		} else {
				return getActualSize();
		}
	}
	

	@Override
	public String getIdentifierValue() {
		return getValue();
	}
	
	public boolean isLitteralExists() {
		return litteralExists;
	}

	public void setLitteralExists(boolean litteralExists) {
		this.litteralExists = litteralExists;
	}

	
	@Override
	public boolean equalsItem(IArcadCollectionItem item) {
		if (item instanceof Litteral) {
			final Litteral litteral2 = (Litteral) item;
			// Items match here on value alone, while equals also requires the same type.
			if ( (litteral2.getValue() != null) && (litteral2.getValue().equals(getValue()))) {
				return true;
			}
		}

		return false;
	}
	
	@Override
	public boolean equals(Object item) {
		if (item instanceof Litteral) {
			final Litteral litteral2 = (Litteral) item;
			if ( (litteral2.getValue() != null) && (litteral2.getValue().equals(getValue()))
					&& (litteral2.getType().equals(getType()))) {
				return true;
			}
		}
		return false;
	}
	
	@Override
	public int hashCode() {
		// Integer.MIN_VALUE marks a hash not yet computed. The cached hash uses class name, value
		// and type, the same data equals compares. A null value falls back to the inherited hash
		// without caching.
		if (Integer.MIN_VALUE == hashCode) {
			if (getValue() == null) {
				return super.hashCode();
			}
			final String hashStr = getClass().getName() + ':' + getValue() + ':' + getType();
			hashCode = hashStr.hashCode();
		}
		return hashCode;
	}

	/**
	 * Return given field types as text
	 * 
	 * @return String[] , the litteral types in human readable format
	 */
	public static String[] getTypes() {
		// This returns the shared array itself, so a caller writing into it changes textToType and
		// typeToText for every caller.
		return TYPES;
	}


	
}
