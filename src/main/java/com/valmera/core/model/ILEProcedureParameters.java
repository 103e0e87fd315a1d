package com.valmera.core.model;

import com.valmera.core.collections.ArcadConnectedCollection;
import com.valmera.core.connectors.ArcadConnector;
import com.valmera.core.connectors.ArcadConnectorContainer;
import com.valmera.core.connectors.ILEConnector;

/**
 * Collection of the parameters of one procedure. Items added through add are given this
 * collection's parent procedure.
 */
public class ILEProcedureParameters extends ArcadConnectedCollection
{
	private ILEProcedure parentProcedure;

	/**
	 * Constructeur standard.
	 */
	public ILEProcedureParameters()
	{
		// Leaves the parent null. populate then returns false until setParentProcedure is called.
		this(null);
	}

	/**
	 * Constructeur à partir de la procédure parente.
	 * @param procedure
	 */
	public ILEProcedureParameters(ILEProcedure procedure)
	{
		super();
		parentProcedure = procedure;
	}

	/**
	 * ajoute un paramètre.
	 * @param parameter
	 */
	public void add(ILEProcedureParameter parameter)
	{
		super.addItem(parameter);
		// Overwrites whatever parent the parameter already had with this collection's parent,
		// which may be null.
		parameter.setParentProcedure(parentProcedure);
	}

	/**
	 * retourne l'element à la nieme position.
	 * @param index
	 * @return
	 */
	public ILEProcedureParameter itemAt(int index)
	{
		// The cast requires every item to be an ILEProcedureParameter. That is the case for items
		// added through add.
		return (ILEProcedureParameter) super.items(index);
	}

	/**
	 * @return the connector
	 */
	@Override
	public ArcadConnector getConnector()
	{
		if (super.getConnector() == null)
		{
			super.setConnector(ArcadConnectorContainer.getILEConnector());
		}
		return super.getConnector();
	}

	/**
	 * Rempli la collection.
	 * @return boolean
	 */
	public boolean populate()
	{
		// Without a parent procedure the connector is never queried and the call reports failure.
		if (parentProcedure != null)
		{
			return ((ILEConnector) this.getConnector()).getProcedureParameters(this);
		}
		return false;
	}

	/**
	 * Obtenir la procédure parent.
	 * @return ILEProcedure
	 */
	public ILEProcedure getParentProcedure()
	{
		return parentProcedure;
	}

	/**
	 * @param procedure the procedure to set
	 */
	public void setParentProcedure(ILEProcedure procedure)
	{
		this.parentProcedure = procedure;
		if (this.count() > 0)
		{
			// Keeps the parent of every item in step with the collection's new parent.
			for (int i = 0; i < this.count(); i++)
			{
				itemAt(i).setParentProcedure(parentProcedure);
			}
		}
	}

	/**
	 * echange les propriétes de deux paramètres via leurs position.
	 * @param firstNumber first position
	 * @param lastNumber last position
	 */
	public void swap(int firstNumber, int lastNumber)
	{
		ILEProcedureParameter f = (ILEProcedureParameter) items(firstNumber);
		ILEProcedureParameter l = (ILEProcedureParameter) items(lastNumber);
		// A temporary copy is needed because f is overwritten before its old values are written
		// into l. Only the properties move, number included, while the two objects stay at their
		// positions.
		ILEProcedureParameter s = new ILEProcedureParameter(f);
		f.assign(l);
		l.assign(s);
	}

	/**
	 * met à jour toutes les descriptions de la collection.
	 * @return boolean
	 */
	public boolean updateDescriptions()
	{
		boolean b = true;
		if (this.count() > 0)
		{
			for (int i = 0; i < this.count(); i++)
			{
				// The && short-circuits. After the first failed update the remaining items are not
				// updated, and false is returned.
				b = b && this.itemAt(i).updateDescription();
			}
		}
		return b;
	}
}
