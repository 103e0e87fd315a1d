package com.valmera.core.model;

import com.valmera.aev.core.messages.MessageManager;
import com.valmera.core.api.model.APIField;
import com.valmera.core.api.model.APIFile;
import com.valmera.core.api.model.APIReturnMessage;
import com.valmera.core.api.reflection.APIEntity;
import com.valmera.core.api.reflection.APIMapper;
import com.valmera.core.api.result.APIResult;
import com.valmera.core.tools.ArcadColor;

import org.w3c.dom.Document;

/**
 * Base for entities that APIMapper fills from API results and turns back into API files, JSON or
 * XML.
 */
public abstract class ArcadAPIEntity extends CoreEntity implements APIEntity, Cloneable, JSONable, XMLable {

	/**
	 * Result key whose presence means an API return message is attached to the result.
	 */
	protected final String AARKRETF1_MSGID = "AARKRETF1.RET_CMSGID";

	protected APIResult lastApiResult;
	protected APIReturnMessage returnMessage;

	/**
	 * Map all mapped entity fields according to the result coming from the API.
	 * If the result is null, the method will return false without parsing
	 * anything.
	 * 
	 * @param result
	 *            a com.valmera.core.api.result.APIResult object
	 *            containing API result data
	 * @return true if the method was processed fully and the entity was updated
	 *         properly.
	 * @see APIMapper
	 * @see APIResult
	 * @see APIEntity
	 */
	public synchronized boolean mapAPIResult(APIResult result) {
		// A null result returns false and leaves lastApiResult and returnMessage as they were.
		boolean success = false;
		if (result != null) {
			success = APIMapper.getInstance().mapResultToEntity(result, this);
			// Kept even when mapping failed, because hasChanged compares the entity against this
			// last result.
			lastApiResult = result;
			// If a return message is present, an error in it turns the result false even when
			// mapping succeeded. Without one, any earlier message is cleared so hasError does not
			// report a stale error.
			if (result.containsKey(AARKRETF1_MSGID)) {
				setReturnMessage(new APIReturnMessage(result));
				// hasError reads the message set just above, so the set must come first.
				success &= !hasError();
			} else {
				setReturnMessage(null);
			}
		}
		return success;
	}

	/**
	 * Generates all mapped files (APIFile[] object) that correspond to the
	 * entity.
	 * 
	 * @return an array of APIFile objects containing all entity data,
	 *         distributed in each file's objects
	 * @see APIFile
	 * @see APIEntity
	 * @see APIMapper
	 */
	public APIFile[] getMappedAPIFiles() {
		return APIMapper.getInstance().mapEntityToFiles(this);
	}

	/**
	 * Maps all entity fields to a JSON object (String) and returns it.
	 * 
	 * @return a String containing JSON data (null if the entity mapping fails
	 *         for any reason)
	 * @param prettyJSON
	 *            true if the result JSON must be processed with the
	 *            carriage-return trick
	 * @see JSONable
	 * @see APIMapper
	 */
	public String toJSON(boolean prettyJSON) {
		return APIMapper.getInstance().mapEntityToJSON(this, prettyJSON);
	}

	/**
	 * Maps all contributing entity's fields according to a JSON object (String)
	 * passed as a parameter. See mapAPIResult for details.
	 * 
	 * @param jsonArray
	 *            String containing JSON data
	 * @see JSONable
	 * @see APIMapper
	 */
	public void fromJSON(final String jsonArray) {
		APIMapper.getInstance().mapJSONToEntity(jsonArray, this);
	}

	/**
	 * Maps all entity fields to an XML object (Document) and returns it.
	 * 
	 * @return an XML Document containing XML data (null if the entity mapping
	 *         fails for any reason)
	 * @param prettyXML
	 *            true if the returning file must be written with the tabulation
	 *            and carriage-return trick
	 * @see XMLable
	 * @see APIMapper
	 */
	public Document toXML(boolean prettyXML) {
		return APIMapper.getInstance().mapEntityToXML(this, prettyXML);
	}

