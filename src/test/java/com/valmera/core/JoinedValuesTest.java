/*
 * Each test subclasses a connector anonymously and overrides IsConnected and the method that would
 * reach the host. The overridden method captures what it receives in a local list, and the test
 * then drives a model object and checks what arrived. Both connector tests call setParent with the
 * default container before use.
 */
package com.valmera.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valmera.core.comparison.connectors.ComparisonConnector;
import com.valmera.core.comparison.model.ComparisonFile;
import com.valmera.core.comparison.model.IComparisonConsts;
import com.valmera.core.connectors.ArcadConnectorContainer;
import com.valmera.core.connectors.ComponentConnector;
import com.valmera.core.connectors.HDConnector;
import com.valmera.core.model.Component;
import com.valmera.core.model.MaintenanceReport;
import com.valmera.core.model.hd.Task;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Values handed from one part of jobs C6, C9 and D2 to the next must arrive where they are read;
 * the host side is replaced by overriding the connector's own entry points.
 */
class JoinedValuesTest {

	/**
	 * C9: a task update writes the modification date, which a task read gives back as modifiedThe.
	 */
	@Test
	void taskUpdateStoresTheModificationDate() {
		// Collects every command the update sends; only the first one is checked.
		List<String> sql = new ArrayList<String>();
		HDConnector connector = new HDConnector() {
			@Override
			public boolean IsConnected() {
				return true;
			}

			@Override
			public boolean executeArcadSql(String command) {
				sql.add(command);
				return true;
			}
		};
		connector.setParent(ArcadConnectorContainer.getDefault());
		Task task = new Task();
		task.setParentMaintenanceReport(new MaintenanceReport("2024", "7"));
		task.setCreatedThe("20240101");
		task.setModifiedThe("20240315");

		assertTrue(connector.task_update(task));
		// The trailing comma makes the match take the whole TSK_TCHGD value and not a prefix of a
		// longer one; the command itself is the failure message.
		assertTrue(sql.get(0).contains("TSK_TCHGD=20240315,"), sql.get(0));
	}

	/**
	 * D2: a file whose reference library gives no description (none found) takes the one of the
	 * compared library.
	 */
	@Test
	void fileDescriptionFallsBackToTheComparedLibrary() {
		ComparisonFile file = new ComparisonFile(IComparisonConsts.COMPARISON_TYPE_DTC);
		file.setRefLibrary("REFLIB");
		file.setCmpLibrary("CMPLIB");
		file.setFilename("CUSTOMER");
		file.setConnector(new ComparisonConnector() {
			@Override
			public String readFileDescription(String library, String filename) {
				// Only the compared library has a description; null for the reference library
				// stands for none found and must trigger the fallback.
				return "CMPLIB".equals(library) ? "Customers" : null;
			}
		});

		assertEquals("Customers", file.getDescription());
	}

	/**
	 * C6: a functional description read back as 60-character lines joined by CRLF is saved with
	 * the same lines.
	 */
	@Test
	void functionalDescriptionKeepsItsLinesWhenSavedBack() {
		List<Object> rows = new ArrayList<Object>();
		ComponentConnector connector = new ComponentConnector() {
			@Override
			public boolean IsConnected() {
				return true;
			}

			@Override
			protected boolean executeUpdate(String sql, Object... values) {
				// Only INSERT statements are recorded, and values[5] is the text of one stored
				// description line.
				if (sql.startsWith("INSERT"))
					rows.add(values[5]);
				return true;
			}
		};
		connector.setParent(ArcadConnectorContainer.getDefault());
		Component component = new Component();
		component.setName("PGM1");
		component.setSourceType("RPGLE");
		// Exactly 60 characters, so the first line fills a whole stored line and the CRLF split
		// leaves "end" as the second.
		String first = "x".repeat(60);
		component.setFunctionalDescription(first + "\r\nend");

		assertTrue(connector.updateFunctionnalDescription(component));
		// Two rows in this order show that the text was split on CRLF, with no padding, trimming
		// or merged lines.
		assertEquals(List.of(first, "end"), rows);
	}
}
