package com.valmera.iunit.rdi.core.extensions;

/**
 * Provider of the applications a repository can be linked with. A host contributes the
 * implementation; the repository only keeps the provider it was given.
 */
public interface IApplicationProvider {

}
