/*
 * Callback contract for exchange services. provideAnswer supplies the reply that
 * callHandlerForReply sends, and a null or empty return means no reply is sent. manageList
 * receives an object list with its processing key, token, file path, library and keep-alive flag.
 */
package com.valmera.core.services.interfaces;

import com.valmera.core.model.ObjectList;
import com.valmera.core.services.abstractions.AbstractArcadExchangeService;

public interface IArcadExchangeServiceHandler {

	/**
	 * Fournit la réponse au service.
	 *
	 * @param service Le service en cours.
	 * @return La valeur retournée.
	 */
	String provideAnswer(AbstractArcadExchangeService service);

	/**
	 * Traite la liste d'objets fournie.
	 *
	 * @param objectList La liste d'objets concernée.
	 * @param processKey La clé du traitement.
	 * @param token Le jeton fourni.
	 * @param filePath Le chemin IFS du fichier le cas échéant.
	 * @param library La bibliothèque de l'objet si nécessaire.
	 * @param keepAlive Indique si le traitement doit être signalé comme en cours.
	 */
	void manageList(ObjectList objectList, String processKey, String token, String filePath, String library, boolean keepAlive);
}
