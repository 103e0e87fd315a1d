/*
 * Links one application and version pair to another. compareTo only tells whether two links match:
 * it returns 0 when all four fields agree after trimming and ignoring case, and -1 otherwise,
 * never a positive value. The fields start empty and must not be null, since compareTo trims them.
 */
package com.valmera.core.model;

public class VersionLink extends CoreEntity implements Comparable<VersionLink> {
	String  app1 = "";
	String  ver1 = "";
	String  app2 = "";
	String  ver2 = "";

	public String getApp1() {
		return app1;
	}

	public void setApp1(String app1) {
		this.app1 = app1;
	}

	public String getVer1() {
		return ver1;
	}

	public void setVer1(String ver1) {
		this.ver1 = ver1;
	}

	public String getApp2() {
		return app2;
	}

	public void setApp2(String app2) {
		this.app2 = app2;
	}

	public String getVer2() {
		return ver2;
	}

	public void setVer2(String ver2) {
		this.ver2 = ver2;
	}

	@Override
	public String getLabel() {
		return null;
	}

	@Override
	public int compareTo(VersionLink link0) {
		/*
		 * On ne compare pas l'id, seulement les applications et versions.
		 */
		if (app1.trim().equalsIgnoreCase(link0.app1.trim()) &&
				ver1.trim().equalsIgnoreCase(link0.ver1.trim()) &&
				app2.trim().equalsIgnoreCase(link0.app2.trim()) &&
				ver2.trim().equalsIgnoreCase(link0.ver2.trim()))
			return 0;
		else return -1;
	}
}
