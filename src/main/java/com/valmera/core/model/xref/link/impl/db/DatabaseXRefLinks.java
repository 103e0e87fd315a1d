package com.valmera.core.model.xref.link.impl.db;

import com.valmera.core.model.xref.link.impl.XRefGenericLinks;

/**
 * This class manages the list of links between two entities (link between two database tables)
 * 
 */

public class DatabaseXRefLinks extends XRefGenericLinks{

}
