package com.valmera.core.model;

import com.valmera.core.connectors.ArcadConnector;
import com.valmera.core.connectors.ArcadConnectorContainer;
import com.valmera.core.connectors.ILEConnector;

/**
 * Model of one parameter of an ILE procedure. Every String field starts as "" and every int as 0,
 * except number, which starts at -1.
 */
public class ILEProcedureParameter extends CoreEntity
{
	private int number = -1;
	private String name = "";
	private String dataType = "";
	private int dataLength = 0;
	private int decimalNumber = 0;
	private int occurence = 0;
	private boolean varLength = false;
	private boolean nullAllowed = false;
	private String mode = "";
	private boolean noPass = false;
	private boolean omit = false;
	private String functionalDescription = "";
	private boolean fieldLinked = false;
	private String fieldProcedure = "";
	private String fieldName = "";
	private String prototypeSourceSequenceBegin = "";
	private String prototypeSourceSequenceEnd = "";
	private String definitionSourceSequenceBegin = "";
	private String definitionSourceSequenceEnd = "";
	private ILEProcedure parentProcedure;
	private boolean noDescription = false;

	/**
	 * Constructeur standard d'un paramètre de prodedure ILE.
	 */
	public ILEProcedureParameter()
	{
		super();
	}

	/**
	 * Copy constructor. The argument must not be null, because assign reads each of its getters.
	 */
	public ILEProcedureParameter(ILEProcedureParameter procedureParameter)
	{
		super();
		assign(procedureParameter);
	}

	/**
	 * Getter of the property <tt>connector</tt>
	 *
	 * @return Returns the connector.
	 */
	@Override
	public ArcadConnector getConnector()
	{
		// The ILE connector is fetched from ArcadConnectorContainer only the first time no
		// connector is set. Any connector set earlier is kept.
		if (super.getConnector() == null)
		{
			super.setConnector(ArcadConnectorContainer.getILEConnector());
		}
		return super.getConnector();
	}

	/**
	 * update this parmeter functional description.
	 * @return boolean
	 */
	public boolean updateDescription()
	{
		// The cast requires the connector to be an ILEConnector. It holds when getConnector filled
		// the connector itself, but a connector set from outside must also be one.
		return ((ILEConnector) this.getConnector()).updateParameterDescription(this);
	}

	/**
	 * @return the definitionSourceSequenceBegin
	 */
	public String getDefinitionSourceSequenceBegin()
	{
		return definitionSourceSequenceBegin;
	}

	/**
	 * @param definitionSourceSequenceBegin the definitionSourceSequenceBegin to set
	 */
	public void setDefinitionSourceSequenceBegin(String definitionSourceSequenceBegin)
	{
		this.definitionSourceSequenceBegin = definitionSourceSequenceBegin;
	}

	/**
	 * @return the definitionSourceSequenceEnd
	 */
	public String getDefinitionSourceSequenceEnd()
	{
		return definitionSourceSequenceEnd;
	}

	/**
	 * @param definitionSourceSequenceEnd the definitionSourceSequenceEnd to set
	 */
	public void setDefinitionSourceSequenceEnd(String definitionSourceSequenceEnd)
	{
		this.definitionSourceSequenceEnd = definitionSourceSequenceEnd;
	}

	/**
	 * @return the fieldLinked
	 */
	public boolean isFieldLinked()
	{
		return fieldLinked;
	}

	/**
	 * @param fieldLinked the fieldLinked to set
	 */
	public void setFieldLinked(boolean fieldLinked)
	{
		this.fieldLinked = fieldLinked;
	}

	/**
	 * @return the fieldName
	 */
	public String getFieldName()
	{
		return fieldName;
	}

	/**
	 * @param fieldName the fieldName to set
	 */
	public void setFieldName(String fieldName)
	{
		this.fieldName = fieldName;
	}

	/**
	 * @return the fieldProcedure
	 */
	public String getFieldProcedure()
	{
		return fieldProcedure;
	}

	/**
	 * @param fieldProcedure the fieldProcedure to set
	 */
	public void setFieldProcedure(String fieldProcedure)
	{
		this.fieldProcedure = fieldProcedure;
	}

	/**
	 * indique si le paramètre n'a pas de description.
	 * @return boolean
	 */
	public boolean hasNoDescription()
	{
		// Reads the same field as isNoDescription. Both accessors always agree.
		return noDescription;
	}

	/**
	 * force ou non l'absence de description.
	 * @param f boolean
	 */
	public void setNoDescription(boolean f)
	{
		this.noDescription = f;
	}

	/**
	 * @return the prototypeSourceSequenceBegin
	 */
	public String getPrototypeSourceSequenceBegin()
	{
		return prototypeSourceSequenceBegin;
	}

	/**
	 * @param prototypeSourceSequenceBegin the prototypeSourceSequenceBegin to set
	 */
	public void setPrototypeSourceSequenceBegin(String prototypeSourceSequenceBegin)
	{
		this.prototypeSourceSequenceBegin = prototypeSourceSequenceBegin;
	}

	/**
	 * @return the prototypeSourceSequenceEnd
	 */
	public String getPrototypeSourceSequenceEnd()
	{
		return prototypeSourceSequenceEnd;
	}

	/**
	 * @param prototypeSourceSequenceEnd the prototypeSourceSequenceEnd to set
	 */
	public void setPrototypeSourceSequenceEnd(String prototypeSourceSequenceEnd)
	{
		this.prototypeSourceSequenceEnd = prototypeSourceSequenceEnd;
	}

