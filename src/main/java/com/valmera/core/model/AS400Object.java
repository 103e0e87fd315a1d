/*
 * Holds the identity of an IBM i object or source member as plain strings (name, source and object
 * type, source and object library) plus a description. Instances are built empty and filled
 * through setters, or built in one constructor call. Equality covers the five identity fields only
 * and compares them null-safely, so two null fields count as equal.
 */
package com.valmera.core.model;

public class AS400Object
{
	private String name = null;
	private String objectType = null; 	
	private String sourceLibrary = null;
    private String objectLibrary = null;
	private String sourceType = null;
	/**
	 * Not consulted by equals, so two objects that differ only in descritpion are equal.
	 */
	private String descritpion = null;
	
	public AS400Object()
	{
	}

	/**
	 * Argument order is name, source type, object type, source library, object library,
	 * description, which differs from the field order; duplicate passes its values in this order.
	 */
	public AS400Object(String name, String sourceType, String objectType, String sourceLibrary, String objectlibrary, String description)
	{
		this.name = name;
		this.sourceType = sourceType;
		this.objectType = objectType;
		this.sourceLibrary = sourceLibrary;
		this.objectLibrary = objectlibrary;
		this.descritpion = description;
	}

	public boolean equals(Object obj) 
	{
		boolean isNameEqual = false;
		boolean isSourceTypeEqual = false;
		boolean isSourceLibraryEqual = false;
		boolean isObjectTypeEqual = false;
		boolean isObjectLibraryEqual = false;
		
		if (obj instanceof AS400Object)
		{
			AS400Object iSeriesObject = (AS400Object) obj;
			
			// Every identity field follows the same rule: both null means equal, exactly one null
			// means not equal, otherwise String.equals decides, which is case-sensitive, so "QSYS"
			// and "qsys" differ.
			if ( (this.getName()==null) || (iSeriesObject.getName()==null))
			{
				if ( (this.getName()==null) && (iSeriesObject.getName()==null))
				{
					isNameEqual = true;
				}
				else
				{
					isNameEqual = false;
				}
			}
			else
			{
				isNameEqual = this.getName().equals(iSeriesObject.getName());
			}

			if ( (this.getSourceType()==null) || (iSeriesObject.getSourceType()==null))
			{
				if ( (this.getSourceType()==null) && (iSeriesObject.getSourceType()==null))
				{
					isSourceTypeEqual = true;
				}
				else
				{
					isSourceTypeEqual = false;
				}				
			}
			else
			{
				isSourceTypeEqual = this.getSourceType().equals(iSeriesObject.getSourceType());				
			}			

			if ( (this.getSourceLibrary()==null) || (iSeriesObject.getSourceLibrary()==null) )
			{
				if ( (this.getSourceLibrary()==null) && (iSeriesObject.getSourceLibrary()==null))
				{
					isSourceLibraryEqual = true;
				}
				else
				{
					isSourceLibraryEqual = false;
				}
			}
			else
			{
				isSourceLibraryEqual = this.getSourceLibrary().equals(iSeriesObject.getSourceLibrary());
			}

			if ( (this.getObjectType()==null) || (iSeriesObject.getObjectType()==null))
			{
				if ( (this.getObjectType()==null) && (iSeriesObject.getObjectType()==null))
				{
					isObjectTypeEqual = true;
				}
				else
				{
					isObjectTypeEqual = false;
				}			
			}
			else
			{
				isObjectTypeEqual = this.getObjectType().equals(iSeriesObject.getObjectType());
			}

			if ( (this.getObjectLibrary()==null) || (iSeriesObject.getObjectLibrary()==null) )
			{
				if ( (this.getObjectLibrary()==null) && (iSeriesObject.getObjectLibrary()==null))
				{
					isObjectLibraryEqual = true;
				}
				else
				{
					isObjectLibraryEqual = false;
				}				
			}
			else
			{
				isObjectLibraryEqual = this.getObjectLibrary().equals(iSeriesObject.getObjectLibrary());
			}

			if (isNameEqual && isSourceTypeEqual && isSourceLibraryEqual && isObjectTypeEqual && isObjectLibraryEqual)
			{
				return true;
			}
			else
			{
				return false;
			}
		}
		else
		{
			return false;
		}
		
	}
	
	/**
	 * Works from its argument, not from this instance, so a.duplicate(b) returns a new copy of b
	 * that is equal to b; a null argument throws NullPointerException.
	 */
	public AS400Object duplicate(AS400Object as400Object)
	{
		return new AS400Object(as400Object.getName(), as400Object.getSourceType(), as400Object.getObjectType(), as400Object.getSourceLibrary(), as400Object.getObjectLibrary(), as400Object.getDescritpion());
	}
	
	public String getName()
	{
		return this.name;
	}
	
	public void setName(String name)
	{
		this.name  = name;
	}

	public String getObjectLibrary()
	{
		return objectLibrary;
	}
	
	public void setObjectLibrary(String objectLibrary)
	{
		this.objectLibrary = objectLibrary; 
	}
	
	public String getObjectType()
	{
		return objectType;
	}
	
	public void setObjectType(String objectType)
	{
		this.objectType = objectType;
	}
	
	public String getSourceLibrary()
	{
		return sourceLibrary;
	}	
	
	public void setSourceLibrary(String sourceLibrary)
	{
		this.sourceLibrary = sourceLibrary;
	}

	public String getSourceType()
	{
		return sourceType;
	}
	
	public void setSourceType(String sourceType)
	{
		this.sourceType = sourceType;
	}

	public String getDescritpion()
	{
		return descritpion;
	}
	
	public void setDescritpion(String description)
	{
		this.descritpion = description;
	}

}
