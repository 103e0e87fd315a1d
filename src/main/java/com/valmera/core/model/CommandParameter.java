package com.valmera.core.model;

import com.valmera.aev.core.tools.StringTools;
import com.valmera.aev.core.tools.XMLTools;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CommandParameter
{
	protected String value;
	protected String prompt;
	protected Object max;
	protected Object min;
	protected Object length;
	protected String type;
	protected String keyword;
	protected List<String> specialValues;

	public CommandParameter(Node item, Map<String, String> currentParameters)
	{
		org.w3c.dom.NamedNodeMap attributes = item.getAttributes();
		keyword = XMLTools.getStringAttribute(attributes, "Kwd");
		type = XMLTools.getStringAttribute(attributes, "Type");
		length = XMLTools.getIntegerAttribute(attributes, "Len");
		min = XMLTools.getIntegerAttribute(attributes, "Min");
		max = XMLTools.getIntegerAttribute(attributes, "Max");
		prompt = XMLTools.getStringAttribute(attributes, "Prompt");

		// With no typed value, a "qual" parameter builds its value from the Dft of each qual
		// child, each new default going in front. For example, defaults "OBJ" then "*LIBL" give
		// "*LIBL/OBJ". Other types take the Parm's own Dft.
		value = currentParameters.get(keyword);
		if (StringTools.isEmpty(value))
		{
			if (type.equalsIgnoreCase("qual"))
			{
				NodeList nodes = item.getChildNodes();
				for (int i = 0; i < nodes.getLength(); i++)
				{
					Node node = nodes.item(i);
					if (node.getNodeName().equalsIgnoreCase("qual"))
					{
						NamedNodeMap qualAttributes = node.getAttributes();
						String dft = XMLTools.getStringAttribute(qualAttributes, "Dft");
						if (!StringTools.isEmpty(dft))
						{
							value = value == null ? dft : dft + "/" + value;
						}
					}
				}
			}
			else
			{
				value = XMLTools.getStringAttribute(attributes, "Dft");
			}
		}

		// removes quotes around the value
		if (!StringTools.isEmpty(value))
		{
			if (value.startsWith("'"))
			{
				value = StringUtils.truncate(value, 1, value.length());
			}
			if (value.endsWith("'"))
			{
				value = StringUtils.truncate(value, 0, value.length() - 1);
			}
		}

		// collects the special values allowed for this parameter
		specialValues = new ArrayList<String>();
		NodeList childNodes = item.getChildNodes();
		for (int i = 0; i < childNodes.getLength(); i++)
		{
			org.w3c.dom.Node childNode = childNodes.item(i);
			if (childNode.getNodeName().equalsIgnoreCase("spcval"))
			{
				// Every child of a spcval node is read for its Val attribute and added in document
				// order.
				NodeList valuesNode = childNode.getChildNodes();

				for (int j = 0; j < valuesNode.getLength(); j++)
				{
					specialValues.add(XMLTools.getStringAttribute(valuesNode.item(j).getAttributes(), "Val"));
				}
			}
		}
	}

	public String getValue()
	{
		return value;
	}

	public String getPrompt()
	{
		return prompt;
	}

	public Object getMax()
	{
		return max;
	}

	public Object getMin()
	{
		return min;
	}

	public Object getLength()
	{
		return length;
	}

	public String getType()
	{
		return type;
	}

	public String getKeyword()
	{
		return keyword;
	}

	public List<String> getSpecialValues()
	{
		return specialValues;
	}

	/**
	 * Renders the parameter as KEYWORD(value), the same form Command strips from the command
	 * string.
	 */
	@Override
	public String toString() {
		return keyword + "(" + value + ")";
	}
	
	
}
