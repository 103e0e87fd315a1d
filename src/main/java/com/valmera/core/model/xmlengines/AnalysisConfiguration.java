package com.valmera.core.model.xmlengines;

import com.valmera.core.model.Application;

/**
 * A configuration model bound to an application.
 */
public class AnalysisConfiguration extends ConfigurationModel {

    protected Application application;

    public AnalysisConfiguration() {
        super();
    }

    /**
     * @return Returns the application.
     */
    public Application getApplication() {
        return application;
    }

    /**
     * @param application The application to set.
     */
    public void setApplication(Application application) {
        this.application = application;
    }
}
