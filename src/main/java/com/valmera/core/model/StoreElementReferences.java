package com.valmera.core.model;

import com.valmera.core.collections.CoreCollection;

/**
 * Collection de références de stockage.
 */
public class StoreElementReferences extends CoreCollection {
   
}
