package com.valmera.core.model.macros;

import com.valmera.aev.core.messages.MessageManager;
import com.valmera.aev.core.tools.StringTools;
import com.valmera.core.api.model.APIFile;
import com.valmera.core.api.reflection.APIFieldMapping;
import com.valmera.core.api.result.APIResult;
import com.valmera.core.api.values.APIBooleanY;
import com.valmera.core.api.values.APITimeStamp;
import com.valmera.core.connection.ArcadConnection;
import com.valmera.core.connectors.ArcadConnector;
import com.valmera.core.connectors.ArcadConnectorContainer;
import com.valmera.core.connectors.macros.MacroConnector;
import com.valmera.core.executors.SubmitJobExecutor;
import com.valmera.core.model.ArcadAPIEntity;
import com.valmera.core.tools.IBMiTools;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Représente une commande ARCAD.
 */
public class MacroCommand extends ArcadAPIEntity {

	/**
	 * Suffixe du nom correspondant au fichier journal
	 */
	protected static final String LOG_FILE_ID="L";
	/**
	 * Suffixe du nom correspondant au fichier de l'historique
	 */
	protected static final String INSTANCE_FILE_ID= "I";

	/**
	 * Bibliothèque contenant la commande ARCAD.
	 */
	@APIFieldMapping(value="AART110F1.T10_JMACLI", usage=APIFile.Usage.OUT)
	protected String commandLibrary;
	/**
	 * Bibliothèque contenant les fichiers d'ARCAD.
	 */
	protected String filesLibrary;
	@APIFieldMapping("AARTMMHF1.MMH_JMACRO") 
	protected String name;
	@APIFieldMapping("AARTMMHF1.MMH_CMACTY") 
	protected String type;
	@APIFieldMapping("AART107F1.T07_CMACTX") 
	protected String text;
	@APIFieldMapping("AARTMMHF1.MMH_NMXLOG")
	protected int numberOfLogToKeep;
	@APIFieldMapping("AARTMMHF1.MMH_CLGCMD")
	protected String commandInJoblog;
	@APIFieldMapping("AARTMMHF1.MMH_CCFMST")
	protected APIBooleanY confirmBeforeExecution;	
	@APIFieldMapping("AARTMMHF1.MMH_NMXSIM")
	protected int maxSimultaneousExecution;
	@APIFieldMapping("AARTMMHF1.MMH_CCTSIM")
	protected String maxInstanceControlType;
	@APIFieldMapping(value="AARTMMHF1.MMH_THDRT",usage=APIFile.Usage.OUT)
	protected APITimeStamp lastChanged;
	@APIFieldMapping(value="AARTMMHF1.MMH_JHDRUS",usage=APIFile.Usage.OUT)
	protected String lastChangedBy;
	@APIFieldMapping(value="AARTMMHF1.MMH_TSEQT",usage=APIFile.Usage.OUT)
	protected APITimeStamp sequencesLastChanged;
	@APIFieldMapping(value="AARTMMHF1.MMH_JSEQUS",usage=APIFile.Usage.OUT)
	protected String sequencesLastChangedBy;
	@APIFieldMapping(value="AARTMMHF1.MMH_TPRMT",usage=APIFile.Usage.OUT)
	protected APITimeStamp parametersLastChanged;
	@APIFieldMapping(value="AARTMMHF1.MMH_JPRMUS",usage=APIFile.Usage.OUT)
	protected String parametersLastChangedBy;
	@APIFieldMapping(value="AARTMMHF1.MMH_TMCCT",usage=APIFile.Usage.OUT)
	protected APITimeStamp created;
	@APIFieldMapping(value="AARTMMHF1.MMH_JMCCUS",usage=APIFile.Usage.OUT)
	protected String createdBy;
	@APIFieldMapping(value="AARTMMHF1.MMH_TMCUT",usage=APIFile.Usage.OUT)
	protected APITimeStamp macroLastChanged;
	@APIFieldMapping(value="AARTMMHF1.MMH_JMCUUS",usage=APIFile.Usage.OUT)
	protected String macroLastChangedBy;	
	@APIFieldMapping(value="AARTMMHF1.MMH_TMODT",usage=APIFile.Usage.OUT)
	protected APITimeStamp lastMasterUpdate;
	@APIFieldMapping(value="AARTMMHF1.MMH_CARCVR",usage=APIFile.Usage.OUT)
	protected String arcadVersionLevel;
	@APIFieldMapping(value="AARTMMHF1.MMH_IHLPTX",usage=APIFile.Usage.OUT)
	protected int generalHelpId;
	@APIFieldMapping(value="AARTMMHF1.MMH_IDOCTX",usage=APIFile.Usage.OUT)
	protected int techDocumentationId;
	@APIFieldMapping(value="AARTMMHF1.MMH_IMXMMI",usage=APIFile.Usage.OUT)
	protected int lastInstance;
	@APIFieldMapping(value="AARTMMHF1.MMH_IMXMMT",usage=APIFile.Usage.OUT)
	protected int lastTextId;
	
