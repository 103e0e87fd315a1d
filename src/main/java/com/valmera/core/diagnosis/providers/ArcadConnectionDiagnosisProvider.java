/*
 * Builds a text report about one ArcadConnection. It starts with general settings (instance, iASP,
 * language, CCSID, work item mode, home) and then lists every readable data area in the instance's
 * production library. Next it sends a test message to the exchange data queue, reads it back by
 * key, and lists any entries still held. It ends with the SQL procedures in the production
 * library. The data area and SQL sections catch their own errors, so a failure there is logged and
 * the rest of the report is still built.
 */
package com.valmera.core.diagnosis.providers;

import com.valmera.aev.core.messages.IDiagnosisProvider;
import com.valmera.aev.core.messages.MessageManager;
import com.valmera.aev.core.tools.StringTools;
import com.valmera.core.connection.ArcadConnection;
import com.valmera.core.connection.Ccsid;
import com.valmera.core.connection.ConnectionInstance;
import com.valmera.core.model.DataArea;
import com.valmera.core.singleton.ArcadExchangeDTAQSingleton;
import com.ibm.as400.access.ObjectDescription;
import com.ibm.as400.access.ObjectList;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class ArcadConnectionDiagnosisProvider implements IDiagnosisProvider {
	
	/**
	 * Supplies every section of the report and must not be null.
	 */
	protected ArcadConnection arcadConnection;
	
	public ArcadConnectionDiagnosisProvider(ArcadConnection arcadConnection) {
		this.arcadConnection = arcadConnection;
	}

	@Override
	public String getDiagnosisFileName() {
		return "Arcad_connection.log";
	}

	@Override
	public String getDiagnosisContent() {
		
		final char ln = '\r';
		
		StringBuilder buffer = new StringBuilder();
		
		// Arcad information
		
		buffer.append("= Arcad =").append(ln);
		
		buffer.append(ln).append("== General information ==").append(ln);
		
		// Instance
		ConnectionInstance instance = arcadConnection.getInstanceConnectionInstance();
		buffer.append("Instance: ").append(instance.getCode()).append(" - ").append(instance.getDescription()).append(ln);
		// iASP
		String iASP = arcadConnection.getInstanceIASP();
		buffer.append("iASP: ").append(iASP).append(ln);
		// The iASP database is only printed for an independent ASP, that is, any value other than
		// "*SYSBAS". A null iASP would throw here.
		if (!iASP.equals("*SYSBAS"))
			buffer.append("iASP Database: ").append(instance.getiASPDatabase()).append(ln);
		// Language
		buffer.append("Language: ").append(arcadConnection.getInstanceConnectionLanguage().getLanguage()).append(ln);
		// CCSID
		Ccsid ccsid = arcadConnection.getInstanceConnectionCcsid().getCcsid();
		buffer.append("CCSID").append(ln)
				.append("   Code: ").append(ccsid.getCode()).append(ln)
				.append("   Description: ").append(ccsid.getDescription()).append(ln)
				.append("   Country code: ").append(ccsid.getCountryCode()).append(ln)
				.append("   Language code: ").append(ccsid.getLangCode()).append(ln);
		// Work item mode
		buffer.append("Work item mode: ").append(arcadConnection.isRTCWorkItemMode()).append(ln);
		// Arcad HOME
		buffer.append("Arcad home: ").append(arcadConnection.getArcadHome()).append(ln);

		// Data areas
		
		buffer.append(ln).append("== Arcad Data Areas ==");

		// Builds a list of all *DTAARA objects in the production library. The list is only
		// retrieved from the system when getObjects runs inside the try.
		ObjectList dtaaraList = new ObjectList(arcadConnection.getSystemConnection(), instance.getProdLibrary(), "*ALL", "*DTAARA");
		try {
			// getObjects(-1, 0) asks for every object, starting at the first one.
			for (ObjectDescription dtaaraObject : dtaaraList.getObjects(-1, 0)) {
				DataArea dataArea = new DataArea(dtaaraObject.getLibrary(), dtaaraObject.getName());
				// Data areas that cannot be read are skipped without any note in the report.
				if (dataArea.read()) {
					buffer.append(ln).append(dataArea.getName().toUpperCase().trim()).append(" => ").append(dataArea.getValue());
				}
			}
		} catch (Exception e) {
			// An exception ends the data area listing, but the queue and SQL sections still run.
			MessageManager.addAndPrintException(e);
		}
		
		// DTA Q
		
		buffer.append(ln).append(ln).append("== AARCXCHG DTAQ test ==").append(ln);

		ArcadExchangeDTAQSingleton arcadXDTAQ = ArcadExchangeDTAQSingleton.getInstance();
		
		// A random key makes the read step pick up only the message sent by this test.
		String key = UUID.randomUUID().toString();
		String message = "Test from somewhere";
		String answer = null;

		// Write data
		buffer.append(String.format("Sending message \"%1$s\" with key %2$s => ", message, key));
		
		if (arcadXDTAQ.sendData(key, message)) {
			
			buffer.append("OK").append(ln);
			
			// Read data
			buffer.append(String.format("Reading message using key %1$s => ", key));
			answer = arcadXDTAQ.readData(key);
			// A null or empty answer counts as a failed read.
			if (StringTools.isEmpty(answer)) {
				buffer.append("failed (message is null)");
			} else {
				buffer.append("OK (message was \"").append(answer).append("\")");
			}
			
		} else {
			buffer.append("failed (couldn't send message)");
		}
		
		// Check remaining entries
		HashMap<String, String> entries = arcadXDTAQ.getEntries();
		if (!entries.isEmpty()) {
			buffer.append(ln).append("Remaining entries:");
			for (Map.Entry<String, String> entry : entries.entrySet()) {
				buffer.append(ln).append(String.format("   %1$s => %2$s", entry.getKey().trim(), entry.getValue().trim()));
			}
		}

		// SQL procedures
		buffer.append(ln).append(ln).append("== SQL Procedures ==").append(ln);
		// Try-with-resources closes the result set and the statement even when the query fails.
		try (Statement statement = ArcadConnection.createStatement()) {
			// The schema filter is the production library inserted as a string literal, and the
			// "/" in qsys2/sysprocs uses system naming. EXTERNAL_LANGUAGE is coalesced to '-' so
			// that its trim() has a value to work on.
			try (ResultSet resultSet = statement.executeQuery("Select SPECIFIC_NAME, ROUTINE_NAME, ROUTINE_BODY, EXTERNAL_NAME, Coalesce(EXTERNAL_LANGUAGE, '-') As EXTERNAL_LANGUAGE From qsys2/sysprocs "
					+ "Where specific_schema = '" + arcadConnection.getInstanceConnectionInstance().getProdLibrary() + "' "
					+ "Order By ROUTINE_BODY, ROUTINE_NAME")) {

				// Header
				buffer.append(String.format("%1$-15s %2$-30s %3$-10s %4$-25s %5$s", "SPECIFIC NAME", "ROUTINE NAME", "BODY", "EXTERNAL NAME", "EXTERNAL LANGUAGE"));
				
				int count = 0;
				while (resultSet.next()) {
					buffer.append(ln).append(String.format("%1$-15s %2$-30s %3$-10s %4$-25s %5$s", 
							resultSet.getString("SPECIFIC_NAME").trim(), 
							resultSet.getString("ROUTINE_NAME").trim(), 
							resultSet.getString("ROUTINE_BODY").trim(), 
							resultSet.getString("EXTERNAL_NAME").trim(), 
							resultSet.getString("EXTERNAL_LANGUAGE").trim()));
					count++;
				}
				// For example, three rows give "3 procedures found.", and no rows give "0
				// procedures found.".
				buffer.append(ln).append(ln).append(count).append(" procedures found.");
			}
		} catch (SQLException e) {
			// On an SQL error the header may already be in the report without a count line.
			MessageManager.addAndPrintException(e);
		}
		
		return buffer.toString();
	}
	
}
