/*
 * Collection of version control messages that counts them by severity as they are added and can
 * reorder them with errors first.
 */
package com.valmera.core.model;

import com.valmera.core.collections.ArcadConnectedCollection;

import java.util.Collections;
import java.util.Comparator;

public class VersionControlMessages extends ArcadConnectedCollection {
	protected int informations = 0;
	protected int warnings = 0;
	protected int errors = 0;
	
	public VersionControlMessages() {
		super();
	}
	
	/**
	 * The counters change only here and in clear, so items added any other way are not counted.
	 */
	public void add (VersionControlMessage vm) {
		super.addItem(vm);
		switch (vm.getSeverity()) {
			case VersionControlMessage.SEVERITY_WARNING:
				warnings++;
				break;
			case VersionControlMessage.SEVERITY_ERROR:
				errors++;
				break;
			default:
				informations++;
				break;
		}
	}
	
	@Override
	public void clear() {
		super.clear();
		informations = 0;
		warnings = 0;
		errors = 0;
	}

	public int getInformations() {
		return informations;
	}

	public int getWarnings() {
		return warnings;
	}

	public int getErrors() {
		return errors;
	}
	
	public void sortByDescendingSeverity() {
		// Collections.sort is stable, so messages of equal severity keep their insertion order.
		// Errors (2) come before warnings (1), which come before information (0).
		Collections.sort(getList(), new Comparator<VersionControlMessage>() {

			@Override
			public int compare(VersionControlMessage m1, VersionControlMessage m2) {
				if (m1.getSeverity() > m2.getSeverity())
					return -1;
				if (m1.getSeverity() < m2.getSeverity())
					return 1;
				return 0;
			}
		});
	}
}
