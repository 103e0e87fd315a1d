/*
 * A unique constraint that BaseTable.getPrimaryKey picks out by its type.
 */
package com.valmera.core.model.db.sql.constraints;

public class PrimaryKey extends UniqueConstraint {

}
