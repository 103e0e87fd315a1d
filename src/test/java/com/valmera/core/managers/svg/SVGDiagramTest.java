/*
 * Lays out a main component and five linked boxes with IOLayoutManager and checks where each box
 * lands, by the usage of its link and by its source type. It then renders the plain and the
 * database SVG diagrams without a server and counts their rectangles.
 */
package com.valmera.core.managers.svg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valmera.core.model.Component;
import com.valmera.core.model.Version;
import com.valmera.core.model.xref.XRefQueryLevel;
import com.valmera.core.model.xref.entity.impl.XRefComponent;
import com.valmera.core.model.xref.link.impl.XRefUseLink;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Job F12: where the boxes of a cross-reference diagram go, with the default miner parameters
 * (boxes of 100 x 50, no server).
 */
class SVGDiagramTest {

	@Test
	void boxesArePlacedByTheUsageOfTheirLink() {
		Component main = new Component();
		XRefComponent source = new XRefComponent(main);
		ArrayList<GraphicEntity> entities = new ArrayList<GraphicEntity>();
		// Usages 1, 2, 5 and 8 give the in, out, in-and-out and other boxes in that order, as the
		// position checks below mark.
		for (int usage : new int[] { 1, 2, 5, 8 }) {
			entities.add(entity(source, new Component(), usage));
		}
		Component display = new Component();
		display.setSourceType("DSPF");
		// Usage 1 alone would place this box above the main one, but its DSPF source type places
		// it with the other boxes.
		entities.add(entity(source, display, 1));

		@SuppressWarnings("unchecked")
		List<GraphicComponent> boxes = IOLayoutManager.getDefault().calculateNodesPosition(main, entities);
		assertPosition(187, 112, boxes.get(0)); // main
		assertPosition(125, 5, boxes.get(1)); // in: above
		assertPosition(125, 212, boxes.get(2)); // out: below the main box
		assertPosition(5, 75, boxes.get(3)); // in and out: on the left
		// Both right-hand boxes share x 387 and are 70 apart in y (75 and 145), which is one
		// 50-high box plus 20.
		assertPosition(387, 75, boxes.get(4)); // other: on the right
		assertPosition(387, 145, boxes.get(5)); // a display file is always "other"
	}

	@Test
	void withoutServerTheDiagramHoldsTheMainComponentAlone() {
		String svg = SVGFileGenerator.getDefault().generateSVGDiagram(new Component(), new XRefQueryLevel());
		// Only the main component box is drawn, 100 by 50 at 175,100.
		assertTrue(svg.contains("<rect fill=\"rgb(00,255,255)\" height=\"50\" stroke=\"black\" width=\"100\" x=\"175\" y=\"100\"/>"), svg);
		// Splitting on <rect gives one piece more than the number of rectangles.
		assertEquals(1, svg.split("<rect").length - 1);
	}

	@Test
	void databaseDiagramDrawsTheMainTableAndTheLaidOutTables() {
		Component table = new Component();
		table.setSourceType("PF");
		table.setObjectType("*FILE");
		table.setApplicationCode("APP");
		// The version gives the query level the application and environment of the table.
		String svg = SVGFileGenerator.getDefault().generateDBSVGDiagram(table, new XRefQueryLevel(new Version("APP", "ENV", "01.00.00")));
		// Without a server the layout holds the table's own entity beside the main component.
		assertEquals(2, svg.split("<rect").length - 1, svg);
		// The single line joins the two boxes; its x2 of 275 is the right edge of a 100-wide box
		// starting at x 175.
		assertTrue(svg.contains("<line stroke=\"black\" x1=\"375\" x2=\"275\" y1=\"100\" y2=\"137\"/>"), svg);
	}

	/**
	 * Builds one entity to lay out: a use link with the given usage from the main component to a
	 * new target, and the box size of the default parameters.
	 */
	private static GraphicEntity entity(XRefComponent source, Component target, int usage) {
		GraphicEntity entity = new GraphicEntity();
		entity.setTarget(new XRefComponent(target));
		XRefUseLink link = new XRefUseLink(source, entity.getTarget());
		link.setUsage(usage);
		entity.setLink(link);
		entity.setWidth(100);
		entity.setHeight(50);
		return entity;
	}

	private static void assertPosition(int x, int y, GraphicComponent box) {
		// Comparing x and y as one string shows both values in a failure message.
		assertEquals(x + "," + y, box.getX() + "," + box.getY());
	}
}