	/**
	 * Maps all contributing entity's fields according to an XML object
	 * (Document) passed as a parameter. See mapAPIResult for details.
	 * 
	 * @param xml
	 *            The Document object containing XML data
	 * @see XMLable
	 * @see APIMapper
	 */
	public void fromXML(Document xml) {
		APIMapper.getInstance().mapXMLToEntity(xml, this);
	}

	/**
	 * Called by APIMapper when the entity is about to be deconstructed to a set
	 * of APIFile objects. Can be ignored if not needed (true is returned by
	 * default).
	 * 
	 * @return true to continue the operation, false to interrupt it.
	 * @see APIFile
	 * @see APIEntity
	 * @see APIMapper
	 */
	public boolean doBeforeFileMapping() {
		return true;
	}

	/**
	 * Called by APIMapper after the entity has been mapped with a result data
	 * set. Can be ignored if not needed (true is returned by default).
	 * 
	 * @return true to continue the mapping operation, false to interrupt it.
	 * @see APIFile
	 * @see APIEntity
	 * @see APIMapper
	 */
	public boolean doAfterEntityMapping(APIResult result) {
		return true;
	}

	/**
	 * Sets the local mirror APIReturnMessage object for this entity.
	 * 
	 * @param returnMessage
	 *            a APIReturnMessage object coming from AARKRETF1 API file
	 */
	public void setReturnMessage(APIReturnMessage returnMessage) {
		this.returnMessage = returnMessage;
	}

	/**
	 * @return the APIReturnMessage set to this entity after an API call was
	 *         made that serialized back an attached APIReturnMessage object.
	 */
	public APIReturnMessage getReturnMessage() {
		return returnMessage;
	}

	/**
	 * @return true if the entity has been changed since last API call, if it
	 *         has never been mapped from an API result or if it has been
	 *         deleted. Else, false.
	 */
	public boolean hasChanged() {
		// An entity that is deleted, or was never mapped from a result, always counts as changed.
		if (isDeleted() || lastApiResult == null || APIMapper.getInstance().hasEntityChanged(lastApiResult, this)) {
			return true;
		}
		return false;
	}

	/**
	 * @return true if the entity has a set APIReturnMessage instance that
	 *         reports an error
	 */
	public boolean hasError() {
		if (returnMessage != null && returnMessage.errorOccurred()) {
			return true;
		}
		return false;
	}

	@Override
	public ArcadColor getForegroundArcadColor() {
		if (hasError()) {
			// An error overrides the base foreground colour.
			return new ArcadColor(205, 0, 0); // Red
		} else {
			return super.getForegroundArcadColor();
		}
	}

	/**
	 * Map all fields mapped in the calling object according to the content of
	 * the other object. Both objects must have an already implemented
	 * getMappedAPIFiles() method for use in this copy method. Note that the
	 * copy operation is a simple "overwrite" operation.
	 * 
	 * @param from
	 *            any ArcadAPIEntity-based object
	 */
	public void copyFrom(ArcadAPIEntity from) {
		// Builds a result from the source's files, keyed as "file.field" at index 0. For example,
		// file "F" with field "C" gives the key "F.C".
		APIResult result = new APIResult();
		for (APIFile file : from.getMappedAPIFiles()) {
			String fileName = file.getName();
			for (APIField field : file.getFields()) {
				String fieldName = field.getField();
				result.putResult(fileName + "." + fieldName, 0, fieldName, field.getValue());
			}
		}
		// This goes through mapAPIResult, so lastApiResult becomes the copied data. The return
		// message is cleared unless the copied fields include the message id key.
		mapAPIResult(result);
	}

	@Override
	public Object clone() {
		Object clone = null;
		try {
			// If CloneNotSupportedException is thrown, it is reported and null is returned.
			clone = super.clone();
		} catch (CloneNotSupportedException e) {
			MessageManager.addAndPrintException(e);
		}
		return clone;
	}
}
