/*
 * Wraps calls to IBM i system programs through the jt400 ProgramCall API behind static methods
 * that are reached through a single eagerly created instance. The methods that call programs take
 * the AS400 object from ArcadConnection and do nothing when it is null. The two list methods
 * create a user space in QTEMP and have the list program fill it. They then read an entry offset,
 * count and size from that space and walk the entries into the caller's collections. The other
 * methods pass fixed-size byte parameters and decode the returned receiver at fixed offsets, and
 * getCommandDescription chains into convert to re-encode its result. Failures are recorded through
 * MessageManager rather than thrown, so callers see unchanged lists, empty strings or null.
 */
package com.valmera.core.connectors;

import com.valmera.aev.core.messages.Message;
import com.valmera.aev.core.messages.MessageManager;
import com.valmera.aev.core.tools.StringTools;
import com.valmera.core.connection.ArcadConnection;
import com.valmera.core.connection.UnicodeConverter;
import com.valmera.core.model.ObjectDescription;
import com.valmera.core.model.ObjectListHeader;
import com.valmera.core.model.ObjectListHeaders;
import com.valmera.core.model.Version;
import com.valmera.core.tools.IBMiTools;
import com.ibm.as400.access.AS400;
import com.ibm.as400.access.AS400Bin4;
import com.ibm.as400.access.AS400Text;
import com.ibm.as400.access.BinaryConverter;
import com.ibm.as400.access.CharConverter;
import com.ibm.as400.access.ProgramCall;
import com.ibm.as400.access.ProgramParameter;
import com.ibm.as400.access.QSYSObjectPathName;
import com.ibm.as400.access.UserSpace;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Gives access to a few functions of the AS/400 API.
 * 
 * This class is only for some very low level access in the AS/400. To work the connection with
 * the AS/400 must be initiated first. The concerned programs are the following one :
 * <li>QCDRCMDD in the QSYS library 
 * <li>QTQCVRT in the QSYS library
 * <li>QUSLOBJ in the QSYS library
 * <li>QUSLMBR in the QSYS library
 * <li>QUSRMBRD in the QSYS library
 * <li>QUSRJOBI in the QSYS library
 * @see ArcadConnection
 * @see AS400
 */
public class APIConnector extends ArcadConnector {

	/**
	 * Created when the class loads; the private constructor keeps this the only instance, and the
	 * no-argument getCurrentIASP reads the connection through its parent.
	 */
	private static final APIConnector instance = new APIConnector();
	
	/**
	 * Constructeur de la classe APIConnector.
	 * 
	 */
	private APIConnector() {
		super();
		// Attaching to the default container is what lets getCurrentIASP() reach the current
		// ArcadConnection via getParent().
		setParent(ArcadConnectorContainer.getDefault());
	}
	
	/**
	 * Méthode getInstance.
	 * 
	 * @return APIConnector
	 */
	public static APIConnector getInstance(){
		return instance;
	}
	
	/**
	 * Returns the text description of an object.
	 * 
	 * @param aLibrary
	 * @param fileName name of the object.
	 * @param mType
	 * @return String the text description of the object.
	 */
	public static String getObjectText(String aLibrary, String fileName, String mType) {
		// The lookup is delegated to ObjectDescription; this method only picks the text
		// description field from it.
		ObjectDescription objectDescription = new ObjectDescription(aLibrary, fileName, mType);
		return objectDescription.getField(ObjectDescription.getTextDescription());
	}	
	
	/**
	 * Method getVersionFromLibrary.
	 * @param library
	 * @return Version
	 */
	public static Version getVersionFromLibrary(String library){
		// The library is described as an object of type *LIB in QSYS. Its compiler field becomes
		// the application code and its object level the version number, both trimmed, and read()
		// is called on the new Version before it is returned.
		ObjectDescription libraryDescription = new ObjectDescription("QSYS", library, "*LIB");  //$NON-NLS-1$ //$NON-NLS-2$
		String applicationCode = libraryDescription.getField(ObjectDescription.getCompiler()).trim();
		String versionNumber = libraryDescription.getField(ObjectDescription.getObjectLevel()).trim();
		Version version = new Version(applicationCode,"",versionNumber);
		version.read();
		return version;
	}
	
