package com.valmera.core.rtc.model;

import com.valmera.core.model.Version;
import com.valmera.core.rtc.model.connectors.AbstractRTCConnector;
import com.valmera.core.rtc.model.connectors.RTCInfoConnector;

/**
 * classe reprenant les information d'un composant ou d'un modèle applicatif au
 * sein d'un repository RTC ( un objet de type CoreEntity associé à un objet
 * rtc)
 *
 */
public class RTCInfo extends AbstractRTCInfo {

	private Version version = null;

	public Version getVersion() {
		return version;
	}

	public void setVersion(Version version) {
		this.version = version;
	}

	/**
	 * @return the snapshotUUID
	 */
	@Deprecated
	public String getSnapshotUUID() {
		// The snapshot UUID is stored in the shared refUUID, so the old and new accessors read and
		// write the same value.
		return getRefUUID();
	}

	/**
	 * @param snapshotUUID
	 *            the snapshotUUID to set
	 */
	@Deprecated
	public void setSnapshotUUID(String snapshotUUID) {
		setRefUUID(snapshotUUID);
	}

	/**
	 * @see com.valmera.core.rtc.model.AbstractRTCInfo#getConnector()
	 */
	@Override
	public AbstractRTCConnector getConnector() {
		// A new call always returns the shared connector instance; it is never stored on the
		// entity.
		return RTCInfoConnector.getInstance();
	}

	/**
	 * permet d'associer un RTCinfo au même composant
	 */
	@Override
	public void readFromArcadEntity()
	{
		getConnector().readFromArcadEntity(this);
	}
	
	@Override
	public void readFromUUID() {	
		getConnector().readFromUUID(this);	
	}

	/**
	 * permet d'associer un RTCinfo au même composant
	 */
	@Deprecated
	public void readFromVersion(){
		// Deprecated alias that calls readFromArcadEntity, so it also links by the same component.
		readFromArcadEntity();
	}

	@Deprecated
	public void readFromSnapshot() {
		// Deprecated alias for readFromUUID.
		readFromUUID();
	}

	@Deprecated
	public boolean reemove() {
		// Misspelled deprecated alias that keeps old callers of remove working.
		return remove();
	}


}
