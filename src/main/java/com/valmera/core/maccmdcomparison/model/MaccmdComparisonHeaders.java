package com.valmera.core.maccmdcomparison.model;

import com.valmera.aev.core.messages.MessageManager;

/**
 * Management of Macro Command headers
 */
public class MaccmdComparisonHeaders extends AbstractMaccmdComparisonCollection {

	MaccmdComparison  parentMaccmdComparison;

	/**
	 * @return the parentMaccmdComparison
	 */
	public MaccmdComparison getParentMaccmdComparison() {
		return parentMaccmdComparison;
	}

	/**
	 * @param parentMaccmdComparison the parentMaccmdComparison to set
	 */
	public void setParentMaccmdComparison(MaccmdComparison parentMaccmdComparison) {
		this.parentMaccmdComparison = parentMaccmdComparison;
	}

	/**
	 * Populate all Comparison Headers related to the parent Comparison
	 *
	 * <p>The populate() method must be provided with the parent MaccmdComparison.
	 *
	 * 
	 * @return false if no parent MaccmdComparison is set, true otherwise
	 */
	@Override
	public boolean populate()  {

		// Without a parent no connector call is made.
		if (parentMaccmdComparison==null) {
			return false;
		}

		// The connector's result is not checked, so true is returned however many headers were
		// loaded.
		getMaccmdComparisonConnector().getMaccmdComparisonHeaders(this);

		// If REFTAG special value found, update each HEADER to inform correct REFTAG
		if (getParentMaccmdComparison().getTagREFSpecialValue()) {
			// Runs after loading so the new headers receive the flag. It only ever sets true and
			// skips elements that are not headers.
			for (Object element :  toArray()) {
				if (element instanceof MaccmdComparisonHeader) {
					((MaccmdComparisonHeader) element).setTagREFSpecialValue(true);
				}
			}
		}

		return true;

	}

	/**
	 * load Parameters and Sequences for last save identifiers
	 * @param header header object
	 */
	public void loadAllMacroCommands(MaccmdComparisonHeader header) {

		/*
		 * Retrieve Header, Parameters and Sequences blocs of each macro command
		 */
		if (header.getMacroReference().readAll() && header.getMacroReferenceSaveId()>0) {
			// readAll() runs before the save id test, even when the id is 0. Header, parameters
			// and sequences load in that order. An exception is reported and swallowed, so parts
			// loaded before it stay set.
			try {
				getMaccmdComparisonConnector().loadHeaderValuesUsingSaveId(header.getMacroReference(), header.getMacroReferenceSaveId());
				header.getMacroReference().setParameters(getMaccmdComparisonConnector().loadParametersValuesUsingSaveId(header.getMacroReference(), header.getMacroReferenceSaveId()));
				header.getMacroReference().setSequences(getMaccmdComparisonConnector().loadSequencesValuesUsingSaveId(header.getMacroReference(), header.getMacroReferenceSaveId()));
			} catch (Exception e) {
				MessageManager.addAndPrintException(e);
			}
		}
		// The compared side is loaded on its own, so a failure on the reference side does not
		// prevent it.
		if (header.getMacroCompared().readAll() && header.getMacroComparedSaveId()>0) {
			try {
				getMaccmdComparisonConnector().loadHeaderValuesUsingSaveId(header.getMacroCompared(), header.getMacroComparedSaveId());
				header.getMacroCompared().setParameters(getMaccmdComparisonConnector().loadParametersValuesUsingSaveId(header.getMacroCompared(), header.getMacroComparedSaveId()));
				header.getMacroCompared().setSequences(getMaccmdComparisonConnector().loadSequencesValuesUsingSaveId(header.getMacroCompared(), header.getMacroComparedSaveId()));
			} catch (Exception e) {
				MessageManager.addAndPrintException(e);
			}
		}
	}



}
