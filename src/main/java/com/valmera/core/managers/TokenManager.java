package com.valmera.core.managers;

import com.valmera.aev.core.messages.MessageManager;
import com.valmera.aev.core.tools.StringTools;
import com.valmera.core.Labels;
import com.valmera.core.connection.ArcadConnection;
import com.valmera.core.model.Application;
import com.valmera.core.model.IFSDirectory;
import com.valmera.core.model.Token;
import com.valmera.core.model.Version;

/**
 * The Class TokenManager.
 */
public class TokenManager
{
	Application application;
	Version version;
	IFSDirectory directory;
	/**
	 * -1 means no token is known. hold, release and HeldBy each overwrite this value with the
	 * token's id or -1.
	 */
	int lastTokenId = -1;
	
	//Methods

	/**
	 * Instantiates a new token manager.
	 *
	 * @param application the application
	 * @param version the version
	 * @param directory the directory
	 */
	public TokenManager(Application application, Version version, IFSDirectory directory)
	{
		this(application, version);
		this.directory = directory;
	}
	
	/**
	 * Instantiates a new token manager.
	 *
	 * @param application the application
	 * @param version the version
	 */
	public TokenManager(Application application, Version version) 
	{
		this.application = application;
		this.version = version;
	}

	/**
	 * Checks if is available.
	 *
	 * @param versionfileName the versionfile name
	 * @return true, if is available
	 */
	public boolean isAvailable(String versionfileName)
	{
		Token token = new Token();
		boolean res = token.isAvailable(ArcadConnection.getServerName(), application.getCode(), version.getVersionNumber(), versionfileName);
		if(!res)
		{
			// HeldBy is called to name the current holder for the message. As a side effect it
			// also updates lastTokenId.
			MessageManager.addMessage(Labels.resString("token.checkAvailablality"),8,StringTools.substitute(Labels.resString("TokenMessage.tokenAlreadyAllocatedBy"), "$1", this.HeldBy(versionfileName)) );
		}
		return res;
	}
	
	/**
	 * Held by.
	 *
	 * @param versionfileName the versionfile name
	 * @return the string
	 */
	public String HeldBy(String versionfileName)
	{
		Token token = new Token();
		// A null holder is turned into "" for callers, and lastTokenId is reset to -1.
		String res = token.heldBy(ArcadConnection.getServerName(), application.getCode(), version.getVersionNumber(), versionfileName);
		lastTokenId = res != null ? token.getId() : -1; 
		return res == null ? "" : res;
	}

	/**
	 * Hold.
	 *
	 * @param versionfileName the versionfile name
	 * @return true, if successful
	 */
	public boolean hold(String versionfileName)
	{
		Token token = new Token();
		boolean res = token.hold(ArcadConnection.getServerName(), application.getCode(), version.getVersionNumber(), versionfileName, ArcadConnection.getLogin(), "Cancellation");				
		if (!res)
		{
			MessageManager.addMessage(Labels.resString("token.holdToken"), 8, Labels.resString("token.errorDuringHoldingToken"));
		}
		// Only a successful hold records the token id, so a failed call leaves -1 rather than a
		// stale id.
		lastTokenId = res ? token.getId() : -1;
		return res;
	}
	
	/**
	 * Release.
	 *
	 * @param versionfileName the versionfile name
	 * @return true, if successful
	 */
	public boolean release(String versionfileName)
	{
		Token token = new Token();
		boolean res = token.release(ArcadConnection.getServerName(), application.getCode(), version.getVersionNumber(), versionfileName, ArcadConnection.getLogin(), "Cancellation", 5);
		if(!res)
		{
			MessageManager.addMessage(Labels.resString("token.releaseToken"),8,Labels.resString("token.errorDuringReleasingToken", versionfileName));
		}
		lastTokenId = res ? token.getId() : -1;
		return res;
	}

	/**
	 * Delete.
	 *
	 * @param id the id
	 * @return true, if successful
	 */
	public boolean delete(int id)
	{
		Token token = new Token();
		token.setId(id);
		// Acts on the given id only. lastTokenId is left unchanged.
		return token.delete();
	}
	
	/**
	 * Gets the last token id.
	 *
	 * @return the last token id
	 */
	public int getLastTokenId() {
		return lastTokenId;
	}
	
	/**
	 * Sets the last token id.
	 *
	 * @param lastTokenId the new last token id
	 */
	public void setLastTokenId(int lastTokenId) {
		this.lastTokenId = lastTokenId;
	}

}
