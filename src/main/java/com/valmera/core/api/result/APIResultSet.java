package com.valmera.core.api.result;

import com.valmera.aev.core.messages.MessageManager;
import com.valmera.core.api.Constants;
import com.valmera.core.api.Program;
import com.valmera.core.api.model.APIField;
import com.valmera.core.connection.UnicodeConverter;
import com.valmera.core.tools.CoreStringTools;

import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;

/**
 * La classe APIResultSet permet de parcourir le résultat des requetes de type "READ" d'un programme
 */
public class APIResultSet implements BasicResultSetInterface {
	
	/**
	 * Programme responsable de la requete 
	 */
	private Program program = null;
	
	/**
	 * Liste contenant le résultat de la requete de type "READ"
	 */
	private String[] lines = null;
	
	/**
	 * Liste contenant les éléments de données à décoder
	 */
	private ArrayList<byte[]> dataElements;
	/**
	 * Index in dataElements of the next element to decode; reset to 0 on each page fetch.
	 */
	private int count = 0; // État du décompte
	/**
	 * Whether another page is to be fetched once the current one is consumed.
	 */
	private boolean next = false; //Préparation du passage à la prochaine pagination
	/**
	 * Number of elements in the current page, as reported by the program.
	 */
	private int limit = 0; //Limite sur une pagination
	/**
	 * True while elements of the current page remain to be decoded.
	 */
	private boolean nextLine = false; //Présence de résultats sur une pagination
	private boolean updAPI = false;
	
	/**
	 * Résultat affecté pour une clé/valeur
	 */
	private APIResult	currentResult = new APIResult();
	
	/**
	 * Constructeur de la classe
	 * 
	 * @param program responsable de la requete 
	 * @param next Contient une pagination de résultats 
	 * @param updAPI Requete de mise à jour
	 */
	public APIResultSet(Program program, boolean next, boolean updAPI){
		// Nothing is fetched here. The first call to next loads the first page, and with next
		// false it returns false at once.
		this.program = program;
		this.next = next;
		this.updAPI = updAPI;
	}
		
	/**
	 * Méthode indiquant qu'aucune pagination n'est présente pour la requete
	 */
	@Override
	public void close(){
		// Tells the program no further page is wanted; the current row stays readable.
		program.next(false);
	}
	
	/**
	 * Cette méthode indique s'il existe un ou plusieurs résultats dans la pagination.
	 * 
	 * @return Vrai s'il existe une ou plusieurs paginations
	 */
	@Override
	public boolean next(){
		// Nothing is left on this page and no page is pending, so the cursor is exhausted.
		if(!next && !nextLine){
			return false;
		}else{
			if(!nextLine && next){
				// An update request fetches a single page; clearing next prevents any further
				// fetch.
				if(updAPI){
					next = false;
					program.next(false);
				}else{
					count = 0;
					// The result of program.next(true) decides whether another fetch follows this
					// page.
					next = program.next(true);
				}
				// Resets limit, nextLine and dataElements from the program's buffer.
				this.splitBufferIntoElements();
				if(!nextLine && !updAPI){
					return false;
				}
				if(updAPI && lines != null){
					count = lines.length;
				}
			}
			
			if(nextLine){
				byte[] element = dataElements.get(count);
				if(element != null){
					this.decode(element);
				}
				
				count++;
				// Once count reaches limit, the following call fetches a new page if next is still
				// set.
				nextLine = count < limit;
			}
			
			return true;
		}
	}
	
