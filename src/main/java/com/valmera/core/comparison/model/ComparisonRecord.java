/*
 * Holds one compared record: its numbers, sequence and order, key description, error level, counts
 * of value outcomes, a message, the file it came from, and the journal details of the event behind
 * it. Each record owns a ComparisonValues collection. The constructor creates it with the record's
 * comparison type and links it back to the record. getValues fills that collection the first time
 * it is called and then keeps it until a reload is asked for. The journal info getters join
 * related fields with slashes, and return empty only when every part is empty.
 */
package com.valmera.core.comparison.model;

import java.util.Date;

public class ComparisonRecord extends AbstractComparisonItem
{
  private int number1 = 0;
  private int number2 = 0;
  private int sequenceNumber = 0;
  private int order = 0;
  private String keyDescription = "";
  private int errorLevel = 0;
  private int valueSucceedCount = 0;
  private int valueWarningCount = 0;
  private int valueErrorCount = 0;
  /**
   * Created in the constructor. setValues can replace it, but that does not reset valueLoaded or
   * set the new collection's parent link.
   */
  private ComparisonValues values;
  /**
   * Stays false until getValues populates the collection, and is never set back to false, so only
   * the reload flag can force a second fetch.
   */
  private boolean valueLoaded = false;
  private String msgId = "";
  private String msgText = "";
  /**
   * Starts at -1 until setFileId is called, while the other numeric ids start at 0.
   */
  private int fileId = -1;
  private String fileName = "";
  private int numberId = 0;
  private String journalEventAction = "";
  private Date journalEventDate = null;
  private String journalProgramLibrary = "";
  private String journalProgramName = "";
  private String journalJobName = "";
  private String journalJobUser = "";
  private String journalJobNumber = "";
  private String journalRecieverLibrary = "";
  private String journalRecieverName = "";
  
  public ComparisonRecord(int type)
  {
    // The same type goes to the base item and to the values collection, so both use the same
    // comparison type when they fetch data.
    super(type);
    values = new ComparisonValues(type);
    // Gives the values collection a back link to the record that owns it.
    values.setParentRecord(this);
  }

  public String getJournalJobInfo() {
	  // Returns empty only if all three parts are empty. If any part is set, all three are joined,
	  // so number "123", user "" and name "JOB" give "123//JOB".
	  if ((journalJobNumber.length() + journalJobUser.length() + journalJobName.length())==0) return "";
	return journalJobNumber + "/" + journalJobUser + "/" + journalJobName;
  }
  public String getJournalProgramInfo() {
	  // Same rule as the job info: library "LIB" with an empty name gives "LIB/".
	  if ((journalProgramLibrary.length() + journalProgramName.length())==0) return "";
	return journalProgramLibrary + "/" + journalProgramName;
  }
  public String getJournalRecieverInfo() {
	  // Same all-empty rule, in library/name order.
	  if ((journalRecieverLibrary.length() + journalRecieverName.length())==0) return "";
	return journalRecieverLibrary + "/" + journalRecieverName;
  }

