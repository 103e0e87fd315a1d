/*
 * Builds a text report about one IBM i system through JT400. It covers system information, *SYS
 * environment variables, all system values, and whether each host server port accepts a socket
 * connection. It then submits a QSH job and reads the shell variables and Java version from its
 * spooled output. If a JDBC connection succeeds, it lists installed software with Java options
 * separated from other products. Each section catches its own exceptions and writes or logs the
 * message, so a failing section does not stop the later ones.
 */
package com.valmera.core.diagnosis.providers;

import com.valmera.aev.core.messages.IDiagnosisProvider;
import com.valmera.aev.core.messages.MessageManager;
import com.valmera.core.tools.IBMiTools;
import com.ibm.as400.access.AS400;
import com.ibm.as400.access.AS400JDBCConnection;
import com.ibm.as400.access.AS400JDBCDriver;
import com.ibm.as400.access.EnvironmentVariableList;
import com.ibm.as400.access.Job;
import com.ibm.as400.access.MessageFile;
import com.ibm.as400.access.PrintParameterList;
import com.ibm.as400.access.QSYSObjectPathName;
import com.ibm.as400.access.SpooledFile;
import com.ibm.as400.access.SystemValue;
import com.ibm.as400.access.SystemValueList;

import java.io.StringWriter;
import java.net.ConnectException;
import java.net.Socket;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import org.apache.commons.io.IOUtils;

public class IBMiDiagnosisProvider implements IDiagnosisProvider {

	/**
	 * Column layout: product 10 characters, then option, feature and release at 8 each, then the
	 * free-length description.
	 */
	protected final static String PRODUCT_ENTRIES_FORMAT = "%1$-10s %2$-8s %3$-8s %4$-8s %5$s";
	
	/**
	 * Maps each host server name to its port. A HashMap gives no fixed order, so the port lines
	 * may appear in any order.
	 */
	protected static final HashMap<String, Integer> jt400Ports = new HashMap<>();
	
	static {
		jt400Ports.put("as-srvmap", 449);
		jt400Ports.put("drda", 446);
		jt400Ports.put("as-central", 8470);
		jt400Ports.put("as-database", 8471);
		jt400Ports.put("as-dtaq", 8472);
		jt400Ports.put("as-file", 8473);
		jt400Ports.put("as-netprt", 8474);
		jt400Ports.put("as-rmtcmd", 8475);
		jt400Ports.put("as-signon", 8476);
	}

	protected AS400 ibmi;
	/**
	 * Set by createSQLConnection and used only by the software resources section. Each call to
	 * getDiagnosisContent that reaches that section opens a new connection into this field.
	 */
	protected AS400JDBCConnection sqlConnection;
	
	public IBMiDiagnosisProvider(AS400 ibmi) {
		this.ibmi = ibmi;
	}

	@Override
	public String getDiagnosisFileName() {
		// For system name "SYS1" this gives "IBMi_SYS1.log".
		return String.format("IBMi_%1$s.log", ibmi.getSystemName());
	}