	/**
	 * Alimente la liste d'objets passée en paramètre par les objets contenus dans la librairie.
	 * 
	 * @param libraryName
	 * @param mType
	 * @param list
	 * @return toujours <code>true</code>
	 */
	public static boolean retrieveObjectListFromLibrary(String libraryName, 
							   						  String mType, 
							   						  ObjectListHeaders list) {
		// With no system connection nothing is called, list is left as it was, and true is still
		// returned.
		AS400 system = ArcadConnection.getAS400();
		ProgramParameter[] paramList = new ProgramParameter[5];
		if (system != null) {
			ProgramCall programCall = new ProgramCall(system);
			try {
				// Création d'un User Space dans la bibliothèque QTEMP
				UserSpace userSpace = new UserSpace(system, "/QSYS.LIB/QTEMP.LIB/ARUSRSPC.USRSPC"); //$NON-NLS-1$
				userSpace.setMustUseProgramCall(true);
				// The space starts at 10240 bytes, with the replace flag set. A space left in
				// QTEMP by an earlier call, including retrieveMemberList which uses the same name,
				// is overwritten rather than making the create fail.
				userSpace.create(10240, true, " ", (byte) 0x00, "Created by a Java Arcad", "*USE");  //$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$
				// Le programme en cours d'exécution
				String path = QSYSObjectPathName.toPath("QSYS", "QUSLOBJ", "PGM"); //$NON-NLS-1$ //$NON-NLS-2$
				// User Space
				AS400Text userSpaceText = new AS400Text(20, system);
				// The user space parameter is 20 bytes: the space name in the first 10-character
				// slot and its library in the second, matching the path given above.
				byte[] userSpaceObject = userSpaceText.toBytes(StringTools.pad("ARUSRSPC", 10) + StringTools.pad("QTEMP", 10)); //$NON-NLS-1$ //$NON-NLS-2$
				paramList[0] = new ProgramParameter(userSpaceObject);
				// Format
				AS400Text formatText = new AS400Text(8, system);
				byte[] formatObject = formatText.toBytes(StringTools.pad("OBJL0200", 8)); //$NON-NLS-1$
				paramList[1] = new ProgramParameter(formatObject);
				// Filtre Objet et Library
				AS400Text objectAndLibraryText = new AS400Text(20, system);
				byte[] objectAndLibraryObject = objectAndLibraryText.toBytes(StringTools.pad("*ALL", 10) + StringTools.pad(libraryName,10)); //$NON-NLS-1$
				paramList[2] = new ProgramParameter(objectAndLibraryObject);
				// Type d'objet
				AS400Text objectTypeText = new AS400Text(10, system);
				// Upper-casing the requested type makes "*file" and "*FILE" filter the same way; a
				// null mType throws NullPointerException, which none of the catch blocks below
				// handle.
				byte[] objectTypeObject = objectTypeText.toBytes(StringTools.pad(mType.toUpperCase(),10));
				paramList[3] = new ProgramParameter(objectTypeObject);
				// Error Information
				byte[] errorInfo = new byte[32];
				paramList[4] = new ProgramParameter(errorInfo, 0);
				programCall.setProgram(path, paramList);

				// A failed call records a message with the program's messages as detail and
				// returns true, as every path here does, so only MessageManager shows the failure.
				if (! programCall.run()) {
					Message m = MessageManager.addMessage("retrieveObjectListFromLibrary", 8, ""); //$NON-NLS-1$ //$NON-NLS-2$
					m.addDetail(8,IBMiTools.concatenateAS400Messages(programCall.getMessageList()));
					return true;
				} 
				// Récupération des éléments de la liste.
				AS400Bin4 as400bin = new AS400Bin4();
				AS400Text as400T10 = new AS400Text(10, system);
				AS400Text as400T50 = new AS400Text(50, system);
				byte[] buffer = new byte[4];
				// Three 4-byte binaries are read from offsets 124, 132 and 136 and kept as the
				// list offset, entry count and entry size; one 4-byte buffer serves all three
				// because each read fills exactly its length.
				userSpace.read(buffer, 124);
				int listOffset = as400bin.toInt(buffer);
				userSpace.read(buffer, 132);
				int numberOfEntries = as400bin.toInt(buffer);
				userSpace.read(buffer, 136);
				int sizeOfEntry = as400bin.toInt(buffer);
				int pos = 0;
				// Entry i starts at listOffset + i * sizeOfEntry. For example, with offset 256 and
				// size 100, entry 2 starts at 456, so its name is at 456, type at 476, description
				// at 497 and user-defined attribute at 547.
				for (int i = 0; i < numberOfEntries; i++) {
					pos = listOffset + i * sizeOfEntry;
					ObjectListHeader obj = new ObjectListHeader();
					obj.setLibrary(libraryName);
					// A fresh array is allocated per field because UserSpace.read fills
					// buffer.length bytes, so the array size decides how much is read.
					buffer = new byte[10];
					userSpace.read(buffer, pos);
					obj.setName(as400T10.toObject(buffer).toString().trim());
					buffer = new byte[50];
					userSpace.read(buffer, pos + 41);
					obj.setDescription(as400T50.toObject(buffer).toString().trim());
					buffer = new byte[10];
					userSpace.read(buffer, pos + 20);
					obj.setObjectType(as400T10.toObject(buffer).toString().trim());
					buffer = new byte[10];
					userSpace.read(buffer, pos + 91);
					obj.setUserDefinedAttribut(as400T10.toObject(buffer).toString().trim());
					// Entries are appended, so anything already in list is kept and nothing is
					// deduplicated across calls.
					list.add(obj);
				}
			} catch (java.beans.PropertyVetoException pve) {
				// Each checked exception from the user space or program call is recorded with
				// QUSLOBJ as detail and then falls through to return true; entries added before
				// the failure stay in list.
				MessageManager.addException(pve,4).addDetail(8,"QUSLOBJ"); //$NON-NLS-1$
			} catch (com.ibm.as400.access.ObjectDoesNotExistException odne) {
				MessageManager.addException(odne,4).addDetail(8,"QUSLOBJ"); //$NON-NLS-1$
			} catch (InterruptedException ie) {
				MessageManager.addException(ie,4).addDetail(8,"QUSLOBJ"); //$NON-NLS-1$
			} catch (IOException ioe) {
				MessageManager.addException(ioe,4).addDetail(8,"QUSLOBJ"); //$NON-NLS-1$
			} catch (com.ibm.as400.access.AS400SecurityException ase) {
				MessageManager.addException(ase,4).addDetail(8,"QUSLOBJ"); //$NON-NLS-1$
			} catch (com.ibm.as400.access.ErrorCompletingRequestException ecre) {
				MessageManager.addException(ecre,4).addDetail(8,"QUSLOBJ"); //$NON-NLS-1$
			}
			return true;
		}
		return true;
	}

