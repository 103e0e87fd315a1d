package com.valmera.core.api;

/**
 * 
 * API qui traite UN SEUL résultat
 *
 */
public class UnitaryAPI extends API{
	public UnitaryAPI(String name) {
		super(name, 0, 3);
		// Program appends formatOut data to the input and uses passage 4.
		unitaryApi = true;
		list = 1;
	}
}