	@SuppressWarnings("unchecked")
	@Override
	public String getDiagnosisContent() {
		
		final char ln = '\r';
		
		StringBuilder buffer = new StringBuilder();
		
		// IBM i system information
		
		buffer.append("== System information ==").append(ln);
		
		// System name
		buffer.append("System: ").append(ibmi.getSystemName()).append(ln);
		// System version
		try {
			// For version 7 release 4 this prints "V7.4".
			buffer.append("Version: ").append(String.format("V%1$s.%2$s", ibmi.getVersion(), ibmi.getRelease())).append(ln);
		} catch (Exception e) {
			// The error text goes on its own line with no label.
			buffer.append(ln).append(e.getLocalizedMessage());
		}
		// System CCSID
		buffer.append("CCSID: ").append(ibmi.getCcsid()).append(ln);
		// Job CCSID
		try {
			buffer.append("Job CCSID encoding: ").append(ibmi.getJobCCSIDEncoding()).append(ln);
		} catch (Exception e) {
			buffer.append(ln).append(e.getLocalizedMessage());
		}
		// RDB
		buffer.append("Relational Database Name: ").append(ibmi.getDDMRDB()).append(ln);
		// Default locale
		buffer.append("Locale: ").append(ibmi.getLocale().toString()).append(ln);
		
		// Environment variables
		
		buffer.append(ln).append("== Environment variables (*SYS) ==");
		try {
			EnvironmentVariableList envVarList = new EnvironmentVariableList(ibmi);
			for (Object entry : envVarList.getProperties().entrySet()) {
				// The raw entries are cast to Map.Entry, which is why unchecked warnings are
				// suppressed on the method.
				Map.Entry<Object, Object> mapEntry = (Map.Entry<Object, Object>) entry;
				buffer.append(ln)
					.append(mapEntry.getKey().toString())
					.append(" => ")
					.append(mapEntry.getValue().toString().trim());
			}
		} catch (Exception e) {
			buffer.append(ln).append(e.getLocalizedMessage());
		}
		
		// System values
		
		buffer.append(ln).append(ln).append("== System values ==");
		try {
			// Group 9: all system values
			Vector<SystemValue> sysVals = new SystemValueList(ibmi).getGroup(9);
			for (SystemValue sysValue : sysVals) {
				Object value = sysValue.getValue();
				// Multi-valued system values print as a bracketed list, for example {"A ", "B"}
				// becomes "[A, B]". Single values print after " = > ".
				if (value instanceof Object[]) {
					buffer.append(ln).append(sysValue.getName()).append(" => [");
					String sep = "";
					for (Object val : (Object[]) value) {
						buffer.append(sep).append(val.toString().trim());
						// The separator is switched on after the first element, so no comma comes
						// before the first item.
						if (sep.equals(""))
							sep = ", ";
					}
					buffer.append(']');
				} else {
					// If a value is null, the exception ends the system values section and its
					// message is appended.
					buffer.append(ln).append(sysValue.getName()).append(" = > ").append(value.toString().trim());
				}
			}
		} catch (Exception e) {
			buffer.append(ln).append(e.getLocalizedMessage());
		}
		
		// JT400 ports test
		buffer.append(ln).append(ln).append("== JT400 ports ==");
		String remoteHost = ibmi.getSystemName();
		// Each check opens a blocking socket connection to the system name, so unreachable ports
		// can make this loop slow.
		for (Map.Entry<String, Integer> entry : jt400Ports.entrySet()) {
			boolean isOpen = testPort(remoteHost, entry.getValue());
			buffer.append(ln).append(entry.getKey()).append(" => ").append(isOpen ? "open" : "closed");
		}
		
		// IBM i Java version
		
		// Shell variables
		
		try {
			Job job;
			HashMap<String, String> options = new HashMap<>();
			options.put("JOB", "DIAGNOSIS");
			// The shell prints its variables, then a marker line, then the Java version, so the
			// output can be split into two parts. Nothing is added to the report when
			// submitJobAndWait returns null.
			if ((job = IBMiTools.submitJobAndWait(ibmi, "QSH CMD('set && echo __SEPARATOR__ && java -version')", options)) != null) {
				// Reads the job's first QPRINT spooled file, which holds the QSH output.
				SpooledFile spooledFile = new SpooledFile(job.getSystem(), "QPRINT", 1, job.getName(), job.getUser(), job.getNumber());
				PrintParameterList printParms = new PrintParameterList();
				// Workstation customizing object used to transform the spooled file
				printParms.setParameter(-8, "/QSYS.LIB/QWPDEFAULT.WSCST");
				printParms.setParameter(65, "*WSCST");
				StringWriter writer = new StringWriter();
				// The transformed spooled output is decoded as cp850.
				IOUtils.copy(spooledFile.getTransformedInputStream(printParms), writer, "cp850");
				String result = writer.getBuffer().toString().trim();
				// array[0] holds the shell variables and array[1] the Java version. If the marker
				// is missing, array[1] throws after the shell variables were appended, and the
				// exception is only logged.
				String array[] = result.split("__SEPARATOR__");
				buffer.append(ln).append(ln).append("== Shell variables ==")
						.append(ln).append(array[0]);
				buffer.append(ln).append("== IBM i Java version ==").append(array[1]);
			}
		} catch (Exception e) {
			MessageManager.printStackTrace(e);
		}
		
		// Software resources are listed only when the JDBC connection opens.
		if (createSQLConnection()) {
			
			// IBM i software resources (products, options, features and releases)
			
			// Add software resources to QTEMP/SFWRSC file
			final String command = "DSPSFWRSC OUTPUT(*OUTFILE) OUTFILE(QTEMP/SFWRSC)";
			// QCMDEXC takes the command and its length as a number with five decimals. This
			// command is 48 characters long, so the length is passed as "0000000048.00000". The
			// outfile is in QTEMP of the SQL connection's job, so only the following select on the
			// same connection can see it.
			final String sqlCall = String.format("Call QCMDEXC('%1$s', %2$010d.00000)", command, command.length());
			
			try {
				// Execute call
				sqlConnection.prepareCall(sqlCall).execute();
				
				String header = String.format(PRODUCT_ENTRIES_FORMAT, "Product", "Option", "Feature", "Release", "Description");
				StringBuilder software = new StringBuilder(header);
				StringBuilder java = new StringBuilder(header);
				
				// Read software resources from table
				ResultSet rs = sqlConnection.createStatement().executeQuery("Select LCPRDI, Decimal(LCSFGI) As LCSFGI, LCPFGI, 'V' || Decimal(LCVRSL) || 'R' || Decimal(LCRLSL) || 'M' || Decimal(LCMODL) As Release, LCDTML, LCDTMF, LCDTMI "
						+ "From QTEMP/SFWRSC "
						+ "For fetch only");
				while (rs.next()) {
					String product = rs.getString("LCPRDI");
					int optionInt = rs.getInt("LCSFGI");
					// Option 0 is the base product and is shown as "*BASE".
					String option = optionInt == 0 ? "*BASE" : String.valueOf(optionInt);
					String feature = rs.getString("LCPFGI");
					String release = rs.getString("Release");
					// The description text comes from a message file. When the lookup fails, the
					// library, file and message id are shown instead.
					String description = getMessage(rs.getString("LCDTML"), rs.getString("LCDTMF"), rs.getString("LCDTMI"));
					
					StringBuilder targetBuffer;
					// For example, product 5770JV1 with option 17 goes to the Java list, while its
					// option 0 goes to the general list.
					if (product.startsWith(("57")) && product.endsWith("JV1") && optionInt > 0) {
						targetBuffer = java;
					} else {
						targetBuffer = software;
					}
					
					targetBuffer.append(ln).append(String.format(PRODUCT_ENTRIES_FORMAT, product, option, feature, release, description));
				}
				// Both lists are appended only after the loop ends, so an SQLException during
				// reading drops both of them.
				buffer.append(ln).append(ln).append("== Available Java versions ==").append(ln).append(java);
				buffer.append(ln).append(ln).append("== Software resources ==").append(ln).append(software);
			} catch (SQLException e) {
				MessageManager.printStackTrace(e);
			}
		}
		
		return buffer.toString();
	}
	
