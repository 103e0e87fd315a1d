package com.valmera.core.tools;

/**
 * A pair of values. Only the type is used so far, as the element type of Couples.
 */
public class Couple {
}
