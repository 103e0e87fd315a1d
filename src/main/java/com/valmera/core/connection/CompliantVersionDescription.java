/*
 * Decides how well a server version matches the supported versions listed in an XML file.
 * checkVersionCompliance loads the file through getCompliantVersions, splits the version on dots
 * and asks each loaded entry whether it matches. Lower indicator values mean a closer match, so
 * the best match found wins. The result is INCOMPATIBLE when nothing matches or loading fails.
 */
package com.valmera.core.connection;

import com.valmera.aev.core.messages.MessageManager;
import com.valmera.aev.core.tools.XMLTools;
import com.valmera.core.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.StringTokenizer;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CompliantVersionDescription {

	/**
	 * Strictement compatible
	 */
	public final static int PERFECT = 0;
	/**
	 * Compatible
	 */
	public final static int COMPATIBLE = 1;
	/**
	 * Equivalent
	 */
	public final static int EQUIV = 2;
	/**
	 * Incompatible
	 */
	public final static int INCOMPATIBLE = 3;

	protected String major;
	protected String minor;
	protected String release;

	/*
	 * Une des valeurs PERFECT, COMPATIBLE, EQUIV ou INCOMPATIBLE
	 */
	protected int matchIndicator = 3;

	/**
	 * A match text that is not an integer is logged and leaves the indicator at its default of 3
	 * (INCOMPATIBLE), so that entry never matches.
	 */
	public CompliantVersionDescription(String major, String minor, String release, String matchIndicator) {
		this.major = major;
		this.minor = minor;
		this.release = release;
		try {
			this.matchIndicator = Integer.parseInt(matchIndicator);
		} catch (NumberFormatException e) {
			MessageManager.printStackTrace(e);
		}
	}

	public int getMatchIndicator() {
		return matchIndicator;
	}

	/**
	 * Verifie la version du serveur par rapport a cette description
	 * @param serverMajor Version majeure du serveur
	 * @param serverMinor Version mineure du serveur
	 * @param serverRelease Release du serveur
	 * @return true si la version correspond selon l'indicateur de correspondance
	 */
	public boolean match(String serverMajor, String serverMinor, String serverRelease) {
		// Parts are compared as text ignoring case, so "7" and "07" do not match.
		boolean matchMajor = serverMajor.equalsIgnoreCase(this.major);
		boolean matchMinor = serverMinor.equalsIgnoreCase(this.minor);
		boolean matchRelease = serverRelease.equalsIgnoreCase(this.release);

		switch (this.getMatchIndicator()) {
		case CompliantVersionDescription.PERFECT:
			if (matchMajor && matchMinor && matchRelease) {
				return true;
			}
			return false;
		// COMPATIBLE and EQUIV both ignore the release, so an entry 07.03.01 accepts a server at
		// 07.03.05.
		case CompliantVersionDescription.COMPATIBLE:
		case CompliantVersionDescription.EQUIV:
			if (matchMajor && matchMinor) {
				return true;
			}
			return false;
		default:
			return false;
		}

	}


	/**
	 * Each version element must carry major, minor, release and match attributes. A missing one
	 * throws, the error is reported, and the entries read before it are still returned. A file
	 * that cannot be loaded gives an empty list.
	 */
	protected static ArrayList<CompliantVersionDescription> getCompliantVersions() {
		ArrayList<CompliantVersionDescription> complianceList = new ArrayList<>();

		String fileName = null;
		try {
			fileName = Utils.getCompliantFileName();
			Document xmlDocument = XMLTools.loadXMLFromFile(new File(fileName));

			NodeList versions = xmlDocument.getElementsByTagName("version");

			for (int i = 0; i < versions.getLength(); i++) {
				Node version = versions.item(i);

				String major = version.getAttributes().getNamedItem("major").getNodeValue();
				String minor = version.getAttributes().getNamedItem("minor").getNodeValue();
				String release = version.getAttributes().getNamedItem("release").getNodeValue();
				String match = version.getAttributes().getNamedItem("match").getNodeValue();
				CompliantVersionDescription v = new CompliantVersionDescription(major, minor, release, match);
				complianceList.add(v);
			}
			return complianceList;

		} catch (Exception e) {
			// L'erreur est signalée sans être propagée
			MessageManager.addException(e, 4).addDetail(8, "File : " + fileName);
		}
		return complianceList;
	}

	/**
	 * Check the compliance of the given version (format XX.XX.XX)
	 *
	 * @return PERFECT, COMPATIBLE, EQUIV or INCOMPATIBLE
	 */
	public static int checkVersionCompliance(String version) {
		int versionCompliance = CompliantVersionDescription.INCOMPATIBLE;
		ArrayList<CompliantVersionDescription> complianceList = getCompliantVersions();
		if (!complianceList.isEmpty()) {
			StringTokenizer tokens = new StringTokenizer(version, ".");
			// Anything other than exactly three dot-separated parts, such as "7.3", leaves the
			// result INCOMPATIBLE.
			if (tokens.countTokens() == 3) {
				String serverMajor = tokens.nextToken();
				String serverMinor = tokens.nextToken();
				String serverRelease = tokens.nextToken();
				for (CompliantVersionDescription compliance : complianceList) {
					if (compliance.match(serverMajor, serverMinor, serverRelease)) {
						// Keeps the smallest indicator among matching entries. If a COMPATIBLE
						// entry and a PERFECT entry both match 07.03.01, the result is PERFECT
						// (0).
						if (compliance.getMatchIndicator() < versionCompliance) {
							versionCompliance = compliance.getMatchIndicator();
						}
					}
				}
			}
		}
		return versionCompliance;
	}
}
