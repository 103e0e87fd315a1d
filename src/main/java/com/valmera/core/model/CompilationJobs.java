/*
 * Collection type for compilation jobs that adds nothing to AbstractJobs.
 */
package com.valmera.core.model;

public class CompilationJobs extends AbstractJobs {

}
