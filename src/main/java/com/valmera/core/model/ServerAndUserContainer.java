package com.valmera.core.model;

import com.valmera.aev.core.messages.MessageManager;
import com.valmera.aev.core.tools.XMLTools;
import com.valmera.core.tools.CoreXMLTools;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The base of a generic Server/Instance/User object persistence Data type<br>
 * This object provide init methods, read and write to disk in XML format methods, and basic list edition (add, remove, update)<br>
 * 
 */
public abstract class ServerAndUserContainer {

	/** The Server name <br> */
	private String serverName;
	/** The Instance name <br> */
	private String instanceName;
	/** The user name <br> */
	private String userName;

	/** The name of the XML file with the content of the container */
	private String fileName;

	/** The maintened list of server, instance,user, values entries <br> */
	protected IServerAndUserList list;

	/**
	 * Create an empty ServerAndUserContainer
	 */
	public ServerAndUserContainer() {
		// createList is called while this constructor runs, before any subclass field
		// initializers, so an override must not rely on its own fields.
		list = createList();
	}

	/**
	 * Create a ServerAndUserContainer with the following parameters, without initialising the list
	 * 
	 * @param server The Server name
	 * @param instance The Instance name
	 * @param user The user name
	 * @param fileName the name of the XMl file
	 */
	public ServerAndUserContainer(String server, String instance, String user, String fileName) {
		this();
		serverName = server;
		instanceName = instance;
		userName = user;
		this.fileName = fileName;

	}

	/**
	 * Add an Item (corresponding to the implementing Object iServerAndUserLinked) to the list
	 * 
	 * @param item The item to add
	 */
	public void addItem(IServerAndUserLinked item) {
		// Overwrites whatever server, instance and user the item carried with this container's
		// values.
		item.setUserName(userName);
		item.setServerName(serverName);
		item.setInstanceName(instanceName);
		list.configAdd(item);
	}

	/**
	 * Remove the item <i>item</i> from the list
	 * 
	 * @param item the item
	 */
	public void removeItem(IServerAndUserLinked item) {
		// Walks backwards so that a deletion does not shift entries still to be visited. Every
		// entry with a matching number is removed.
		for (int i = list.count() - 1; i >= 0; i--) {
			if (list.configItems(i).getNumber() == item.getNumber())
				list.delete(i);
		}
		// Renumbers from 1 with no gaps. For example, numbers 1,2,3 with 2 removed become 1,2.
		for (int i = 0; i < list.count(); i++)
			list.configItems(i).setNumber(i + 1);
	}

	/**
	 * Update the object associated with the identical <i> item <i> with the <i>newValue</i> Object <br>
	 * <br>
	 * 
	 * @param item the item to update
	 * @param newValue the new updated value for this item
	 */
	public void updateItem(IServerAndUserLinked item, Object newValue) {
		// Every entry sharing the item's number receives newValue, not only the first.
		for (int i = list.count() - 1; i >= 0; i--) {
			if (list.configItems(i).getNumber() == item.getNumber())
				list.configItems(i).setValue(newValue);
		}
	}

	/**
	 * Get an Item at position <i>number</i> in the list
	 * 
	 * @param number the number of the item to get
	 * @return the item at position <i>number</i> in the list
	 */
	private IServerAndUserLinked getItemByNumber(int number) {
		// Scans from the end, so if numbers repeat, the entry with the highest index is returned.
		// Null if there is no match.
		for (int i = list.count() - 1; i >= 0; i--) {
			if (list.configItems(i).getNumber() == number)
				return list.configItems(i);
		}
		return null;
	}

	/**
	 * swap two items in the list <br>
	 * <br>
	 * 
	 * @param item1Number the index of the first item to swap
	 * @param item2Number the index of the second item to swap
	 */
	public void swapItem(int item1Number, int item2Number) {
		IServerAndUserLinked item1 = getItemByNumber(item1Number);
		IServerAndUserLinked item2 = getItemByNumber(item2Number);
		// Does nothing when either number is not present.
		if ((item1 != null) && (item2 != null))
			swap(item1, item2);
	}

	/**
	 * swap the items <i>itemA</i> and <i>itemB</i> in the list
	 * 
	 * @param itemA the first item to swap
	 * @param itemB the second item to swap
	 */
	public abstract void swap(IServerAndUserLinked itemA, IServerAndUserLinked itemB);

	/**
	 * Details
	 * 
	 * @return the Server Name
	 */
	public String getServerName() {
		return serverName;
	}

	/**
	 * Details
	 * 
	 * @return the User name
	 */
	public String getUserName() {
		return userName;
	}

	/**
	 * Details
	 * 
	 * @param serverName the new Server Name
	 */
	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	/**
	 * Details
	 * 
	 * @param userName the new User Name
	 */
	public void setUserName(String userName) {
		this.userName = userName;
	}

	/**
	 * @return an array of all Servers Name in the service provider
	 */
	public String[] getDistinctServers() {
		// Every entry of the file is read into a separate list, so the container's own list and its
		// unsaved edits stay as they are.
		IServerAndUserList tmplist = this.createList();
		this.readAll(tmplist);
		ArrayList<String> l = new ArrayList<String>();
		// Deduplication uses String.equals, so names differing only in case are kept apart. The
		// result is in reverse list order.
		for (int i = tmplist.count() - 1; i >= 0; i--) {
			IServerAndUserLinked item = tmplist.configItems(i);
			if (l.indexOf(item.getServerName()) == -1)
				l.add(item.getServerName());
		}
		String res[] = new String[l.size()];
		for (int i = 0; i < l.size(); i++)
			res[i] = l.get(i);
		return res;
	}

