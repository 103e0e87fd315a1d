package com.valmera.core.comparison.model;

/**
 * Codes passed as the type argument to the comparison model constructors.
 */
public interface IComparisonConsts
{
  // Type of Comparison file
  public static final int COMPARISON_TYPE_DTC   = 0;  // Native Data comparison
  public static final int COMPARISON_TYPE_CMPDTA= 1;  // Compare to Data
  public static final int COMPARISON_TYPE_FILDTA= 2;  // Physical File Data
  public static final int COMPARISON_TYPE_DBRFLD= 3;  // DB Relation config
}
