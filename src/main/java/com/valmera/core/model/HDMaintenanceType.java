/*
 * Adds nothing to HDParameter; it gives HDMaintenanceTypeList's add and insert a distinct type.
 */
package com.valmera.core.model;

public class HDMaintenanceType extends HDParameter {

}
