/*
 * Models a data area named by library and name, with a type, a value, a length and a decimal
 * position. Loading goes through the inherited read, which calls doRead and therefore
 * DataAreaConnector.read, and skips the call after a successful load unless forced. Saving goes
 * through DataAreaConnector.write. The nested enum pairs each type constant with a code string and
 * a label taken from resources.
 */
package com.valmera.core.model;

import com.valmera.core.Labels;
import com.valmera.core.connectors.DataAreaConnector;

/**
 * This class detail a data area in 5250Plus Server.
 * 
 */
public class DataArea extends CoreEntity
{
    
    /**
     * This enum give the available types of data area values, with their code and a label.
     *
     */
    public enum DtaaraType {
        CHARACTER("*CHAR"),
        DECIMAL("*DEC"),
        LOGICAL("*LGL"),
        UNICODE("*UNICODE");

        private String typeCode;
        private String label;

        DtaaraType(String typeCode) {
            this.typeCode = typeCode;
            // The resource key comes from the constant name, so DECIMAL looks up
            // dtaara.type.DECIMAL.
            label = Labels.resString("dtaara.type." + name());
        }

        public String geTypeCode() {
            return typeCode;
        }

        public String getLabel() {
            return label;
        }
    }
    
	protected String library;
	protected String name;
	protected DtaaraType type;
	protected String value;
    protected int length;
	protected int decimalPosition;
	
	public DataArea(String library, String name)
	{
		this.library = library;
		this.name = name;
	}
	
    public DtaaraType getType() {
		return type;
	}

    public void setType(DtaaraType type) {
        this.type = type;
    }

    /**
     * Length and decimal position are set together and stored without range checks.
     */
    public void setLength(int length, int decimalPosition) {
        this.length = length;
        this.decimalPosition = decimalPosition;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getLibrary() {
		return library;
	}
	
	public String getName()
	{
		return name;
	}

	public int getLength() {
		return length;
	}

	public int getDecimalPosition() {
		return decimalPosition;
	}

	@Override
	protected boolean doRead() {
		return DataAreaConnector.read(this);
	}
	
	public boolean write() {
		return DataAreaConnector.write(this);
	}

	@Override
	public String getLabel() {
		return toString();
	}
	
	@Override
	public String toString() {
		// The type prints as the enum constant name, such as DECIMAL, not its code, and unset
		// fields print as null.
		return String.format("%1$s/%2$s (%3$s): %4$s", library, name, type, value);
	}
}
