package com.valmera.core.tools.xmlengine.conversionengines;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.valmera.core.model.xmlengines.ConfigurationModel;
import com.valmera.core.model.xmlengines.ConversionEngine;
import com.valmera.core.model.xmlengines.ReferencesAccessRule;
import com.valmera.core.model.xmlengines.collections.ConversionEngines;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Job F10 (conversion engines): engines registered through a manager are written to the engines
 * file of the directory and loaded back by a new manager, each with its own identifier. A copied
 * configuration is edited apart from its original.
 */
class ConversionEngineXmlManagerTest {

	@Test
	void savedEnginesAreLoadedBack(@TempDir Path dir) {
		ConversionEngineXmlManager manager = new ConversionEngineXmlManager(dir.toString());
		assertEquals(0, manager.getConversionEngines().size());
		NoConversionEngine none = new NoConversionEngine();
		WindowToIFSConversion toIfs = new WindowToIFSConversion();
		none.saveConversionEngine(none, manager);
		toIfs.saveConversionEngine(toIfs, manager);

		ConversionEngines loaded = new ConversionEngineXmlManager(dir.toString()).getConversionEngines();
		assertEquals(2, loaded.size());
		ConversionEngine first = loaded.get(0);
		assertEquals(none.getName(), first.getName());
		assertEquals(none.getComment(), first.getComment());
		assertEquals(NoConversionEngine.class.getName(), first.getClassName());
		ConversionEngine second = loaded.getEngineByName(toIfs.getName());
		assertEquals(Integer.valueOf(1), second.getIdentifier());
		assertEquals(WindowToIFSConversion.class.getName(), second.getClassName());

		// Counting during an iteration neither misses the engines passed nor moves the cursor.
		loaded.next();
		assertEquals(2, loaded.size());
		assertEquals(second, loaded.next());
	}

	@Test
	void copiedConfigurationRulesHaveTheirOwnChildren() {
		ConfigurationModel original = new ConfigurationModel();
		ReferencesAccessRule rule = new ReferencesAccessRule();
		rule.setIdentifier(3);
		original.getReferenceAccessRules().add(rule);
		ReferencesAccessRule child = new ReferencesAccessRule();
		child.setIdentifier(7);

		ConfigurationModel copy = new ConfigurationModel(original);
		copy.getReferenceAccessRules().get(3).addChild(child);

		assertEquals(0, rule.getChildren().size());
	}

}
