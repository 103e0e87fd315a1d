/*
 * Builds a reference parameter list and a compared one, then passes them with a list of recorded
 * differences to MaccmdComparisonParameterEntities and checks the pairs that load and reorder
 * produce. It then checks the status that MaccmdComparison derives from its counters, and the
 * status that MaccmdComparisonHeader derives from its save ids, counters and macro names.
 */
package com.valmera.core.maccmdcomparison.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valmera.core.model.macros.MacroCommand;
import com.valmera.core.model.macros.MacroParameter;
import com.valmera.core.model.macros.MacroParameters;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Job D4: the parameters of a reference and a compared macro command are aligned from the
 * recorded differences, reordered, and the differences and comparisons are scored.
 */
class MaccmdComparisonScoringTest {

	/**
	 * Builds a parameter list whose sequence numbers follow the argument order starting at 1, so
	 * sequence decides order until a test changes it.
	 */
	private static MacroParameters parameters(String... keywords) {
		MacroParameters parameters = new MacroParameters(null);
		for (int i = 0; i < keywords.length; i++) {
			MacroParameter p = MacroParameter.newMacroParameter();
			p.setKeyword(keywords[i]);
			p.setSequence(i + 1);
			parameters.addItem(p);
		}
		return parameters;
	}

	/**
	 * Makes a difference record for one keyword with a comparison result such as *CHGPRM, *DLTPRM
	 * or *NEWPRM.
	 */
	private static MaccmdComparisonParameterDifference difference(String keyword, String result) {
		MaccmdComparisonParameterDifference d = new MaccmdComparisonParameterDifference();
		d.setKeyword(keyword);
		d.setComparison_result(result);
		return d;
	}

	/**
	 * Renders each pair as reference keyword, slash, compared keyword; a blank partner shows as an
	 * empty side.
	 */
	private static List<String> pairs(MaccmdComparisonParameterEntities entities) {
		List<String> pairs = new ArrayList<String>();
		for (MaccmdComparisonParameterEntity e : entities) {
			pairs.add(e.getReference().getKeyword() + "/" + e.getCompared().getKeyword());
		}
		return pairs;
	}

	@Test
	void parametersAreAlignedReorderedAndScored() {
		MacroParameters reference = parameters("APP", "OLD", "LIB");
		MacroParameters compared = parameters("APP", "LIB", "NEW");
		MaccmdComparisonParameterDifference changed = difference("LIB", "*CHGPRM");
		// The three flags are text. Two of them are non-zero, which gives the difference count of
		// 2 expected below.
		changed.setDiffDefaultValue("2");
		changed.setDiffParameterText("1");
		changed.setDiffParameterLength("0");
		List<MaccmdComparisonParameterDifference> differences = new ArrayList<MaccmdComparisonParameterDifference>();
		// The records follow reference order. APP has no record and is still paired with itself.
		differences.add(difference("OLD", "*DLTPRM"));
		differences.add(changed);
		differences.add(difference("NEW", "*NEWPRM"));

		MaccmdComparisonParameterEntities entities = new MaccmdComparisonParameterEntities(reference, compared, differences);
		assertTrue(entities.load());
		// Deleted and new parameters get a blank partner.
		assertEquals(List.of("APP/APP", "OLD/", "LIB/LIB", "/NEW"), pairs(entities));
		// Index 2 is the LIB/LIB pair, whose difference has two set flags.
		assertEquals(2, entities.getList().get(2).getDifference().getDifferenceCount());
		assertTrue(MaccmdComparisonParameterDifference.testDifference("1"));
		assertFalse(MaccmdComparisonParameterDifference.testDifference("0"));

		// Moving the first reference parameter to the end reorders the pairs.
		reference.getList().get(0).setSequence(4);
		// Reference APP now has sequence 4, after LIB's 3, so its pair moves to the end while the
		// other pairs keep their relative order.
		assertTrue(entities.reorder());
		assertEquals(List.of("OLD/", "LIB/LIB", "/NEW", "APP/APP"), pairs(entities));

		MaccmdComparison comparison = new MaccmdComparison();
		// A new comparison with no counters set reports NO_DIFFERENCE.
		assertEquals(IMaccmdComparisonConsts.NO_DIFFERENCE, comparison.getMaccmdComparisonStatus());
		comparison.setNumberOfMacrosCompared(3);
		comparison.setNumberOfIdenticalMacros(3);
		comparison.setNumberOfNewMacros(1);
		// With three macros compared and all three identical, one new macro gives
		// DIFFERENCE_IGNORED.
		assertEquals(IMaccmdComparisonConsts.DIFFERENCE_IGNORED, comparison.getMaccmdComparisonStatus());

		MaccmdComparisonHeader header = new MaccmdComparisonHeader();
		header.setMacroReferenceSaveId(1);
		header.setMacroComparedSaveId(2);
		// With both save ids set and no parameter counters, the header reports IDENTICAL_MACROS.
		// One new parameter turns it into DIFFERENT_MACROS.
		assertEquals(IMaccmdComparisonConsts.IDENTICAL_MACROS, header.getMaccmdComparisonStatus());
		header.setNumberOfNewParameters(1);
		assertEquals(IMaccmdComparisonConsts.DIFFERENT_MACROS, header.getMaccmdComparisonStatus());
		MaccmdComparisonHeader missing = new MaccmdComparisonHeader();
		MacroCommand named = new MacroCommand();
		named.setName("CMP1");
		MacroCommand unnamed = new MacroCommand();
		unnamed.setName("");
		missing.setMacroReference(named);
		missing.setMacroCompared(unnamed);
		// A named reference paired with a compared macro whose name is blank reports
		// DELETED_MACRO.
		assertEquals(IMaccmdComparisonConsts.DELETED_MACRO, missing.getMaccmdComparisonStatus());
	}
}