	/**
	 * Décodage d'un élément de données du résultat de la requete
	 * 
	 * @param buf Tableau d'octets contenant l'information de la requete à décoder
	 */
	private void decode(byte[] buf){
		// The row is rebuilt for each element, so values of the previous row never carry over.
		currentResult.clear();
		Hashtable<String, Integer> alias = new Hashtable<String, Integer>();
		
		// Offsets are relative to the element start: the element length sits at 20 and file blocks
		// begin at 64. Within a block the 20-byte name is at +16, the level at +56, the fields
		// length at +60, and the first 4-byte field length prefix at +128. For the first block
		// that gives name 80, level 120, fields length 124, prefix 192 and value 196.
		int offsetStartElt = 0, offsetStartFile, offsetStartFld, offsetStartFields, offsetEltNumber, offsetEltLength, offsetFileLevel, offsetFileName, offsetFieldLgh, offsetFieldsLength, offsetEndFields, offsetNextElt;
		offsetEltNumber = offsetStartElt+16; offsetEltLength = offsetEltNumber+4;
		offsetStartFile = offsetEltLength+4+40;
		
		offsetFileLevel = offsetStartFile+16+20+20; offsetFileName = offsetStartFile+16;
		offsetFieldsLength = offsetStartFile+16+20+20+4;
		offsetStartFld = offsetFieldsLength+4+64; offsetStartFields = offsetStartFld;
		
		offsetFieldLgh = offsetStartFields;
		offsetStartFld = offsetStartFields+4;
		
		byte[] adLength =  new byte[4];
		System.arraycopy(buf, offsetEltLength, adLength, 0, 4);		
		int eltLength = CoreStringTools.byteToInt(adLength);
		
		byte[] dhLength =  new byte[4];
		System.arraycopy(buf, offsetFieldsLength, dhLength, 0, 4);		
		int fieldsLength = CoreStringTools.byteToInt(dhLength);
					
		// The element length counts from the start of the file blocks. splitBufferIntoElements sizes each
		// element to eltLength+64 bytes, so offsetNextElt equals buf.length.
		offsetNextElt = offsetStartFile + eltLength; 
		// fieldsLength counts from the first field's length prefix, so the next file block starts
		// at offsetEndFields.
		offsetEndFields = offsetStartFields + fieldsLength;
		
		int countField;
		while(offsetFieldsLength < offsetNextElt){
			//Récupération du num niveau
			byte[] adNumNiveau =  new byte[4];
			System.arraycopy(buf, offsetFileLevel, adNumNiveau, 0, 4);
			int v_NumNiveau = CoreStringTools.byteToInt(adNumNiveau);
			
			//Récupération du nom du fichier
			byte[] nomFicByte =  new byte[20];
			System.arraycopy(buf, offsetFileName, nomFicByte, 0, 20);
			String nom = UnicodeConverter.unicodeByteArrayToString(nomFicByte);
			
			// Keys stay unique within a row. The first block of a file is keyed by its trimmed
			// name, and each repeat by the trimmed name followed by _1, _2 and so on. Numbering
			// restarts with every element.
			String aliasName = null;
			if(alias.containsKey(nom)){
				Integer aliasNumber = alias.get(nom);
				aliasName = nom.trim() + "_" + aliasNumber;
				alias.put(nom, aliasNumber + 1);
			}else{
				aliasName = nom.trim();
				alias.put(nom, 1);
			}
			// Values are matched to the API field list by position only; surplus values are logged
			// and not stored.
			List<APIField> fileFields = program.getApi().getField(nom.trim());
			countField = 0;
			//Parcourt des champs
			while(offsetStartFld <= offsetEndFields){					
				//Récupération de la taille de la valeur du champ
				byte[] adFieldLengh =  new byte[4];
				// Each value is preceded by its 4-byte length, and the next prefix follows the
				// value directly.
				System.arraycopy(buf, offsetFieldLgh, adFieldLengh, 0, 4);		
				int v_FieldLengh = CoreStringTools.byteToInt(adFieldLengh);
													
				//Récupération de la valeur du champ
				byte[] fieldValueByte =  new byte[v_FieldLengh];
				System.arraycopy(buf, offsetStartFld, fieldValueByte, 0, v_FieldLengh);					
				String fieldValue = UnicodeConverter.unicodeByteArrayToString(fieldValueByte);
				
				if(countField < fileFields.size()){
					String fieldName = fileFields.get(countField).getField();
					currentResult.putResult(aliasName+"."+fieldName , v_NumNiveau, fieldName, fieldValue);
				} else {
					MessageManager.logError("Unexpected value " + nom + " " + fieldValue + " " + countField);
				}
						
				offsetFieldLgh = offsetStartFld + v_FieldLengh;
				offsetStartFld = offsetFieldLgh + 4;
				countField++;
			}														
			
			// The next file block begins where this one's fields end, and its offsets are derived
			// the same way.
			offsetStartFile = offsetEndFields;
			offsetFileLevel = offsetStartFile+16+20+20; 
			offsetFileName = offsetStartFile+16;					
			offsetFieldsLength = offsetStartFile+16+20+20+4;
			offsetStartFld = offsetFieldsLength+4+64; 
			offsetStartFields = offsetStartFld;
			
			offsetFieldLgh = offsetStartFields;
			offsetStartFld = offsetStartFields+4;			
			
			// The length is read only while four bytes remain; otherwise the previous fieldsLength
			// is kept.
			if(offsetFieldsLength < buf.length-4){
				byte[] dhLength1 =  new byte[4];
				System.arraycopy(buf, offsetFieldsLength, dhLength1, 0, 4);		
				fieldsLength = CoreStringTools.byteToInt(dhLength1);
			}
			offsetEndFields = offsetStartFields + fieldsLength;
		}						
	}
	
	/**
	 * Récupérer la valeur d'un champ de la requete de type "READ"
	 * 
	 * @param name Nom du champ
	 * @return Chaîne de caractères correspondant à la valeur du champ
	 */
	public String getValue(String name){
		return currentResult.getValue(name);
	}
	
	/**
	 * Récupérer le niveau d'un champ de la requete de type "READ"
	 * 
	 * @param name Nom du champ
	 * @return Valeur correspondant au niveau du champ
	 */
	public int getLevel(String name){
		// 0 means absent and 1 a plain string, which putResult stores only for level 1. Any other
		// level comes from the APIValue.
		Object value = currentResult.get(name);
		if(value == null)
			return 0;
		else if (value instanceof APIValue)
			return ((APIValue) value).getLevel();
		else
			return 1;
	}
		