	/**
	 * No label is provided for this entity. Callers must handle a null result.
	 */
	@Override
	public String getLabel()
	{
		return null;
	}

	/**
	 * @return the dataLength
	 */
	public int getDataLength()
	{
		return dataLength;
	}

	/**
	 * @param dataLength the dataLength to set
	 */
	public void setDataLength(int dataLength)
	{
		this.dataLength = dataLength;
	}

	/**
	 * @return the dataType
	 */
	public String getDataType()
	{
		return dataType;
	}

	/**
	 * @param dataType the dataType to set
	 */
	public void setDataType(String dataType)
	{
		this.dataType = dataType;
	}

	/**
	 * @return the decimalNumber
	 */
	public int getDecimalNumber()
	{
		return decimalNumber;
	}

	/**
	 * @param decimalNumber the decimalNumber to set
	 */
	public void setDecimalNumber(int decimalNumber)
	{
		this.decimalNumber = decimalNumber;
	}

	/**
	 * @return the functionalDescription
	 */
	public String getFunctionalDescription()
	{
		return functionalDescription;
	}

	/**
	 * @param functionalDescription the functionalDescription to set
	 */
	public void setFunctionalDescription(String functionalDescription)
	{
		this.functionalDescription = functionalDescription;
	}

	/**
	 * @return the mode
	 */
	public String getMode()
	{
		return mode;
	}

	/**
	 * @param mode the mode to set
	 */
	public void setMode(String mode)
	{
		this.mode = mode;
	}

	/**
	 * @return the name
	 */
	public String getName()
	{
		return name;
	}

	/**
	 * @param name the name to set
	 */
	public void setName(String name)
	{
		this.name = name;
	}

	/**
	 * @return true if the "noPass" is present
	 */
	public boolean isNoPass()
	{
		return noPass;
	}

	/**
	 * set the "noPass" flag
	 * @param noPass the noPass Value to set
	 */
	public void setNoPass(boolean noPass)
	{
		this.noPass = noPass;
	}

	/**
	 * is Null allowed
	 * @return the nullAllowed
	 */
	public boolean isNullAllowed()
	{
		return nullAllowed;
	}

	/**
	 * set the null allowed
	 * @param nullAllowed the nullAllowed to set
	 */
	public void setNullAllowed(boolean nullAllowed)
	{
		this.nullAllowed = nullAllowed;
	}

	/**
	 * @return the number
	 */
	public int getNumber()
	{
		return number;
	}

	/**
	 * @param number the number to set
	 */
	public void setNumber(int number)
	{
		this.number = number;
	}

	/**
	 * @return the occurence
	 */
	public int getOccurence()
	{
		return occurence;
	}

	/**
	 * @param occurence the occurence to set
	 */
	public void setOccurence(int occurence)
	{
		this.occurence = occurence;
	}

	/**
	 * @return the omit
	 */
	public boolean isOmit()
	{
		return omit;
	}

	/**
	 * @param omit the omit to set
	 */
	public void setOmit(boolean omit)
	{
		this.omit = omit;
	}

	/**
	 * @return the varLength
	 */
	public boolean isVarLength()
	{
		return varLength;
	}

	/**
	 * @param varLength the varLength to set
	 */
	public void setVarLength(boolean varLength)
	{
		this.varLength = varLength;
	}

	/**
	 * get this parameter parent
	 * @return parent
	 */
	public ILEProcedure getParentProcedure()
	{
		return parentProcedure;
	}

	/**
	 * @param parentProcedure the parentProcedure to set
	 */
	public void setParentProcedure(ILEProcedure parentProcedure)
	{
		this.parentProcedure = parentProcedure;
	}

	/**
	 * recopie tous les champs
	 * @param parameter le paramètre à recopier
	 */
	public void assign(ILEProcedureParameter parameter)
	{
		// Copies every field, including the parent procedure. The parent is shared by reference,
		// so both parameters end up pointing at the same ILEProcedure.
		this.number = parameter.getNumber();
		this.name = parameter.getName();
		this.dataType = parameter.getDataType();
		this.dataLength = parameter.getDataLength();
		this.decimalNumber = parameter.getDecimalNumber();
		this.occurence = parameter.getOccurence();
		this.varLength = parameter.isVarLength();
		this.nullAllowed = parameter.isNullAllowed();
		this.mode = parameter.getMode();
		this.noPass = parameter.isNoPass();
		this.omit = parameter.isOmit();
		this.functionalDescription = parameter.getFunctionalDescription();
		this.fieldLinked = parameter.isFieldLinked();
		this.fieldProcedure = parameter.getFieldProcedure();
		this.fieldName = parameter.getFieldName();
		this.prototypeSourceSequenceBegin = parameter.getPrototypeSourceSequenceBegin();
		this.prototypeSourceSequenceEnd = parameter.getPrototypeSourceSequenceEnd();
		this.definitionSourceSequenceBegin = parameter.getDefinitionSourceSequenceBegin();
		this.definitionSourceSequenceEnd = parameter.getDefinitionSourceSequenceEnd();
		this.parentProcedure = parameter.getParentProcedure();
		// The flag is read through isNoDescription, the twin of hasNoDescription.
		this.noDescription = parameter.isNoDescription();
	}

	/**
	 * Same value as hasNoDescription. assign relies on this accessor.
	 */
	public boolean isNoDescription()
	{
		return noDescription;
	}
}
