package com.valmera.iunit.rdi.core.model;

/**
 * Data structure of a procedure interface. Only the type is used so far, as the element type of
 * IUnitDataStructures.
 */
public class IUnitDataStructure {

}
