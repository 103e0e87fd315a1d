/*
 * Calls a host program on an IBM i system through a ProgramCall and turns its output area into a
 * decoded header, an error text and a data string for a result set. execute or next(true) starts a
 * call, and next(false) asks for another page while the header's continuation flag is 1. callApi
 * picks a one-step or two-step call, callApiOnHost builds the parameter list and runs it, and
 * parseDataOut reads the bytes left in bufferOut. mode, pid, parameterList and bufferOut are
 * shared between these steps, so parseDataOut must only follow a call whose run succeeded.
 */
package com.valmera.core.api;

import com.valmera.aev.core.messages.MessageManager;
import com.valmera.core.ArcadProperty;
import com.valmera.core.api.exceptions.APIProgramException;
import com.valmera.core.api.result.APIResult;
import com.valmera.core.api.result.APIResultSet;
import com.valmera.core.connection.ArcadConnection;
import com.valmera.core.tools.CoreStringTools;
import com.ibm.as400.access.AS400;
import com.ibm.as400.access.AS400Message;
import com.ibm.as400.access.AS400SecurityException;
import com.ibm.as400.access.AS400Text;
import com.ibm.as400.access.BinaryConverter;
import com.ibm.as400.access.ErrorCompletingRequestException;
import com.ibm.as400.access.ObjectDoesNotExistException;
import com.ibm.as400.access.ProgramCall;
import com.ibm.as400.access.ProgramParameter;
import com.ibm.as400.access.QSYSObjectPathName;

import java.beans.PropertyVetoException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Vector;

public class Program {
	private AS400 system;
	/**
	 * Rebuilt by every callApiOnHost call, so parseDataOut and getAvailableReturnSize read the
	 * output of the most recent call's parameters and must run before the next call replaces them.
	 */
	private ProgramParameter[] parameterList;
	private Vector<String> messageList;

	private API api;
	/**
	 * Read from the output header at byte 276 by parseDataOut; 0 or less leaves buffer empty and
	 * bufferByte as the previous call left it.
	 */
	private int elementsReturned;
	// param OUT
	private int mode = 0;
	/**
	 * pid is parsed from the header's three-character number field and, with mode, passed to
	 * api.format before each call; mode holds the header's continuation digit, where 1 means more
	 * pages, and next(false) sets it to 2 to request them.
	 */
	private int pid = 0;
	private String buffer = "";
	private byte[] bufferByte = null;
	//valeurs literales:
	int offsetHdrOut = 0x100;
	/**
	 * Byte offsets into the output structure: 0x110 is 272 and 0x114 is 276, the positions from
	 * which parseDataOut reads the returned byte count and element count.
	 */
	int offsetNbrReturnedBytes = 0x110;
	int offsetNbrElements = 0x114;
	int offsetMoreElements = 0x118;
	int offsetError = 0x11a;
	int offsetErrorPos = 0x72;
	
	/**
	 * Reset to false at the start of each next call and set true only when parseDataOut finds no
	 * error code, so an exception or a failed run leaves it false.
	 */
	private boolean executionSuccessfull = false;
	/**
	 * Becomes null after any parsed header without an error code and holds the "ERROR:" text after
	 * one with a code; a call that throws or whose run fails leaves it unchanged.
	 */
	private String errorMessage = "";
	
	public API getApi() {
		return api;
	}

	public String getBuffer() {
		return buffer;
	}

	public byte[] getBufferByte() {
		return bufferByte;
	}

	public int getElementsReturned() {
		return elementsReturned;
	}

	public Program(API api) {
		this(ArcadConnection.getAS400(), api);
	}

	public Program(AS400 system, API api) {
		this.system = system;
		this.api = api;
	}
	/**
	 * Passing false switches off both the buffered program and UTF-8 decoding, so every call goes
	 * through the two-parameter program.
	 */
	public Program(AS400 system, API api, boolean useBufferedApi) {
		this(system, api);
		if(!useBufferedApi) {
			this.useBufferedApi = false;
			useUTF8 = false;
		}
	}

	/**
	 * Both flags are also switched off for the rest of this instance's life when callApi meets
	 * ObjectDoesNotExistException for the buffered program.
	 */
	private boolean useBufferedApi = true;
	private boolean useUTF8 = true;

