package com.valmera.core.model;

import com.valmera.aev.core.tools.StringTools;
import com.valmera.core.Labels;
import com.valmera.core.connection.ArcadConnection;
import com.valmera.core.connectors.IComponentLinked;
import com.valmera.core.tools.IfsTools;
import com.ibm.as400.access.IFSFile;

/**
 * Représentation de la liaison entre un fichier IFS et un composant 
 */
public class IFSComponentFile extends CoreEntity implements IComponentLinked{

	protected IFSFile file;
	protected Component component;
	protected boolean referenceFile = false;
	private String componentFileName = null;
	
	// Informations complémentaires
	protected boolean available = false;
	protected String heldBy = null;
	
	// Informations récupérées uniquement au besoin
	protected boolean availableRetrieve = false;
	/**
	 * These flags make retrieveIfsInfos and retrieveTokenInfos run at most once per instance;
	 * nothing resets them.
	 */
	protected boolean ifsRetrieve = false;
	
	/**
	 * Constructeur à partir des codes d'application, d'environnement et de version.
	 * @param file
	 * @param applicationCode
	 * @param envId
	 * @param version
	 * @param isFromReference
	 */
	public IFSComponentFile(IFSFile file, String applicationCode, String envId, String version, boolean isFromReference){
		// Builds new Application, Environment and Version instances from the codes.
		super();
		Application app = new Application(applicationCode);
		Environment env = new Environment(app, envId);
		Version vers= new Version(env, version);
		this.initialize(file,vers,isFromReference);
	}
	
	/**
	 * Constructeur standard utilisant l'objet Version comme parent principal.
	 * @param file
	 * @param version
	 * @param isFromReference
	 */
	public IFSComponentFile(IFSFile file, Version version, boolean isFromReference){
		super();
		this.initialize(file, version, isFromReference);
	}
	
	/**
	 * Constructeur utilisé principalement lorsque que l'on connait simplement le nom de l'objet IFS (exemple: Alias)
	 * Il utilise le mode interrogation par defaut qui est *LASTPRD
	 * @param componentName
	 * @param applicationCode
	 */
	public IFSComponentFile(String componentName, String applicationCode){
		this(componentName, applicationCode, "*LASTPRD");
	}
	
	/**
	 * Constructeur utilisé principalement lorsque que l'on connait simplement le nom de l'objet IFS (exemple: Alias)
	 * @param componentName
	 * @param applicationCode
	 * @param qualifier
	 * 	Le niveau d'interrogation utilisé (en mode interrogation)
	 */	
	public IFSComponentFile(String componentName, String applicationCode, String qualifier){
		// Uses environment "0" and version "*NONE", with the qualifier as interrogation level.
		// referenceFile stays false, so the name is converted to a reference path right away.
		super();
		Application app = new Application(applicationCode);
		Environment e = new Environment(app,"0");
		Version v = new Version(e,"*NONE");
		v.setInterrogationLevel(qualifier);
		
		this.component = new Component(v,"","_STMF","_STMF");
		this.component.setFullName(componentName);
		this.componentFileName = componentName;
		this.retrieveIfsInfos();
	}

	
	/**
	 * Removes the current IFS string and turns backslashes into forward slashes, so "dir\a.txt"
	 * gives "dir/a.txt".
	 */
	protected String fileNameToComponentName(String s){
		
		String result = StringTools.substitute(s, IfsTools.getCurrentIFS(), "");
		result = StringTools.substitute(result, "\\", "/");
		return result;
	}	
	
	/**
	 * readIFSInfos runs here, but ifsRetrieve stays false. The first label or overlay request
	 * therefore reads again, after any path conversion.
	 */
	protected void initialize(IFSFile file, Version v, boolean isFromReference){
		this.file = file;
		this.referenceFile = isFromReference;
		this.component = new Component(v,"","_STMF","_STMF");
		this.component.setFullName(fileNameToComponentName(file.getPath()));
		
		this.component.readIFSInfos();
	}
	
