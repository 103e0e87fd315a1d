/*
 * Converts entity objects to and from several flat forms by reflection: an APIResult of typed
 * values, arrays of APIFile and APIField, JSON text and a DOM document. Entity fields carrying an
 * APIFieldMapping annotation are found once per class and cached, and each annotation value has
 * the form file.field, naming the file the field belongs to and its name inside it. Every outbound
 * conversion goes through mapEntityToFiles, while JSON and XML input is first turned into an
 * APIResult and then applied by mapResultToEntity. The entity's doBeforeFileMapping and
 * doAfterEntityMapping hooks decide the outcome of outbound and inbound mapping, and one shared
 * instance is handed out by getInstance.
 */
package com.valmera.core.api.reflection;

import com.valmera.aev.core.messages.MessageManager;
import com.valmera.aev.core.tools.XMLTools;
import com.valmera.core.ArcadProperty;
import com.valmera.core.api.model.APIField;
import com.valmera.core.api.model.APIFile;
import com.valmera.core.api.result.APIResult;
import com.valmera.core.api.values.APIBoolean1;
import com.valmera.core.api.values.APIBooleanStar;
import com.valmera.core.api.values.APIBooleanX;
import com.valmera.core.api.values.APIBooleanY;
import com.valmera.core.api.values.APITimeStamp;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.simple.JSONObject;
import org.json.simple.JSONValue;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * <p>
 * APIMapper
 * </p>
 *
 */
public class APIMapper {

    //
    // Class constants
    //
    protected static final String XML_ENTITY = "entity";
    protected static final String XML_PRETTY = "pretty";
    protected static final String XML_TYPE = "type";
    protected static final String XML_FILE = "file";
    protected static final String XML_FIELD = "field";
    protected static final String XML_NAME = "name";
    protected static final String XML_VALUE = "value";

    /**
     * Per entity class, the annotated fields and their mappings; filled lazily by
     * getMappedFieldsForEntity and never cleared, so each class is scanned by reflection only
     * once.
     */
    protected HashMap<Class<?>, HashMap<Field, APIFieldMapping>> mappedFieldsCache = new HashMap<Class<?>, HashMap<Field, APIFieldMapping>>();
    /**
     * Maps an annotation value such as file.field to the Java field name that carries it; shared
     * by all entity classes, so when two classes use the same annotation value, the class scanned
     * last decides the label used for pretty JSON and XML.
     */
    protected HashMap<String, String> prettyFieldsName = new HashMap<String, String>();

    /**
     * Holder idiom: the nested class is initialised, and the single APIMapper built, on the first
     * getInstance call.
     */
    protected static class APIMapperHolder {
        protected static APIMapper apiMapper = new APIMapper();
    }

    public static APIMapper getInstance() {
        return APIMapperHolder.apiMapper;
    };

    /**
     * Construction is limited to the package and subclasses; other callers go through getInstance.
     */
    protected APIMapper() {}

    /**
     * Take an api result and map it's content to the entity specified.
     * 
     * @param result
     * @param entity
     * @return true if the mapping was successful
     */
    public boolean mapResultToEntity(APIResult result, APIEntity entity) {
        boolean mappingOK = false;
        HashMap<Field, APIFieldMapping> mappedFields = getMappedFieldsForEntity(entity);
        // getMappedFieldsForEntity returns a map in every case, possibly empty, so the outcome
        // rests on doAfterEntityMapping.
        if (mappedFields != null) {
            for (Map.Entry<Field, APIFieldMapping> entry : mappedFields.entrySet()) {
                Field field = entry.getKey();
                APIFieldMapping mapping = entry.getValue();
                // Fields marked IN are only sent, never read back; OUT and any other usage are
                // filled from the result.
                if (mapping.usage() != APIFile.Usage.IN) {
                    // Override entity attributes if applicable
                    Object value = getExpectedValue(result, field, mapping);
                    // A null from the lookup leaves the field as it is; a failing set is logged
                    // and the remaining fields are still processed.
                    if (value != null) {
                        try {
                            field.set(entity, value);
                        }
                        catch (Exception e) {
                            MessageManager.addAndPrintException(e);
                        }
                    }
                }
            }
            mappingOK = true;
        }

        // The hook runs after all fields are assigned, so a false from it reports failure but does
        // not undo the assignments.
        if (mappingOK && entity.doAfterEntityMapping(result))
            return true;
        return false;
    }

    /**
     * Take an entity and map it's content to the appropriate file(s).
     * 
     * @param entity
     * @return an array of APIFile (null if the entity refused the mapping)
     */
    public APIFile[] mapEntityToFiles(APIEntity entity) {
        return mapEntityToFiles(entity, false);
    }

