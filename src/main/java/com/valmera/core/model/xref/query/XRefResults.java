/*
 * Plain collection of query results that adds no behavior of its own.
 */
package com.valmera.core.model.xref.query;

import com.valmera.core.collections.CoreCollection;

public class XRefResults extends CoreCollection {

}
