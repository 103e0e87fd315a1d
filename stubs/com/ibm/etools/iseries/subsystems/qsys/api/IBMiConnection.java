/*
 * Stand-in for IBM Rational Developer for i's IBMiConnection (RSE subsystem API,
 * com.ibm.etools.iseries.subsystems.qsys.api). The real class is provided by the RDi host at run
 * time; this plain version only lets the project compile and run outside it.
 */
package com.ibm.etools.iseries.subsystems.qsys.api;

public class IBMiConnection {

	/**
	 * @return the IBM i connections registered in the host. Outside RDi no connection is
	 *         registered, so the array is empty.
	 */
	public static IBMiConnection[] getConnections() {
		return new IBMiConnection[0];
	}
}
