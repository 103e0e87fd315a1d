/*
 * Computes grid positions for the boxes of a diagram centred on one main component. Each linked
 * component is sorted, by the usage bits of its link, into one of four groups: an input row at the
 * top, an output row below the main box, an in-out column at the left margin, or an other column
 * to the right. One shared instance holds the layout state. init resets the spacing, creates the
 * four lists, wraps the main component and loads the size parameters; the calculate methods then
 * fill the lists and set the main position. The prepare methods assume init has already run, while
 * calculateNodesPosition runs init itself.
 */
package com.valmera.core.managers.svg;

import com.valmera.core.connectors.ArcadConnectorContainer;
import com.valmera.core.connectors.MinerParameterConnector;
import com.valmera.core.model.Component;
import com.valmera.core.model.xref.entity.impl.XRefComponent;
import com.valmera.core.model.xref.link.impl.XRefUseLink;
import com.valmera.core.model.xref.query.XRefResult;
import com.valmera.core.model.xref.query.XRefResults;

import java.util.ArrayList;
import java.util.List;

public class IOLayoutManager {

	/**
	 * Created on the first getDefault call and reused afterwards, so every caller shares the lists
	 * and positions below.
	 */
	private static IOLayoutManager instance;

	/**
	 * Gap between neighbouring boxes, horizontal here and vertical in ySpace; init restores both
	 * to 20.
	 */
	private int xSpace = 20;

	private int ySpace = 20;

	/**
	 * Margin of the first box from the origin; the input row starts at xInit + width + xSpace,
	 * which is 125 with the default width of 100.
	 */
	private int xInit = 5;

	private int yInit = 5;

	/**
	 * Top-left corner of the main box, set by the calculate methods and zero after init.
	 */
	private int xMain = 0;

	private int yMain = 0;

	protected XRefComponent mainEntity;

	/**
	 * Placed boxes grouped by usage class; each list is filled in increasing coordinate order,
	 * which getAllWidth and getAllHeight rely on.
	 */
	protected ArrayList<GraphicComponent> inComponents;

	protected ArrayList<GraphicComponent> outComponents;

	protected ArrayList<GraphicComponent> inOutComponents;

	protected ArrayList<GraphicComponent> otherComponents;

	protected GraphicComponent mainComponent;

	public final static String SRC_DSPF = "DSPF"; //$NON-NLS-1$

	public final static String SRC_PRTF = "PRTF"; //$NON-NLS-1$

	/**
	 * Source of the box size, fetched from the connector in init; getWidth and getHeight cannot
	 * work before init has run.
	 */
	protected MinerParameter params;

	protected MinerParameterConnector connector;

	/**
	 * IOLayoutManager is a Singleton
	 */
	protected IOLayoutManager() {
		// do nothing
	}

	public static IOLayoutManager getDefault() {
		if (instance == null)
			instance = new IOLayoutManager();
		return instance;
	}

	/**
	 * @see calculateNodesPosition
	 */
	@SuppressWarnings("unchecked")
	public ArrayList nodeLayout(final XRefComponent source, final ArrayList<GraphicEntity> entities) {
		// Unwraps the cross-reference to its component and delegates, so the result is the list
		// calculateNodesPosition builds.
		return calculateNodesPosition(source.getLinkedComponent(), entities);
	}

	/**
	 * Must run before any calculate or prepare call: it replaces every list, discarding a previous
	 * layout, and reloads the parameters so size changes take effect.
	 */
	public void init(final Component c) {
		ySpace = 20;
		xSpace = 20;
		yInit = 5;
		xInit = 5;
		yMain = 0;
		xMain = 0;
		inComponents = new ArrayList<GraphicComponent>();
		outComponents = new ArrayList<GraphicComponent>();
		inOutComponents = new ArrayList<GraphicComponent>();
		otherComponents = new ArrayList<GraphicComponent>();
		mainEntity = new XRefComponent(c);
		connector = ArcadConnectorContainer.getMinerParameterConnector();
		params = connector.getParameter();
	}

