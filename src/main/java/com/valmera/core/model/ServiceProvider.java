package com.valmera.core.model;

import com.valmera.aev.core.tools.StringTools;
import com.valmera.core.connection.ArcadConnection;

import java.util.HashMap;
import java.util.Map;

/**
 * A ServiceProvider is a simple entity that store an Arcad Enterprise service name and its input parameters.
 *
 */
public class ServiceProvider extends CoreEntity {

	protected String serviceName;
	protected HashMap<String, String> parameters;
	protected String serviceIcon;

	/**
	 * Construct a ServiceProvider with the specified service name.
	 * 
	 * @param serviceName The name of the service.
	 */
	public ServiceProvider(String serviceName) {
		// The cast selects the map constructor, which starts with an empty parameter map.
		this(serviceName, (HashMap<String, String>) null);
	}

	/**
	 * Construct a ServiceProvider with the specified service name and service parameters.
	 * 
	 * @param serviceName The name of the service.
	 * @param parameters The service's parameter {@link HashMap} to be used when calling the service.
	 */
	public ServiceProvider(String serviceName, HashMap<String, String> parameters) {
		super();
		this.serviceName = serviceName;
		// Copies the caller's map, so later changes to it are not seen here. A null map leaves the
		// parameters empty.
		this.parameters = new HashMap<String, String>();
		if (parameters != null) {
			this.parameters.putAll(parameters);
		}
	}

	/**
	 * Get the name of the ArcadEnterprise service.
	 * 
	 * @return the ArcadEnterprise service name.
	 */
	public String getServiceName() {
		return this.serviceName;
	}

	/**
	 * Get the parameter {@link HashMap} to be supplied when calling the service.
	 * 
	 * @return The parameters to be supplied when calling the service.
	 */
	public HashMap<String, String> getParameters() {
		// Returns the live map, so changes made through it affect the parameters sent to the
		// service.
		return this.parameters;
	}

	/**
	 * Add a parameter to be supplied to the service.</br>
	 * The {@link String} key and {@link String} value is stored as is with no encoding.
	 * 
	 * @param key The parameter name.
	 * @param value The parameter value, as a {@link String}.
	 * @return The replaced value (same as {@link HashMap#put(Object, Object)}.
	 */
	public String addParameter(String key, String value) {
		// An existing key is overwritten, and its previous value, or null, is returned.
		return getParameters().put(key, value);
	}

	/**
	 * Add a parameter to be supplied to the service. The {@link String} key is stored as is with
	 * no encoding. The {@link Number} value is converted to a {@link String} using {@link String#valueOf(int)}.
	 * 
	 * @param key The parameter name.
	 * @param intValue The parameter value, as a {@link Number}.
	 * @return The replaced value (same as {@link HashMap#put(Object, Object)}.
	 */
	public String addParameter(String key, int intValue) {
		return addParameter(key, String.valueOf(intValue));
	}

	/**
	 * Add a parameter to be supplied to the service. The {@link String} key is stored as is with
	 * no encoding. The {@link Boolean} value is converted to a {@link String} using {@link String#valueOf(boolean)}.
	 * 
	 * @param key The parameter name.
	 * @param value The parameter value, as a boolean.
	 * @return The replaced value (same as {@link HashMap#put(Object, Object)}.
	 */
	public String addParameter(String key, boolean value) {
		return addParameter(key, String.valueOf(value));
	}

	/**
	 * Clear the parameter Map.
	 */
	public void clearParameters() {
		getParameters().clear();
	}

	/**
	 * Get a specific parameter.
	 * 
	 * @param parameterName The parameter name.
	 * @return The parameter value, or null if no parameter with that name was found.
	 */
	public String getParameter(String parameterName) {
		return getParameters().get(parameterName);
	}

	/**
	 * Use the service's name as it's label.
	 *
	 * @see com.valmera.core.model.CoreEntity#getLabel()
	 */
	@Override
	public String getLabel() {
		return serviceName;
	}

	/**
	 * Override the default {@link #toString()} implementation.<br>
	 * <br>
	 * Note: {@link #getPrettyParameters()} is used to format the parameter HashMap.<br>
	 * <br>
	 * For example, output might look like:<br>
	 * <code>myService (PARAM1:ONE; PARAM2:2; PARAM3:false)</code>
	 * 
	 * @return The textual representation of the service name and its parameters.
	 */
	@Override
	public String toString() {
		// For example, service "S" with A=1 gives "S (A:1)". With no parameters it gives "S ()".
		return String.format("%1$s (%2$s)", this.serviceName, getPrettyParameters());
	}

	/**
	 * Get the {@link String} representation of the parameter Map (see {@link #getParameters()}.<br>
	 * <br>
	 * For example, output might look like:<br>
	 * <code>PARAM1:ONE; PARAM2:2; PARAM3:false</code>
	 * 
	 * @return parameters formatted as String.
	 */
	public String getPrettyParameters() {
		return getPrettyParameters(null);
	}

	/**
	 * Get the {@link String} representation of the parameter Map (see {@link #getParameters()}.<br>
	 * <br>
	 * The <code>separator</code> argument can be used if the default "; " is not what you need.
	 * 
	 * Note: If <code>separator</code> is empty or null, then "; " will be used as the separator.
	 * 
	 * @param separator The parameter separator.
	 * @return Textual representation of parameters.
	 */
	public String getPrettyParameters(String separator) {
		StringBuilder buffer = new StringBuilder();
		String sep = "";
		// Both null and empty fall back to "; ".
		separator = StringTools.isEmpty(separator) ? "; " : separator;
		for (Map.Entry<String, String> entry : getParameters().entrySet()) {
			// The separator is placed before every entry except the first, because sep starts
			// empty. Order follows HashMap iteration, not insertion. For example, {A=1, B=2} may
			// give "A:1; B:2" or "B:2; A:1".
			buffer.append(String.format("%3$s%1$s:%2$s", entry.getKey(), entry.getValue(), sep));
			sep = separator;
		}

		return buffer.toString();
	}

	/**
	 * Set the icon associated with the service definition.
	 * 
	 * @param serviceIcon The new service icon.
	 */
	public void setServiceIcon(String serviceIcon) {
		this.serviceIcon = serviceIcon;
	}

	/**
	 * Get the icon associated with the service definition.
	 * 
	 * @return The associated service icon.
	 */
	public String getServiceIcon() {
		return this.serviceIcon;
	}
	
	public void addArcadConnectionParameters(ArcadConnection connection) {
	    // These keys replace any values already set under the same names.
	    addParameter("core.instance", connection.getInstanceConnectionInstance().getCode());
        addParameter("core.lng", connection.getInstanceConnectionLanguage().getLanguage());
        addParameter("core.ccsid", connection.getInstanceConnectionCcsid().getCcsid().getCode());
	}

}