	/**
	 * Set by setText, setType, setCommandInJoblog and setConfirmBeforeExecution when the value
	 * changes; it stays set until a successful update() clears it.
	 */
	protected boolean needsRegeneration;
	protected boolean isReference;
	
	/**
	 * Stays -1 until sequences load successfully; see readMainSequencesCount.
	 */
	protected int mainSequencesCount = -1;
	
	protected MacroSequences sequences;
	protected MacroParameters parameters;	
	protected MacroVariables variables;
	
	
	protected boolean _useSQL = false;
	
	/**
	 * Détermine si les API utilisent du SQL.
	 * @param useSQL
	 */
	public void useSQL(boolean useSQL) {
		_useSQL = useSQL;
	}
		
	/**
	 * Constructeur d'une commande ARCAD.
	 */
	public MacroCommand() {
		super();
	}

	/**
	 * Constructeur d'une commande ARCAD à partir d'une chaine contenant la bibliothèque et le nom de la commande.
	 * @param fullMacroCommand
	 * 			nom complet de la commande ARCAD: bibliothèque/nom
	 * @see #setLibraryAndName(String)
	 */
	public MacroCommand(String fullMacroCommand) {
		super();
		// The name is set before the library, both split from a "library/name" string.
		setLibraryAndName(fullMacroCommand);
	}
	
	/**
	 * Constructeur d'une commande ARCAD à partir du nom de la bibliothèque et du nom de la commande
	 * @param library
	 * 		 nom de la bibliothèque contenant la commande ARCAD
	 * @param name
	 * 		nom de la commande
	 * @see #setLibrary(String)
	 */
	public MacroCommand(String library, String name)
	{
		// Both setters change case, so neither argument may be null.
		setLibrary(library);
		setName(name);
	}
	
	/**
	 * Fixe le nom de la commande ARCAD et extrait le nom de la bibliothèque.
	 * @param fullMacroCommand
	 *  nom complet de la commande ARCAD sous la forme : bibliothèque/nom
	 * @see #setLibrary(String)
	 * @see #setName(String)
	 */
	public void setLibraryAndName(String fullMacroCommand){
		setName(IBMiTools.getCommandName(fullMacroCommand));
		setLibrary(IBMiTools.getCommandLibrary(fullMacroCommand));
	}
	
	/**
	 * Récupére les informations relatives à la commande ARCAD.
	 * @return
	 * 		vrai si la lecture de la commande ARCAD a été effectué
	 * @see #getConnector()
	 * @see MacroConnector#readMacroCommand(MacroCommand)
	 */
	@Override
	protected boolean doRead() {
		return getMacroConnector().readMacroCommand(this);			
	}
	
	/**
	 * Lit les informations de la commande, ses paramètres, variables et séquences.
	 * @return
	 */
	public boolean readAll() {
		// Stops at the first failing step and leaves the later parts unloaded; the order is
		// header, parameters, variables, then sequences.
		if (read())
			if (loadParameters())
				if (loadVariables())
					if (loadSequences())
						return true;
		return false;
		
	}
	
	/**
	 * Retourne le numéro d'une instance
	 * @return
	 */
	public int getInstance() {		
		// Always 0 for a command definition.
		return 0;
	}
	