	/**
	 * Method retrieveMemberList.
	 * @param libraryName
	 * @param fileName
	 * @param memberNames
	 * @param memberTexts
 	 * @return boolean
	 */
	public static boolean retrieveMemberList(String libraryName , String fileName, ArrayList<String> memberNames,ArrayList<String> memberTexts) {
		// Follows the same user-space flow as retrieveObjectListFromLibrary, but for the members
		// of one file; names and texts go into two parallel lists.
		AS400 system = ArcadConnection.getAS400();
		ProgramParameter[] paramList = new ProgramParameter[6];
		if (system != null) {
			ProgramCall programCall = new ProgramCall(system);
			try {
				// Création d'un User Space dans la bibliothèque QTEMP
				UserSpace userSpace = new UserSpace(system, "/QSYS.LIB/QTEMP.LIB/ARUSRSPC.USRSPC"); //$NON-NLS-1$
				userSpace.setMustUseProgramCall(true);
				userSpace.create(10240, true, " ", (byte) 0x00, "Created by a Java Arcad", "*USE");  //$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$
				// Le programme en cours d'exécution
				String path = QSYSObjectPathName.toPath("QSYS", "QUSLMBR", "PGM"); //$NON-NLS-1$ //$NON-NLS-2$
				// User Space
				AS400Text userSpaceText = new AS400Text(20, system); 
				byte[] userSpaceObject = userSpaceText.toBytes(StringTools.pad("ARUSRSPC", 10) + StringTools.pad("QTEMP", 10)); //$NON-NLS-1$ //$NON-NLS-2$
				paramList[0] = new ProgramParameter(userSpaceObject);
				// Format
				AS400Text formatText = new AS400Text(8, system);  
				byte[] formatObject = formatText.toBytes(StringTools.pad("MBRL0200", 8)); //$NON-NLS-1$
				paramList[1] = new ProgramParameter(formatObject);
				// Filtre File et Library
				AS400Text fileAndLibraryText = new AS400Text(20, system);
				// File and library are both upper-cased here, unlike the library in
				// retrieveObjectListFromLibrary, so mixed-case input names the same file.
				byte[] fileAndLibraryObject = fileAndLibraryText.toBytes(StringTools.pad(fileName.toUpperCase(),10) + StringTools.pad(libraryName.toUpperCase(),10)); 
				paramList[2] = new ProgramParameter(fileAndLibraryObject);
				// *ALL
				AS400Text memberTypeText = new AS400Text(10, system);
				byte[] memberTypeObject = memberTypeText.toBytes(StringTools.pad("*ALL",10)); //$NON-NLS-1$
				paramList[3] = new ProgramParameter(memberTypeObject);
				//0 Override 
				AS400Text overrideText = new AS400Text(1, system);
				// A one-byte parameter holding the character 0 is passed as the override argument.
				byte[] overrideObject = overrideText.toBytes("0");  //$NON-NLS-1$
				paramList[4] = new ProgramParameter(overrideObject);
				// Error Information
				byte[] errorInfo = new byte[32];
				paramList[5] = new ProgramParameter(errorInfo, 0);
				programCall.setProgram(path, paramList);

				if (! programCall.run()) {
					// Unlike the object list, a failed call is only logged as a diagnostic and not
					// added as a message.
					MessageManager.logDiagnostic(IBMiTools.concatenateAS400Messages(programCall.getMessageList()));
					return true;
				} 
				// Récupération des éléments de la liste.
				AS400Bin4 as400bin = new AS400Bin4();
				AS400Text as400T10 = new AS400Text(10, system);
				AS400Text as400T50 = new AS400Text(50, system);
				byte[] buffer = new byte[4];
				userSpace.read(buffer, 124);
				int listOffset = as400bin.toInt(buffer);
				userSpace.read(buffer, 132);
				int numberOfEntries = as400bin.toInt(buffer);
				userSpace.read(buffer, 136);
				int sizeOfEntry = as400bin.toInt(buffer);
				int pos = 0;
				for (int i = 0; i < numberOfEntries; i++) {
					pos = listOffset + i * sizeOfEntry;
					buffer = new byte[10];
					userSpace.read(buffer, pos);
					String name = as400T10.toObject(buffer).toString().trim();
					buffer = new byte[50];
					// Only the 10-character name at the entry start and a 50-character text at pos
					// + 46 are read. With offset 256 and size 80, entry 1 has its name at 336 and
					// its text at 382.
					userSpace.read(buffer, pos + 46);
					String description = as400T50.toObject(buffer).toString().trim();
					// Both lists grow by one on each entry, so index i of one matches index i of
					// the other when they start at equal length.
					memberNames.add(name);
					memberTexts.add(description);
				}
			} catch (java.beans.PropertyVetoException pve) {
				MessageManager.addException(pve,4).addDetail(8,"QUSLMBR"); //$NON-NLS-1$
			} catch (com.ibm.as400.access.ObjectDoesNotExistException odne) {
				MessageManager.addException(odne,4).addDetail(8,"QUSLMBR"); //$NON-NLS-1$
			} catch (InterruptedException ie) {
				MessageManager.addException(ie,4).addDetail(8,"QUSLMBR"); //$NON-NLS-1$
			} catch (IOException ioe) {
				MessageManager.addException(ioe,4).addDetail(8,"QUSLMBR"); //$NON-NLS-1$
			} catch (com.ibm.as400.access.AS400SecurityException ase) {
				MessageManager.addException(ase,4).addDetail(8,"QUSLMBR"); //$NON-NLS-1$
			} catch (com.ibm.as400.access.ErrorCompletingRequestException ecre) {
				MessageManager.addException(ecre,4).addDetail(8,"QUSLMBR"); //$NON-NLS-1$
			}
			return true;
		}
		return true;
	}

