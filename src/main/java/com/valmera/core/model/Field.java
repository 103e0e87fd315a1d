/*
 * Models one named field of a Component: its one-character type code, size, decimals, definition
 * and usage codes, which it turns into display text through Labels resource strings. A field is
 * identified by its name plus its owning component. equals, equalsItem, equalsTo and hashCode all
 * combine the two, and in the comparison methods a null argument acts as a wildcard. setActualType
 * recomputes the icon id from the type code, so the icon follows the last type set. Reads and
 * writes go through connectors from ArcadConnectorContainer: the component connector for the
 * functional description and the field connector for field info.
 */
package com.valmera.core.model;

import com.valmera.aev.core.collections.IArcadCollectionItem;
import com.valmera.core.Labels;
import com.valmera.core.connectors.ArcadConnector;
import com.valmera.core.connectors.ArcadConnectorContainer;
import com.valmera.core.connectors.ComponentConnector;
import com.valmera.core.connectors.FieldConnector;
import com.valmera.core.connectors.IComponentLinked;
import com.valmera.core.connectors.IFieldLinked;

public class Field extends CoreEntity implements IComponentLinked, IFieldLinked {

	/**
	 * One-character type codes held in actualType; typeToText, computeIconID and WITHDEC all work
	 * on the first character of that string.
	 */
	public static final char TYPE_SUBROUTINE = 'b';
	public static final char TYPE_ALPHA = 'A';
	public static final char TYPE_CST_ALPHA = 'a';
	public static final char TYPE_TIMESTAMP = 'Z';
	public static final char TYPE_BINARY = 'B';
	public static final char TYPE_PRM_LIST = 'E';
	public static final char TYPE_GRAPHIC = 'G';
	public static final char TYPE_KEY_LIST = 'K';
	public static final char TYPE_EXTEND = 'S';
	public static final char TYPE_PACKED = 'P';
	public static final char TYPE_QUALIFIED = 'Q';
	public static final char TYPE_DATE = 'L';
	public static final char TYPE_TIME = 'T';
	public static final char TYPE_TIMESTAMP2 = 'H';
	public static final char TYPE_FLOAT = 'F';
	public static final char TYPE_PTR = '*';
	public static final char TYPE_GRAPHIC2 = 'R';
	public static final char TYPE_INTEGER = 'I';
	public static final char TYPE_UINTEGER = 'U';
	public static final char TYPE_DATE2 = 'D';
	public static final char TYPE_PROTOTYPE = 'O';
	public static final char TYPE_JAVA = 'o';
	public static final char TYPE_CST_UCS2 = 'c';
	public static final char TYPE_UCS2 = 'C';
	public static final char TYPE_RULE = 'r';
	public static final char TYPE_MACRO_ADL = 'm';
	public static final char TYPE_NATURE_ADL = 'n';
	public static final char TYPE_INDICATOR = 'N';
	public static final char TYPE_DBCS = 'J';
	public static final char TYPE_BLOB = 'V';
	public static final char TYPE_DBCLOB = 'W';
	public static final char TYPE_UDT = 'M';
	public static final char TYPE_STRUCTURE = 'X';
	public static final char TYPE_CST_FLOAT = 'f';
	public static final char TYPE_CST_NUMERIC = 's';
	public static final char TYPE_LABEL = 'g';
	
	/**
	 * Cached result of hashCode; Integer.MIN_VALUE marks it as not yet computed.
	 */
	protected int hashCode=Integer.MIN_VALUE;
	
	/**
	 * Type codes whose size label gets ",decimal" appended in sizeToText and getSize.
	 */
	private static final String WITHDEC = "PBSFIUDc"; 
	/**
	 * Prefix put before the size when variableSize is "1".
	 */
	private static final String VARIABLE_SIZE_LABEL = ".."; 
	private static final String PARENTHESE_O = "("; 
	private static final String PARENTHESE_F = ")"; 
	private static final String DIM = "dim["; 
	private static final String CROCHET_F = "]"; 
	private static final String PROCEDURE = "PROC"; 
	private static final String SPACE = " "; 
	
