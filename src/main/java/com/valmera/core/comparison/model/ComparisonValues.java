/*
 * A collection of one record's compared values. populate asks the comparison connector for them
 * using the stored comparison type, and parentRecord links back to the owning record.
 */
package com.valmera.core.comparison.model;

public class ComparisonValues extends AbstractComparisonCollection
{
  private ComparisonRecord parentRecord;
  
  public ComparisonValues(int type)
  {
    super(type);
  }
  public boolean populate()
  {
    return getComparisonConnector().getValues(this, comparisonType);
  }
  public ComparisonRecord getParentRecord()
  {
    return parentRecord;
  }
  public void setParentRecord(ComparisonRecord parentRecord)
  {
    this.parentRecord = parentRecord;
  }
}
