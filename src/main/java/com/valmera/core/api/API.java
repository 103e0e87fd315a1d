/*
 * Builds the binary request for a host API program and the data-out block for its files,
 * converting text with AS400Text in CCSID 13488 at two bytes per character. Callers set sizes,
 * files and parameters, then format lays out a 256-character header followed by file, field and
 * parameter sections. Four-byte binary lengths are patched through CoreStringTools.setBinaryValue
 * into "00" placeholders. formatOut applies the same scheme to input files behind a *DTAOUT*
 * marker, and the last request built is kept in inByte.
 */
package com.valmera.core.api;

import com.valmera.aev.core.messages.MessageManager;
import com.valmera.aev.core.tools.StringTools;
import com.valmera.core.ArcadProperty;
import com.valmera.core.api.model.APIField;
import com.valmera.core.api.model.APIFile;
import com.valmera.core.api.model.APIParameter;
import com.valmera.core.connection.UnicodeConverter;
import com.valmera.core.tools.CoreStringTools;
import com.ibm.as400.access.AS400Text;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class API {

	private static final String FILLER = "     ";
	/**
	 * Taille maximale possible du buffer de sortie (15Mo)
	 */
	public static final int BUFFER_MAX_SIZE = 15000000;

	/**
	 * Taille par defaut du buffer de sortie
	 */
	public static final int BUFFER_DEFAULT_SIZE = ArcadProperty.getAPIBufferSize();

	/**
	 * Taille minimale possible du buffer de sortie
	 */
	public static final int BUFFER_MIN_SIZE = 32;

	/**
	 * Nombre maximale de lignes possibles
	 */
	public static final int LINES_MAX = 99999;

	/**
	 * Nombre minimale de lignes possibles
	 */
	public static final int LINES_MIN = 1;

	/**
	 * Action CONTROLE
	 */
	public static final String ACT_CHECK="CTL";

	/**
	 * Action CREATION
	 */
	public static final String ACT_CREATE="WRI";

	/**
	 * Action MISE A JOUR
	 */
	public static final String ACT_UPDATE="UPD";

	/**
	 * Action SUPPRESSION
	 */
	public static final String ACT_DELETE="DLT";

	/**
	 * Action LECTURE
	 */
	public static final String ACT_READ="RTV";

	/**
	 * Action Renumérotation de la source
	 */
	public static final String ACT_RENUM_SEQ="SEQNUM";

	/**
	 * Action Renumérotation totale de la source
	 */
	public static final String ACT_RENUM_ALL="RENUM";

	protected String name = "";
	/**
	 * Read once from ArcadProperty when the class loads, later clamped by setBuffer; it is written
	 * into the header as the maximum output size.
	 */
	protected int buffer = BUFFER_DEFAULT_SIZE;
	/**
	 * Byte size of the whole data-in section; format pads the parameters so that the file, field
	 * and parameter text fill exactly this many bytes.
	 */
	protected int dataInLength = 4096;
	/**
	 * Written into the header as the element count; setLine keeps it within 1 to 99999.
	 */
	protected int line = LINES_MAX;
	protected int level = 3;
	protected int prefix = 0;
	protected ArrayList<APIFile> apiFiles;
	protected Hashtable<String,List<APIField>> hFiles = new Hashtable<String,List<APIField>>();
	protected ArrayList<APIParameter> apiParameters;
	/**
	 * Characters in the header before its filler; format pads the header with 256 minus this many
	 * characters.
	 */
	protected int lHeader = 31;
	/**
	 * Byte size of the full header: 256 characters at two bytes each.
	 */
	protected int lTotalHeader = 512;
	/**
	 * When 1, format forces mode 4 whatever the caller passed.
	 */
	protected int list = 0;
	protected boolean debug = false ;
	protected boolean unitaryApi;

	/**
	 * Byte offsets in the encoded header of the three "00" pairs that follow the mode digit, four
	 * bytes each; they receive the output size, data-in size and element count.
	 */
	protected int offsetOutSizeMax = 46;
	protected int offsetInSizeMax = 50;
	protected int offsetNbrElt = 54;

	/**
	 * Request produced by the last format call, or whatever setInByte stored.
	 */
	private byte[] inByte;

	public API(String name) {
		this(name,0,3);
	}
	
	/**
	 * Every constructor ends here, so the file and parameter lists always exist; the name-only
	 * form uses prefix 0 and level 3.
	 */
	public API(String name,int prefix, int level) {
		this.name = name;
		this.prefix = prefix;
		this.level = level;
		apiParameters=new ArrayList<APIParameter>();
		apiFiles=new ArrayList<APIFile>();
	}

	/**
	 * Keeps prefix 0 and level 3 from the name-only constructor and replaces the 4096-byte data-in
	 * default.
	 */
	public API(String name,int dataInLength) {
		this(name);
		this.dataInLength = dataInLength;
	}

	public void setBuffer(int buffer) {
		// Out-of-range sizes are clamped rather than rejected: 10 becomes 32 and 20,000,000
		// becomes 15,000,000.
		if (buffer < BUFFER_MIN_SIZE) {
			buffer = BUFFER_MIN_SIZE;
		} else if (buffer > BUFFER_MAX_SIZE) {
			buffer = BUFFER_MAX_SIZE;
		}
		this.buffer = buffer;
	}

	/**
	 * Clamped to 5 through 99; the header reaches 256 characters only while this equals the
	 * characters written before the filler.
	 */
	public void setHeader(int header) throws Exception {
		if (header < 5) {
			header = 5;
		}else if (header > 99) {
			header = 99;
		}
		lHeader = header;
	}

	public int getLTotalHeader() {
		return lTotalHeader;
	}

	public int getDataInLength() {
		return dataInLength;
	}

	int getBuffer() {
		return buffer;
	}

	int getList() {
		return list;
	}

	String getName() {
		return name;
	}

	/**
	 * Clamped to 1 through 99999, the default being the maximum.
	 */
	public void setLine(int line) throws Exception {
		if (line < LINES_MIN) {
			line = LINES_MIN;
		} else if (line > LINES_MAX) {
			line = LINES_MAX;
		}
		this.line = line;
	}

	/**
	 * Sent as "0" plus the level, so a level of 10 or more makes that field three characters and
	 * the header one character longer.
	 */
	public void setLevel(int level) {
		this.level = level;
	}

	public void setDebug(boolean b) {
		this.debug = b;
	}
	
	public void setPrefix(int prefix)
	{
		this.prefix=prefix;
	}

	/**
	 * Each file is also indexed by name so getField can find its fields; a second file with the
	 * same name replaces the first in that index, but both stay in the list.
	 */
	public void addFiles(APIFile... apiFiles) {
		for (APIFile apiFile : apiFiles) {
			this.apiFiles.add(apiFile);
			hFiles.put(apiFile.getName(), apiFile.getFields());
		}
	}

	public void setFiles(APIFile... apiFiles) {
		clearFiles();
		addFiles(apiFiles);
	}

	public void clearFiles() {
		this.apiFiles.clear();
	}

	public void clearParameters() {
		this.apiParameters.clear();
	}

	public void setParameters(APIParameter... apiParameters) {
		clearParameters();
		addParameters(apiParameters);
	}

	/**
	 * Returns null when no file of that name was added.
	 */
	public List<APIField> getField(String name) {
		return hFiles.get(name);
	}

	public void addParameter(String name, int value) {
		this.apiParameters.add(new APIParameter(name, value));		
	}

	public void addParameter(String name, String value) {
		this.apiParameters.add(new APIParameter(name, value));
	}

	public void addParameters(APIParameter... apiParameters) {
		for (APIParameter parameter : apiParameters) {
			this.apiParameters.add(parameter);
		}
	}

	/**
	 * Builds the request with mode 0 and program suffix 000.
	 */
	protected byte[] format() {
		return format(0,0);
	}

	/**
	 * Produces header bytes followed by data-in bytes and stores the result in inByte. The pid is
	 * appended as three digits after the padded, upper-cased name, so pid 7 becomes "007".
	 */
	byte[] format(int mode, int pid) {
		DecimalFormat df3 = new DecimalFormat("000");
		if (this.list == 1) {
			mode = 4;
		}
		StringBuilder file = new StringBuilder();
		StringBuilder field = new StringBuilder();
		StringBuilder parameter = new StringBuilder();
		StringBuilder request = new StringBuilder();

		// DTA IN HEADER
		file.append(Constants.DTAIN_HEADER);
		// Files are comma-joined behind the *DTAIN** marker, but only non-empty field lists are
		// joined, so a file without fields adds no empty entry.
		for (int i=0 ; i< apiFiles.size(); i++) {
			if (i > 0) {
				file.append(',');
			}
			file.append(apiFiles.get(i).getFormatedFile());
			String formatedFields = apiFiles.get(i).getFormatedFields(this.prefix);
			if (!formatedFields.equals("")) {
				if (field.length() > 0) {
					field.append(',');
				}
				field.append(formatedFields);
			}
		}
		file.append('/');
		request.append(file.toString());
		// The field section always ends with five spaces and a slash, even when no file has
		// fields.
		field.append("     /");
		request.append(field.toString());

		// Sizing at two bytes per character makes each converted section exactly twice its
		// character length.
		AS400Text dataInFile = new AS400Text(file.length()*2, 13488);
		byte[] dataInFileByte = dataInFile.toBytes(file.toString());

		AS400Text dataInField = new AS400Text(field.length()*2, 13488);
		byte[] dataInFieldByte = dataInField.toBytes(field.toString());

		// Init for Data in Parameters
		int[] offsets = new int[apiParameters.size()];
		String [] hexLengths =new String[apiParameters.size()];

		// Append parameters Data in inString
		for(int i=0;i<apiParameters.size();i++) {
			// Each parameter is stored as a "00" placeholder followed by its text. The
			// placeholder's byte offset and the text's byte length are recorded for patching after
			// conversion. For example, a 5-character first parameter sits at offset 0 with length
			// 0000000a, and the next one starts at character 7, offset 14.
			String formattedParameter = apiParameters.get(i).getFormatedParameter();
			int length = formattedParameter.length()*2;
			hexLengths[i] = String.format("%08x", length);
			offsets[i] = parameter.length()*2;
			parameter.append("00");
			parameter.append(formattedParameter);
		}
		parameter.append('/');
		request.append(parameter.toString());
		
		// Padding brings the data-in text to dataInLength/2 characters. With 4096 bytes, a
		// 40-character file section and a 100-character field section, parameters are padded to
		// 1908 characters.
		int padLength = (dataInLength / 2) - (file.length()+field.length());
		String padParameter = StringTools.pad(parameter.toString(), padLength);
		AS400Text dataInParameter = new AS400Text(padParameter.length()*2, 13488);
		byte[] dataInParameterByte = dataInParameter.toBytes(padParameter);

		// The recorded offsets are relative to the parameter section alone, which is why patching
		// happens before the three sections are joined.
		for(int i=0;i<apiParameters.size();i++)
		{
			CoreStringTools.setBinaryValue(dataInParameterByte, offsets[i], hexLengths[i]);
		}

		int dataInByteLength = dataInFileByte.length+dataInFieldByte.length+dataInParameterByte.length;
		byte[] dataInByte = new byte[dataInByteLength];
		System.arraycopy(dataInFileByte, 0, dataInByte, 0, dataInFileByte.length);
		int destPos = dataInFileByte.length;
		System.arraycopy(dataInFieldByte, 0, dataInByte, destPos, dataInFieldByte.length);
		destPos = destPos + dataInFieldByte.length;
		System.arraycopy(dataInParameterByte, 0, dataInByte, destPos, dataInParameterByte.length);

		StringBuilder sb = new StringBuilder();

		String hexOutLength = "" ;
		hexOutLength = String.format("%08x", this.buffer);

		String hexInLength = String.format("%08x", dataInLength);

		String hexNbrElt = String.format("%08x", this.line);
		// Header text: marker 8, type 1, name 10, pid 3, mode 1, three "00" pairs and "0" plus the
		// level. That totals 31 characters for a single-digit mode and level, matching the default
		// lHeader.
		sb.append(Constants.HDRIN_HEADER);

		// Request type
		sb.append('P');

		// Increment Action Program ID
		sb.append(StringTools.pad(this.name.toUpperCase(), 10) + df3.format(pid));

		// Mode Action Commande activation
		sb.append(mode);

		// Force conversion des donnes
		sb.append("00"); 

		// Gestion des entites SPP
		// 00 Default (Data propagation)
		// 01 Set general SPP Option
		// 11 Set General SPP Option and reset unneeded SPP
		sb.append("00"); 

		// Niveau de retour des messages
		sb.append("00"); 

		// gestion de la compilation
		// 01 compilation normal
		// 09 modification en prod
		sb.append("0"+ level); 

		// Filler
		StringTools.pad(FILLER, 256-lHeader);
		// The filler brings the header to 256 characters, 512 bytes, when lHeader matches the text
		// written so far.
		sb.append( StringTools.pad(" ", 256-lHeader) );

		AS400Text headerIn = new AS400Text(sb.length()*2, 13488);
		byte[] headerInByte = headerIn.toBytes(sb.toString()); 

		// Byte offsets 46, 50 and 54 are characters 23, 25 and 27, the three "00" pairs. A mode
		// wider than one digit or a pid above 999 shifts those pairs away from these offsets.
		CoreStringTools.setBinaryValue(headerInByte, offsetOutSizeMax, hexOutLength);
		CoreStringTools.setBinaryValue(headerInByte, offsetInSizeMax, hexInLength);
		CoreStringTools.setBinaryValue(headerInByte, offsetNbrElt, hexNbrElt);

		int inbyteLength = headerInByte.length+dataInByte.length;
		// The request is kept in the field as well as returned, so getInByte reflects the latest
		// format call.
		inByte = new byte[inbyteLength];
		System.arraycopy(headerInByte, 0, inByte, 0, headerInByte.length);
		destPos = headerInByte.length;
		System.arraycopy(dataInByte, 0, inByte, destPos, dataInByte.length);
		destPos = headerInByte.length+dataInByte.length;

		// Trace de la requete en mode debug
		final boolean APIDEBUG = ArcadProperty.isInDebugMode();

		// In debug mode the whole request, including the padded data-in section, is logged as
		// text.
		if (APIDEBUG)
		{
			String apiString = UnicodeConverter.unicodeByteArrayToString(inByte);
			MessageManager.addMessage("API String", 2, apiString); //$NON-NLS-1$
		}

		return inByte;

	}
	public byte[] getInByte() {
		return inByte;
	}

	public void setInByte(byte[] inByte) {
		this.inByte = inByte;
	}

	/**
	 * Builds the data-out block from the current field values of files used as IN or BOTH,
	 * skipping other files, and returns only the bytes written.
	 */
	public byte[] formatOut() {
		int offsetFieldsLength = 60;
		StringBuilder body = new StringBuilder();
		body.append(Constants.DTAOUT_HEADER);
		AS400Text dataOutHdr = new AS400Text(body.length()*2, 13488);
		byte[] dataOutHdrByte = dataOutHdr.toBytes(body.toString());

		// Fixed 2,097,152-byte work buffer; more content than that makes System.arraycopy throw
		// IndexOutOfBoundsException.
		byte[] dataOutBuffer = new byte[2097152]; // 2^21
		System.arraycopy(dataOutHdrByte, 0, dataOutBuffer, 0, dataOutHdrByte.length);
		int destPos = dataOutHdrByte.length;
		int size = 0;
		for (APIFile apiFile : this.apiFiles) {
			if (apiFile.getUsage() == APIFile.Usage.IN || apiFile.getUsage() == APIFile.Usage.BOTH) {
				List<APIField> fields = apiFile.getFields();
				int fieldsCount = fields.size();
				StringBuilder subRecord = new StringBuilder("");
				int[] offsets = new int[fieldsCount];
				String [] hexLengths =new String[fieldsCount];

				// Same placeholder scheme as the data-in parameters: each value follows a "00"
				// whose byte offset and byte length are recorded.
				for(int j=0 ; j<fieldsCount ; j++) {
					int length = fields.get(j).getValue().length()*2;
					hexLengths[j] = String.format("%08x", length);
					offsets[j] = subRecord.length()*2;
					subRecord.append("00");
					subRecord.append(fields.get(j).getValue());
				}
				AS400Text dataOutField = new AS400Text(subRecord.length()*2, 13488);
				byte[] dataOutFieldByte = dataOutField.toBytes(subRecord.toString());
				for(int j=0 ; j<fieldsCount ; j++){
					CoreStringTools.setBinaryValue(dataOutFieldByte, offsets[j], hexLengths[j]);
				}
				StringBuilder record = new StringBuilder();
				// The record header is 64 characters, or 128 bytes: marker 8, name 10, blank 10,
				// two "00" placeholders and blank 32.
				record.append(Constants.DTAFIL_HEADER);
				record.append(StringTools.pad(apiFile.getName(),10));
				record.append(StringTools.pad("",10));
				record.append("00");
				record.append("00");
				record.append(StringTools.pad("", 32));

				AS400Text dataOutFile = new AS400Text(record.length()*2, 13488);
				byte[] dataOutFileByte = dataOutFile.toBytes(record.toString());

				// Byte offset 60 is character 30, the second "00", and receives the field data's
				// byte length; the first pair, at byte 56, is set to zero.
				String hexFieldsLength = String.format("%08x", (subRecord.length()*2));
				CoreStringTools.setBinaryValue(dataOutFileByte, offsetFieldsLength, hexFieldsLength);

				hexFieldsLength = String.format("%08x", 0);
				CoreStringTools.setBinaryValue(dataOutFileByte, offsetFieldsLength-4, hexFieldsLength);

				// Each file becomes a 128-byte record header followed by its field bytes.
				System.arraycopy(dataOutFileByte, 0, dataOutBuffer, destPos, dataOutFileByte.length); 
				destPos = destPos + dataOutFileByte.length;

				System.arraycopy(dataOutFieldByte, 0, dataOutBuffer, destPos, dataOutFieldByte.length); 
				destPos = destPos + dataOutFieldByte.length;

				record.append(subRecord);
				size += record.length();
				body.append(record);
			}
		}
		// Trims the buffer to the bytes written; with no IN or BOTH files only the 16-byte marker
		// remains.
		byte[] outByte = new byte[destPos];
		System.arraycopy(dataOutBuffer, 0, outByte, 0, destPos); 
		return outByte;
	}

	public boolean isUnitaryApi() {
		return this.unitaryApi;
	}

	/**
	 * Returns the first file, in the order added, whose name is exactly equal, or null.
	 */
	public APIFile getFileByName(String fileName) {
		for (APIFile apiFile : this.apiFiles) {
			if (apiFile.getName().equals(fileName))
				return apiFile;
		}
		return null;
	}

}