	/**
	 * Never null, because both the constructor and setName ignore a null name; the other string
	 * fields with null-skipping setters keep "" the same way.
	 */
	private String name="";
	private int qualif=0;
	private String format="";
	private String description="";
	private String actualSize="";
	private String actualType="";
	private String decimal="";
	private String actualDefinition="";
	private int orderNumber=0;
	private String actualUsage="";
	private String alias="";
	private String nullField="";
	/**
	 * The size labels act only on the value "1"; unlike most setters here, setVariableSize,
	 * setCcsid and setNullField accept null.
	 */
	private String variableSize="";
	private String ccsid="";
	private boolean procedure=false;
	/**
	 * A value above zero adds a dim[n] part to getTypeAndSizeAttributsLabel.
	 */
	private int arraySize=0;
	
	private Component component;
	private String functionalDescription = "";

	/**
	 * A null fieldName leaves the name as the empty string. The icon starts as VAR_CHAR and is
	 * replaced only once setActualType receives a code listed in computeIconID.
	 */
	public Field(String fieldName, Component component) {
		super();
		if (fieldName!=null)
			this.name=fieldName;
		this.component=component;
		setIconID("VAR_CHAR");
	}

	public Field() {
		super();
		setIconID("VAR_CHAR");
	}

	@Override
	public String getLabel() {
		// A non-empty alias wins over the name; for example, name "CUSNO" with alias
		// "CUSTOMER_NUMBER" gives "CUSTOMER_NUMBER".
		String result = name;
		if ((alias!=null)&&(alias.length()>0))
			result=alias;
		return result;
	}
	
	public Component getComponent() {
		return component;
	}

	/**
	 * The new field gets a duplicate of linkedComponent, or no component when linkedComponent is
	 * null. When withComponent is true, assignTo then overwrites that duplicate with this field's
	 * component data.
	 */
	public IArcadCollectionItem duplicate(Component linkedComponent, boolean withComponent) {
		Field f=new Field(name,(linkedComponent==null)?null:(Component)linkedComponent.duplicate());
		assignTo(f, withComponent);
		return f;
	}

	@Override
	public IArcadCollectionItem duplicate() {
		// Passes the field's own component, so the copy gets its own component duplicate instead
		// of sharing this one; a field with no component gives a copy with no component.
		return duplicate(component, true);
	}

	public String getXRefLabel(boolean longlabel) {
		String result = name;
		if ((alias!=null)&&(alias.length()>0))
			result=alias;
		// With longlabel the component's label is appended, so component must not be null in that
		// case.
		if (longlabel)
			result = result + " " +component.getXRefLabel(longlabel);
		return result;
	}
	
	public boolean isFieldOf(Component component) {
		// A null component argument matches any field, so isFieldOf(null) is true.
		if ((component!=null)&&(!component.equals(this.component)))
			return false;
		return true;
	}

	public void setName(String name) {
		if (name!=null)
			this.name = name;
	}

	public void setComponent(Component component) {
		this.component = component;
	}

	public String getName() {
		return name;
	}
	
	public String getDescription() {
		return description;
	}

	public String getActualDefinition() {
		return actualDefinition;
	}
	
	public String getActualSize() {
		return actualSize;
	}

	public String getActualType() {
		return actualType;
	}
	
	public String getActualUsage() {
		return actualUsage;
	}
	
	public String getDecimal() {
		return decimal;
	}
	
	public String getFormat() {
		return format;
	}
	
	public void setActualDefinition(String definition) {
		if (definition!=null)
			this.actualDefinition = definition;
	}
	
	public void setActualSize(String size) {
		if (size!=null)
			this.actualSize = size;
	}
	
	public void setActualType(String type) {
		// Only the type setter updates the icon, so the icon follows whichever type was set last.
		if (type!=null){
			this.actualType = type;
			computeIconID();
		}
			
	}
	
	public void setActualUsage(String usage) {
		if (usage!=null)
			this.actualUsage = usage;
	}
	
	public void setDecimal(String decimal) {
		if (decimal!=null)
			this.decimal = decimal;
	}
	
	public void setDescription(String description) {
		if (description!=null)
			this.description = description;
	}
	
	public void setFormat(String format) {
		if (format!=null)
			this.format = format;
	}
	
	public boolean equalsTo(String fname, String iname, String appcode, String srcType, String objType)
	{
		// Each null argument skips its check, and a field without a component matches on fname
		// alone.
		if ((fname!=null)&&(!fname.equals(name)))
			return false;
		if ((component!=null)&&(!component.equalsTo(iname, appcode, srcType, objType)))
			return false;
		return true;
	}
	
