/*
 * Looks up relays by the container entity they belong to, returning the first match or null.
 * getRelays instead collects every match into a new MVRelays. Containers are compared with
 * equalsItem in the first two lookups and with equals in the last two.
 */
package com.valmera.core.model.mv;

import com.valmera.core.collections.CoreCollection;
import com.valmera.core.model.CoreEntity;

public class MVRelays extends CoreCollection {

	public MVRelay getRelayForComponentAndFI(XRefMVEntity component, XRefMVEntity parentFI) {
		for (int i = 0; i < count(); i++) {
			MVRelay relay = (MVRelay) items(i);
			if(relay.getContainer().equalsItem(parentFI)==true){
				if(relay.getEntities().findFirst(component)!=-1){
					return relay;
				}
			}
		}
		return null;
	}
	
	public MVRelay getRelay(XRefMVLink link, XRefMVEntity container) {
		for (int i = 0; i < count(); i++) {
			MVRelay relay = (MVRelay) items(i);
			if (relay.getContainer().equalsItem(container)){
				// A link matches when that object is present, or when isLinkExist reports an
				// equivalent link.
				if (relay.getLinks().findFirst(link) != -1 || relay.getLinks().isLinkExist(link)){
					return relay;
				}
			}
		}
		return null;
	}
	
	public MVRelay getRelay(CoreEntity target, XRefMVEntity component, XRefMVEntity parentFI) {
		MVRelay relay;
		for (int i = 0; i < count(); i++) {
			relay = (MVRelay) items(i);
			if (relay.getContainer().equals(parentFI)) {
				// Case: if we are in component view
				if(target instanceof XRefMVEntity){
					if (relay.getEntities().findFirst(target) != -1){
						return relay;
					}
				}
				// else if we are in Pipe View
				else{
					if (target.equals(relay.getPipeRelay())){
						return relay;
					}
				}
			}
		}
		return null;
	}

	public MVRelays getRelays(XRefMVEntity container) {
		MVRelays result = new MVRelays();
		for (int i = 0; i < count(); i++) {
			MVRelay relay = (MVRelay) items(i);
			if (container.equals(relay.getContainer())) {
				result.addItem(relay);
			}
		}
		return result;
	}

}
