/*
 * Declares no members; all state and connector behaviour come from RTCVersionInfo.
 */
package com.valmera.core.rtc.model;

public class RTCVersionWorkspaceInfo extends RTCVersionInfo {

}