    /**
     * Take an entity and map it's content to the appropriate file(s).
     * 
     * @param entity
     * @param allFields
     *            include all fields, or only the ones whose usage is not OUT.
     * @return an array of APIFile (null if the entity refused the mapping)
     */
    public APIFile[] mapEntityToFiles(APIEntity entity, boolean allFields) {
        LinkedHashMap<String, APIFile> apiFiles = null;

        // When the hook refuses, apiFiles stays null and the method returns null rather than an
        // empty array.
        if (entity.doBeforeFileMapping()) {
            // Instantiate a collection of files only if necessary
            apiFiles = new LinkedHashMap<String, APIFile>();
            HashMap<Field, APIFieldMapping> mappedFields = getMappedFieldsForEntity(entity);
            if (mappedFields != null) {
                for (Map.Entry<Field, APIFieldMapping> entry : mappedFields.entrySet()) {
                    Field field = entry.getKey();
                    APIFieldMapping mapping = entry.getValue();
                    // By default OUT fields, which only come back from results, are left out;
                    // allFields true keeps them, as the JSON and XML exports do.
                    if ((allFields) || (mapping.usage() != APIFile.Usage.OUT)) {
                        try {
                            // The annotation value is split at dots, e.g. ORDER.QTY gives file
                            // ORDER and field QTY; parts after a second dot are ignored, and a
                            // value without a dot throws an ArrayIndexOutOfBoundsException that is
                            // logged and skips only this field.
                            String[] fileAndField = mapping.value().split("\\.");
                            String fileName = fileAndField[0];
                            String fieldName = fileAndField[1];
                            // Get or create the file holding this field
                            APIFile apiFile = apiFiles.get(fileName);
                            if (apiFile == null) {
                                // The file takes the usage of whichever of its fields is met
                                // first; field order comes from a HashMap and is not fixed.
                                apiFile = new APIFile(fileName, mapping.usage());
                                apiFiles.put(fileName, apiFile);
                            }
                            Object value = field.get(entity);
                            // Null field values are written as an empty string, others through
                            // toString.
                            apiFile.addField(new APIField(fieldName, (value == null ? "" : value.toString())));
                        }
                        catch (Exception e) {
                            MessageManager.addAndPrintException(e);
                        }
                    }
                }
            }
        }

        // LinkedHashMap keeps the files in the order they were first created.
        return ((apiFiles != null) ? apiFiles.values().toArray(new APIFile[apiFiles.size()]) : null);
    }

    /**
     * Writes the files as JSON text by hand. Without pretty the shape is
     * {"A":{"x":"1"},"B":{"y":"2"}}; with pretty the file level is dropped and each key is the
     * Java field name from getLabel, giving one flat object. Only values pass through
     * JSONValue.escape, and every value comes out as a JSON string.
     */
    public String mapEntityToJSON(APIEntity entity, boolean prettyJSON) {
        APIFile[] apiFiles = mapEntityToFiles(entity, true);
        if (apiFiles == null)
            return null;

        StringBuilder filesJSON = new StringBuilder("{");
        for (APIFile apiFile : apiFiles) {
            String fileName = apiFile.getName();
            // The builder starts at length 1 with the opening brace, so a comma goes only before
            // the second and later files.
            if (filesJSON.length() > 1)
                filesJSON.append(',');
            if (!prettyJSON)
                filesJSON.append("\"").append(fileName).append("\":{");
            String sep = "";
            for (APIField apiField : apiFile.getFields()) {
                filesJSON.append(sep);
                if (prettyJSON) {
                    filesJSON.append("\"").append(getLabel(fileName + "." + apiField.getField())).append("\":\"").append(
                            JSONValue.escape(apiField.getValue())).append("\"");
                }
                else {
                    filesJSON.append("\"").append(apiField.getField()).append("\":\"").append(
                            JSONValue.escape(apiField.getValue())).append("\"");
                }
                // sep resets for each file, so it separates fields within a file; in pretty mode
                // the file-level comma above joins fields of consecutive files into the same
                // object.
                sep = ",";
            }
            if (!prettyJSON)
                filesJSON.append("}");
        }
        return filesJSON.append('}').toString();
    }

