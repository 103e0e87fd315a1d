/*
 * Checks the shared CCExporterFactory singleton. It must list the two built-in exporter types and
 * return the matching exporter class for each. It must also refuse a second registration of a
 * taken type, forget a type once it is deregistered and bring both types back on reset. The reset
 * at the end restores the deregistered type in the shared instance.
 */
package com.ibm.debug.pdt.codecoverage.core.results.exporters;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.ibm.debug.pdt.codecoverage.internal.core.results.exporters.ccresults.CCResultExporter;
import com.ibm.debug.pdt.codecoverage.internal.core.results.exporters.sonar.CCSonarQubeExporter;

import java.util.Set;

import org.junit.jupiter.api.Test;

class CCExporterFactoryTest {

	@Test
	void listsAndReturnsBothExporters() {
		CCExporterFactory factory = CCExporterFactory.getInstance();

		// Compared as sets so the order in which getExporterTypes returns the types does not
		// matter.
		assertEquals(Set.of("CCRESULT", "CCSONARQUBE"), Set.of(factory.getExporterTypes()));
		assertInstanceOf(CCResultExporter.class, factory.getExporter(ICCExporterTypes.CCRESULT));
		ICCExporter sonar = factory.getExporter(ICCExporterTypes.CCSONARQUBE);
		assertInstanceOf(CCSonarQubeExporter.class, sonar);

		// the first registration of a type wins until the type is deregistered
		assertFalse(factory.registerExporter(new CCSonarQubeExporter(), ICCExporterTypes.CCSONARQUBE));
		factory.deregisterExporter(ICCExporterTypes.CCSONARQUBE);
		assertNull(factory.getExporter(ICCExporterTypes.CCSONARQUBE));
		factory.resetRegisteredExporters();
		assertEquals(2, factory.getExporterTypes().length);
	}
}