	/* (non-Javadoc)
	 * @see com.valmera.core.model.CoreEntity#getLabel()
	 */
	@Override
	public String getLabel() {
		StringBuilder label = new StringBuilder();
		// Gives for example "MYCMD [*GBL] Some text"; type and text are left out when empty, but
		// the name must be set.
		label.append(name.trim());
		if (!StringTools.isEmpty(type)) {
			label.append(" [").append(type).append(']');
		}
		if (!StringTools.isEmpty(text)) {
			label.append(' ').append(text);
		}
		return label.toString();		
	}

	/**
	 * Construit et retourne le nom complet de la commande
	 * @return le nom de la bibliothèque suivi du caractère '/' et le nom de la commande.
	 */
	public String getCommand() {
		StringBuilder buffer = new StringBuilder();
		String library = getCommandLibrary();
		// An empty library yields the bare name, e.g. "MYCMD" instead of "MYLIB/MYCMD".
		if (library.length() > 0) {
			buffer.append(library.trim()).append('/').append(name.trim());
		} else
			buffer.append(name.trim());
		return buffer.toString();
	}
	
	/**
	 * Fixe la commande à partir de la bibliothèque où elle est enregistrée.
	 * <p>
	 * Si la bibliothèque fait partie des bibliothèques de langue, alors la bibliothèque du produit
	 * est associée aux fichiers.
	 * @param library
	 * 		nom de la bibliothèque contenant la commande.
	 */
	public void setLibrary(String library){
		commandLibrary = library;
		// Product library files are used when the command sits in a language library. The
		// membership test sees the argument as passed, before trimming and uppercasing.
		if (ArcadConnection.getConnectionInstance().getLanguageLibraries().contains(commandLibrary))
			filesLibrary = ArcadConnection.getProductLibrary();
		else
			filesLibrary = commandLibrary;
		// Normalised after the test so both names are stored trimmed and in uppercase.
		commandLibrary = commandLibrary.trim().toUpperCase();
		filesLibrary = filesLibrary.trim().toUpperCase();
	}
	
	/**
	 * Retourne le nom de la bibliothèque contenant la commande.
	 * @return
	 */
	public String getCommandLibrary() {
		return commandLibrary;
	}
	
	/**
	 * Retourne le nom de la bibliothèque contenant les fichiers d'ARCAD.
	 * @return
	 */
	public String getFilesLibrary() {
		return filesLibrary;
	}

	/**
	 * Retourne le nom de la commande.
	 * @return
	 */
	public String getName() {
		return name;
	}

	/**
	 * Fixe le nom de la commande.
	 * <p>
	 * Le nom de la commande est mis en majuscule.
	 * @param name
	 * 		nom de la commande
	 */
	public void setName(String name) {
		// Stored in uppercase; file prefixes and generated commands use this form.
		this.name = name.toUpperCase();
	}

	/**
	 * Retourne la description de la commande.
	 * @return
	 */
	public String getText() {
		return text;
	}
	
	/**
	 * Fixe la description de la commande.  
	 * @param text
	 */
	public void setText(String text) {
		// Marks the command for regeneration when the description differs; the current text must
		// already be non-null.
		needsRegeneration |= !this.text.equals(text);
		this.text = text;
	}
	
	/**
	 * Construit le nom complet du fichier correspondant au fichier journal de la commande.
	 * @return
	 * 		nom complet du fichier journal
	 * @see #getMacroFilePrefix()
	 */
	public String getLogFileName(){
		return getMacroFilePrefix()+LOG_FILE_ID;
	}
	
	/**
	 * Construit le nom complet du fichier correspondant au fichier de l'historique de la commande.
	 * @return
	 * 		nom complet du fichier historique
	 * @see #getMacroFilePrefix()
	 */
	public String getInstanceFileName(){
		return getMacroFilePrefix()+INSTANCE_FILE_ID;
	}
	
	/**
	 * Construit le préfixe du nom des fichiers associés à la commande {@code MacroCommand}.
	 * <p>
	 * Le nom est constitué du nom de la commande complété par des '_'.
	 * @return
	 * 		nom complété du nom de la commande {@link MacroCommand#name}
	 */
	public String getMacroFilePrefix(){
		// Pads to nine characters with '_' and never shortens: "MYCMD" gives "MYCMD____", so the
		// log file is "MYCMD____L" and the history file "MYCMD____I".
		return StringUtils.rightPad(name,9,'_');
	}
	