	/**
	 * @return an array of all Users Name in the User Profiles provider
	 */
	public String[] getDistinctUsers() {
		// Same as getDistinctServers: reads all entries apart and compares names
		// case-sensitively.
		IServerAndUserList tmplist = this.createList();
		this.readAll(tmplist);
		ArrayList<String> l = new ArrayList<String>();
		for (int i = tmplist.count() - 1; i >= 0; i--) {
			IServerAndUserLinked item = tmplist.configItems(i);
			if (l.indexOf(item.getUserName()) == -1)
				l.add(item.getUserName());
		}
		String res[] = new String[l.size()];
		for (int i = 0; i < l.size(); i++)
			res[i] = l.get(i);
		return res;
	}

	/**
	 * @return an array of all Users Instance in the User Profiles provider
	 */
	public String[] getDistinctInstances() {
		// Same as getDistinctServers: reads all entries apart and compares names
		// case-sensitively.
		IServerAndUserList tmplist = this.createList();
		this.readAll(tmplist);
		ArrayList<String> l = new ArrayList<String>();
		for (int i = tmplist.count() - 1; i >= 0; i--) {
			IServerAndUserLinked item = tmplist.configItems(i);
			if (l.indexOf(item.getInstanceName()) == -1)
				l.add(item.getInstanceName());
		}
		String res[] = new String[l.size()];
		for (int i = 0; i < l.size(); i++)
			res[i] = l.get(i);
		return res;
	}

	/**
	 * Replace the stored entries of the current server, instance and user with the content of the list
	 */
	public void save() {
		// Reads the whole file into a separate list so that entries of other server/instance/user
		// combinations survive the rewrite.
		IServerAndUserList tmplist = this.createList();
		this.readAll(tmplist);
		for (int i = tmplist.count() - 1; i >= 0; i--) {
			IServerAndUserLinked item = tmplist.configItems(i);
			// Server and user are compared ignoring case, but the instance is compared exactly.
			if (item.getServerName().equalsIgnoreCase(this.serverName) && item.getUserName().equalsIgnoreCase(this.userName) && item.getInstanceName().equals(this.instanceName))
				tmplist.delete(i);
		}
		// The current entries are appended after the kept ones, so they end up last in the
		// rewritten file.
		for (int i = 0; i < list.count(); i++)
			tmplist.configAdd(list.configItems(i));
		this.writeAll(tmplist);
	}
	
	/**
	 * @return the container Source Elements Array
	 */
	public abstract IServerAndUserList createList();

	public abstract Object[] toArray();

	/**
	 * Read all container Elements and create Objects
	 */
	public void populateAll() {
		// Clears first so that repeated calls do not accumulate duplicates.
		list.clear();
		readAll(list);
	}

	/**
	 * Read the container entries matching the serverName, instanceName and userName of this container
	 */
	public void populate() {
		list.clear();
		readEntries(list, serverName, instanceName, userName, fileName);
	}

	/**
	 * Does nothing when no file name is set. The server, instance and user are passed as null.
	 */
	public void readAll(IServerAndUserList list) {
		if (this.getFileName() != null)
			this.readEntries(list, null, null, null, fileName);
	}

	/**
	 * Each element found in the file is handed to the list together with the server, instance and
	 * user it was stored under.
	 */
	protected void readEntries(IServerAndUserList list, final String serverName, final String instanceName, final String userName, final String filename) {
		List<ServerAndUserElement> elements = CoreXMLTools.retrieveServerUserNestedElements(filename, serverName, instanceName, userName);

		for (ServerAndUserElement element : elements){
			Element entryElement = element.getNestedElement();
			list.readKey(element.getServer(), element.getInstance(), element.getUser(), entryElement);
		}
	}

	/**
	 * Does nothing when no file name is set. The whole file is rewritten from the given list.
	 */
	public void writeAll(IServerAndUserList list) {
		if (this.getFileName() != null)
			try {
				Document document = XMLTools.createNewXMLDocument();

				List<ServerAndUserElement> serverAndUserElements = new ArrayList<ServerAndUserElement>();
				
				for (int i = 0; i < list.count(); i++) {
					IServerAndUserLinked item = list.configItems(i);
					String server = item.getServerName();
					String instance = item.getInstanceName();
					String user = item.getUserName();
					
					// One element per entry, named by the list's key name. createKey fills it from
					// the entry at the same index.
					Element element = document.createElement(list.getKeyName());
					list.createKey(i, element);
					serverAndUserElements.add(new ServerAndUserElement(server, instance, user, element));
				}

				CoreXMLTools.writeServerUserNestedElements(document, "root", this.getFileName(), serverAndUserElements);
				
			} catch (Exception e) {
				// Errors are only reported through MessageManager and are not rethrown, so callers
				// cannot detect a failed write.
				MessageManager.addAndPrintException(e);
			}
	}

	/**
	 * Details
	 * 
	 * @return the name of the XML file with all of the content of this container
	 */
	public String getFileName() {
		return fileName;
	}

	/**
	 * Details
	 * 
	 * @param fileName the name of the XML file with all of the content of this container
	 */
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	/**
	 * @return the maintened list
	 */
	public IServerAndUserList getList() {
		return list;
	}

	/**
	 * Details
	 * 
	 * @param list the maintened list
	 */
	public void setList(IServerAndUserList list) {
		this.list = list;
	}

	/**
	 * @return the instanceName
	 */
	public String getInstanceName() {
		return instanceName;
	}

	/**
	 * @param instanceName the instanceName to set
	 */
	public void setInstanceName(String instanceName) {
		this.instanceName = instanceName;
	}
}
