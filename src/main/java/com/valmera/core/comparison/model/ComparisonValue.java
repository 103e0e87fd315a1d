/*
 * Plain data holder for one compared field. The reference and compared sides each keep a null
 * flag, a type and a value as text, next to the field's name, alias, text and layout. Every
 * property is a get/set pair with no checks, so whatever the loader sets is returned unchanged.
 */
package com.valmera.core.comparison.model;

/**
 * One field value of a compared record (AARTDAVF1): the reference and compared values with their
 * type and null flag, and the description of the field (AARTDAGF1).
 */
public class ComparisonValue extends AbstractComparisonItem
{
  /**
   * Defaults give a fresh value field number 0, not excluded, error level 0.
   */
  private int fieldNumber = 0;
  private boolean excluded = false;
  private int errorLevel = 0;
  /**
   * String properties start empty rather than null, but a setter may still store null, which the
   * getter then returns.
   */
  private String keyType = "";
  private String status = "";
  /**
   * Null flags are kept as the text that was set, not as booleans, so callers compare against the
   * stored codes.
   */
  private String refIsNull = "";
  private String refType = "";
  private String refValue = "";
  private String cmpIsNull = "";
  private String cmpType = "";
  private String cmpValue = "";
  private String fieldName = "";
  private String fieldAlias = "";
  private String fieldText = "";
  private String fieldType = "";
  /**
   * Length, decimals and variable size are text too, so any numeric use needs parsing by the
   * caller.
   */
  private String fieldLength = "";
  private String fieldDecimal = "";
  private String fieldVariableSize = "";

  /**
   * The comparison type is passed to AbstractComparisonItem unchanged.
   */
  public ComparisonValue(int type)
  {
    super(type);
  }
  public int getFieldNumber()
  {
    return fieldNumber;
  }
  public void setFieldNumber(int fieldNumber)
  {
    this.fieldNumber = fieldNumber;
  }
  public boolean isExcluded()
  {
    return excluded;
  }
  public void setExcluded(boolean excluded)
  {
    this.excluded = excluded;
  }
  public int getErrorLevel()
  {
    return errorLevel;
  }
  public void setErrorLevel(int errorLevel)
  {
    this.errorLevel = errorLevel;
  }
  public String getKeyType()
  {
    return keyType;
  }
  public void setKeyType(String keyType)
  {
    this.keyType = keyType;
  }
  public String getStatus()
  {
    return status;
  }
  public void setStatus(String status)
  {
    this.status = status;
  }
  public String getRefIsNull()
  {
    return refIsNull;
  }
  public void setRefIsNull(String refIsNull)
  {
    this.refIsNull = refIsNull;
  }
  public String getRefType()
  {
    return refType;
  }
  public void setRefType(String refType)
  {
    this.refType = refType;
  }
  public String getRefValue()
  {
    return refValue;
  }
  public void setRefValue(String refValue)
  {
    this.refValue = refValue;
  }
  public String getCmpIsNull()
  {
    return cmpIsNull;
  }
  public void setCmpIsNull(String cmpIsNull)
  {
    this.cmpIsNull = cmpIsNull;
  }
  public String getCmpType()
  {
    return cmpType;
  }
  public void setCmpType(String cmpType)
  {
    this.cmpType = cmpType;
  }
  public String getCmpValue()
  {
    return cmpValue;
  }
  public void setCmpValue(String cmpValue)
  {
    this.cmpValue = cmpValue;
  }
  public String getFieldName()
  {
    return fieldName;
  }
  public void setFieldName(String fieldName)
  {
    this.fieldName = fieldName;
  }
  public String getFieldAlias()
  {
    return fieldAlias;
  }
  public void setFieldAlias(String fieldAlias)
  {
    this.fieldAlias = fieldAlias;
  }
  public String getFieldText()
  {
    return fieldText;
  }
  public void setFieldText(String fieldText)
  {
    this.fieldText = fieldText;
  }
  public String getFieldType()
  {
    return fieldType;
  }
  public void setFieldType(String fieldType)
  {
    this.fieldType = fieldType;
  }
  public String getFieldLength()
  {
    return fieldLength;
  }
  public void setFieldLength(String fieldLength)
  {
    this.fieldLength = fieldLength;
  }
  public String getFieldDecimal()
  {
    return fieldDecimal;
  }
  public void setFieldDecimal(String fieldDecimal)
  {
    this.fieldDecimal = fieldDecimal;
  }
  public String getFieldVariableSize()
  {
    return fieldVariableSize;
  }
  public void setFieldVariableSize(String fieldVariableSize)
  {
    this.fieldVariableSize = fieldVariableSize;
  }
}