	private String getLabelFromReference(){
		StringBuilder label = new StringBuilder();
		
		// A blank lock version gives no suffix. "*NONE" shows as in test; any other value is shown
		// as the locking version.
		if(component.getLockVersion().trim().equals("")){
			return label.toString();
		}
		
		label.append(" [");
		if(component.getLockVersion().trim().equals("*NONE")){
			label.append(Labels.resString("IFSComponentFile.inTest"));
		} else {
			label.append(Labels.resString("IFSComponentFile.locked")).append(" : ").append(component.getLockVersion());
		}
		label.append(']');
		return label.toString();
	}
	

	/**
	 * Runs once per instance. For a non-reference file, the component name is replaced by the
	 * converted reference path, so changing referenceFile afterwards does not redo it.
	 */
	public void retrieveIfsInfos(){
		
		if(!this.ifsRetrieve){
			// Kept to restore the name when the conversion gives nothing.
			String backup = component.getFullName();
			
			// Lorsque ce n'est pas une reference on doit convertir le chemin.
			if(!this.referenceFile){
				component.setFullName(IfsTools.convertComponentNameVersionToRef( component.getLinkedApplication(), component.getVersion(), this.component.getFullName()));
			}
			
			// Si la conversion ne donne aucun chemin, on remet l'ancien FullName
			if(StringTools.isEmpty(component.getFullName())) component.setFullName(backup);
			this.component.readIFSInfos();
			
			this.ifsRetrieve = true;
		}
	}
	
	/**
	 * Runs once per instance. Availability and holder are cached together, so later lock changes
	 * are not seen by this instance.
	 */
	private void retrieveTokenInfos(){
		if(!this.availableRetrieve){
			Token tok = new Token();
			String name = file != null ? fileNameToComponentName(file.getPath()) : componentFileName;
			available = tok.isAvailable(ArcadConnection.getServerName(), component.getApplicationCode(), component.getVersion().getVersionNumber(), name);
			tok.read();
			heldBy = tok.getUserName();
			availableRetrieve= true;
		}
	}
	
	private String getLabelFromVersion(){
		StringBuilder label = new StringBuilder("");
		retrieveTokenInfos();
		
		if(!available){
			label.append(" [").append(Labels.resString("IFSComponentFile.heldby")).append(' ').append(heldBy).append(']');
		}
		
		return label.toString();
	}
	
	private String getOverlayFromReference(){
		if(component.getLockVersion().trim().equals("")){
			return null;
		}
		
		if(component.getLockVersion().trim().equals("*NONE")){
			return "OVR_TEST";
		}
		
		return "OVR_LOCKED";
	}
	
	private String getOverlayFromVersion(){
		retrieveTokenInfos();
		// An unavailable token takes priority over the in-test state.
		if(!available){
			return "OVR_LOCKED";
		} else {
			if(component.isInTest()){
				return "OVR_TEST";
			}
		}
		return null;
	}
	
	
	@Override
	public String getLabel() {
		// Reads the IFS infos, including the lock version, before the suffix is built.
		this.retrieveIfsInfos();
		
		String fullName = component.getFullName();
		StringBuilder label = new StringBuilder(file != null ? file.getName() : fullName.substring(fullName.lastIndexOf('/') + 1));
		if(referenceFile){
			label.append(this.getLabelFromReference());
		} else {
			label.append(this.getLabelFromVersion());
		}
		
		return label.toString();
	}

	public IFSFile getFile() {
		return file;
	}
	
	/**
	 * Retourne vrai lorsque le fichier provient d'une référence
	 * @return
	 */
	public boolean isReferenceFile() {
		return referenceFile;
	}

	public void setFile(IFSFile file) {
		this.file = file;
	}

	public void setReferenceFile(boolean referenceFile) {
		this.referenceFile = referenceFile;
	}

	public Component getComponent() {
		return component;
	}

	@Override
	public Component getLinkedComponent() {
		return component;
	}
	
	/**
	 * Returns null when no overlay applies.
	 */
	@Override
	public String getOverlayID() {
		this.retrieveIfsInfos();
		
		if(referenceFile){
			return this.getOverlayFromReference();
		} else {
			return this.getOverlayFromVersion();
		}
	}
	

	
}
