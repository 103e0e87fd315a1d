/*
 * Forms one node of the folder tree. The id and parent id are plain numbers from the stored
 * record, while parentFolder and children are object links attached afterwards. Nothing here keeps
 * the two in step: setParentFolder does not add this folder to the parent's children.
 */
package com.valmera.core.model;

import java.util.ArrayList;

/**
 * A folder of the store element references (AARDFOLF1). The root folder has the id -1.
 */
public class Folder {

	private int id;
	private String name;
	private int parentId;
	private Folder parentFolder;
	private ArrayList<Folder> children = new ArrayList<Folder>();

	public Folder(int id, String name, int parentId) {
		this.id = id;
		this.name = name;
		this.parentId = parentId;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public int getParentId() {
		return parentId;
	}

	public Folder getParentFolder() {
		return parentFolder;
	}

	public void setParentFolder(Folder parentFolder) {
		this.parentFolder = parentFolder;
	}

	public ArrayList<Folder> getChildren() {
		return children;
	}
}