	/**
	 * Places each entity by its usage class, then derives the main position from the spread of the
	 * rows and columns. Only afterwards does it move the other column right of the main box and
	 * the output row below it, because those positions depend on xMain and yMain.
	 */
	private void calculateSVGAttributes(final Component source, final ArrayList<GraphicEntity> entities,
			final boolean withLink) {

		int xIn = xInit + getWidth() + xSpace;
		int xOut = xInit + getWidth() + xSpace;
		final int xInOut = xInit;
		final int xOther = 0;

		int yIn = yInit;
		// Output y is provisional; the loop after the main position is known overwrites it.
		int yOut = 0;
		int yInOut = yInit + getHeight() + ySpace;
		int otherY = yInit + getHeight() + ySpace;

		for (final GraphicEntity entity : entities) {

			final XRefComponent target = entity.getTarget();
			final Component cTarget = target.getLinkedComponent();

			// Read before classification, as getUsage then consults the component's source type.
			readComponent(cTarget);

			// A link with usage 1 gives case 1, usage 2 gives case 2, and usage 3 or 5 gives case
			// 3; a DSPF or PRTF source lands in case 0 whatever its link says.
			switch (getUsage(entity.getLink().getUsage(), cTarget.getSourceType())) {
				case 0: // other
					otherComponents.add(new GraphicComponent(cTarget, xOther, otherY, entity.getLink(), entity
							.getWidth(), entity.getHeight()));
					otherY += entity.getHeight() + ySpace;
					break;
				case 1: // in
					inComponents.add(new GraphicComponent(cTarget, xIn, yIn, entity.getLink(), entity.getWidth(), entity
							.getHeight()));
					xIn += entity.getWidth() + xSpace;
					break;
				case 2: // out
					outComponents.add(new GraphicComponent(cTarget, xOut, yOut, entity.getLink(), entity.getWidth(),
							entity.getHeight()));
					xOut += entity.getWidth() + xSpace;
					break;
				case 3: // at least in and out
					inOutComponents.add(new GraphicComponent(cTarget, xInOut, yInOut, entity.getLink(), entity
							.getWidth(), entity.getHeight()));
					yInOut += entity.getHeight() + ySpace;
					break;
			}
		}

		// Calculation of the main entity position.
		xMain =
				xInit + getWidth() + xSpace
						- getWidth()
						/ 2
						+ (Math.max(2 * getWidth(), Math.max(getAllWidth(inComponents), getAllWidth(outComponents))))
						/ 2;

		// With width 100, gaps of 20 and two input boxes at x 125 and 245, xMain is 125 - 50 +
		// max(200, 220) / 2 = 185, which centres the main box under the input row. yMain works the
		// same way vertically, giving 75 - 25 + 100 / 2 = 100 with height 50 and empty side
		// columns.
		yMain =
				yInit + getHeight() + ySpace
						- getHeight()
						/ 2
						+ (Math.max(2 * getHeight(), Math
								.max(getAllHeight(inOutComponents), getAllHeight(otherComponents))))
						/ 2;

		// Positionning of each entity.
		for (int i = 0; i < otherComponents.size(); i++) {
			final GraphicComponent gc = otherComponents.get(i);
			// xIn already lies past the last input box, so other boxes sit right of both the input
			// row and the main box; in the example, max(365, 385) gives 385.
			gc.setX(Math.max(xIn, xMain + 2 * getWidth()));
		}

		for (int i = 0; i < outComponents.size(); i++) {
			final GraphicComponent gc = outComponents.get(i);
			// Likewise, the output row goes below the in-out column and the main box: with no
			// in-out boxes, max(75, 200) gives 200.
			gc.setY(Math.max(yInOut, yMain + 2 * getHeight()));
		}

		readComponent(mainEntity.getLinkedComponent());
		mainComponent = new GraphicComponent(mainEntity.getLinkedComponent(), xMain, yMain);
	}

	/**
	 * Database variant: every entity goes to the other column regardless of usage. When the other
	 * lists are empty, as after init, xMain depends only on the box width and the output loop does
	 * nothing.
	 */
	private void calculateDBSVGAttributes(final Component source, final ArrayList<GraphicEntity> entities,
			final boolean withLink) {
		final int xIn = xInit + getWidth() + xSpace;
		final int yIn = xInit + getWidth() + xSpace;
		final int xOther = 0;
		int yInOut = yInit + getHeight() + ySpace;
		int otherY = yInit + getHeight() + ySpace;
		for (final GraphicEntity entity : entities) {
			final XRefComponent target = entity.getTarget();
			final Component cTarget = target.getLinkedComponent();
			readComponent(cTarget);
			otherComponents.add(new GraphicComponent(cTarget, xOther, otherY, entity.getWidth(), entity.getHeight()));
			otherY += entity.getHeight() + ySpace;
		}

		// Calculation of the main entity position.
		xMain =
				xInit + getWidth() + xSpace
						- getWidth()
						/ 2
						+ (Math.max(2 * getWidth(), Math.max(getAllWidth(inComponents), getAllWidth(outComponents))))
						/ 2;

		yMain =
				yInit + getHeight() + ySpace
						- getHeight()
						/ 2
						+ (Math.max(2 * getHeight(), Math
								.max(getAllHeight(inOutComponents), getAllHeight(otherComponents))))
						/ 2;

		// Positionning of each entity.
		for (int i = 0; i < otherComponents.size(); i++) {
			final GraphicComponent gc = otherComponents.get(i);
			gc.setX(Math.max(xIn, xMain + 2 * getWidth()));
		}

		for (int i = 0; i < outComponents.size(); i++) {
			final GraphicComponent gc = outComponents.get(i);
			gc.setY(Math.max(yInOut, yMain + 2 * getHeight()));
		}

		readComponent(mainEntity.getLinkedComponent());
		mainComponent = new GraphicComponent(mainEntity.getLinkedComponent(), xMain, yMain);
	}

