package com.valmera.core.model;

/**
 * This class represents a service (HD_SRV in the HD parameter file)
 */
public class HDService extends HDParameter {

}