	//methode permettant de paser la structure de donnee sortante
	/*
	 * TODO : Si une API a retourné >-1 element alors getDataInLength() a encore une valeur positive.
	 * Ensuite un appel retourne 0 element alors il faudrai setter à 0 la dataInLength de l'api. 
	 * 
	 */
	private byte[] bufferOut;

	/**
	 * Decodes the first 512 bytes as CCSID 13488 text to read the character fields, while binary
	 * counts are read straight from byte positions 46, 272, 276 and 406; returns null when the
	 * error-code field is blank, otherwise an "ERROR: code text" string.
	 */
	protected String parseDataOut() {
		AS400Text text = new AS400Text(512, 13488);
		String fixedHeader = (String)text.toObject(bufferOut);
		String apiName = CoreStringTools.extract(fixedHeader, 9, 10);
		String apiNumber = CoreStringTools.extract(fixedHeader, 19, 3);
		int outSizeMax = BinaryConverter.byteArrayToInt(bufferOut, 46);
		int bytesReturned = BinaryConverter.byteArrayToInt(bufferOut, 272);
		elementsReturned = BinaryConverter.byteArrayToInt(bufferOut, 276);
		String more = CoreStringTools.extract(fixedHeader, 140, 1);
		String errorCode = CoreStringTools.extract(fixedHeader, 141, 7);
		String errorText = CoreStringTools.extract(fixedHeader, 148, 50);
		int errorPos = BinaryConverter.byteArrayToInt(bufferOut, 406);
		if (ArcadProperty.isInDebugMode()) {
			MessageManager.logDiagnostic(apiName + " " + apiNumber + " " + more + " " + bytesReturned + "/" + outSizeMax);
			MessageManager.logDiagnostic(fixedHeader);
		}
		// An empty number field leaves pid as an earlier page set it.
		if (!apiNumber.equals("")) {
			pid = Integer.parseInt(apiNumber);
		}
		// A non-digit continuation flag, such as a blank, counts as 0, so a later next(false)
		// stops without calling.
		try {
			mode = Integer.parseInt(more);
		} catch (Exception e) {
			mode = 0;
		}
		errorMessage = null;
		if (!errorCode.trim().equals("")) {
			// A positive position is appended in brackets, so a position of 15 ends the message
			// with " (15)".
			if (errorPos>0) {
				errorText += " ("+errorPos+")";
			}
			errorMessage =  ("ERROR: " + errorCode + " " + errorText);
		}
		// Only buffer is reset here, not bufferByte, so bufferByte is current only when
		// elementsReturned is positive.
		buffer = "";
		if (elementsReturned > 0) {
			int headerLength = api.getLTotalHeader();
			int dataInLength = api.getDataInLength();
			//GESTION DES CHARACTERES ACCENTUES
			int dataOutOffset = headerLength + dataInLength;
			int dataOutSize = bytesReturned - dataOutOffset;
			if(useUTF8) {
				// The length comes from the output of parameter 5, which was sent as 1; if it
				// comes back as 1, everything in bufferOut after the header is decoded instead.
				int utf8outBytes = BinaryConverter.byteArrayToInt(parameterList[5].getOutputData(), 0); //We get that information from last parameter to have access to the real usage.
				if(utf8outBytes == 1) {
					//Java don't support the UFT-8 version (beginning of the table is useless: only the AS/400 substructure is needed).
					utf8outBytes = bufferOut.length - headerLength;
				}
				// dataInLength counts bytes of the echoed input; halved, it is the number of
				// characters cut from the start of the decoded string.
				dataInLength = dataInLength / 2;
				try {
					buffer = new String(bufferOut, headerLength, utf8outBytes, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					// Every Java platform must support UTF-8, so this branch is not expected to
					// run.
					assert false : e;
				}
				buffer = buffer.substring(dataInLength);
				// Re-encodes the remaining characters at two bytes each, so bufferByte carries the
				// same text as buffer.
				AS400Text as400Buffer = new AS400Text(buffer.length() * 2, 13488);
				bufferByte = as400Buffer.toBytes(buffer);
			} else {
				bufferByte = new byte[dataOutSize];
				System.arraycopy(bufferOut, dataOutOffset, bufferByte, 0, dataOutSize);

				AS400Text as400Buffer = new AS400Text(dataOutSize, 13488);
				buffer = (String) as400Buffer.toObject(bufferByte);
			}
			if (ArcadProperty.isInDebugMode()) {
				MessageManager.logDiagnostic(buffer);
			}
		}
		return errorMessage;
	}

	/**
	 * A true result from next means the header asked for more pages; otherwise the result-set
	 * arguments depend only on api.getList(), whether or not the call succeeded.
	 */
	public APIResultSet execute() {
		if (next(true)) {
			return new APIResultSet(this, true, false);
		} else {
			// TODO: si DEVICE OFF ou AUTRE S'EN SORTIR PROPREMENT
			if (api.getList() == 1) {
				return new APIResultSet(this, true, true);
			} else {
				return new APIResultSet(this, false, false);
			}
		}
	}

	/**
	 * Either returns a filled list or throws; the second test reads the flag after the loop, so it
	 * reflects the last call made through this Program.
	 */
	public List<APIResult> executeForAll() throws APIProgramException {
		List<APIResult> results = null;
		APIResultSet resultSet = execute();
		if(executionSuccessfull) {
			results = new ArrayList<APIResult>();
			while(resultSet.next()) {
				results.add(resultSet.getCurrent());
			}
			resultSet.close();
		}
		if(!executionSuccessfull) {
			throw new APIProgramException(errorMessage);
		}
		return results;
	}
	//methode ajoutant le retour al'entree
	public byte[] setParameterInOUT(byte[] parameterIn, byte[] dataOut) {
		// Writes the combined length as an 8-digit hex string at offset 0x110 of parameterIn,
		// changing the caller's array, before joining both arrays into a new one; 300 input and
		// 100 output bytes give 400, written as "00000190".
		int inLength = parameterIn.length + dataOut.length;
		String hexLength = String.format("%08x", inLength);
		CoreStringTools.setBinaryValue(parameterIn, offsetNbrReturnedBytes, hexLength);
		byte[] outByte = new byte[inLength];
		System.arraycopy(parameterIn, 0, outByte, 0, parameterIn.length);
		int destPos = parameterIn.length;
		System.arraycopy(dataOut, 0, outByte, destPos, dataOut.length);
		return outByte;
	}


	/**
	 * Reads the RTNSIZE output of the last buffered call; after an unbuffered call parameterList
	 * has only two entries, so this is called only on buffered paths.
	 */
	private int getAvailableReturnSize() {
		return BinaryConverter.byteArrayToInt(parameterList[2].getOutputData(), 0);
	}

	/**
	 * Returns null when ProgramCall.run() reports failure, leaving bufferOut from the previous
	 * call; callers treat null as nothing to parse.
	 */
	private AS400Message[] callApiOnHost(int callAct, int maxSizeDataOut) throws PropertyVetoException, AS400SecurityException, ErrorCompletingRequestException, IOException, InterruptedException, ObjectDoesNotExistException {
		AS400Message [] messageList = null;
		byte [] inputBytes = api.getInByte();
		String apiProgramName;
	
		if(useBufferedApi) {
			apiProgramName = "AARK500G0";
			if(useUTF8) {
				parameterList = new ProgramParameter[7];
				parameterList[5] = new ProgramParameter(BinaryConverter.intToByteArray(1), 4); //0: output only... 1: try unsuccessfully to support UTF-8 strategy
				parameterList[6] = new ProgramParameter(4); //OUT > size of PARM5 usage. In the following module usage of UTF-8 buffer is necessary. 
			} else {
				parameterList = new ProgramParameter[5];
			}
			// The order must match the host program's parameter list noted below, with the output
			// area at index 4.
			parameterList[0] = new ProgramParameter(BinaryConverter.intToByteArray(callAct));
			parameterList[1] = new ProgramParameter(BinaryConverter.intToByteArray(maxSizeDataOut));
			parameterList[2] = new ProgramParameter(4); //RTNSIZE
			parameterList[3] = new ProgramParameter(inputBytes);
			parameterList[4] = new ProgramParameter(maxSizeDataOut); //DataOut must be the last parameter
			/*
			PGM        PARM(&ACT &SIZEIN &RTNSIZEOUT &DATAIN &DATAOUT)
			PGM        PARM(&ACT &SIZEIN &RTNSIZEOUT &DATAIN &DATAOUT &PARM5)
			PGM        PARM(&ACT &SIZEIN &RTNSIZEOUT &DATAIN &DATAOUT &PARM5 &PARM6)
			DCL        VAR(&ACT) TYPE(*CHAR) LEN(4)
			DCL        VAR(&SIZEIN) TYPE(*CHAR) LEN(4)
			DCL        VAR(&DATAIN) TYPE(*CHAR) LEN(32767)
			DCL        VAR(&DATAOUT) TYPE(*CHAR) LEN(32767)
			*/
		} else {
			// The two-parameter program gets only the input and an output area whose size callApi
			// takes from api.getBuffer().
			apiProgramName = "AARK500R3";
			parameterList = new ProgramParameter[2];
			// Set up the 2 parameters.
			parameterList[0] = new ProgramParameter(inputBytes);
			parameterList[1] = new ProgramParameter(maxSizeDataOut);
		}
		ProgramCall programCall = new ProgramCall(system);
		// Set the name of the program to call.
		programCall.setProgram(QSYSObjectPathName.toPath("*LIBL", apiProgramName, "PGM"), parameterList);
		boolean isInDebugMode = ArcadProperty.isInDebugMode();
		Date beginDateTime = new Date();
		if(isInDebugMode) {
			MessageManager.logDiagnostic("Before API call: " + api.name + Arrays.toString(api.apiParameters.toArray()));
		}
		// Run the program.
		if (programCall.run()) {
			if(useBufferedApi) {
				bufferOut = parameterList[4].getOutputData();
				if (isInDebugMode) {
					MessageManager.logDiagnostic("Buffered API call NMaxSizeDataOut:" + maxSizeDataOut + " NRtnSize:" + getAvailableReturnSize() + " UTF8:" + useUTF8);
				}
			} else {
				bufferOut = parameterList[1].getOutputData();
				if (ArcadProperty.isInDebugMode()) {
					MessageManager.logDiagnostic("Unbuffered API call NMaxSizeDataOut:" + api.getBuffer());
				}
			}
			if (isInDebugMode) {
				Date endDateTime = new Date();
				MessageManager.logDiagnostic(api.getName() + " API call: " + (endDateTime.getTime() - beginDateTime.getTime()));
			}
			// Show the messages.
			messageList = programCall.getMessageList();
		}
		return messageList;
	}

	private int getInputLength() {
		return api.getInByte().length;
	}

	private AS400Message [] callApiOnceOrTwice() throws PropertyVetoException, AS400SecurityException, ErrorCompletingRequestException, IOException, InterruptedException, ObjectDoesNotExistException {
		int len = getInputLength();
		// The first call reserves 2000 bytes beyond the input length; a nonzero RTNSIZE afterwards
		// means more output is waiting.
		int maxSizeDataOut = len + 2000;
		AS400Message []messageList = callApiOnHost(0, maxSizeDataOut);
		if (messageList != null) {
			int rtnSize = getAvailableReturnSize();
			if (rtnSize != 0) {
				byte [] firstBuffer = bufferOut;
				// The second call, with action 2, asks only for the rest: with 500 input bytes the
				// first area is 2500, and if RTNSIZE is 4000 the second asks for 1500, giving 4000
				// bytes once joined.
				maxSizeDataOut = rtnSize - maxSizeDataOut;
				callApiOnHost(2, maxSizeDataOut);
				rtnSize = getAvailableReturnSize();
				// Checked only with assertions enabled; no third block is ever requested.
				assert(rtnSize == 0) : rtnSize;
				byte [] concatBuffer = new byte[bufferOut.length + firstBuffer.length];
				System.arraycopy(firstBuffer, 0, concatBuffer, 0, firstBuffer.length);
				System.arraycopy(bufferOut, 0, concatBuffer, firstBuffer.length, bufferOut.length);
				bufferOut = concatBuffer;
			}
		}
		return messageList;
	}

	private AS400Message [] callApiOnceOnly() throws PropertyVetoException, AS400SecurityException, ErrorCompletingRequestException, IOException, InterruptedException, ObjectDoesNotExistException {
		int len = getInputLength();
		int maxSizeDataOut = len + 20;	//If an API must return more than 20 bytes in buffered mode the argument NBROFELMTSOUT must be supported...
		AS400Message []messageList = callApiOnHost(0, maxSizeDataOut);
		if (messageList != null) {
			int rtnSize = getAvailableReturnSize();
			// Modes 0 and 2 expect one area, so a nonzero RTNSIZE fails only when assertions are
			// enabled.
			assert(rtnSize == 0) : rtnSize;
		}
		return messageList;
	}

	private AS400Message [] callApi() throws PropertyVetoException, AS400SecurityException, ErrorCompletingRequestException, IOException, InterruptedException, ObjectDoesNotExistException {
		AS400Message [] messageList = null;
		int passage = mode;
		api.format(mode, pid);
		// Unitary call
		if(api.isUnitaryApi()) {
			byte[] outByte = api.formatOut();
			outByte = setParameterInOUT(api.getInByte(), outByte);
			api.setInByte(outByte);
			passage = 4;
		}  
		if(useBufferedApi) {
			try {
				// 0 and 2 expect a single area, 1 and the unitary 4 allow a second fetch; any
				// other value fails only with assertions on and otherwise makes no buffered call,
				// leaving messageList null.
				switch (passage) {
				case 0:
				case 2:
					messageList = callApiOnceOnly();
					break;
				case 1:
				case 4:
					messageList = callApiOnceOrTwice();
					break;
				default:
					assert(false) : mode;
				}
			} catch(ObjectDoesNotExistException e) {
				//This is a fallback in case of AARK500G0 object was deleted on the fly.
				useBufferedApi = false;
				useUTF8 = false;
			}
		}
		// Also reached in the same pass after the fallback above, so the current request is
		// retried on the other program with action -1.
		if(!useBufferedApi) {
			messageList = callApiOnHost(-1, api.getBuffer());
		}
		return messageList;
	}

	/**
	 * @param init
	 * @return true if there is more data
	 */
	public boolean next(boolean init) {
		// With init false, mode 0 means the last header reported no more data, so no call is made;
		// otherwise mode 2 asks the host for the continuation.
		if (init == false) {
			if (mode == 0) {
				return false;
			} else {
				mode = 2;
			}
		}
		boolean nextBuffer = false;
		String errorMsg = null;
		AS400Message[] messageList = null;
		try {
			executionSuccessfull = false;
			messageList = callApi();
			// A null list means the run failed, so nothing is parsed and the call stays
			// unsuccessful.
			if (messageList != null) {
				errorMsg = parseDataOut();
				executionSuccessfull = errorMsg == null;
				if (!executionSuccessfull) {
					errorMessage = errorMsg;
				}
				// mode now holds the flag parsed from this response, so true is returned only when
				// the host reports another page.
				if (mode == 1) {
					nextBuffer = true;
				}
			}
		} catch (PropertyVetoException pve) {
			// Each host or transport exception goes to MessageManager and leaves
			// executionSuccessfull false and the message list empty.
			MessageManager.addException(pve, 4);
		} catch (ObjectDoesNotExistException odne) {
			MessageManager.addException(odne, 4);
		} catch (InterruptedException ie) {
			MessageManager.addException(ie, 4);
		} catch (IOException ioe) {
			MessageManager.addException(ioe, 4);
		} catch (AS400SecurityException ase) {
			MessageManager.addException(ase, 4);
		} catch (ErrorCompletingRequestException ecre) {
			MessageManager.addException(ecre, 4);
		}

		// The list is rebuilt on every call, dropping messages from earlier pages; any parse error
		// is added last.
		setMessageList(messageList);
		appendMessageList(errorMsg);
		return nextBuffer;
	}

	private void setMessageList(AS400Message[] messagelist) {
		messageList = new Vector<String>();
		if (messagelist != null){
			for (int i = 0; i < messagelist.length; i++){
				StringBuilder sb = new StringBuilder();
				sb.append(messagelist[i].getID());
				sb.append(" : ");
				sb.append(messagelist[i].getText());
				messageList.add(sb.toString());
			}
		}	else {
			return;
		}
	}
	private void appendMessageList(String message) {
		if (message != null) {
			messageList.add(message);
		}
	}
	/**
	 * Retourne la liste des messages. 
	 * @return un tableau vide si la liste de message est null
	 */
	public String[] getMessageList(){
		// null only before the first next call; afterwards an empty list still yields an empty
		// array.
		if (messageList==null){
			return new String[0];
		}
		return messageList.toArray(new String[0]);
	}
	public void getMessageListConsole() {
		if (messageList != null){
			for (int i =0; i<messageList.size();i++){
				MessageManager.logDiagnostic(messageList.get(i));
			}
		} else {
			return;
		}
	}
	
	public String getErrorMessage() {
		return errorMessage;
	}

	public boolean isExecutionSuccessfull() {
		return executionSuccessfull;
	}

}
