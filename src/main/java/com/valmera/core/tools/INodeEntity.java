package com.valmera.core.tools;

import com.valmera.aev.core.collections.IArcadCollectionItem;

/**
 * Define a component possessing at leats an attribute name.
 */
public interface INodeEntity extends IArcadCollectionItem {

    /**
     * Set the name of a component.
     */
    public void setName(String name);

}