	/**
	 * Horizontal span of a row, from the first box's left edge to the last box's right edge, and 0
	 * for an empty list. A single box is measured from x 0, so one input box at 125 counts as 225
	 * rather than 100.
	 */
	private int getAllWidth(final ArrayList<GraphicComponent> components) {

		if (components.size() == 0)
			return 0;

		final GraphicComponent first = components.get(0);

		if (components.size() == 1)
			return first.getX() + first.getWidth();

		final GraphicComponent last = components.get(components.size() - 1);

		return last.getX() + last.getWidth() - first.getX();
	}

	/**
	 * Vertical counterpart of getAllWidth, with the same single-box rule measured from y 0.
	 */
	private int getAllHeight(final ArrayList<GraphicComponent> components) {

		if (components.size() == 0)
			return 0;

		final GraphicComponent first = components.get(0);

		if (components.size() == 1)
			return first.getY() + first.getHeight();

		final GraphicComponent last = components.get(components.size() - 1);

		return last.getY() + last.getHeight() - first.getY();
	}

	/**
	 * Resets state through init and returns the main box at index 0, followed by the input,
	 * output, in-out and other boxes in that order.
	 */
	public ArrayList calculateNodesPosition(final Component source, final ArrayList<GraphicEntity> entities) {
		init(source);
		calculateSVGAttributes(source, entities, true);

		final ArrayList<GraphicComponent> res = new ArrayList<GraphicComponent>();
		res.add(mainComponent);

		res.addAll(inComponents);
		res.addAll(outComponents);
		res.addAll(inOutComponents);
		res.addAll(otherComponents);
		return res;
	}

	/**
	 * Wraps each cross-reference result as an entity of the configured size carrying its use link,
	 * then lays them out. init must have run first, since the lists and parameters come from it,
	 * and nothing here clears boxes from an earlier call.
	 */
	public void prepareSVG(final Component source, final XRefResults results) {
		final ArrayList<GraphicEntity> entities = new ArrayList<GraphicEntity>();
		for (int i = 0; i < results.count(); i++) {
			@SuppressWarnings("rawtypes")
			final XRefResult result = (XRefResult) results.items(i);
			final GraphicEntity ge = new GraphicEntity();
			ge.setTarget((XRefComponent) result.getTargetEntity());
			final XRefUseLink link = (XRefUseLink) result.getLink();
			ge.setLink(link);
			ge.setWidth(getWidth());
			ge.setHeight(getHeight());
			entities.add(ge);
		}
		calculateSVGAttributes(source, entities, false);
	}

	/**
	 * Database counterpart: each result item is itself the target component and carries no link.
	 */
	public void prepareDBSVG(final Component source, final XRefResults results) {
		final ArrayList<GraphicEntity> entities = new ArrayList<GraphicEntity>();
		for (int i = 0; i < results.count(); i++) {
			final Object result = results.items(i);
			final GraphicEntity ge = new GraphicEntity();
			ge.setTarget((XRefComponent) result);
			ge.setWidth(getWidth());
			ge.setHeight(getHeight());
			entities.add(ge);
		}
		calculateDBSVGAttributes(source, entities, false);
	}

	/**
	 * Maps a link's usage bits to a layout class: 0 other, 1 input, 2 output, 3 in-out. Bit 4
	 * alone gives in-out, and bits 1 and 2 together also give in-out. Values outside 1 to 15, such
	 * as 0 or 16, fall to other; usage 8 passes the range check but sets none of the tested bits,
	 * so it also gives 0.
	 */
	protected int getUsage(final int usage, final String sourceType) {

		// DSPF and PRTF objects are always classed as other

		if (sourceType.equals(SRC_DSPF) || sourceType.equals(SRC_PRTF))
			return 0;

		// Calculation the Usage from file and link

		if ((usage < 1) || (usage > 15))
			return 0;

		boolean in = false;

		if ((usage & 4) == 4)
			return 3;

		if ((usage & 1) == 1)
			in = true;

		if ((usage & 2) == 2)
			return in ? 3 : 2;

		if (in)
			return 1;

		return 0;
	}

	/**
	 * Called for every entity and for the main component before its box is built.
	 */
	protected void readComponent(final Component c) {
		if ((c.getVersion() != null) && (c.getVersion().getEnvironment() != null))
			c.read();
		if (c.isIFSFile())
			c.readIFSInfos();
	}

	public int getWidth() {
		return params.getWidth();
	}

	public int getHeight() {
		return params.getHeight();
	}

	/**
	 * These getters hand out the manager's own lists, which the next init replaces with new empty
	 * ones.
	 */
	public List<GraphicComponent> getInComponents() {
		return inComponents;
	}

	public List<GraphicComponent> getInOutComponents() {
		return inOutComponents;
	}

	public GraphicComponent getMainComponent() {
		return mainComponent;
	}

	public XRefComponent getMainEntity() {
		return mainEntity;
	}

	public List<GraphicComponent> getOtherComponents() {
		return otherComponents;
	}

	public List<GraphicComponent> getOutComponents() {
		return outComponents;
	}

	public int getXMain() {
		return xMain;
	}

	public int getYMain() {
		return yMain;
	}

	public MinerParameter getParams() {
		return params;
	}
}