	@Override
	public boolean equalsItem(IArcadCollectionItem item)
	{
		if (item instanceof Field)
		{
			Field f=(Field)item;
			// Names are compared ignoring case here, unlike in equals and equalsTo. An item with a
			// null component matches on name alone, but an item with a component never matches a
			// field that has none.
			if (((f.getName()!=null)&&(!name.equalsIgnoreCase(f.getName())))
					||((f.getComponent()!=null)&&((component==null)||(!component.equals(f.getComponent())))))
				return false;
			return true;
		}
		return false;
	}
	
	public boolean equals(String fieldName, Component component)
	{
		if ((fieldName!=null)&&(!fieldName.equals(name)))
			return false;
		if ((component!=null)&&(!component.equals(this.component)))
			return false;
		return true;
	}

	/**
	 * The value is computed once from the class name, the name and the component's hash, then
	 * reused; once cached, it no longer follows setName or setComponent. While name or component
	 * is null, CoreEntity's hashCode is returned and nothing is cached.
	 */
	public int hashCode() {
		if (Integer.MIN_VALUE==hashCode) {
			if ((getName()==null)||(getComponent()==null))
				return super.hashCode();
			String hashStr = getClass().getName() + ':' + getName() + ':' + String.valueOf(getComponent().hashCode());
			hashCode = hashStr.hashCode();
		}
		return hashCode;
	}

	public boolean equals(Object obj) {
		if (obj instanceof Field) {
			// Delegates to the other field's equals(String, Component) with this field's name and
			// component, so a null component on this side matches any component of obj.
			return ((Field)obj).equals(name,component);
		}
		return super.equals(obj);
	}
	
	public int getOrderNumber() {
		return orderNumber;
	}
	
	public void setOrderNumber(int orderNumber) {
		this.orderNumber = orderNumber;
	}

	public int getQualif() {
		return qualif;
	}
	
	public void setQualif(int qualif) {
		this.qualif = qualif;
	}
	
	@Override
	public ArcadConnector getConnector() {
		// The shared connector slot is filled lazily with the component connector, which
		// updateFunctionnalDescription then casts to ComponentConnector.
		if (super.getConnector()==null)
			super.setConnector(ArcadConnectorContainer.getComponentConnector());
		return super.getConnector();
	}

	public ArcadConnector getFieldConnector() {
		// Not kept in the connector slot of getConnector, which holds the component connector.
		return ArcadConnectorContainer.getFieldConnector();
	}
	
	@Override
	protected boolean doRead() {
		// The functional description is read through the component connector, not the field
		// connector.
		return ArcadConnectorContainer.getComponentConnector().readFieldFunctionnalDescription(this);
	}

	public boolean readFieldInfo(Version version) {
		// Both readers fetch the field connector on each call instead of storing it.
		return ((FieldConnector)getFieldConnector()).readFieldInfo(this, version);
	}
	
	public boolean readInfo(Version version) {
		return ((FieldConnector)getFieldConnector()).read(this, version);
	}

