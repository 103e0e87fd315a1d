package com.valmera.core.model;

import com.valmera.aev.core.collections.ArcadCollection;
import com.valmera.aev.core.messages.MessageManager;
import com.valmera.aev.core.model.ArcadEntity;
import com.valmera.core.collections.CoreCollection;
import com.valmera.core.collections.IArcadConnectedItem;
import com.valmera.core.collections.ICoreDisplayable;
import com.valmera.core.connectors.ArcadConnector;
import com.valmera.core.tools.ArcadColor;
import com.valmera.core.tools.ArcadFont;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 
 * This class define a Entity object in 5250Plus Server.
 * 
 */
public abstract class CoreEntity extends ArcadEntity implements IArcadConnectedItem, Cloneable, ICoreDisplayable
{
    /**
     * Each CoreCollection holding this entity, once, in insertion order. Copy-on-write lets
     * fireEntityChanged iterate while parents are added or removed.
     */
    protected CopyOnWriteArrayList<CoreCollection> parents = new CopyOnWriteArrayList<>();
    private ArcadConnector connector;
    /**
     * Result of the last doRead. While true, read() skips the fetch.
     */
    protected boolean hasBeenRead = false;
    protected boolean isNew;
    protected boolean deleted;
    protected boolean highlighted;

    /**
     * methode to set the entity as a new entity (just created by the user) or not.
     * 
     * @param isNew
     */
    public void setNew(boolean isNew) {
        this.isNew = isNew;
    }

    public boolean isNew() {
        return isNew;
    }
    
    /**
     * @return the highlighted
     */
    public boolean isHighlighted() {
        return highlighted;
    }

    /**
     * @param highlighted the highlighted to set
     */
    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }
    
    @Override
    public ArcadFont getArcadFont() {
        return null;
    }

    @Override
    public ArcadColor getForegroundArcadColor() {
        return null;
    }

    @Override
    public ArcadColor getBackgroundArcadColor() {
        if(isHighlighted()) {
            // Highlighted entities get a yellow background (255, 255, 0). Null leaves the default
            // colour.
            return new ArcadColor(255, 255, 0);
        }
        return null;
    }
    
    @Override
    public void setParent(ArcadCollection parent) {
        super.setParent(parent);
        // Only CoreCollection parents are tracked for change notification; other collections still
        // go through super.setParent.
        if (parent instanceof CoreCollection && !parents.contains(parent)) {
            parents.add((CoreCollection)parent);
        }
    }
    
    @Override
    public ArcadConnector getConnector() {
        return connector;
    }

    @Override
    public void setConnector(ArcadConnector connector) {
        this.connector = connector;
    }

    @Override
    public boolean read() {
        return read(false);
    }

    /**
     * This methode will effectuate the read (as for the attribute) if the item
     * is not already read.
     *
     * @param force the value to set
     * @return true if the item have been already read or is correctly read now.
     */
    public boolean read(boolean force) {
        // force re-reads even after a success. A failing doRead clears the flag, so the next call
        // tries again.
        if (!hasBeenRead || force) {
            hasBeenRead = doRead();
        }
        return hasBeenRead;
    }

    /**
     * The default reads nothing, so read() returns false unless a subclass overrides this.
     */
    protected boolean doRead() {
    	return false;
    }
    
    public void fireEntityChanged() {
    	for (CoreCollection parent: parents) {
    		// This will inform the parent that our value changed 
    		// without using the setParent that do something else.
    		parent.fireItemChanged(this);
    	}
    }
    
    @Override
    public void unsetParent(ArcadCollection parent) {
    	// The index is taken before removal so lastParent can fall back to the parent added just
    	// before the removed one. If that was the first one, or not present (-1), lastParent
    	// becomes null.
    	int i = parents.indexOf(parent);
    	parents.remove(parent);
        if (lastParent == parent) {
        	if (i > 0) {
        		lastParent = parents.get(i - 1);
        	} else {
        		lastParent = null;
        	}
        }
    }
    
    /**
     * Clone the Object with the correct type (don't clone the attributes).
     * 
     * @return the clone entity 
     */
    public CoreEntity copy() {
        try {
        	// If cloning fails, the error is logged and null is returned, so callers must check
        	// for null.
        	return (CoreEntity)super.clone();
        } catch (CloneNotSupportedException e) {
            MessageManager.printStackTrace(e);
            return null;
        }
    }

	public boolean isDeleted() {
		return deleted;
	}

	public void setDeleted(boolean deleted) {
		this.deleted = deleted;
	}
	/**
	 * Define if the coreEntity must be Hidden.
	 * 
	 * @return boolean 
	 */
    public boolean isHidden(){
    	return false;
    }
}