	/**
	 * Method getCommandDescription.
	 * @param libraryName
	 * @param commandName
	 * @return String
	 */
	public static String getCommandDescription(String libraryName , String commandName) {
		//DEST0100
		byte[] presult;
		// Stays empty when there is no system, the call fails or an exception is caught.
		String xmlFlow = ""; //$NON-NLS-1$
		AS400 system = ArcadConnection.getAS400();
		ProgramParameter[] paramList = new ProgramParameter[6];
		if (system != null) {
			ProgramCall programCall = new ProgramCall(system);
			try {
				// Le programme en cours d'exécution
				String path = QSYSObjectPathName.toPath("QSYS", "QCDRCMDD", "PGM"); //$NON-NLS-1$ //$NON-NLS-2$
				// Name and library are trimmed, converted with convertToCCSID37 and padded to a
				// width of 10; the command comes first in qcmd, giving a 20-character qualified
				// name.
				libraryName = StringTools.pad(UnicodeConverter.convertToCCSID37(libraryName.trim()),10);
				commandName = StringTools.pad(UnicodeConverter.convertToCCSID37(commandName.trim()),10);
				String qcmd =  commandName +  libraryName ; 
				String format =  StringTools.pad("DEST0100",8); //$NON-NLS-1$
				String returnFormat =  StringTools.pad("CMDD0100",8); //$NON-NLS-1$
				// Command Name
				AS400Text pCommandName = new AS400Text(qcmd.length()*2, 13488);
				// Format
				AS400Text pFormat = new AS400Text(format.length()*2, 13488);
				// returnFormat
				AS400Text pReturnFormat = new AS400Text(returnFormat.length()*2, 13488);
				AS400Bin4 pDest = new AS400Bin4();
				// Each text parameter is encoded in CCSID 13488 at twice its character count. The
				// 20-character qualified name therefore becomes 40 bytes and each 8-character
				// format becomes 16, matching the sizes given to ProgramParameter.
				paramList[0] = new ProgramParameter(pCommandName.toBytes(qcmd), 40);
				Integer bufferLength = new Integer(32000);
				// The receiver length 32000 is sent as a 4-byte binary and matches the presult
				// buffer created below, so the two must change together.
				byte[] buffer = pDest.toBytes(bufferLength);
				paramList[1] = new ProgramParameter(buffer);
				paramList[2] = new ProgramParameter(pFormat.toBytes(format), 16);
				presult = new byte [32000];
				paramList[3] = new ProgramParameter(presult,presult.length);
				paramList[4] = new ProgramParameter(pReturnFormat.toBytes(returnFormat), 16);
				byte[] errorInfo = new byte[32];
				paramList[5] = new ProgramParameter(errorInfo, 0); 
				programCall.setProgram(path, paramList);

				if (! programCall.run()) {
					MessageManager.logDiagnostic(IBMiTools.concatenateAS400Messages(programCall.getMessageList()));
				} else {
					byte[] as400Data = paramList[3].getOutputData();
					AS400Bin4 pLength = new AS400Bin4();
					// A 4-byte binary at byte 4 of the output is read as a total length, and the
					// text starts at byte 16, so len - 16 bytes are decoded. For example, len 1016
					// gives 1000 bytes, which is 500 characters at two bytes each.
					int len = pLength.toInt(as400Data,4);
					AS400Text pxmlFlow = new AS400Text(len-16, 13488);
					xmlFlow = pxmlFlow.toObject(as400Data,16).toString();
					// The decoded text goes through convert with 1208 as the source CCSID, which
					// makes a second program call; if that call fails, the method returns an empty
					// string even though the first call succeeded.
					xmlFlow = convert(1208,xmlFlow);
				}
			} catch (java.beans.PropertyVetoException pve) {
				MessageManager.addException(pve,4).addDetail(8,"getCommandDescription"); //$NON-NLS-1$
			} catch (com.ibm.as400.access.ObjectDoesNotExistException odne) {
				MessageManager.addException(odne,4).addDetail(8,"getCommandDescription"); //$NON-NLS-1$
			} catch (InterruptedException ie) {
				MessageManager.addException(ie,4).addDetail(8,"getCommandDescription"); //$NON-NLS-1$
			} catch (IOException ioe) {
				MessageManager.addException(ioe,4).addDetail(8,"getCommandDescription"); //$NON-NLS-1$
			} catch (com.ibm.as400.access.AS400SecurityException ase) {
				MessageManager.addException(ase,4).addDetail(8,"getCommandDescription"); //$NON-NLS-1$
			} catch (com.ibm.as400.access.ErrorCompletingRequestException ecre) {
				MessageManager.addException(ecre,4).addDetail(8,"getCommandDescription"); //$NON-NLS-1$
			}
		}
		return xmlFlow;
	}