	/**
	 * Découper le buffer du programme en éléments de données
	 */
	private void splitBufferIntoElements(){
		byte[] buf = program.getBufferByte();
		int offsetStartBuffer = 0;
		
		limit = program.getElementsReturned();
		
		String buffer = program.getBuffer();
		// indexOf gives a character index while buf holds two bytes per character, hence the
		// doubling below. A marker at character 10 starts the copy at byte 20.
		offsetStartBuffer = buffer.indexOf(Constants.DTAELT_HEADER);
		if(limit > 0){
			nextLine = true;
			dataElements = new ArrayList<byte[]>(limit);		
			
			int offsetEltNumber, offsetEltLength, offsetStartFile, offsetStartElt = 0;
			offsetEltNumber = offsetStartElt+16; offsetEltLength = offsetEltNumber+4;
			offsetStartFile = offsetEltLength+4+40;
			
			//on place offsetStartBuffer au bon endroit (1ier buffer de donnees)
			byte[] bufferUse = new byte[buf.length-offsetStartBuffer];
			System.arraycopy(buf, offsetStartBuffer*2, bufferUse, 0, buf.length-offsetStartBuffer*2);
			
			// Each element is its 64-byte header plus eltLength bytes. With eltLength 300 at
			// element start 0, 364 bytes are copied, and the next element starts at 364 with its
			// length at 384.
			for(int i=0; i < limit; i++){
				byte[] adLength =  new byte[4];
				System.arraycopy(bufferUse, offsetEltLength, adLength, 0, 4);
				
				int eltLength = CoreStringTools.byteToInt(adLength);
				byte[] tmp =  new byte[eltLength+64];
				// A failed copy throws before writing, so the unfilled array is still added and
				// the list keeps one entry per element.
				try{
					System.arraycopy(bufferUse, offsetStartElt, tmp, 0, eltLength+64);
				}catch(Exception e){
					MessageManager.printStackTrace(e);
				}
				dataElements.add(tmp);
								
				offsetStartElt = offsetStartFile + eltLength; 
				offsetEltNumber = offsetStartElt+16; offsetEltLength = offsetStartElt+16+4;
				offsetStartFile = offsetStartElt+16+8+40;									
			}	
		}else{
			nextLine = false;
		}		
	}
	
	/**
	 * Retourner la valeur d'un champ.
	 * @param fieldName Nom du champ.
	 * @return Chaine de caractères. Null si la chaine en zone est null.
	 */
	@Override
	public String getString(String fieldName){
		return currentResult.getString(fieldName);
	}
		
	/**
	 * Retourner la valeur d'un champ en enlevant les espaces vides au début et à la fin de la chaine.
	 * @param fieldName Nom du champ.
	 * @return Une chaine de caractères supprimés des espaces vides au début et à la fin. Vide (""), si la chaine en zone est null. 
	 */
	public String getNullString(String fieldName){
		// An absent field gives "" rather than null.
		return currentResult.getString(fieldName, "");
	}
	
	/**
	 * Retourner la valeur d'un champ.
	 * @param fieldName Nom du champ.
	 * @return Valeur booléenne du champ, faux si la chaine en zone est null. 
	 */
	@Override
	public boolean getBoolean(String fieldName){
		// An absent field is read as the text "false".
		return CoreStringTools.stringToBoolean(currentResult.getString(fieldName, "false"));
	}
	
	/**
	 * Retourner la valeur d'un champ.
	 * @param fieldName Nom du champ.
	 * @return Un entier.
	 */
	public int getInteger(String fieldName){
		// The field must be present, because an absent field gives null and the unboxing throws
		// NullPointerException. Unparseable text gives 0.
		return currentResult.getInteger(fieldName).intValue();
	}
	
	/**
	 * Retourner la valeur d'un champ.
	 * @param fieldName Nom du champ.
	 * @return Un entier.
	 */
	@Override
	public int getInt(String fieldName) {
		return getInteger(fieldName);
	}
	
	/**
	 * Retourner la valeur d'un champ.
	 * @param fieldName Nom du champ.
	 * @return Un java.util.Date.
	 */
	public Date getTimeStamp(String fieldName){
		// The field must be present here too, or a NullPointerException follows.
		return (currentResult.getTimeStamp(fieldName)).toDate();
	}
	
	/**
	 * Retourner la valeur d'un champ.
	 * @param fieldName Nom du champ.
	 * @return Un java.sql.Date.
	 */
	@Override
	public java.sql.Date getDate(String fieldName) {
		// Carries the same instant in milliseconds as getTimeStamp.
		return new java.sql.Date(getTimeStamp(fieldName).getTime());
	}
	
	/**
	 * Retourner les valeurs du Curseur.
	 * @return Un APIResult : Duplicata du résultat de l'API.
	 */
	public APIResult getCurrent() {
		// A copy is returned because currentResult is cleared and refilled on every call to next.
		return currentResult.duplicate();
	}
}
