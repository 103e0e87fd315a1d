package com.valmera.core.model.xref;

/**
 * Marker interface put on a CrossReference which is changed (xrProgram).
 */
public interface IXRefChanged {

}