	/**
	 * Method convertIntToAS400.
	 * @param value
	 * @return byte[]
	 */
	private static byte[] convertIntToAS400(int value) {
		// Encodes value as a 4-byte big-endian binary, the form used for every numeric parameter
		// of convert.
		AS400Bin4 cValue = new AS400Bin4();
		return cValue.toBytes(new Integer(value));
	}

	/**
	 * Method convert.
	 * @param ccsid1
	 * @param s1
	 * @return String
	 */
	public static String convert(int ccsid1 ,String s1) {
		byte[] presult;
		// Empty unless QTQCVRT runs and returns normally.
		String xmlFlow = ""; //$NON-NLS-1$
		AS400 system = ArcadConnection.getAS400();
		ProgramParameter[] paramList = new ProgramParameter[12];
		if (system != null) {
			ProgramCall programCall = new ProgramCall(system);
			try {
				// Le programme en cours d'exécution
				String path = QSYSObjectPathName.toPath("QSYS", "QTQCVRT", "PGM"); //$NON-NLS-1$ //$NON-NLS-2$
				paramList[0] = new ProgramParameter(convertIntToAS400(ccsid1));
				paramList[1] = new ProgramParameter(convertIntToAS400(0));
				// The input is encoded in the system's CCSID with s1.length() as the byte width,
				// and the same length is sent as the input length at index 3.
				AS400Text pS1 = new AS400Text(s1.length(), system);
				paramList[2] = new ProgramParameter(pS1.toBytes(s1), s1.length());
				paramList[3] = new ProgramParameter(convertIntToAS400(s1.length()));
				paramList[4] = new ProgramParameter(convertIntToAS400(37));
				paramList[5] = new ProgramParameter(convertIntToAS400(0));
				paramList[6] = new ProgramParameter(convertIntToAS400(0));
				// The output size 32000 sent at index 7 must equal the length of presult passed at
				// index 8.
				paramList[7] = new ProgramParameter(convertIntToAS400(32000));
				presult = new byte [32000];
				paramList[8] = new ProgramParameter(presult,presult.length);
				// Index 9 is declared with a 4-byte output so the program can return the length of
				// the converted text, which is read after the call.
				paramList[9] = new ProgramParameter(convertIntToAS400(0), 4);
				paramList[10] = new ProgramParameter(convertIntToAS400(0));
				// returnFormat
				AS400Text pReturnFormat = new AS400Text(12, system);
				paramList[11] = new ProgramParameter(pReturnFormat.toBytes(""),12); //$NON-NLS-1$
				programCall.setProgram(path, paramList);
				if (! programCall.run()) {
					MessageManager.logDiagnostic(IBMiTools.concatenateAS400Messages(programCall.getMessageList()));
				} else {
					byte[] as400Data = paramList[8].getOutputData();
					byte[] l = paramList[9].getOutputData();
					AS400Bin4 pLength = new AS400Bin4();
					// Only the first len bytes of the output buffer are decoded, using the system
					// CCSID; for example, len 12 turns bytes 0 to 11 of presult into the returned
					// string.
					int len = pLength.toInt(l,0);
					AS400Text pxmlFlow = new AS400Text(len, system);
					xmlFlow = pxmlFlow.toObject(as400Data).toString();
				}
			} catch (java.beans.PropertyVetoException pve) {
				// Failures here are tagged with the same detail text as those of
				// getCommandDescription.
				MessageManager.addException(pve,4).addDetail(8,"getCommandDescription"); //$NON-NLS-1$
			} catch (com.ibm.as400.access.ObjectDoesNotExistException odne) {
				MessageManager.addException(odne,4).addDetail(8,"getCommandDescription"); //$NON-NLS-1$
			} catch (InterruptedException ie) {
				MessageManager.addException(ie,4).addDetail(8,"getCommandDescription"); //$NON-NLS-1$
			} catch (IOException ioe) {
				MessageManager.addException(ioe,4).addDetail(8,"getCommandDescription"); //$NON-NLS-1$
			} catch (com.ibm.as400.access.AS400SecurityException ase) {
				MessageManager.addException(ase,4).addDetail(8,"getCommandDescription"); //$NON-NLS-1$
			} catch (com.ibm.as400.access.ErrorCompletingRequestException ecre) {
				MessageManager.addException(ecre,4).addDetail(8,"getCommandDescription"); //$NON-NLS-1$
			}
		}
		return xmlFlow;
	}


