/*
 * Builds SVG diagram strings that show cross-reference relations around one main component. Each
 * public entry point first initializes the shared IOLayoutManager with the component. It then
 * fills the results field, either from a used/using component query or from a database graph
 * query, and passes those results to the manager's prepare step. Finally it reads back the
 * positions and the grouped GraphicComponent lists and renders them into a DOM document. Every
 * component is drawn as a figure picked from the miner parameters, with label text and a line to
 * the main component, and that line carries arrowheads for use links. The order init, results,
 * prepare, render is required, because each step reads state the previous one stored.
 */
package com.valmera.core.managers.svg;

import com.valmera.aev.core.messages.MessageManager;
import com.valmera.aev.core.tools.XMLTools;
import com.valmera.core.ArcadProperty;
import com.valmera.core.model.Component;
import com.valmera.core.model.db.arcad.ArcadTable;
import com.valmera.core.model.db.arcad.ArcadTables;
import com.valmera.core.model.xref.XRefQueryLevel;
import com.valmera.core.model.xref.entity.AbstractXRefEntity;
import com.valmera.core.model.xref.entity.impl.XRefComponents;
import com.valmera.core.model.xref.entity.impl.XRefGenericEntities;
import com.valmera.core.model.xref.link.AbstractXRefLink;
import com.valmera.core.model.xref.link.impl.XRefGenericLinks;
import com.valmera.core.model.xref.link.impl.XRefUseLink;
import com.valmera.core.model.xref.query.XRefResults;
import com.valmera.core.model.xref.query.impl.XRefUsedOrUsingComponentQuery;
import com.valmera.core.model.xref.query.impl.db.arcad.ArcadDatabaseXRefGraphQuery;

