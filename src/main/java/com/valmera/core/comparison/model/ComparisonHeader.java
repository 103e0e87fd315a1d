/*
 * Holds one comparison run and loads its entity collection lazily. The constructor creates the
 * collection once and links it back to the header, and getEntities fills it on first use or on
 * demand. The loaded flag is inherited state shared with JobExecutionInfo.
 */
package com.valmera.core.comparison.model;

/**
 * One comparison run (AARTDAZF1) with the entities it compared, loaded from the connector on
 * first request.
 */
public class ComparisonHeader extends JobExecutionInfo
{
  /**
   * Created once in the constructor and never replaced, so callers may keep the reference across
   * reloads.
   */
  private ComparisonEntities entities;

  /**
   * The entity collection takes the same comparison type and links back to this header, so the
   * connector can read the header id.
   */
  public ComparisonHeader(int comparisonType)
  {
    super(comparisonType);
    entities = new ComparisonEntities(comparisonType);
    entities.setParentHeader(this);
  }

  /**
   * Same as getEntities(false): the connector is asked only on the first call.
   */
  public ComparisonEntities getEntities()
  {
    return getEntities(false);
  }

  /**
   * The collection is cleared before each populate so that reloads do not duplicate entries. The
   * loaded flag is set whatever populate returns, so a failed load is only retried with
   * forcePopulate true.
   */
  public ComparisonEntities getEntities(boolean forcePopulate)
  {
    // Either a first load or an explicit reload goes through clear, populate and then setting the
    // flag.
    if (!isEntityLoaded() || forcePopulate)
    {
      entities.clear();
      entities.populate();
      setEntityLoaded(true);
    }
    return entities;
  }
}
