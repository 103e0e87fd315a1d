/*
 * Holds the command sequences of one macro command, reads and writes them through the connector,
 * and groups them by subroutine. load clears the list and fills it only when a macro command is
 * set. check and update ask the connector first; unless the check is hard, they then fall back to
 * a soft check that excuses errors carrying one of two message ids. update sends data only when
 * forced or when some sequence changed its content or its number.
 */
package com.valmera.core.model.macros;

import com.valmera.core.api.model.APIReturnMessage;
import com.valmera.core.collections.ArcadAPIEntityCollection;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

import org.apache.commons.lang3.StringUtils;

public class MacroSequences extends MacroObjectsCollection<MacroSequence> {

	public static final String MAIN_SUBROUTINE = "MAIN";

	protected MacroCommand macroCommand = null;

	public MacroSequences(MacroCommand cmd) {
		super();
		macroCommand = cmd;
	}

	@Override
	public boolean load() {
		clear();

		if (null == getMacroCommand()) {
			return false;
		}

		if (getConnector().getMacroSequences(this)) {
			return true;
		}

		return false;
	}

	public void addSubRoutine(String name, String label) {
		// name must be MAX 10 chars
		name = StringUtils.truncate(name, 10).trim().toUpperCase();

		MacroSequence s = MacroSequence.newMacroSequence();
		// The new number is derived from the last entry, so at least one sequence must already be
		// present.
		s.setSequence(get(count() - 1).getNewSequence());
		s.setCommand("ASUBR SUBR(" + name + ")");
		s.setSubroutine(name);
		s.setText(label);

		add(s);
	}

	/**
	 * Groups the sequences by subroutine, starting with the main routine.
	 */
	public LinkedHashMap<String, ArcadAPIEntityCollection<MacroSequence>> getSubRoutines() {

		LinkedHashMap<String, ArcadAPIEntityCollection<MacroSequence>> l = new LinkedHashMap<String, ArcadAPIEntityCollection<MacroSequence>>();

		String recSubroutine = MAIN_SUBROUTINE;

		ArcadAPIEntityCollection<MacroSequence> smcSeq = new ArcadAPIEntityCollection<MacroSequence>();

		for (MacroSequence sWrk : this) {
			String sSubroutine = sWrk.getSubroutine();

			// A sequence with a blank subroutine stays in the current group, so lines A and B,
			// then C naming X, then blank D give {MAIN:[A,B], X:[C,D]}. If the same name returns
			// later, put replaces its earlier group. An empty collection yields MAIN mapped to an
			// empty group.
			if (!StringUtils.isBlank(sSubroutine)) {
				// If a new subroutine, flush actual
				if (!sSubroutine.equals(recSubroutine)) {
					l.put(recSubroutine, smcSeq);
					smcSeq = new ArcadAPIEntityCollection<MacroSequence>();
					recSubroutine = sSubroutine;
				}

			}

			smcSeq.add(sWrk);
		}
		// Flush the last one
		l.put(recSubroutine, smcSeq);

		return l;
	}

	public ArrayList<String> getSteps() {
		ArrayList<String> l = new ArrayList<String>();

		for (MacroSequence sWrk : this) {
			// Empty steps are skipped, but duplicate steps are kept.
			if (!StringUtils.isEmpty(sWrk.getStep())) {
				l.add(sWrk.getStep());
			}
		}
		return l;
	}

	public MacroCommand getMacroCommand() {
		return macroCommand;
	}

	public boolean check(boolean hardCheck) {
		boolean result = getConnector().checkMacroSequences(this);
		if (!hardCheck && !result) {
			result = doSoftCheck();
		}
		return result;
	}

	public boolean update(boolean hardCheck) {
		return update(false, hardCheck);
	}

	public boolean update(boolean forceUpdate, boolean hardCheck) {
		boolean updateOk = false;
		if (forceUpdate || hasChanged()) {
			updateOk = getConnector().updateMacroSequences(forceUpdate, this);
		} else {
			updateOk = true;
		}

		if (!updateOk && !hardCheck) {
			updateOk = doSoftCheck();
		}
		return updateOk;
	}

	protected boolean doSoftCheck() {
		boolean checkOK = true;
		APIReturnMessage message;
		for (MacroSequence sequence : this) {
			message = sequence.getReturnMessage();
			// A sequence passes when it has no error, or when its error message id is MSG3770 or
			// MSG0829. Because checkOK accumulates, it stays false once any sequence fails.
			checkOK &= (!sequence.hasError() || ((message != null)
					&& (message.getMessageId().equalsIgnoreCase("MSG3770") || message.getMessageId().equalsIgnoreCase("MSG0829"))));
			// Once checkOK is false, later excused errors keep their messages.
			if (checkOK && sequence.hasError()) {
				sequence.setReturnMessage(null);
			}
		}
		return checkOK;
	}

	@Override
	public boolean hasChanged() {
		for (MacroSequence sequence : this) {
			// A changed sequence number also counts as a change, even when the content is
			// unchanged.
			if (sequence.hasChanged() || sequence.sequenceNumberChanged()) {
				return true;
			}
		}
		return false;
	}
}
