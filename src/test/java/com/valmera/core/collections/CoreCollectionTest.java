/*
 * Tests how a MacroVariables collection notifies its listeners on adds and removals, sets and
 * clears each item's parent, and writes its items as JSON and XML. It also checks that copying
 * does not notify the original's listeners, and that branch removal follows item levels. Recorder
 * captures the events, and variable builds each item from JSON.
 */
package com.valmera.core.collections;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valmera.aev.core.collections.IArcadCollectionItem;
import com.valmera.core.model.CollectionListenerAdapter;
import com.valmera.core.model.macros.MacroVariable;
import com.valmera.core.model.macros.MacroVariables;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;

/**
 * Job F7: entities in a CoreCollection fire the collection events, know their parent, and an
 * ArcadAPIEntityCollection writes them as XML and JSON.
 */
class CoreCollectionTest {

	/**
	 * Keeps the added and removed items in call order, so a test can compare whole lists.
	 */
	static class Recorder extends CollectionListenerAdapter {
		List<IArcadCollectionItem> added = new ArrayList<>();
		List<IArcadCollectionItem> removed = new ArrayList<>();

		@Override
		public void collectionItemAdded(IArcadCollectionItem item) {
			added.add(item);
		}

		@Override
		public void collectionItemRemoved(IArcadCollectionItem item) {
			removed.add(item);
		}
	}

	/**
	 * The name goes into the T24_JVAR field, which the JSON assertions later look for.
	 */
	private static MacroVariable variable(String name) {
		MacroVariable v = new MacroVariable();
		v.fromJSON("{\"AART124F1\":{\"T24_JVAR\":\"" + name + "\",\"T24_CVARTY\":\"*NAME\"}}");
		return v;
	}

	@Test
	void entityAddedFiresEventKnowsParentAndIsSerialised() {
		MacroVariables vars = new MacroVariables(null);
		Recorder recorder = new Recorder();
		vars.addCollectionChangedListener(recorder);
		MacroVariable v = variable("LIB");

		vars.add(v);

		assertEquals(List.of(v), recorder.added);
		assertSame(vars, v.getParent());
		assertTrue(vars.toJSON(false).startsWith("[{\"AART124F1\":{"));
		assertTrue(vars.toJSON(false).contains("\"T24_JVAR\":\"LIB\""));
		Document xml = vars.toXML(false);
		assertEquals("MacroVariables", xml.getDocumentElement().getNodeName());
		// One variable gives exactly one child node under the root element.
		assertEquals(1, xml.getDocumentElement().getChildNodes().getLength());

		// Index 0 removes the only item, so the removed event fires and the parent is cleared.
		vars.delete(0);
		assertEquals(List.of(v), recorder.removed);
		assertNull(v.getParent());

		// A copy is filled without telling the original's listeners.
		vars.add(v);
		// The earlier add is cleared first, so any entry seen afterwards could only come from
		// filling the copy.
		recorder.added.clear();
		assertEquals(1, vars.copy().count());
		assertTrue(recorder.added.isEmpty());
	}

	@Test
	void removeBranchDropsDeeperFollowersAndKeepsHeadUnlessAsked() {
		MacroVariables vars = new MacroVariables(null);
		Recorder recorder = new Recorder();
		vars.addCollectionChangedListener(recorder);
		MacroVariable a = variable("A"), a1 = variable("A1"), a2 = variable("A2"), b = variable("B");
		a.setLevel(0); a1.setLevel(1); a2.setLevel(2); b.setLevel(0);
		vars.addAll(List.of(a, a1, a2, b));

		// With levels 0,1,2,0, the deeper followers a1 and a2 are dropped, b at level 0 stays, and
		// false keeps a.
		vars.removeBranch(a, false);
		assertEquals(List.of(a, b), vars.getList());
		assertEquals(List.of(a1, a2), recorder.removed);

		// True removes the head a as well.
		vars.removeBranch(a, true);
		assertEquals(List.of(b), vars.getList());
	}
}
