/*
 * Adds nothing to HDParameter; it gives HDKeywordList's add and insert a distinct type.
 */
package com.valmera.core.model;

public class HDKeyword extends HDParameter {

}
