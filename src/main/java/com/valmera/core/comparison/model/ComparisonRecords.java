/*
 * A collection of comparison records. It is filled through the comparison connector using the type
 * given at construction, either in full or filtered by search parameters, with a message object
 * passed along to the connector.
 */
package com.valmera.core.comparison.model;

import com.valmera.core.model.RecordSearchParameters;

public class ComparisonRecords extends AbstractComparisonCollection
{
  /**
   * Package-private back link to the owning file; it is set only through setParentFile.
   */
  ComparisonFile parentFile;
  
  public ComparisonRecords(int type)
  {
    super(type);
  }
  public boolean populate()
  {
    return getComparisonConnector().getRecords(this, comparisonType);
  }
  public boolean populate(ComparisonMessage messages, RecordSearchParameters searchParams)
  {
    return getComparisonConnector().getRecords(this, comparisonType, searchParams, messages);
  }
  public ComparisonFile getParentFile()
  {
    return parentFile;
  }
  public void setParentFile(ComparisonFile parentFile)
  {
    this.parentFile = parentFile;
  }
}
