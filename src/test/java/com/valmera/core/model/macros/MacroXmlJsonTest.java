/*
 * Writes a macro sequence and a macro parameter to compact XML and JSON, reads each into a new
 * instance of the same class and compares the JSON again. It then checks that the repeated groups
 * of a sequence come back through APIMapper.
 */
package com.valmera.core.model.macros;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valmera.core.api.reflection.APIMapper;
import com.valmera.core.model.ArcadAPIEntity;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * Job C12, local part: macro entities written to XML and JSON are read back from them.
 */
class MacroXmlJsonTest {

	@Test
	void sequencesAndParametersComeBackFromTheirXmlAndJson() throws Exception {
		MacroSequence sequence = MacroSequence.newMacroSequence();
		sequence.setSequence(20);
		sequence.setExecMode(MacroSequence.EXEC_MODE_BATCH);
		// The text holds &, <, > and quotes, which the XML form must escape and restore.
		sequence.setText("Copy & <check> \"all\"");
		sequence.hold(true);
		MacroParameter parameter = MacroParameter.newMacroParameter();
		parameter.setKeyword("LIB");
		parameter.setLength(10);
		parameter.setPossibleValue("*LIBL", "*CURLIB");

		for (ArcadAPIEntity entity : Arrays.asList(sequence, parameter)) {
			String json = entity.toJSON(false);
			// Each entity class needs a no-argument constructor, since the copies are made by
			// reflection.
			ArcadAPIEntity fromXml = entity.getClass().getDeclaredConstructor().newInstance();
			fromXml.fromXML(entity.toXML(false));
			ArcadAPIEntity fromJson = entity.getClass().getDeclaredConstructor().newInstance();
			fromJson.fromJSON(json);
			// The original's compact JSON is the reference, so a field lost in either round trip
			// shows as a difference.
			assertEquals(json, fromXml.toJSON(false));
			assertEquals(json, fromJson.toJSON(false));
		}
		// The pretty forms, used by the export, name the fields of the class.
		assertEquals("20", sequence.toXML(true).getDocumentElement().getAttribute("sequence"));
		assertTrue(parameter.toJSON(true).contains("\"keyword\":\"LIB\""));
	}

	@Test
	void repeatedGroupsOfASequenceAreRebuiltFromTheirFixedFields() {
		MacroSequence sequence = MacroSequence.newMacroSequence();
		sequence.setSequence(10);
		sequence.addReplacedValueBy("&LIB", "MYLIB");
		sequence.addReplacedValueBy("&OBJ", "PGM1");
		// The blank message id is dropped on the way back, leaving two ids.
		sequence.setMessagesToMonitor("CPF9801", "", "CPF0001");
		// The dependent sequence 0 is dropped in the same way, leaving 5 and 7.
		sequence.setDependendentSequences(5, 0, 7);
		// A breakpoint on a variable alone is stored as that one word.
		sequence.enableBreakpoint(1, "&A", "", "");

		MacroSequence copy = new MacroSequence();
		// mapJSONToEntity fills an existing instance and returns true when it succeeds.
		assertTrue(APIMapper.getInstance().mapJSONToEntity(sequence.toJSON(false), copy));

		Map<String, String> replaced = new HashMap<String, String>();
		replaced.put("&LIB", "MYLIB");
		replaced.put("&OBJ", "PGM1");
		assertEquals(replaced, copy.getReplacedValuesBy());
		assertEquals(Arrays.asList("CPF9801", "CPF0001"), copy.getMessagesToMonitor());
		assertEquals(Arrays.asList(5, 7), copy.getDependentSequences());
		assertEquals(10, copy.getSequence());
	}
}