	/* (non-Javadoc)
	 * @see com.valmera.core.model.CoreEntity#getIconID()
	 */
	@Override
	public String getIconID() {
		return "ICO_MACRO";
	}

	/**
	 * Charge les séquences de la commande ARCAD.
	 * @return
	 * 		vrai si les séquences ont été chargées
	 * @see MacroSequences#load()
	 */
	public boolean loadSequences() {
		boolean readOk;						
		// An existing collection is cleared and refilled rather than replaced, so references
		// already handed out see the new content.
		if (sequences == null)
			sequences = new MacroSequences(this);
		else 
			sequences.clear();
		readOk = sequences.load();
		// The main sequence count is recomputed only after a successful load.
		if (readOk)
			readMainSequencesCount();
		return readOk;
	}
	
	/**
	 * Retourne les séquences de la commande ARCAD.
	 * <p>
	 * Les séquences sont chargées si elles ne l'ont pas encore été.
	 * @return les séquences de la commande.
	 * @see #loadSequences()
	 * @see MacroSequences#load()
	 */
	public MacroSequences getSequences() {
		// Loads only while no collection exists; after a failed load the collection is non-null,
		// so later calls return it without retrying.
		if (sequences == null)
			loadSequences();		
		return sequences;
	}

	/**
	 * Charge tous les paramètres de la commande ARCAD.
	 * @return
	 * 		vrai si les paramètres ont été chargés.
	 * @see MacroParameters#load()
	 */
	public boolean loadParameters() {
		// Same reuse rule as loadSequences: clear and reload the existing collection.
		if (parameters == null)
			parameters = new MacroParameters(this);			
		else 
			parameters.clear();
		return parameters.load();
	}
	
	/**
	 * Retourne les paramètres de la commande ARCAD.
	 * <p>
	 * Les paramètres sont chargés s'ils ne l'ont pas encore été.
	 * @return les paramètres de la commande.
	 * @see #loadParameters()
	 * @see MacroParameters#load()
	 */
	public MacroParameters getParameters() {
		// Loads on first access only; a failed load is not retried here.
		if (parameters == null)
			loadParameters();		
		return parameters;
	}

	/**
	 * Charge les variables de la commande ARCAD.
	 * @return
	 * 		vrai si les variables ont été lues.
	 * @see MacroVariables#load()
	 */
	public boolean loadVariables() {
		// Same reuse rule as loadSequences.
		if (variables == null)
			variables = new MacroVariables(this);			
		else 
			variables.clear();
		return variables.load();		
	}
	
	/**
	 * Retourne les variables de la commande ARCAD.
	 * <p>
	 * Les variables sont chargées si elles ne l'ont pas encore été.
	 * @return les variables de la commande.
	 * @see #loadVariables()
	 * @see MacroVariables#load()
	 */
	public MacroVariables getVariables() {
		if (variables == null)
			loadVariables();		
		return variables;
	}

	/**
	 * Fixe le type de la commande ARCAD.
	 * @param type
	 */
	public void setType(String type) {
		// Any type change marks the command for regeneration; the current type must be non-null.
		needsRegeneration |= !this.type.equals(type);
		this.type = type;
	}
	
	/**
	 * Retourne le type de la commande
	 * @return
	 */
	public String getType() {
		return type;
	}

	/**
	 * Retourne le connecteur associé.
	 * <p>
	 * Si la référence au connecteur est nulle, alors elle est obtenue à partir de la fabrique d'ARCAD {@link ArcadConnectorContainer}.
	 * @return
	 * 		le connecteur associé
	 * @see #setConnector(ArcadConnector)
	 */
	@Override
	public ArcadConnector getConnector() {
		// The macro connector is fetched once from the container and kept on the entity.
		if (super.getConnector() == null)
			super.setConnector(ArcadConnectorContainer.getMacroConnector());
		return super.getConnector();
	}

