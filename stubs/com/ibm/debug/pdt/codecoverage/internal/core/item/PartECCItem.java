// Stand-in for IBM's code coverage internals: com.ibm.debug.pdt.codecoverage.internal.core.item.PartECCItem (not published).
package com.ibm.debug.pdt.codecoverage.internal.core.item;

import com.ibm.debug.pdt.codecoverage.internal.core.CCData;
import com.ibm.debug.pdt.internal.core.model.EngineConnectionException;
import com.ibm.debug.pdt.internal.core.model.Part;

/**
 * The part item of an enhanced code coverage collection.
 */
public class PartECCItem extends PartCCItem
{
	public PartECCItem(Part part, CCData data) throws EngineConnectionException
	{
		super(part, data);
	}
}
