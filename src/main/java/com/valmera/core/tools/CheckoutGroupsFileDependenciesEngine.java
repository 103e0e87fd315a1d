/*
 * Finds files that belong to the same checkout groups as a given file, repeating the search on
 * each file found until no new file appears. Groups are loaded once in the constructor, and a file
 * belongs to a group when the group's file pattern matches its whole name. Groups with a non-zero
 * action type pass each detail pattern to the inherited getAssociatedFilesForAFile. Groups with
 * action type 0 turn the parts captured from the file name into concrete names and keep those that
 * exist.
 */
package com.valmera.core.tools;

import com.valmera.aev.core.tools.StringTools;
import com.valmera.core.managers.CoreFileManager;
import com.valmera.core.model.CheckoutGroup;
import com.valmera.core.model.CheckoutGroupDetail;
import com.valmera.core.model.CheckoutGroupDetails;
import com.valmera.core.model.CheckoutGroups;

import java.util.ArrayList;

import jregex.Matcher;
import jregex.util.io.PathPattern;

public class CheckoutGroupsFileDependenciesEngine extends FileDependenciesEngine {

	/**
	 * Filled once by populate in the constructor and never refreshed, so changed groups need a new
	 * engine.
	 */
	private CheckoutGroups groups = new CheckoutGroups();

	public CheckoutGroupsFileDependenciesEngine() {
		super();
		groups.populate();
	}

	@Override
	public String createStandartPatternFromAdvancedPattern(String granularity, String pattern) {
		// With no groups loaded, the granularity itself is returned in place of a pattern.
		if (this.groups.count() > 0) {
			return super.createStandartPatternFromAdvancedPattern(granularity, pattern);
		} else {
			return granularity;
		}
	}

	/**
	 * Appends to listToComplete in place and returns the same list.
	 */
	private ArrayList extendFromFileDependecies(ArrayList listToComplete, String fileName) {
		CheckoutGroups result = getGroupFromPattern(fileName);
		int z, t, j;
		j = 0;
		// Walks only the groups whose pattern matches fileName.
		while (j < result.count()) {
			CheckoutGroup chk = (CheckoutGroup) result.items(j);
			CheckoutGroupDetails details = new CheckoutGroupDetails(chk);
			// Details are loaded anew from the group on every call.
			details.populate();
			// A group without details adds nothing.
			if (details.count() > 0) {
				if (chk.getActionType() != 0) {
					for (t = 0; t < details.count(); t++) {
						String detailPattern = ((CheckoutGroupDetail) details.items(t)).getFilePattern();
						getAssociatedFilesForAFile(listToComplete, fileName, detailPattern);
					}
				} else {
					PathPattern pp = new PathPattern(chk.getFilePattern());
					Matcher m = pp.matcher(fileName);
					if (m.matches()) {
						if (m.groupCount() > 0) {
							// Copies groups 1 to groupCount()-1 into sub, so sub[0] holds group 1
							// and fills the placeholder <group0>.
							String[] sub = new String[m.groupCount() - 1];

							for (z = 0; z < sub.length; z++) {
								sub[z] = m.group(z + 1);
							}
							for (t = 0; t < details.count(); t++) {
								String pattern = ((CheckoutGroupDetail) details.items(t)).getFilePattern();
								pattern = toGroupPattern(pattern);
								for (z = 0; z < sub.length; z++) {
									pattern = StringTools.substitute(pattern, "<group" + z + ">", sub[z], 1);
								}
								// Only names whose file exists are added, and only once, which
								// also keeps the outer walk from revisiting them.
								if (CoreFileManager.fileExists(IfsTools.convertComponentNameToFileName(pattern))) {
									if (listToComplete.indexOf(pattern) == -1) {
										listToComplete.add(pattern);
									}
								}
							}
						} else {
							// Without captures, detail patterns are used as literal names.
							for (t = 0; t < details.count(); t++) {
								String pattern = ((CheckoutGroupDetail) details.items(t)).getFilePattern();
								if (CoreFileManager.fileExists(IfsTools.convertComponentNameToFileName(pattern))) {
									if (listToComplete.indexOf(pattern) == -1) {
										listToComplete.add(pattern);
									}
								}
							}
						}
					}
				}
			}
			j++;
		}
		return listToComplete;

	}

	/**
	 * A partir d'un fichier fourni en paramètre, renvoie une liste de fichiers associés à son ou ses groupes
	 * @param fileName Le nom du fichier
	 *
	 * @return La liste des fichiers associés.
	 */
	public ArrayList extendFromFileDependecies(String fileName) {
		ArrayList listToComplete = new ArrayList();
		extendFromFileDependecies(listToComplete, fileName);
		int i = 0;
		// The list grows while it is walked by index, so each file added is expanded in turn; the
		// walk ends when a pass adds nothing new.
		while (i < listToComplete.size()) {
			extendFromFileDependecies(listToComplete, (String)listToComplete.get(i));
			i++;
		}
		return listToComplete;
	}

	private String toGroupPattern(String s) {
		int groupIndex = 0;
		int offset = 0;
		int starIndex = 0;
		StringBuilder str = new StringBuilder(s);
		starIndex = str.toString().indexOf("*");
		while (starIndex > -1) {
			offset = 0;
			// The bounds check stops a trailing "*" from reading past the end.
			if ((starIndex < (str.length()-1)) &&
					(str.charAt(starIndex+1) == '*')) {
				offset = 1;
			}
			str = new StringBuilder(str.substring(0, starIndex))
					.append('<').append("group").append(groupIndex).append('>')
					.append(str.substring(starIndex+1+offset));
			groupIndex++;
			starIndex = str.toString().indexOf("*");
		}
		return str.toString();
	}

	/**
	 * Returns every loaded group whose pattern matches the whole given name, in load order, or an
	 * empty collection when none does.
	 */
	public CheckoutGroups getGroupFromPattern(String filePattern) {
		CheckoutGroups result = new CheckoutGroups();
		int i = 0;
		while (i < groups.count()) {
			CheckoutGroup chk = (CheckoutGroup) groups.items(i);
			String pattern = chk.getFilePattern();
			PathPattern pp = new PathPattern(pattern);
			Matcher m = pp.matcher(filePattern);
			if (m.matches()) {
				result.add(chk);
			}
			i++;
		}
		return result;
	}
}
