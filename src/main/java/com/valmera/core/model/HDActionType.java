/*
 * Adds nothing to HDParameter; it gives HDActionTypeList's add and insert a distinct type.
 */
package com.valmera.core.model;

public class HDActionType extends HDParameter {
}