	/**
	 * Cette fonction associe un type (codé sur un caractère) à son libellé.
	 */
	public static String typeToText(String type) {
		// Only the first character counts, so "P" and "P5" both map to the packed label. Null or
		// empty gives "", and an unlisted code returns the input string unchanged.
		if ((type==null)||(type.length()==0))
			return "";
		switch(type.charAt(0)) {
		case Field.TYPE_ALPHA :
			return Labels.resString("Field.Alpha");
		case Field.TYPE_BINARY :
			return Labels.resString("Field.Binary");
		case Field.TYPE_DATE :
			return Labels.resString("Field.Date");
		case Field.TYPE_JAVA :
			return Labels.resString("Field.JavaObject");
		case Field.TYPE_TIME :
			return Labels.resString("Field.Time");
		case Field.TYPE_TIMESTAMP2 :
		// Both timestamp codes, 'H' and 'Z', share one label; the graphic and date codes below are
		// paired the same way.
		case Field.TYPE_TIMESTAMP :
			return Labels.resString("Field.TimeStamp");
		case Field.TYPE_INTEGER :
			return Labels.resString("Field.Integer");
		case Field.TYPE_UINTEGER :
			return Labels.resString("Field.UInteger");
		case Field.TYPE_KEY_LIST :
			return Labels.resString("Field.KList");
		case Field.TYPE_PACKED :
			return Labels.resString("Field.Packee");
		case Field.TYPE_EXTEND :
			return Labels.resString("Field.Numeric");
		case Field.TYPE_INDICATOR :
			return Labels.resString("Field.Indicator");
		case Field.TYPE_NATURE_ADL :
			return Labels.resString("Field.NatureADL");
		case Field.TYPE_MACRO_ADL :
			return Labels.resString("Field.MacroADL");
		case Field.TYPE_RULE :
			return Labels.resString("Field.Rule");
		case Field.TYPE_GRAPHIC :
			return Labels.resString("Field.Graphic");
		case Field.TYPE_GRAPHIC2 :
			return Labels.resString("Field.Graphic");
		case Field.TYPE_DATE2 :
			return Labels.resString("Field.Date");
		case Field.TYPE_DBCS :
			return Labels.resString("Field.DBCS");
		case Field.TYPE_PROTOTYPE :
			return Labels.resString("Field.Prototype");
		case Field.TYPE_CST_ALPHA :
			return Labels.resString("Field.CstA");
		case Field.TYPE_CST_UCS2 :
			return Labels.resString("Field.CUcs2");
		case Field.TYPE_UCS2 :
			return Labels.resString("Field.Ucs2");
		case Field.TYPE_SUBROUTINE :
			return Labels.resString("Field.SubRoutine");
		case Field.TYPE_PTR :
			return Labels.resString("Field.Pointer");
		case Field.TYPE_BLOB :
			return Labels.resString("Field.BLOB");
		case Field.TYPE_DBCLOB :
			return Labels.resString("Field.DBCLOB");
		case Field.TYPE_UDT :
			return Labels.resString("Field.UDT");
		case Field.TYPE_STRUCTURE :
			return Labels.resString("Field.Structure");
		case Field.TYPE_FLOAT :
			return Labels.resString("Field.Float");
		case Field.TYPE_QUALIFIED :
			return Labels.resString("Field.Qualified");
		case Field.TYPE_PRM_LIST :
			return Labels.resString("Field.PList");
		case Field.TYPE_CST_FLOAT :
			return Labels.resString("Field.CstF");
		case Field.TYPE_CST_NUMERIC :
			return Labels.resString("Field.CstN");
		case Field.TYPE_LABEL:
			return Labels.resString("Field.Label");
		}
		return type;
	}
	
	public static String sizeToText(String type, String size, String decimal, String variableSize) {
		String sizeLabel = size;
		// Example: type "P", size "7", decimal "2" and variableSize "1" give "..7,2", while type
		// "A" with the same values gives "..7". A null decimal returns the bare size without the
		// ".." prefix.
		if ((size==null)||(size.length()==0))
			return "";
		if (decimal==null)
			return size;
		if ("1".equals(variableSize))
			sizeLabel = VARIABLE_SIZE_LABEL + size;
		if ((type==null)||(type.length()==0))
			return sizeLabel;
		char c = type.charAt(0);
		if (WITHDEC.indexOf(c) != -1)
			return sizeLabel + "," + decimal;
		return sizeLabel;
	}

	public String getType() {
		return typeToText(actualType);
	}

	public String getDefinition() {
		if ((actualDefinition==null)||(actualDefinition.length()==0))
			return "";
		// The first character is read in either case: 'I' gives the intern label and 'E' the
		// extern label. Any other character falls back to actualType, not to the definition code.
		switch(actualDefinition.charAt(0)) {
		case 'I':
		case 'i':
			return Labels.resString("Field.Intern");
		case 'E':
		case 'e':
			return Labels.resString("Field.Extern");
		}
		return actualType;
	}

	public String getUsage() {
		if ((actualUsage==null)||(actualUsage.length()==0))
			return "";
		// In either case, 'O' maps to the yes label, 'N' to no and 'I' to implicit; any other
		// character returns actualType.
		switch(actualUsage.charAt(0)) {
		case 'O':
		case 'o':
			return Labels.resString("Field.yes");
		case 'N':
		case 'n':
			return Labels.resString("Field.No");
		case 'I':
		case 'i':
			return Labels.resString("Field.Implicit");
		}
		return actualType;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		if (alias!=null)
			this.alias = alias;
	}

	public String getSize() {
		// Applies the same rules as sizeToText to this field's own type, size, decimal and
		// variableSize.
		String sizeLabel = actualSize;
		if ((actualSize==null)||(actualSize.length()==0))
			return "";
		if (decimal==null)
			return actualSize;
		if ("1".equals(variableSize))
			sizeLabel = VARIABLE_SIZE_LABEL + actualSize;
		if ((actualType==null)||(actualType.length()==0))
			return sizeLabel;
		char c = actualType.charAt(0);
		if (WITHDEC.indexOf(c) != -1)
			return sizeLabel + "," + decimal;
		return sizeLabel;
	}