	// Utils
	
	protected boolean testPort(String host, int port) {
		
		// Returns true only when the connection succeeds. A refused connection is logged as a
		// diagnostic, and any other error, such as an unknown host, is reported as an exception;
		// both return false.
		boolean portOpen = false;

		try {
			Socket socket = new Socket(host, port);
			if (socket.isConnected()) {
				portOpen = true;
				socket.close();
			}
		} catch (ConnectException e) {
			MessageManager.logDiagnostic(e.getLocalizedMessage());
		} catch (Exception e) {
			MessageManager.addAndPrintException(e);
		}
		
		return portOpen;
	}
	
	/**
	 * Opens a JDBC connection to the same AS400 object and stores it in sqlConnection. It returns
	 * false and logs the error if connecting fails.
	 */
	protected boolean createSQLConnection() {
		try {
			// Init driver
			AS400JDBCDriver driver = new AS400JDBCDriver();
			// Set connection properties
			Properties properties = new Properties();
			// > System naming convention
			properties.put("naming", "system");
			// > Don't prompt user
			properties.put("prompt", "false");
			properties.put("big decimal", "false");
			// > Translate binary data
			properties.put("translate binary", "true");
			// Connect
			sqlConnection = (AS400JDBCConnection) driver.connect(ibmi, properties, null);
			// Don't use commitment control
			sqlConnection.setTransactionIsolation(Connection.TRANSACTION_NONE);		
			
			// The connection is left open so the caller can use it.
			return true;
		} catch (SQLException e) {
			MessageManager.addAndPrintException(e);
			return false;
		}
		
	}

	protected String getMessage(String messageFileLib, String messageFileName, String messageId) {
		// For library "LIB1" and file "MSGF1" the path is "/QSYS.LIB/LIB1.LIB/MSGF1.MSGF".
		MessageFile msgFile = new MessageFile(ibmi, QSYSObjectPathName.toPath(messageFileLib, messageFileName, "MSGF"));
		try {
			return msgFile.getMessage(messageId).getText().trim();
		} catch (Exception e) {
		}
		// Any lookup failure, including a missing file or message, gives "LIB1/MSGF1(ID)" style
		// text instead of an error.
		return String.format("%1$s/%2$s(%3$s)", messageFileLib, messageFileName, messageId);
	}
	
}
