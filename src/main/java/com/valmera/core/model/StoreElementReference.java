/*
 * Describes one stored element. Id, name, type and folder id come from the constructor, while the
 * application, the creating and changing profiles, the SVG size and the two payloads are filled
 * through setters. Of the four constructor fields, only the id has a setter.
 */
package com.valmera.core.model;

/**
 * A stored element (AARDSTIF1): a named value of some type, kept in a folder, with its SVG
 * picture and size. An id of -1 means not yet stored.
 */
public class StoreElementReference extends CoreEntity {

	private int id;
	private String name;
	private int type;
	private int folderId;
	private Application application;
	private String createProfil;
	private String changeProfil;
	/**
	 * Width and height of the SVG picture, both 0 until set.
	 */
	private int svgWidth;
	private int svgHeight;
	/**
	 * Both payloads are typed as Object, and nothing here ties the class of value or svg to type,
	 * so whoever reads them has to know what was stored.
	 */
	private Object value;
	private Object svg;

	public StoreElementReference(int id, String name, int type, int folderId) {
		this.id = id;
		this.name = name;
		this.type = type;
		this.folderId = folderId;
	}

	@Override
	public String getLabel() {
		return name;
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

	public int getType() {
		return type;
	}

	public int getFolderId() {
		return folderId;
	}

	public Application getApplication() {
		return application;
	}

	public void setApplication(Application application) {
		this.application = application;
	}

	public String getCreateProfil() {
		return createProfil;
	}

	public void setCreateProfil(String createProfil) {
		this.createProfil = createProfil;
	}

	public String getChangeProfil() {
		return changeProfil;
	}

	public void setChangeProfil(String changeProfil) {
		this.changeProfil = changeProfil;
	}

	public int getSvgWidth() {
		return svgWidth;
	}

	public void setSvgWidth(int svgWidth) {
		this.svgWidth = svgWidth;
	}

	public int getSvgHeight() {
		return svgHeight;
	}

	public void setSvgHeight(int svgHeight) {
		this.svgHeight = svgHeight;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	public Object getSvg() {
		return svg;
	}

	public void setSvg(Object svg) {
		this.svg = svg;
	}
}