	/**
	 * Retourne le connecteur associé aux commandes ARCAD.
	 * @return
	 * @see MacroConnector
	 */
	public MacroConnector getMacroConnector() {
		// Assumes any connector set on this entity is a MacroConnector, otherwise the cast fails.
		return (MacroConnector) getConnector();
	}

	/**
	 * Retourne une nouvelle instance d'exécution de la commande.
	 * @param stepByStep
	 * 		Vrai si exécution pas à pas
	 * @return
	 * 		nouvelle instance d'exécution
	 * @see MacroInstance
	 */
	public MacroInstance getNewInstanceToExecute(boolean stepByStep){
		// The user is prompted with "LIB/NAME", plus STPBYSTP(*YES) for step-by-step runs.
		String fullCommand = ArcadConnection.promptCommand(
				new StringBuilder(String.valueOf(commandLibrary)).append('/')
									.append(name)
									.append(stepByStep ? " STPBYSTP(*YES)" : "").toString()
				, true);
		// An empty or null prompt result creates no instance and returns null.
		if (!StringTools.isEmpty(fullCommand))
			return getNewInstanceToExecute(fullCommand);
		return null;
	}
	
	/**
	 *  Retourne une nouvelle instance d'exécution de la commande avec une ligne de commande initiale.
	 * @param commandLine
	 * 		ligne de commande initiale
	 * @return
	 * 		nouvelle instance d'exécution
	 * @see MacroInstance
	 */
	public MacroInstance getNewInstanceToExecute(String commandLine)
	{
		return new MacroInstance(this, commandLine);
	}
	
	/**
	 * Détermine le nombre de séquences principales.
	 * @see MacroSequence#getSequence()
	 */
	protected void readMainSequencesCount(){
		MacroSequence sequence;
		// The result is a sequence number: that of the first sequence with a subroutine minus 10,
		// or the last sequence number when none has one. With 10, 20, 30 and a subroutine at 40 it
		// is 30. An empty list leaves the previous value.
		Iterator<MacroSequence> it = sequences.getList().iterator();
		while(it.hasNext()) {
			sequence = it.next();
			if (!StringTools.isEmpty(sequence.getSubroutine())){
				mainSequencesCount = sequence.getSequence() - 10;
				break;
			}else
				mainSequencesCount = sequence.getSequence();
		}
	}

	/**
	 * @return the mainSequencesCount
	 */
	public int getMainSequencesCount() {
		return mainSequencesCount;
	}

	/**
	 * @return the numberOfLogToKeep
	 */
	public int getNumberOfLogToKeep() {
		return numberOfLogToKeep;
	}
	
	/**
	 * @return
	 */
	public String getCommandInJoblog(){
		return commandInJoblog;
	}

	/**
	 * @return the confirmBeforeExecution
	 */
	public boolean isConfirmBeforeExecution() {
		return confirmBeforeExecution.toBoolean();
	}
	
	/**
	 * @return the maxSimultaneousExecution
	 */
	public int getMaxSimultaneousExecution() {
		return maxSimultaneousExecution;
	}

	public String getMaxInstanceControlType() {
		return maxInstanceControlType;
	}

	public Date getLastChanged() {
		return lastChanged.toDate();
	}

	public String getLastChangedBy() {
		return lastChangedBy;
	}

	public Date getSequencesLastChanged() {
		return sequencesLastChanged.toDate();
	}

	public String getSequencesLastChangedBy() {
		return sequencesLastChangedBy;
	}

	public Date getParametersLastChanged() {
		return parametersLastChanged.toDate();
	}

	public String getParametersLastChangedBy() {
		return parametersLastChangedBy;
	}

