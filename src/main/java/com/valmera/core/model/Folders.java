package com.valmera.core.model;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * This class contains a hierarchy of folders managed by an HashMap using these
 * ids as key.
 *
 */
public class Folders {
	
	/**
	 * Folders are keyed by id; the id -1 is reserved for the root.
	 */
	protected HashMap<Integer,Folder> map = new HashMap<Integer, Folder>();
	
	protected Folder root;

	/**
	 * Add a folder int the list. The folder's id is used to do so. If a folder with
	 * the same id exists, it is not replaced in the map. The folder's parentId is also used
	 * to setup the parent relation.
	 * @param f	a folder
	 */
	public void add(Folder f) {
		// On a duplicate id the first folder stays in the map, but the new one is still linked
		// under its parent below.
		if (!map.containsKey(f.getId())) {
			map.put(f.getId(), f);
		}
		if (f.getId() == -1) {
			root = f;
		} else {
			// The parent must already be added. Otherwise map.get returns null and getChildren
			// throws a NullPointerException, so parents have to be added before their children.
			Folder parent = map.get(f.getParentId());
			f.setParentFolder(parent);
			parent.getChildren().add(f);
		}
	}
	
	/**
	 * Delete a folder from the list.
	 * @param f	a folder
	 */
	public void delete(Folder f) {
		removeChildren(f);
		// The root is never removed from the map. Descendants leave the map but stay in the child
		// lists of the deleted subtree.
		if (f.getId() != -1){
			map.remove(f.getId());
			Folder parent = map.get(f.getParentId());
			parent.getChildren().remove(f);
		}
	}

	private void removeChildren(Folder f) {
		ArrayList<Folder> children = f.getChildren();
		for (int i = 0; i < children.size(); i++) {
			Folder child = children.get(i);
			removeChildren(child);
			map.remove(child.getId());
		}
	}
	
	/**
	 * Return the root folder. All folders are linked to it directly or indirectly.
	 * @return	the root folder
	 */
	public Folder getRoot() {
		return root;
	}
}