	/**
	 * Retourne une partie de la description de base (MBRD0100) d'un membre.
	 * 
	 * @param libraryName
	 * @param filename
	 * @param mbName
	 * @param pos
	 * @param length
	 * @return String
	 * @see com.ibm.as400.access.QSYSObjectPathName
	 * @see com.ibm.as400.access.ProgramCall
	 * @see com.ibm.as400.access.AS400Text
	 */
	public static String getMemberBasicDescription(String libraryName,
			String filename, String mbName, int pos, int length) {
		
		// Returns null when there is no system, the call fails or any listed exception is caught.
		// Otherwise it returns length characters decoded from byte pos of the receiver.
		AS400 system = ArcadConnection.getAS400();
		ProgramParameter[] paramList = new ProgramParameter[7];
		String retval;
		byte[] as400Data;
		
		if (system != null) {
			ProgramCall programCall = new ProgramCall(system);
			try {
				// Le programme en cours d'exécution
				String path = QSYSObjectPathName.toPath("QSYS", "QUSRMBRD", "PGM"); //$NON-NLS-1$ //$NON-NLS-2$
				// The receiver is a 135-byte output parameter whose size is also sent as a binary
				// at index 1, so pos + length must stay within those 135 bytes.
				paramList[0] = new ProgramParameter(135);
				AS400Bin4 bin4 = new AS400Bin4();
				Integer bufferLength = new Integer(135);
				byte[] buffer = bin4.toBytes(bufferLength);
				paramList[1] = new ProgramParameter(buffer);
				AS400Text formatText = new AS400Text(8, system);
				byte[] format = formatText.toBytes("MBRD0100"); //$NON-NLS-1$
				paramList[2] = new ProgramParameter(format);
				AS400Text objectText = new AS400Text(20, system);
				// File then library, each given a 10-character slot in the 20-byte qualified name;
				// neither is upper-cased here, unlike in retrieveMemberList.
				byte[] object = objectText.toBytes(StringTools.pad(filename,10) + StringTools.pad(libraryName,10));
				paramList[3] = new ProgramParameter(object);
				AS400Text typeText = new AS400Text(10, system);
				byte[] type = typeText.toBytes(StringTools.pad(mbName,10));
				paramList[4] = new ProgramParameter(type);
				byte[] override = typeText.toBytes(StringTools.pad("1",1)); //$NON-NLS-1$
				paramList[5] = new ProgramParameter(override);
				byte[] errorInfo = new byte[32];
				paramList[6] = new ProgramParameter(errorInfo, 0); 
				programCall.setProgram(path, paramList);

				if (! programCall.run()) {
					MessageManager.logDiagnostic(IBMiTools.concatenateAS400Messages(programCall.getMessageList()));
					return null;
				} else {
					as400Data = paramList[0].getOutputData();
				}
				AS400Text value = new AS400Text(length, system);
				// Example: pos 20 and length 10 decode bytes 20 to 29 of the receiver as text in
				// the system CCSID.
				retval = (value.toObject(as400Data,pos)).toString();
			} catch (java.beans.PropertyVetoException pve) {
				MessageManager.addException(pve,4).addDetail(8,"QUSRMBRD"); //$NON-NLS-1$
				retval = null;
			} catch (com.ibm.as400.access.ObjectDoesNotExistException odne) {
				MessageManager.addException(odne,4).addDetail(8,"QUSRMBRD"); //$NON-NLS-1$
				retval = null;
			} catch (InterruptedException ie) { 
				MessageManager.addException(ie,4).addDetail(8,"QUSRMBRD");         // $NON-NLS-1$
				retval = null;
				} catch (IOException ioe) {
					MessageManager.addException(ioe,4).addDetail(8,"QUSRMBRD");         // $NON-NLS-1$
					retval = null;
				} catch (com.ibm.as400.access.AS400SecurityException ase) {
					MessageManager.addException(ase,4).addDetail(8,"QUSRMBRD");                  // $NON-NLS-1$
					retval = null;
				} catch (com.ibm.as400.access.ErrorCompletingRequestException ecre) {
					MessageManager.addException(ecre,4).addDetail(8,"QUSRMBRD");          // $NON-NLS-1$
					retval = null;
				}
				return retval;
		}
		return null;
	}
	
