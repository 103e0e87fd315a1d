package com.valmera.core.model;

/*
 * Interface de gestion des bibliotheques operationnelles
 */
public interface IOperationalLibraries
{
/***********************************Constantes*********************************************************************/

	/** pas de LIBL */
	public static final int LIBLIST_UPDATE_NONE = 0;

	/** LIBL de l'application */
	public static final int LIBLIST_UPDATE_APP = 1;

	/** LIBL de l'environnement */
	public static final int LIBLIST_UPDATE_ENV = 2;

	/** LIBL de la version */
	public static final int LIBLIST_UPDATE_VER = 3;

	/** pas de LIBL */
	public static final String LIBLIST_UPDATE_NONE_VALUE = "*NONE";

	/** LIBL de l'application */
	public static final String LIBLIST_UPDATE_APP_VALUE = "*APP";

	/** LIBL de l'environnement */
	public static final String LIBLIST_UPDATE_ENV_VALUE = "*ENV";

	/** LIBL de la version */
	public static final String LIBLIST_UPDATE_VER_VALUE = "*VER";


/********************************************FIN Constantes********************************************************/


/********************************************Getters Setters*********************************************************/

	/**
	 * get the flag for update liste of libraries.
	 * set the LIBL in the job.
	 * @return int
	 */
	public int getLibListUpdate();

	/**
	 * @param lIBL the library list update flag to set
	 */
	public void setLibListUpdate(int lIBL);

    /**
     * get the flag for update liste of libraries.
     * set the *JOBD in the job.
     * @return int
     */
    public int getJobDUpdate();

    /**
     * @param jobDUpdate the jobD update flag to set
     */
    public void setJobDUpdate(int jobDUpdate);


/********************************************FIN Getters Setters*********************************************************/

}
