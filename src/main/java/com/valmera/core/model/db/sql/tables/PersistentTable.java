/*
 * A BaseTable with no members of its own, so it loads constraints lazily like its parent.
 */
package com.valmera.core.model.db.sql.tables;

public class PersistentTable extends BaseTable{

}
