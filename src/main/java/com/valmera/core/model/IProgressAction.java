package com.valmera.core.model;

/**
 * interface de progression d'action pour gerer des progressionBar.
 *
 */
public interface IProgressAction
{
	/**
	 * action à faire au demarrage d'une action progressive.
	 * @param totalItem
	 */
	public void doOnStartAction(int totalItem);

	/**
	 * action à faire à chaque incrément.
	 * @param item
	 */
	public void doOnAction(Object item);

	/**
	 * action à executer à la fin de l'action progressive
	 */
	public void doOnEndAction();
}