    /**
     * Reads the non-pretty layout written by mapEntityToJSON into an APIResult keyed file.field at
     * index 0, then applies it through mapResultToEntity. Pretty JSON has strings at the second
     * level, so the cast to JSONObject fails and false is returned.
     */
    public boolean mapJSONToEntity(String json, APIEntity entity) {
        APIResult apiResult = new APIResult();

        try {
            // Map JSON to APIResult
            JSONParser parser = new JSONParser();
            // The top level must be an object whose members are objects of fields. Input of
            // another shape is logged and gives false.
            JSONObject files = (JSONObject) parser.parse(json);
            for (Object fileName : files.keySet()) {
                JSONObject fields = (JSONObject) files.get(fileName);
                for (Object fieldName : fields.keySet()) {
                    // Every value is stored as text via toString, so numbers and nested structures
                    // arrive as their JSON rendering; a JSON null throws a NullPointerException,
                    // caught below as a RuntimeException.
                    String fieldValue = (fields.get(fieldName)).toString();
                    apiResult.putResult(fileName + "." + fieldName, 0, fieldName.toString(), fieldValue);
                }
            }

            return mapResultToEntity(apiResult, entity);
        }
        catch (ParseException e) {
            MessageManager.addAndPrintException(e);
            return false;
        }
        catch (RuntimeException e) {
            MessageManager.addAndPrintException(e);
            return false;
        }
    }

    /**
     * Take an entity and map it's content to an XML document.
     * 
     * @param entity
     * @param prettyXML
     * @return an XML document (null if the mapping failed)
     */
    public Document mapEntityToXML(APIEntity entity, boolean prettyXML) {
        try {
            // The document is created before the entity hook runs; if mapEntityToFiles returns
            // null, this empty document is dropped and null returned.
            Document entityXML = XMLTools.createNewXMLDocument();
            Element rootNode;
            if (prettyXML) {
                // Pretty layout: one element named after the entity's simple class name, with
                // every field as an attribute named by getLabel; fields from different files that
                // share a label overwrite one another.
                rootNode = entityXML.createElement(entity.getClass().getSimpleName());
            }
            else {
                // Plain layout: an entity element with a type attribute, holding file elements
                // with a name attribute, each holding field elements with name and value
                // attributes; this is the only shape mapXMLToEntity reads back.
                rootNode = entityXML.createElement(XML_ENTITY);
                rootNode.setAttribute(XML_TYPE, entity.getClass().getSimpleName());
            }
            APIFile[] apiFiles = mapEntityToFiles(entity, true);
            if (apiFiles == null)
                return null;
            for (APIFile apiFile : apiFiles) {
                Element fileNode = null;
                String fileName = apiFile.getName();
                if (!prettyXML) {
                    fileNode = entityXML.createElement(XML_FILE);
                    fileNode.setAttribute(XML_NAME, fileName);
                }
                for (APIField apiField : apiFile.getFields()) {
                    if (prettyXML) {
                        rootNode.setAttribute(getLabel(fileName + "." + apiField.getField()), apiField.getValue());
                    }
                    else {
                        Element fieldNode = entityXML.createElement(XML_FIELD);
                        fieldNode.setAttribute(XML_NAME, apiField.getField());
                        fieldNode.setAttribute(XML_VALUE, apiField.getValue());
                        fileNode.appendChild(fieldNode);
                    }
                }
                if (!prettyXML)
                    rootNode.appendChild(fileNode);
            }
            entityXML.appendChild(rootNode);
            return entityXML;
        }
        catch (Exception e) {
            MessageManager.addAndPrintException(e);
            return null;
        }
    }

    /**
     * Take an XML document and map it's content to the entity specified.
     * 
     * @param entityXML
     * @param entity
     * @return true if the mapping was successful
     */
    public boolean mapXMLToEntity(Document entityXML, APIEntity entity) {
        APIResult apiResult = new APIResult();
        try {
            // Only the first entity element is read, wherever it sits; if there is none, item(0)
            // gives null and the resulting NullPointerException ends in false.
            Node rootNode = entityXML.getElementsByTagName(XML_ENTITY).item(0);
            NodeList filesXML = rootNode.getChildNodes();
            for (int i = 0; i < filesXML.getLength(); i++) {
                Node fileXML = filesXML.item(i);
                // Names are compared ignoring case, and text or comment children fail the name
                // test and are skipped.
                if (fileXML.getNodeName().equalsIgnoreCase(XML_FILE)) {
                    String fileName = XMLTools.getStringAttribute(fileXML.getAttributes(), XML_NAME);
                    NodeList fieldsXML = fileXML.getChildNodes();
                    for (int j = 0; j < fieldsXML.getLength(); j++) {
                        Node fieldXML = fieldsXML.item(j);
                        if (fieldXML.getNodeName().equalsIgnoreCase(XML_FIELD)) {
                            String fieldName = XMLTools.getStringAttribute(fieldXML.getAttributes(), XML_NAME);
                            String fieldValue = XMLTools.getStringAttribute(fieldXML.getAttributes(), XML_VALUE);
                            // Keys match those built from JSON: file.field at index 0.
                            apiResult.putResult(fileName + "." + fieldName, 0, fieldName, fieldValue);
                        }
                    }
                }
            }
            return mapResultToEntity(apiResult, entity);
        }
        catch (Exception e) {
            MessageManager.printStackTrace(e);
            return false;
        }
    }