import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class SVGFileGenerator {

	/**
	 * Namespace for xmlns declarations; createSVGDocumentRoot passes it to setAttributeNS so the
	 * SVG and xlink namespaces are written as declaration attributes.
	 */
	private static final String XMLNS_NS = "http://www.w3.org/2000/xmlns/";

	//SVG Header
	public static final String MIDDLE = "middle";
	public static final String TEXT_ANCHOR = "text-anchor";
	public static final String TEXT_LENGTH = "textLength";
	public static final String SPACING_AND_GLYPHS = "spacingAndGlyphs";
	public static final String LENGTH_ADJUST="lengthAdjust";
	public static final String NORMAL = "normal";
	public static final String STROKE_OPACITY = "stroke-opacity";
	public static final String FONT_WEIGHT = "font-weight";
	public static final String STROKE_DASHOFFSET = "stroke-dashoffset";
	public static final String STROKE_WIDTH = "stroke-width";
	public static final String FONT_STYLE = "font-style";
	public static final String CONTENT_STYLE_TYPE = "contentStyleType";
	public static final String MITER = "miter";
	public static final String SQUARE = "square";
	public static final String STROKE_LINECAP = "stroke-linecap";
	public static final String VERSION = "version";
	public static final String MAGNIFY = "magnify";
	public static final String ZOOM_AND_PAN = "zoomAndPan";
	public static final String IMAGE_RENDERING = "image-rendering";
	public static final String VIEW_BOX = "viewBox";
	public static final String PRESERVE_ASPECT_RATIO = "preserveAspectRatio";
	public static final String COLOR_RENDERING = "color-rendering";
	public static final String COLOR_INTERPOLATION = "color-interpolation";
	public static final String AUTO = "auto";
	/**
	 * The quotes are part of the value, so the font-family attribute holds a quoted CSS family
	 * name.
	 */
	public static final String DIALOG = "\'Dialog\'";
	public static final String TEXT_RENDERING = "text-rendering";
	public static final String FILL_OPACITY = "fill-opacity";
	public static final String SHAPE_RENDERING = "shape-rendering";
	public static final String STROKE_DASHARRAY = "stroke-dasharray";
	public static final String FONT_SIZE = "font-size";

	//SVGLayout node attibuts
	public static final String XML_SPACE = "xml:space";
	public static final String HEIGHT = "height";
	public static final String WIDTH = "width";
	public static final String X = "x";
	public static final String X1 = "x1";
	public static final String X2 = "x2";
	public static final String Y = "y";
	public static final String Y1 = "y1";
	public static final String Y2 = "y2";
	public static final String PRESERVE = "preserve";
	public static  final String BLACK = "black";
	public static final String NONE = "none";
	public static final String ZERO = "0";

	//comon
	public static final String ROUND = "round";
	public static final String TAHOMA = "\'Tahoma\'";
	public static final String STROKE = "stroke";
	public static final String STROKE_LINEJOIN = "stroke-linejoin";
	public static final String FONT_FAMILY = "font-family";
	public static final String STROKE_MITERLIMIT = "stroke-miterlimit";
	public static final String LIME = "lime";
	public static final String FILL = "fill";

	//Line node attributs
	public static final String D = "d";
	public static final String POINTS = "points";
	public static final String POLYGON = "polygon";
	public static final String PATH ="path";
	public static final String LINE = "line";

	//Text node attributes
	public static final String TEXT = "text";

	//NodeConstants
	public static final String RECT = "rect";
	public static final String G = "g";
	public static final String SVG = "svg"; //SVG Layout

	public static final String LINK = "xmlns:xlink";
	public static final String NAMESPACE_SVG = "http://www.w3.org/2000/svg";
	public static final String NAMESPACE_LINK = "http://www.w3.org/1999/xlink";

	//type figure
	public static final String DATABASE = "Database";
	public static final String DISPLAY = "Display";
	public static final String PRINT = "Print";
	public static final String RECTANGLE = "Rectangle";

	public static final String YELLOW = "rgb(255,255,00)";
	public static final String GREEN = "rgb(00,255,00)";
	public static final String RED = "rgb(255,00,00)";
	public static final String CYAN = "rgb(00,255,255)";
	/**
	 * Fills the left half-arc of the print figure in buildPrintFigure.
	 */
	public static final String WHITE ="rgb(255,255,255)";

	/**
	 * Source-type prefixes that getTypeAndColorFromComponent matches with startsWith, checked in
	 * the order PF, LF, DSPF, PRTF, *DTAARA.
	 */
	public static final String SRC_PF = "PF";
	public static final String SRC_LF = "LF";
	public static final String SRC_DSPF = "DSPF";
	public static final String SRC_PRTF = "PRTF";
	public static final String SRC_DTAARA = "*DTAARA";

	/**
	 * Cross-reference results of the latest generate call; a new object replaces it on every call
	 * before it is handed to the layout manager's prepare step.
	 */
	private XRefResults results;
		
	private static SVGFileGenerator instance;

	private SVGFileGenerator(){}

	/**
	 * Lazily creates one instance on first call and returns it afterwards, so every caller shares
	 * the same results field.
	 */
	public static SVGFileGenerator getDefault(){
		if (instance == null) {
			instance = new SVGFileGenerator();
		}
		return instance;
	}

	/**
	 * Reads the main entity that IOLayoutManager.init stored, so init must run first; the query
	 * runs in both directions at the given level and all of its results replace the field.
	 */
	private void calculateResults(final XRefQueryLevel queryLevel) {
		XRefComponents source = new XRefComponents(IOLayoutManager.getDefault()
				.getMainEntity());
		source.flattern();
		XRefUsedOrUsingComponentQuery query = new XRefUsedOrUsingComponentQuery(source, queryLevel);
		query.executeAll();
		results = query.getAllResults();
	}

	/**
	 * Wraps the component in a single-table collection, runs the database graph query, then copies
	 * its entities and then its links into a fresh XRefResults.
	 */
	private void calculateDBResults(final Component component, final XRefQueryLevel queryLevel) {
		
		ArcadTable table = ArcadTable.createTableFromComponent(component);
		ArcadTables tables = new ArcadTables();
		tables.add(table);
		
		ArcadDatabaseXRefGraphQuery query = new ArcadDatabaseXRefGraphQuery(queryLevel, tables);
		
		XRefGenericEntities entities = query.getEntities();
		
		results = new XRefResults();
		
		// The iterator is untyped, so each item is cast; an element of another class would throw
		// ClassCastException here.
		Iterator<?> it = entities.getList().iterator();
		
		while (it.hasNext()) {
			results.addItem((AbstractXRefEntity) it.next());
		}
		
		XRefGenericLinks links = query.getLinks();
		
		it = links.getList().iterator();
		
		while (it.hasNext()) {
			results.addItem((AbstractXRefLink) it.next());
		}
	}

	/**
	 * Method for generating a SVG diagram
	 * @param component
	 * @param queryLevel
	 * @return
	 */
	public String generateSVGDiagram(final Component component,final XRefQueryLevel queryLevel) {
		// The order matters: calculateResults reads the main entity set by init, and generateSVG
		// reads positions set by prepareSVG. Returns null if building the document fails.
		IOLayoutManager.getDefault().init(component);
		this.calculateResults(queryLevel);
		IOLayoutManager.getDefault().prepareSVG(component,results);
		return this.generateSVG();
	}

	/**
	 * Method for generating a SVG diagram representing database links
	 * @param component
	 * @param queryLevel
	 * @return
	 */
	public String generateDBSVGDiagram(final Component component, final XRefQueryLevel queryLevel) {
		// Same sequence as generateSVGDiagram, with database results and the database layout;
		// returns null on a DOM or parser failure.
		IOLayoutManager.getDefault().init(component);
		this.calculateDBResults(component, queryLevel);
		IOLayoutManager.getDefault().prepareDBSVG(component,results);
		return this.generateDBSVG();
		
	}

	/**
	 * Create and initialize the svg document root node.
	 * @param d
	 * @return
	 */
	private Element createSVGDocumentRoot(Document d) {
		// The element is created without a namespace; the explicit xmlns attributes make the
		// serialized text declare the SVG and xlink namespaces.
		Element r=d.createElement(SVG);
		r.setAttributeNS(XMLNS_NS, "xmlns", NAMESPACE_SVG);
		r.setAttributeNS(XMLNS_NS, LINK, NAMESPACE_LINK);
		d.appendChild(r);
		return r;
	}

	/**
	 * Method that generates the Scalable Vector Graphic string
	 * @return
	 */
	private String generateSVG() {
		// Reads the main position, the four lists of placed components and the main component from
		// the layout manager, builds the document, and serializes it with the configured encoding.
		try {
			int	xMain= IOLayoutManager.getDefault().getXMain();
			int yMain= IOLayoutManager.getDefault().getYMain();
			List<GraphicComponent> inComponents= IOLayoutManager.getDefault().getInComponents();
			List<GraphicComponent> outComponents= IOLayoutManager.getDefault().getOutComponents();
			List<GraphicComponent> inOutComponents = IOLayoutManager.getDefault().getInOutComponents();
			List<GraphicComponent> otherComponents= IOLayoutManager.getDefault().getOtherComponents();
			GraphicComponent mainComponent=IOLayoutManager.getDefault().getMainComponent();

			Document svg = XMLTools.createNewXMLDocument();
			Element svgDoc=createSVGDocumentRoot(svg);
			
			// The canvas is twice the main box's far corner; for example, width 120 and xMain 300
			// give 2*(120+300) = 840.
			String width=String.valueOf(2*(this.getWidth()+xMain));
			String height=String.valueOf(2*(this.getHeight()+yMain));
			svgDoc.setAttribute(STROKE_DASHARRAY, NONE);
			svgDoc.setAttribute(SHAPE_RENDERING, AUTO);
			svgDoc.setAttribute(FONT_FAMILY, DIALOG);
			svgDoc.setAttribute(WIDTH, width);
			svgDoc.setAttribute(HEIGHT, height);
			svgDoc.setAttribute(TEXT_RENDERING, AUTO);
			svgDoc.setAttribute(FILL_OPACITY, "1");
			svgDoc.setAttribute(COLOR_INTERPOLATION, AUTO);
			svgDoc.setAttribute(COLOR_RENDERING, AUTO);
			svgDoc.setAttribute(PRESERVE_ASPECT_RATIO,"xMidYMid meet");
			svgDoc.setAttribute(FONT_SIZE, "10px");
			// The viewBox starts at the origin and matches width and height, e.g. "0 0 840 500",
			// so one user unit equals one pixel.
			svgDoc.setAttribute(VIEW_BOX, "0 0 ".concat(width).concat(" ").concat(height));
			svgDoc.setAttribute(FILL, BLACK);
			svgDoc.setAttribute(STROKE, BLACK);
			svgDoc.setAttribute(IMAGE_RENDERING, AUTO);
			svgDoc.setAttribute(STROKE_MITERLIMIT, "10");
			svgDoc.setAttribute(ZOOM_AND_PAN, MAGNIFY);
			svgDoc.setAttribute(VERSION, "1.0");
			svgDoc.setAttribute(STROKE_LINECAP, SQUARE);
			svgDoc.setAttribute(STROKE_LINEJOIN, MITER);
			svgDoc.setAttribute(CONTENT_STYLE_TYPE, "text/css");
			svgDoc.setAttribute(FONT_STYLE, NORMAL);
			svgDoc.setAttribute(STROKE_WIDTH, "1");
			svgDoc.setAttribute(STROKE_DASHOFFSET, ZERO);
			svgDoc.setAttribute(FONT_WEIGHT, NORMAL);
			svgDoc.setAttribute(STROKE_OPACITY, "1");

			// Presentation defaults on this group are inherited by every figure, line and text
			// appended to it.
			Element gDoc = svg.createElement(G);
			svgDoc.appendChild(gDoc);
			gDoc.setAttribute(FILL, LIME);
			gDoc.setAttribute(STROKE_MITERLIMIT,ZERO);
			gDoc.setAttribute(FONT_FAMILY, TAHOMA);
			gDoc.setAttribute(STROKE_LINEJOIN, ROUND);
			gDoc.setAttribute(STROKE, LIME);

			// Drawn first, so the main figure lies under anything drawn later.
			this.drawComponent(gDoc, mainComponent);
			 
			for(int i=0;i<inComponents.size();i++){
				GraphicComponent c=inComponents.get(i);
				this.drawComponent(gDoc, c);
				// The line runs from the component's bottom center to the main box's top center;
				// with c.getX() 100, xMain 300 and width 120, x1 = 160 and x2 = 360.
				int x1=c.getX()+this.getWidth()/2;
				int x2=xMain+this.getWidth()/2;
				int y1=c.getY()+this.getHeight();
				int y2=yMain;

				this.drawConnection(gDoc, c.getLink(), x1, x2, y1, y2);
			}

			for(int i=0;i<outComponents.size();i++){
				GraphicComponent c=outComponents.get(i);
				this.drawComponent(gDoc, c);
				// The line runs from the component's top center to the main box's bottom center.
				int x1=c.getX()+this.getWidth()/2;
				int x2=xMain+this.getWidth()/2;
				int y1=c.getY();
				int y2=yMain+this.getHeight();
				this.drawConnection(gDoc, c.getLink(), x1, x2, y1, y2);
			}

			for(int i=0;i<inOutComponents.size();i++){
				GraphicComponent c=inOutComponents.get(i);
				this.drawComponent(gDoc, c);
				// The line runs from the component's right middle to the main box's left middle.
				int x1=c.getX()+this.getWidth();
				int x2=xMain;
				int y1=c.getY()+this.getHeight()/2;
				int y2=yMain+this.getHeight()/2;
				this.drawConnection(gDoc, c.getLink(), x1, x2, y1, y2);
			}

			this.drawOtherComponents(gDoc, otherComponents, xMain, yMain);
			// Serializes the whole document, root first, using the encoding from ArcadProperty.
			return XMLTools.outputXMLDocumentToString(svg,ArcadProperty.getEncoding()); 
		}
		catch (DOMException | ParserConfigurationException e) {
			MessageManager.addAndPrintException(e);
			return null;
		}	
	}
	
	/**
	 * Method that generates the Scalable Vector Graphic string
	 * @return
	 */
	private String generateDBSVG() {
		// Same root and group setup as generateSVG, but only the main component and the "other"
		// list are drawn.
		try {
			int	xMain= IOLayoutManager.getDefault().getXMain();
			int yMain= IOLayoutManager.getDefault().getYMain();
			List<GraphicComponent> otherComponents = IOLayoutManager.getDefault().getOtherComponents();
			GraphicComponent mainComponent = IOLayoutManager.getDefault().getMainComponent();

			Document svg = XMLTools.createNewXMLDocument();
			Element svgDoc=createSVGDocumentRoot(svg);

			String width=String.valueOf(2*(this.getWidth()+xMain));
			String height=String.valueOf(2*(this.getHeight()+yMain));
			svgDoc.setAttribute(STROKE_DASHARRAY, NONE);
			svgDoc.setAttribute(SHAPE_RENDERING, AUTO);
			svgDoc.setAttribute(FONT_FAMILY, DIALOG);
			svgDoc.setAttribute(WIDTH, width);
			svgDoc.setAttribute(HEIGHT, height);
			svgDoc.setAttribute(TEXT_RENDERING, AUTO);
			svgDoc.setAttribute(FILL_OPACITY, "1");
			svgDoc.setAttribute(COLOR_INTERPOLATION, AUTO);
			svgDoc.setAttribute(COLOR_RENDERING, AUTO);
			svgDoc.setAttribute(PRESERVE_ASPECT_RATIO,"xMidYMid meet");
			svgDoc.setAttribute(FONT_SIZE, "10px");
			svgDoc.setAttribute(VIEW_BOX, "0 0 ".concat(width).concat(" ").concat(height));
			svgDoc.setAttribute(FILL, BLACK);
			svgDoc.setAttribute(STROKE, BLACK);
			svgDoc.setAttribute(IMAGE_RENDERING, AUTO);
			svgDoc.setAttribute(STROKE_MITERLIMIT, "10");
			svgDoc.setAttribute(ZOOM_AND_PAN, MAGNIFY);
			svgDoc.setAttribute(VERSION, "1.0");
			svgDoc.setAttribute(STROKE_LINECAP, SQUARE);
			svgDoc.setAttribute(STROKE_LINEJOIN, MITER);
			svgDoc.setAttribute(CONTENT_STYLE_TYPE, "text/css");
			svgDoc.setAttribute(FONT_STYLE, NORMAL);
			svgDoc.setAttribute(STROKE_WIDTH, "1");
			svgDoc.setAttribute(STROKE_DASHOFFSET, ZERO);
			svgDoc.setAttribute(FONT_WEIGHT, NORMAL);
			svgDoc.setAttribute(STROKE_OPACITY, "1");

			Element gDoc = svg.createElement(G);
			svgDoc.appendChild(gDoc);
			gDoc.setAttribute(FILL, LIME);
			gDoc.setAttribute(STROKE_MITERLIMIT,ZERO);
			gDoc.setAttribute(FONT_FAMILY, TAHOMA);
			gDoc.setAttribute(STROKE_LINEJOIN, ROUND);
			gDoc.setAttribute(STROKE, LIME);

			// The related tables are laid out on the right of the main component, as the "other"
			// components of generateSVG.
			this.drawComponent(gDoc, mainComponent);
			this.drawOtherComponents(gDoc, otherComponents, xMain, yMain);
			return XMLTools.outputXMLDocumentToString(svg,ArcadProperty.getEncoding()); 
		}
		catch (DOMException | ParserConfigurationException e) {
			MessageManager.addAndPrintException(e);
			return null;
		}	
	}
	

	/**
	 * Draws the components on the right of the main component, each joined to its right side.
	 */
	private void drawOtherComponents(Element g, List<GraphicComponent> otherComponents, int xMain, int yMain) {
		// Each line joins the component's left middle to the main box's right middle; with yMain
		// 200 and height 50, both ends sit at y offset 25, so a component at y 200 gives a
		// horizontal line.
		for(int i=0;i<otherComponents.size();i++){
			GraphicComponent c=otherComponents.get(i);
			this.drawComponent(g, c);
			int x1=c.getX();
			int x2=xMain+this.getWidth();
			int y1=c.getY()+this.getHeight()/2;
			int y2=yMain+this.getHeight()/2;
			this.drawConnection(g, c.getLink(), x1, x2, y1, y2);
		}
	}

	/**
	 * Depending of the component type, the method calls the correct draw figure method  
	 * @param component
	 */
	private void drawComponent(Element g, GraphicComponent component) {
		
		// Index 0 of the pair is the figure name and index 1 is the fill colour. A figure name
		// that matches none of the four constants draws neither figure nor text. Each branch
		// shifts the figure and its first text line differently: the database figure moves down 4
		// and loses 5 of its height, and the display figure is inset 10 on the left and is 30
		// narrower.
		String[] typeAndColor = getTypeAndColorFromComponent(component.getC());
		int x = component.getX();
		int y = component.getY();
		if (typeAndColor[0].equals(RECTANGLE)) {
			this.buildRectangleFigure(g,typeAndColor[1], x, y);
			this.buildAllText(g, component.getC(), x + getWidth() / 2, y + 20);
		} else if (typeAndColor[0].equals(DATABASE)) { 
			this.buildDatabaseFigure(g,typeAndColor[1], x, y + 4, this.getWidth(), this.getHeight() - 5);
			this.buildAllText(g, component.getC(), x + getWidth() / 2, y + 22);
		} else if (typeAndColor[0].equals(DISPLAY)) {
			this.buildDisplayFigure(g,typeAndColor[1], x + 10, y, this.getWidth() - 30, this.getHeight());
			this.buildAllText(g, component.getC(), x + getWidth() / 2, y + 20);
		} else if (typeAndColor[0].equals(PRINT)) {
			this.buildPrintFigure(g,typeAndColor[1], x, y, this.getWidth(), this.getHeight() - 5);
			this.buildAllText(g, component.getC(), x + getWidth() / 2, y + 15);
		}
	}

	/**
	 * Draw a connection between two components
	 * @param g
	 * @param x1
	 * @param x2
	 * @param y1
	 * @param y2
	 */
	private void drawConnection(Element g, XRefUseLink link, int x1,int x2, int y1, int y2) {
		// The plain line is drawn first, so arrowheads added afterwards sit on top of it.
		this.buildLine(g, x1, x2, y1, y2, BLACK);
		// The tables of a database diagram have no use link: a plain line.
		if (link == null)
			return;
		
		// Usage is read as bit flags. Bit 4 puts a head at both ends; otherwise bit 1 puts one at
		// the main end (x2,y2). drawArrow places the tip at its first point.
		if((((link.getUsage() / 4) % 2) == 1)){
			this.drawArrow(g,x2,x1,y2,y1); 
			this.drawArrow(g,x1,x2,y1,y2);
		}
		else if((link.getUsage()) % 2 == 1)
			this.drawArrow(g,x2,x1,y2,y1); 
		// This check runs on its own, outside the chain above, so bit 2 adds a head at the
		// component end. Usage 3 gives one head at each end, and usage 6 draws the component-end
		// head twice.
		if((link.getUsage()/2) % 2 == 1)
			this.drawArrow(g,x1,x2,y1,y2);
	}

	/**
	 * Draw an arrow between two components
	 * @param g
	 * @param x1
	 * @param x2
	 * @param y1
	 * @param y2
	 */
	private void drawArrow(Element g, int x1, int x2, int y1, int y2) { 
		// Builds a triangle whose tip is at (x1,y1) and whose base lies 15 units back toward
		// (x2,y2), spread by 0.2 radians on each side.
		double arrowBestatheta = 0.2;
		final double arrowAltatheta = 0.2;
		final int arrowExtent = 15;
		// When the two points coincide, r is 0 and both angles stay -1, so the head points in a
		// fixed direction.
		double r, atheta = -1, btheta = -1;
		r = Math.sqrt((x1 - x2)*(x1 - x2)+(y1 - y2)*(y1 - y2));
		if (r > 0) {
			// acos gives an angle in [0,π] that keeps the sign of dx, and asin gives one in
			// [-π/2,π/2] that keeps the sign of dy. x offsets use the first angle and y offsets
			// use the second.
			atheta = Math.acos((x2 - x1)/r);
			btheta = Math.asin((y2 - y1)/r);
		}
		// The condition holds when dx and dy have opposite signs. Negating the x spread then keeps
		// the two base points on opposite sides of the line.
		if( (Math.cos(atheta) < 0 && Math.sin(btheta)>0)  || (Math.cos(atheta)>0 && Math.sin(btheta)<0))
			arrowBestatheta = -arrowBestatheta;
		
		// Interleaved x,y pairs: the tip, then the two base points. For a horizontal line with dx
		// 100, both angles are 0, so the base points are (x1+14.70, y1+2.98) and (x1+14.70,
		// y1-2.98).
		double[] x = {x1, y1,
				x1 + (Math.cos(atheta + arrowBestatheta) * arrowExtent),
				y1 + (Math.sin(btheta + arrowAltatheta) * arrowExtent),
				x1 + (Math.cos(atheta - arrowBestatheta) * arrowExtent),
				y1 + (Math.sin(btheta - arrowAltatheta) * arrowExtent)};

		this.buildPolygon(g,BLACK,x,BLACK);
	}

	/**
	 * Method for drawing a rectangle figure
	 * @param g
	 * @param color
	 * @param x
	 * @param y
	 */
	private void buildRectangleFigure(Element g, String color,
			int x, int y) {
		// Every rectangle gets the same layout-manager box size with a black outline.
		this.buildRectangle(g, color, x, y, this.getWidth(), this.getHeight(), BLACK);
	}

	/**
	 * Method for drawing a rectangle  
	 * @param g
	 * @param color
	 * @param x
	 * @param y
	 * @param width
	 * @param height
	 * @param stroke
	 */
	private void buildRectangle(Element g, String color, int x, int y, int width,
			int height, String stroke) {
		// The element is created in the group's owner document and appended before its attributes
		// are set.
		Element r=g.getOwnerDocument().createElement(RECT);
		g.appendChild(r);
		r.setAttribute(X, String.valueOf(x));
		r.setAttribute(Y, String.valueOf(y));
		r.setAttribute(FILL, color);
		r.setAttribute(WIDTH,String.valueOf(width));
		r.setAttribute(HEIGHT,String.valueOf(height));
		r.setAttribute(STROKE, stroke);
	}

	/**
	 * Method for building a Database figure
	 * @param g
	 * @param color
	 * @param x
	 * @param y
	 * @param width
	 * @param height
	 */
	private void buildDatabaseFigure(Element g, final String color, int x, int y, int width, int height) {
		
		// xRight and yRight are the last pixel inside the box. The fill rectangle has no stroke,
		// so only the two side lines and the stroked arcs outline the cylinder.
		int xRight = x + width - 1;
		int yRight = y + height - 1;
		buildRectangle(g, color, x, y, width, height, NONE);
		buildLine(g, xRight, xRight, y, yRight, BLACK);
		buildLine(g, x, x, y, yRight, BLACK);
		// Each arc is drawn twice, once filled with no stroke and once unfilled and stroked. Its
		// vertical radius is height/10 in integer division, so height 40 gives 4 and the stroked
		// copy uses 3.5.
		buildDatabasePath(g, color, NONE, x ,yRight, height ,height/10,xRight, yRight);
		buildDatabasePath(g, NONE, BLACK, x, yRight - 0.5, height - 1, height/10 - 0.5, xRight, yRight);
		// The top gets arcs in both directions between its corners, so its cap appears as a closed
		// ellipse, while the bottom gets only the lower arc.
		buildDatabasePath(g, color, NONE, x ,y, height,height/10,xRight + 1, y);
		buildDatabasePath(g, NONE, BLACK, x, y, height - 1 , height/10, xRight - 1, y);
		buildDatabasePath(g, color, NONE, xRight + 1, y, height, height/10, x, y);
		buildDatabasePath(g, NONE, BLACK, xRight - 1, y - 0.5, height - 1, height/10 - 0.5, x, y - 0.5);
	}

	
	/**
	 * The six numbers are start x, start y, x radius, y radius, end x and end y. They produce e.g.
	 * "M10.0 60.0 A40.0 4.0 0 0 0 129.0 60.0", a small arc with sweep flag 0.
	 */
	private void buildDatabasePath(Element g,final String color, final String stroke, double x1, double x2, 
			double x3,double x4, double x5, double x6) {
		Element r=g.getOwnerDocument().createElement(PATH);
		g.appendChild(r);
		r.setAttribute(FILL, color);
		
		StringBuilder buf = new StringBuilder(30);
		buf.append('M')
			.append(String.valueOf(x1))
			.append(' ')
			.append(String.valueOf(x2))
			.append(" A");
		buf.append(String.valueOf(x3))
			.append(' ')
			.append(String.valueOf(x4))
			.append(" 0 0 0 ");
		buf.append(String.valueOf(x5))
			.append(' ')
			.append(String.valueOf(x6));
	
		r.setAttribute(D,buf.toString());
		r.setAttribute(STROKE, stroke);
	}

	/**
	 * Appends one straight line in the given colour; the argument order is both x values, then
	 * both y values.
	 */
	private void buildLine(Element g,int x1,int x2,int y1,int y2, String color) {
		Element r=g.getOwnerDocument().createElement(LINE);
		g.appendChild(r);
		r.setAttribute(X1, String.valueOf(x1));
		r.setAttribute(X2, String.valueOf(x2));
		r.setAttribute(Y1, String.valueOf(y1));
		r.setAttribute(Y2, String.valueOf(y2));
		r.setAttribute(STROKE, color);
	}

	/**
	 * The left side is a point: a polygon from the top-left to a tip 10 units left at mid height
	 * to the bottom-left. The right side is an arc with y radius 4*height/5, so height 50 puts the
	 * tip at y+25 and the arc radius at 40.
	 */
	private void buildDisplayFigure(Element g, String color, int x, int y, int width, int height) {
		double[] displayPoint = {x, y, x - 10, y + height/2, x, y + height};

		buildRectangle(g, color, x, y, width, height, NONE);
		buildLine(g, x, x - 10, y, y + height/2, BLACK);
		buildLine(g, x, x - 10,y + height, y + height/2 , BLACK);
		buildLine(g, x, x + width, y, y, BLACK);
		buildLine(g, x, x + width, y + height, y + height, BLACK);
		this.buildPolygon(g, color, displayPoint, "none");
		buildDatabasePath(g, color, NONE, x + width - 1 ,y + height, height ,4*height/5,x + width -1, y);
		buildDatabasePath(g, NONE, BLACK, x + width,y + height, height ,4*height/5,x + width, y);
	}

	/**
	 * An open-bottomed box whose base is two arcs from the bottom center to each bottom corner.
	 * The left arc is filled white and the right arc with the figure colour, with x radius
	 * 1.5*height and y radius height.
	 */
	private void buildPrintFigure(Element g, String color, int x, int y, int width, int height) {
		buildRectangle(g, color, x, y, width, height, NONE);
		buildLine(g, x, x + width, y , y, BLACK);
		buildLine(g, x, x , y, y + height, BLACK);
		buildLine(g, x + width, x + width , y, y + height, BLACK);
		buildDatabasePath(g, WHITE, BLACK, x + width/2 , y + height , 1.5*height, height ,x , y + height);
		buildDatabasePath(g, color, BLACK, x + width/2 , y + height , 1.5*height, height ,x + width, y + height);
	}

	/**
	 * Each value is preceded by a space, giving a points list such as " 10.0 20.0 24.7 22.98";
	 * pairs must be stored as consecutive x,y entries.
	 */
	private void buildPolygon(Element g, String color, double x[], String stroke){
		Element poly=g.getOwnerDocument().createElement(POLYGON);
		g.appendChild(poly);
		poly.setAttribute(FILL, color);
		poly.setAttribute(STROKE, stroke);
		StringBuilder buf=new StringBuilder();
		for(int i=0;i<x.length;i++)
			buf.append(' ').append(String.valueOf(x[i]));
		poly.setAttribute(POINTS, buf.toString());
	}

	/**
	 * Black fill, no stroke, and preserved whitespace, so a leading tab stays in the text.
	 */
	private Element buildDefaultText(Element g,int x,int y,String text){
		return buildText(g,x,y,BLACK,NONE,PRESERVE,text);
	}

	private Element buildText(Element g,int x,int y,String color,String stroke,String xml,String trueText){
		Element text = g.getOwnerDocument().createElement(TEXT);
		g.appendChild(text);
		text.setAttribute(X,String.valueOf(x));
		text.setAttribute(Y,String.valueOf(y));
		text.setAttribute(FILL,color);
		text.setAttribute(STROKE,stroke);
		text.setAttribute(XML_SPACE, xml);
		text.setAttribute(FONT_SIZE, "10px");
		text.setAttribute(LENGTH_ADJUST, SPACING_AND_GLYPHS);
		// With spacingAndGlyphs, the text is stretched or squeezed to four fifths of the box
		// width, e.g. 96px for width 120.
		text.setAttribute(TEXT_LENGTH, String.valueOf(4*this.getWidth()/5).concat("px"));
		text.setAttribute(TEXT_ANCHOR, MIDDLE);
		// For width 120, charNumber = 2160/100 - 3 = 18. Text longer than 21 characters keeps its
		// first 18 and gains "..", and a 21-character text is kept whole. A width of at least 17
		// keeps charNumber non-negative.
		int charNumber = 18*this.getWidth()/100 - 3;
		text.setTextContent((charNumber+3 < trueText.length()) ? trueText.substring(0,charNumber).concat("..") : trueText);
		return text;
	}

	/**
	 * The label template from the parameters is filled in for the component and split on newlines.
	 * Each line goes 15 units below the previous one, so three lines starting at y 20 sit at 20,
	 * 35 and 50.
	 */
	private void buildAllText(Element g, Component c, int x, int y) {
		String label = IOLayoutManager.getDefault().getParams().getLabel();
		label = substitute(label, c);
		String[] lines=label.split("\n");
		for(int i=0;i<lines.length;i++){
			String text=lines[i];
			boolean withAlinea=false;
			// A tab-indented line moves 5 units right for that line only; x is restored
			// afterwards, so the indent never accumulates.
			if (text.startsWith("\t")) {
				withAlinea=true;
				x+= 5;
			}
			this.buildDefaultText(g, x, y, text);
			y+= 15;
			if (withAlinea){
				x-= 5;
			}
		}
	}
	
	/**
	 * Files are matched by source-type prefix before programs are considered. Anything that is
	 * neither a file nor a program gets the default figure and colour.
	 */
	private String[] getTypeAndColorFromComponent(Component c) {
		MinerParameter p = IOLayoutManager.getDefault().getParams();
		String[] result = new String[2];
		if (c.isFile()){
			if (c.getSourceType().startsWith(SRC_PF)) {
				result[0] = p.getPfFigure();
				result[1] = p.getPfColor();
			} else if (c.getSourceType().startsWith(SRC_LF)) {
				result[0] = p.getLfFigure();
				result[1] = p.getLfColor();
			} else if (c.getSourceType().startsWith(SRC_DSPF)) {
				result[0] = p.getDspfFigure();
				result[1] = p.getDspfColor();
			} else if (c.getSourceType().startsWith(SRC_PRTF)) {
				result[0] = p.getPrtfFigure();
				result[1] = p.getPrtfColor();
			} else if (c.getSourceType().startsWith(SRC_DTAARA)) {
				result[0] = p.getDtaaraFigure();
				result[1] = p.getDtaaraColor();
			} else {
				result[0] = p.getOtherFileFigure();
				result[1] = p.getOtherFileColor();
			} 
		} else if (c.isProgram()){
			result[0] = p.getProgramFigure();
			result[1] = p.getProgramColor();
		} else {
			result[0] = p.getDefaultFigure();
			result[1] = p.getDefaultColor();
		}
		return result;
	}	

	/**
	 * Every figure uses this one box size from the layout manager, so all components are drawn the
	 * same size.
	 */
	private int getWidth() {
		return IOLayoutManager.getDefault().getWidth();
	}

	private int getHeight() {
		return IOLayoutManager.getDefault().getHeight();
	}

	/**
	 * The label's placeholders are filled by MinerParameter.substituteCommand for the given
	 * component.
	 */
	private String substitute(String command, Component c) {
		return MinerParameter.substituteCommand(command, c);
	}
}
