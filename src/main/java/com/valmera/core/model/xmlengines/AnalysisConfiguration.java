/*
 * Extends the configuration model with an application. There is only a getter here, so the value
 * is set through the protected field.
 */
package com.valmera.core.model.xmlengines;

import com.valmera.core.model.Application;

/**
 * A configuration model bound to an application.
 */
public class AnalysisConfiguration extends ConfigurationModel {

    protected Application application;

    /**
     * @return Returns the application.
     */
    public Application getApplication() {
        return application;
    }
}