  public ComparisonValues getValues()
  {
    // Uses reload false, so repeated calls return the cached collection without going back to the
    // connector.
    return getValues(false);
  }
  public ComparisonValues getValues(boolean reload)
  {
    // Fetches on the first call or when reload is true. clear comes before populate so a reload
    // does not append a second copy of the rows. valueLoaded is set whatever populate returns.
    if ((!valueLoaded)||(reload)) 
    {
      values.clear();
      values.populate();
      valueLoaded = true;
    }
    return values;
  }
  public void addRecord(ComparisonValue value)
  {
    // Adds straight to the collection without marking it loaded, so the first later call to
    // getValues() clears this value before it fetches.
    values.addItem(value);
  }
  public ComparisonValue getValueAt(int index)
  {
    // Reads the collection as it is and does not trigger the lazy load; the item at index is cast
    // to ComparisonValue.
    return (ComparisonValue)values.items(index);
  }
  public int getNumber1()
  {
    return number1;
  }
  public void setNumber1(int number1)
  {
    this.number1 = number1;
  }
  public int getNumber2()
  {
    return number2;
  }
  public void setNumber2(int number2)
  {
    this.number2 = number2;
  }
  public int getSequenceNumber()
  {
    return sequenceNumber;
  }
  public void setSequenceNumber(int sequenceNumber)
  {
    this.sequenceNumber = sequenceNumber;
  }
  public int getOrder()
  {
    return order;
  }
  public void setOrder(int order)
  {
    this.order = order;
  }
  public String getKeyDescription()
  {
    return keyDescription;
  }
  public void setKeyDescription(String keyDescription)
  {
    this.keyDescription = keyDescription;
  }
  public int getErrorLevel()
  {
    return errorLevel;
  }
  public void setErrorLevel(int errorLevel)
  {
    this.errorLevel = errorLevel;
  }
  public int getValueSucceedCount()
  {
    return valueSucceedCount;
  }
  public void setValueSucceedCount(int valueSucceedCount)
  {
    this.valueSucceedCount = valueSucceedCount;
  }
  public int getValueWarningCount()
  {
    return valueWarningCount;
  }
  public void setValueWarningCount(int valueWarningCount)
  {
    this.valueWarningCount = valueWarningCount;
  }
  public int getValueErrorCount()
  {
    return valueErrorCount;
  }
  public void setValueErrorCount(int valueErrorCount)
  {
    this.valueErrorCount = valueErrorCount;
  }
  public void setValues(ComparisonValues values)
  {
    this.values = values;
  }
  public String getMsgId()
  {
    return msgId;
  }
  public void setMsgId(String msgId)
  {
    this.msgId = msgId;
  }
  public String getMsgText()
  {
    return msgText;
  }
  public void setMsgText(String msgText)
  {
    this.msgText = msgText;
  }
  public void setFileId(int fileId)
  {
    this.fileId = fileId;
  }
  public int getFileId()
  {
    return fileId;
  }
  public void setFileName(String fileName)
  {
    this.fileName = fileName;
  }
  public String getFileName()
  {
    return fileName;
  }
  public int getNumberId()
  {
    return numberId;
  }
  public void setNumberId(int numberId)
  {
    this.numberId = numberId;
  }

	public String getJournalEventAction() {
		return journalEventAction;
	}
	public void setJournalEventAction(String journalEventAction) {
		this.journalEventAction = journalEventAction;
	}
	public Date getJournalEventDate() {
		return journalEventDate;
	}
	public void setJournalEventDate(Date journalEventDate) {
		this.journalEventDate = journalEventDate;
	}
	public String getJournalProgramLibrary() {
		return journalProgramLibrary;
	}
	public void setJournalProgramLibrary(String journalProgramLibrary) {
		this.journalProgramLibrary = journalProgramLibrary;
	}
	public String getJournalProgramName() {
		return journalProgramName;
	}
	public void setJournalProgramName(String journalProgramName) {
		this.journalProgramName = journalProgramName;
	}
	public String getJournalJobName() {
		return journalJobName;
	}
	public void setJournalJobName(String journalJobName) {
		this.journalJobName = journalJobName;
	}
	public String getJournalJobUser() {
		return journalJobUser;
	}
	public void setJournalJobUser(String journalJobUser) {
		this.journalJobUser = journalJobUser;
	}
	public String getJournalJobNumber() {
		return journalJobNumber;
	}
	public void setJournalJobNumber(String journalJobNumber) {
		this.journalJobNumber = journalJobNumber;
	}
	public String getJournalRecieverLibrary() {
		return journalRecieverLibrary;
	}

	public void setJournalRecieverLibrary(String journalRecieverLibrary) {
		this.journalRecieverLibrary = journalRecieverLibrary;
	}
	public String getJournalRecieverName() {
		return journalRecieverName;
	}
	public void setJournalRecieverName(String journalRecieverName) {
		this.journalRecieverName = journalRecieverName;
	}
}
