package com.valmera.core.model;

import com.valmera.core.Labels;
import com.valmera.core.connectors.ActorConnector;
import com.valmera.core.tools.ArcadColor;

/**
 * Cette classe repr&#233sente un d&#233veloppeur dans le contexte d'une version d'un environnement ou dans le
 * contexte g&#233n&#233ral de tous les environnements
 * @arct.type	Entity
 * @arct.spec	Developper
 */

public class Developper extends Actor implements IDevelopperLinked {

	private int percentage = 0;

	/**
	 * Traitement	: d&#233finit un &#233l&#233ment <I>Developper</I> sans assignation de propri&#233t&#233
	 * 			(pas d'affectation de version, de fonction, d'assignation)<BR>
	 * CU 		: Aucun.
	 */
	public Developper() {
		super();
	}

	/**
	 * Traitement	: d&#233finit un &#233l&#233ment <I>Developper</I> affect&#233 &#224 la version sp&#233cifi&#233e
	 * 			(pas d'affectation de fonction)<BR>
	 * CU 		: Aucun.
	 * @param aVersion	: la version &#224 laquelle le d&#233veloppeur appartient
	 */
	public Developper(Version aVersion) {
		super(aVersion);
	}

	/**
	 * Traitement	: ajoute le d&#233veloppeur &#224 sa version (la version doit avoir &#233t&#233 sp&#233cifi&#233e lors de la
	 * 			construction)<BR>
	 * CU 		: Aucun.
	 * @return boolean	: true on succ&#232s
	 */
	public boolean addInVersion() {
		// Without a version nothing is sent and false is returned; removeFromVersion and
		// updateInVersion apply the same guard.
		if (getVersion() == null)
			return false;
		// The connector must be an ActorConnector. Developpers.add and insert give each item the
		// collection's actor connector.
		return ((ActorConnector) getConnector()).addDevelopper(this);
	}

	/**
	 * Traitement	: enl&#232ve le d&#233veloppeur de sa version.<BR>
	 * CU 		: Aucun.
	 * @return boolean	: true on succ&#232s
	 */
	public boolean removeFromVersion() {
		if (getVersion() == null)
			return false;
		return ((ActorConnector) getConnector()).removeDevelopper(this);
	}

	/**
	 * Traitement	: met &#224 jour le d&#233veloppeur dans sa version.<BR>
	 * CU 		: Aucun.
	 * @return boolean	: true on succ&#232s
	 */
	public boolean updateInVersion() {
		if (getVersion() == null)
			return false;
		return ((ActorConnector) getConnector()).updateDevelopper(this);
	}

	/**
	 * Traitement	: renvoie l'identifiant du type d'ic&#244ne que les GUI doit associer &#224 cet objet (IcoProvider)
	 *
	 * CU 		: Aucun.
	 * @return String	:  sous la forme d'une cha&#238ne de caract&#232res - dans ce cas, ICO_DEV
	 *
	 */
	public String getIconID() {
		return "ICO_DEV";
	}

	/**
	 * Traitement	: renvoie le d&#233veloppeur lui-m&#234me<br>
	 * CU 		: aucun
	 * @return Developper
	 */
	public Developper getLinkedDevelopper() {
		return this;
	}

	/**
	 * Traitement	: renvoie le pourcentage assign&#233 &#224 ce d&#233veloppeur<br>
	 * CU 		: aucun
	 */
	public int getPercentage() {
		return percentage;
	}

	/**
	 * Traitement	: assigne un pourcentage de temps &#224 ce d&#233veloppeur<br>
	 * CU 		: aucun
	 */
	public void setPercentage(int percentage) {
		// There is no range check, so any int is kept, including negatives or values over 100.
		this.percentage = percentage;
	}

	/**
	 * Traitement	: renvoie true si le d&#233veloppeur est responsable de projet<br>
	 * CU 		: aucun
	 */
	public boolean isProjectManager() {
		// Only the function name "P" marks a project manager, and the name must be non-null or
		// this throws. Any other value, including the single space written by
		// setProjectManager(false), means not a manager.
		return getFunctionName().equals("P");
	}

	/**
	 * Traitement	: indique si ce d&#233veloppeur est responsable de projet<br>
	 * CU 		: aucun
	 */
	public void setProjectManager(boolean projectManager) {
		// Clearing the flag writes a single space rather than an empty string.
		if (projectManager) {
			setFunctionName("P");
		}
		else
			setFunctionName(" ");
	}

	/**
	 * Traitement	: m&#233thode utilis&#233e pour affecter les m&#234mes valeurs de propri&#233t&#233 &#224 un autre objet
	 * 			assign&#233, autrement dit une autre assignation pour le m&#234me d&#233veloppeur<BR>
	 * CU	: Aucun.
	 * @param aDeveloper	: autre assignation sur lequel on recopie les attributs
	 */
	public void assignTo(Developper aDeveloper) {
		super.assignTo(aDeveloper);
		// The base class copies the shared assignment fields first; only the percentage is added
		// here.
		aDeveloper.setPercentage(this.percentage);
	}

	/**
	 * Traitement ; renvoie le libell&#233 de l'objet <BR>
	 * CU : Aucun.
	 * @return String : une cha&#238ne de caract&#232res comme libell&#233 de l'objet
	 */
	public String getLabel() {
		// The label is the base label followed by " [", the label.projectManager text and "]".
		StringBuilder res = new StringBuilder(super.getLabel());
		if (isProjectManager()) {
			res.append(" [");
			res.append(Labels.resString("label.projectManager"));
			res.append(']');
		}
		return res.toString();
	}


	/**
	 * Traitement : Renvoie la couleur forte associ&#233e &#224 cet objet.
	 *
	 * @return ArcadColor : rouge pour un responsable de projet, sinon la couleur h&#233rit&#233e.
	 */
	public ArcadColor getForegroundArcadColor() {
        // Project managers are shown in pure red, 255/0/0.
        if (isProjectManager()) return new ArcadColor(255, 0, 0);
        return super.getForegroundArcadColor();
    }

}
