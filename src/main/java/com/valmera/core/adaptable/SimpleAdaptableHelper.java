/*
 * Wraps any element that is not already an Eclipse IAdaptable in an inner CoreEntity. Asking that
 * wrapper for an adapter type returns the element itself when it is an instance of that type, and
 * otherwise defers to the platform adapter manager.
 */
package com.valmera.core.adaptable;

import com.valmera.aev.core.messages.MessageManager;
import com.valmera.aev.core.model.ArcadEntity;
import com.valmera.core.model.CoreEntity;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.Platform;

public class SimpleAdaptableHelper implements IAdaptableHelper {

	protected class SimpleAdaptable extends CoreEntity implements IAdaptable {

		protected Object object;
		
		public SimpleAdaptable(Object object){
			this.object = object;
		}
		
		public Object getAdapter(Class adapter) {
			try {
				// Class.cast throws ClassCastException on a mismatch, which triggers the fallback;
				// a null element casts successfully and yields null.
				return adapter.cast(object);
			} catch (ClassCastException e) {
				MessageManager.printStackTrace(e);
				return Platform.getAdapterManager().getAdapter(this, adapter);
			}
		}
		
		@Override
		public String getLabel() {
			if(object instanceof ArcadEntity){
				return ((ArcadEntity) object).getLabel();
			}
			return null;
		}

	}
	
	@Override
	public IAdaptable getAdaptableFromElement(Object object) {
		if(object instanceof IAdaptable){
			// Elements that are already adaptable are returned unwrapped.
			return (IAdaptable) object;
		}
		return new SimpleAdaptable(object);
	}

}