	public String getTypeAndSizeAttributsLabel(){
		// Example: a packed type with size "7", decimal "2", arraySize 10 and procedure set gives
		// "<packed label>(7,2) dim[10] PROC".
		String label = getType() + PARENTHESE_O + getSize() + PARENTHESE_F;
		if (getArraySize()>0)
			label = label + SPACE + DIM + String.valueOf(getArraySize()) + CROCHET_F;
		if (isProcedure())
			label = label + SPACE + PROCEDURE;
		return label;
	}
	
	@Override
	public Component getLinkedComponent() {
		return getComponent();
	}
		
	public void assignTo(Field target)
	{
		assignTo(target,true);
	}

	/**
	 * Copies name, format, description, size, type, decimal, definition, order number, usage,
	 * alias, ccsid, null field and variable size; qualif, arraySize, procedure and
	 * functionalDescription are not copied. Most of target's setters skip null values. Component
	 * data is copied into target's existing component only when both sides have one; this method
	 * never attaches a component to target.
	 */
	public void assignTo(Field target,boolean withComponent)
	{
		target.setName(name);
		target.setFormat(format);
		target.setDescription(description);
		target.setActualSize(actualSize);
		// setActualType also recomputes the target's icon.
		target.setActualType(actualType);
		target.setDecimal(decimal);
		target.setActualDefinition(actualDefinition);
		target.setOrderNumber(orderNumber);
		target.setActualUsage(actualUsage);
		target.setAlias(alias);
		target.setCcsid(ccsid);
		target.setNullField(nullField);
		target.setVariableSize(variableSize);
		if ((withComponent)&&(target.getComponent()!=null)&&(component!=null))
			component.assignTo(target.getComponent());
	}

	@Override
	public Field getLinkedField() {
		return this;
	}
	
	public boolean updateFunctionnalDescription() {
		// Casts the connector from getConnector to ComponentConnector, which is what the lazy
		// default in getConnector provides.
		return ((ComponentConnector)getConnector()).updateFieldFunctionnalDescription(this);
	}

	public void setFunctionalDescription(String functionalDescription) {
		this.functionalDescription = functionalDescription;
	}

	public String getFunctionalDescription() {
		return functionalDescription;
	}
	
	public String getIdentifierValue() {
		return getName();
	}

	public String getCcsid() {
		return ccsid;
	}

	public void setCcsid(String ccsid) {
		this.ccsid = ccsid;
	}

	public String getNullField() {
		return nullField;
	}

	public void setNullField(String nullField) {
		this.nullField = nullField;
	}

	public String getVariableSize() {
		return variableSize;
	}

	public void setVariableSize(String variableSize) {
		this.variableSize = variableSize;
	}

	public int getArraySize() {
		return arraySize;
	}

	public void setArraySize(int arraySize) {
		this.arraySize = arraySize;
	}
	
	public boolean isProcedure() {
		return procedure;
	}

	public void setProcedure(boolean procedure) {
		this.procedure = procedure;
	}

	protected void computeIconID(){
		// An empty type returns before charAt. Codes not listed below, such as 'A', leave the
		// current icon in place.
		if (actualType.length()==0)
			return;
		switch(actualType.charAt(0))
		{
			case 'I':
			case 'U':
			case 'S':
			case 's':
				setIconID("VAR_DEC");
				break;
			case 'P':
				setIconID("VAR_PACKED");
				break;
			case 'B':
			case 'V':
				setIconID("VAR_BINARY");
				break;
			case 'D':
			case 'L':
				setIconID("VAR_DATE");
				break;
			case 'H':
			case 'Z':
				setIconID("VAR_TIMESTAMP");
				break;
			case 'o':
				setIconID("ICO_JAVA");
				break;
			case 'E':
				setIconID("VAR_PARAMETERS");
				break;			
			case 'f':
			case 'F':
				setIconID("VAR_FLOAT");
				break;
			case '*':
				setIconID("VAR_POINTER");
				break;
			case 'T':
				setIconID("VAR_TIME");
				break;
			case 'X':
				setIconID("VAR_STRUCTURE");
				break;
			case 'N':
				setIconID("VAR_INDICATOR");
				break;
			case 'K':
				setIconID("VAR_KEY");
				break;
			case 'b':
			case 'O':
				setIconID("VAR_PROC");
				break;
		}
	}
	
}
