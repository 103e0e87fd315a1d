/*
 * Declares no members; all behaviour comes from RTCApplicationInfo.
 */
package com.valmera.core.rtc.model;

public class RTCApplicationComponentInfo extends RTCApplicationInfo {

}