	public Date getCreated() {
		return created.toDate();
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public Date getMacroLastChanged() {
		return macroLastChanged.toDate();
	}

	public String getMacroLastChangedBy() {
		return macroLastChangedBy;
	}

	public Date getLastMasterUpdate() {
		return lastMasterUpdate.toDate();
	}

	public String getArcadVersionLevel() {
		return arcadVersionLevel;
	}

	public int getGeneralHelpId() {
		return generalHelpId;
	}

	public int getTechDocumentationId() {
		return techDocumentationId;
	}

	public int getLastInstance() {
		return lastInstance;
	}

	public int getLastTextId() {
		return lastTextId;
	}

	public boolean isReference() {
		return isReference;
	}
	
	public void setConfirmBeforeExecution(boolean confirmBeforeExecution) {
		// Compared before setting so that a real change flags regeneration; the wrapper object is
		// updated in place.
		this.needsRegeneration |= confirmBeforeExecution != this.confirmBeforeExecution.toBoolean();
		this.confirmBeforeExecution.set(confirmBeforeExecution);
	}

	public void setNumberOfLogToKeep(int numberOfLogToKeep) {
		// Like the two setters below and unlike the text, type and job log setters, this does not
		// mark the command for regeneration.
		this.numberOfLogToKeep = numberOfLogToKeep;
	}

	public void setCommandInJoblog(String commandInJoblog) {
		// Any change of the job log setting marks the command for regeneration.
		this.needsRegeneration |= ! this.commandInJoblog.equals(commandInJoblog);
		this.commandInJoblog = commandInJoblog;
	}

	public void setMaxSimultaneousExecution(int maxSimultaneousExecution) {
		this.maxSimultaneousExecution = maxSimultaneousExecution;
	}

	public void setMaxInstanceControlType(String maxInstanceControlType) {
		this.maxInstanceControlType = maxInstanceControlType;
	}

	/**
	 * @param parameters the parameters to set
	 */
	public void setParameters(MacroParameters parameters) {
		this.parameters = parameters;
	}

	/**
	 * @param sequences the sequences to set
	 */
	public void setSequences(MacroSequences sequences) {
		this.sequences = sequences;
	}
	
	/**
	 * Update the current command and generate it if changes has occured.
	 * @see #update(boolean)
	 */
	public boolean update() {
		return update(false);
	}
	
	/**
	 * Update the current command and generate it if changes has occured (if parameter is false).
	 * @param skipRegeneration
	 * 		set to false if previous modification should be applied to the command, to true to skip generation.
	 * @return
	 * 		true if the command is successfully updated.
	 */
	public boolean update(boolean skipRegeneration){
		// The header is written first; regeneration runs only if that succeeded, it was not
		// skipped and a tracked value changed.
		boolean updated = getMacroConnector().updateMacroHeader(this);
		if (updated && !skipRegeneration && needsRegeneration)
			updated = regenerate();
		// On success the pending flag is cleared even when regeneration was skipped, and listeners
		// are notified.
		if (updated) {
			needsRegeneration = false;
			fireEntityChanged();
		}
		return updated;
	}
	
	/**
	 * Genere la commande.
	 * @return true if the generation was successfull.
	 */
	public boolean regenerate() {
		// Submits AGENMACCMD for LIB/NAME and waits for the job, so this call blocks until
		// generation ends.
		SubmitJobExecutor regenerateAction = new SubmitJobExecutor(String.format("AGENMACCMD MACRO(%1$s/%2$s)",commandLibrary,name),ArcadConnection.getDefault(),false,false);
		regenerateAction.schedule();
		try {
			// An interrupted wait is only logged; the result then depends on the job state at that
			// moment.
			regenerateAction.join();
		} catch (InterruptedException e) {
			MessageManager.addAndPrintException(e);
		}
		// Success means the submitted job ended normally.
		return IBMiTools.jobEndedNormally(regenerateAction.getSubmittedJob());
	}

	/* (non-Javadoc)
	 * @see com.valmera.core.model.ArcadAPIEntity#doAfterEntityMapping(com.valmera.core.api.result.APIResult)
	 */
	@Override
	public boolean doAfterEntityMapping(APIResult response) {
		// commandLibrary is mapped from the API result but filesLibrary is not, so reapplying
		// setLibrary derives it and normalises the case.
		setLibrary(commandLibrary);
		return true;		
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// For example "MYLIB/MYCMD (*GBL)".
		return String.format("%1$s/%2$s (%3$s)",commandLibrary,name,type);
	}

	/**
	 * Check the current command syntax.
	 * @return The syntax errors.
	 * @see MacroConnector#checkMacroContent(MacroCommand)
	 */
	public List<MacroContentCheckMessage> check() {
		return getMacroConnector().checkMacroContent(this);
	}
	
}