    /**
     * Evaluate if the entity has changed, given the last result.
     * 
     * @param apiResult
     * @param entity
     * @return true if the entity has changed
     */
    public boolean hasEntityChanged(APIResult apiResult, APIEntity entity) {
        HashMap<Field, APIFieldMapping> mappedFields = getMappedFieldsForEntity(entity);
        // doBeforeFileMapping is called here too, so the hook runs on every check; when it returns
        // false the entity is reported unchanged.
        if ((mappedFields != null) && (entity.doBeforeFileMapping())) {
            for (Map.Entry<Field, APIFieldMapping> entry : mappedFields.entrySet()) {
                Field field = entry.getKey();
                APIFieldMapping mapping = entry.getValue();
                // Only fields that results fill in take part; IN fields and keys for which the
                // lookup gives null are ignored.
                if (mapping.usage() != APIFile.Usage.IN) {
                    // Compare the last known value with the current entity value
                    Object value = getExpectedValue(apiResult, field, mapping);
                    if (value != null) {
                        try {
                            Object currentValue = field.get(entity);
                            // The first differing field ends the check with true. A null current
                            // value counts as a change.
                            if ((currentValue == null) || (!currentValue.equals(value))) {
                                // Example: a qty field holding 5 while the result gives 4 logs
                                // "qty has changed. (4 -> 5)", the result value first.
                                if (ArcadProperty.isInDebugMode()) {
                                    MessageManager.logDiagnostic(
                                            String.format("%1$s has changed. (%2$s -> %3$s)", field.getName(), value, currentValue));
                                }
                                return true;
                            }
                        }
                        catch (Exception e) {
                            MessageManager.addAndPrintException(e);
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Picks the typed getter of APIResult from the field's declared type, so the returned object
     * can be assigned to the field and compared with equals; int and Integer share getInteger, and
     * any type not listed falls back to getValue.
     */
    protected Object getExpectedValue(APIResult result, Field field, APIFieldMapping mapping) {
        // Check what type of field is referenced
        Object value = null;
        Class<?> fieldType = field.getType();
        if ((fieldType == Integer.TYPE) || (fieldType == Integer.class)) {
            value = result.getInteger(mapping.value());
        }
        else if (fieldType == APIBoolean1.class) {
            value = result.getBoolean1(mapping.value());
        }
        else if (fieldType == APIBooleanY.class) {
            value = result.getBooleanY(mapping.value());
        }
        else if (fieldType == APIBooleanX.class) {
            value = result.getBooleanX(mapping.value());
        }
        else if (fieldType == APIBooleanStar.class) {
            value = result.getBooleanStar(mapping.value());
        }
        else if (fieldType == APITimeStamp.class) {
            value = result.getTimeStamp(mapping.value());
        }
        else if (fieldType == String.class) {
            value = result.getString(mapping.value());
        }
        else {
            // Default: generic value lookup
            value = result.getValue(mapping.value());
        }
        return value;
    }

    /**
     * Extract fields from the entity class to auto map field to entity.
     * Notes : fields mapped are cached to speed up marshalling process.
     * 
     * @param entity
     * @return mapped fields
     */
    protected HashMap<Field, APIFieldMapping> getMappedFieldsForEntity(APIEntity entity) {
        // Keyed by the runtime class, so each subclass gets its own entry; an entity with no
        // annotated fields caches an empty map.
        Class<?> entityClass = entity.getClass();
        HashMap<Field, APIFieldMapping> mappedFields = mappedFieldsCache.get(entityClass);
        if (mappedFields == null) {
            mappedFields = new HashMap<Field, APIFieldMapping>();
            loadMappedFields(entityClass, mappedFields);
            mappedFieldsCache.put(entityClass, mappedFields);
        }
        return mappedFields;
    }

    protected void loadMappedFields(Class<?> aClass, HashMap<Field, APIFieldMapping> mappedFields) {
        // Mapping is handled dynamically by introspective capabilities
        if (aClass == Object.class)
            return;

        // Only fields declared directly on aClass are read, private ones included; inherited
        // fields are not visited by this call.
        for (Field field : aClass.getDeclaredFields()) {
            APIFieldMapping mapping = field.getAnnotation(APIFieldMapping.class);
            if (mapping != null) {
                // setAccessible lets the later field.get and field.set calls reach private fields.
                field.setAccessible(true);
                mappedFields.put(field, mapping);
                prettyFieldsName.put(mapping.value(), field.getName());
            }
        }
    }

    /**
     * Returns the Java field name for a file.field key, or null for a key no scanned class has
     * mapped; a null label is written as null in JSON text.
     */
    protected String getLabel(String key) {
        return prettyFieldsName.get(key);
    }
}