	/**
	 * Méthode getCurrentIASP.
	 * 
	 * Vérifie si un IASP est connecté à la session de la connexion courante.
	 * 
	 * @return String le nom de l'IASP.
	 */
	public static String getCurrentIASP() {
		// Uses the job name, user and number of the connection held by the singleton's parent
		// container.
		ArcadConnection anArcadConnection = instance.getParent().getConnection();
		return getCurrentIASP(anArcadConnection.getJobName(),anArcadConnection.getJobUser(),anArcadConnection.getJobNumber());
	}
	
	/**
	 * Méthode getCurrentIASP.
	 * 
	 * Vérifie si un IASP est connecté à cette session.
	 * 
	 * @param jobName
	 * @param jobUser
	 * @param jobNumber
	 * @return String le nom de l'IASP.
	 */
	public static String getCurrentIASP(String jobName,
										String jobUser,
										String jobNumber) {
		// Stays empty when no IASP name is found, the call fails or any exception occurs.
		String iASPName = ""; //$NON-NLS-1$
		AS400 system = ArcadConnection.getAS400();
		if (system != null) {
			ProgramCall programCall = new ProgramCall(system);
			try {
				String path = QSYSObjectPathName.toPath("QSYS", "QUSRJOBI", "PGM"); //$NON-NLS-1$ //$NON-NLS-2$
				String formatName = "JOBI0400"; //$NON-NLS-1$
				AS400Text at = new AS400Text(8, system);
				byte[] format = at.toBytes(formatName);
				// Size of the JOBI0400 receiver variable
				int receiverLength = 584;
				  
				CharConverter converter = new CharConverter(system.getCcsid());
				// A 26-byte job identification is built here; the converter then writes the job
				// name at offset 0, the user at 10 and the number at 20.
				byte[] jobIdentification = new AS400Text(26, system).toBytes(""); //$NON-NLS-1$
				converter.stringToByteArray(jobName, jobIdentification);
				converter.stringToByteArray(jobUser, jobIdentification, 10);
				converter.stringToByteArray(jobNumber, jobIdentification, 20);

				ProgramParameter[] parmList = new ProgramParameter[]
				{
					// Receiver Variable
					new ProgramParameter( receiverLength ),
					// Length of Receiver Variable
					new ProgramParameter( BinaryConverter.intToByteArray( receiverLength ) ),
					// Format Name
					new ProgramParameter( format ),
					// Job Identification
					new ProgramParameter( jobIdentification ),
					// Error Code
					new ProgramParameter( new AS400Text(16, system).toBytes(""))  //$NON-NLS-1$
				};

				programCall.setProgram( path, parmList );
				if( !  programCall.run() )
				{
					// A failure is added as a message named after the program path, with the
					// system messages as its text, and iASPName stays empty.
					MessageManager.addMessage(programCall.getProgram(), 8,IBMiTools.concatenateAS400Messages(programCall.getMessageList()));
				}
				else
				{
						byte[] outputBuffer = parmList[0].getOutputData();
					// Offset 532 holds the position of the IASP name in the receiver
					int offset = BinaryConverter.byteArrayToInt(outputBuffer, 532);
					if (offset > 0){
						iASPName = converter.byteArrayToString(outputBuffer, offset,10).trim();
					}		
				}
			} catch (Exception ex) {
				// Any exception raised inside the try, runtime ones included, is recorded here
				// instead of propagating, and the empty name is returned.
				MessageManager.addException(ex,4).addDetail(8, "getCurrentIASP::QUSRJOBI");
			}
		}
		return iASPName;
	}
}
