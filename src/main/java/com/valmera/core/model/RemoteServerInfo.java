/*
 * Carries the connection details of a remote server as plain strings, all null until set. The port
 * is kept as text, so turning it into a number is left to the code that reads it. Nothing here
 * checks or combines the fields; each getter returns exactly what its setter stored.
 */
package com.valmera.core.model;

/**
 * Remote server details of a history line: server, port, user, password, backup directory and
 * transaction id.
 */
public class RemoteServerInfo {

	private String server;
	private String port;
	private String user;
	private String password;
	private String backupDirectory;
	private String transactionid;

	public String getServer() {
		return server;
	}

	public void setServer(String server) {
		this.server = server;
	}

	public String getPort() {
		return port;
	}

	public void setPort(String port) {
		this.port = port;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getBackupDirectory() {
		return backupDirectory;
	}

	public void setBackupDirectory(String backupDirectory) {
		this.backupDirectory = backupDirectory;
	}

	public String getTransactionid() {
		return transactionid;
	}

	public void setTransactionid(String transactionid) {
		this.transactionid = transactionid;
	}
}
