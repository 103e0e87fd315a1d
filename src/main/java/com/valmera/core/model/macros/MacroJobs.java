/*
 * Job collection type for macro jobs; it adds no members to AbstractJobs.
 */
package com.valmera.core.model.macros;

import com.valmera.core.model.AbstractJobs;

public class MacroJobs extends AbstractJobs {

}
