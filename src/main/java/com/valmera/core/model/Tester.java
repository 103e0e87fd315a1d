/*
 * Models a tester as an actor attached to a version and optionally to an environment, and sends
 * add, remove and update requests through the ActorConnector returned by getConnector. The
 * environment is copied along by assignTo, appears in the label as a bracketed id, and narrows
 * matching in equalsItem. The validated flag only chooses the overlay icon, while the signature
 * flag chooses both the icon and a red foreground colour.
 */
package com.valmera.core.model;

import com.valmera.aev.core.collections.IArcadCollectionItem;
import com.valmera.core.connectors.ActorConnector;
import com.valmera.core.tools.ArcadColor;

public class Tester extends Actor implements ITesterLinked{

	Environment environment=null;
	
	boolean _hasValidated=false;
	
	public Tester() {
		super();
	}


	public Tester(Version version) {
		super(version);
	}


	
	/**
	 * Constructeur par copie.
	 * @param tester
	 */
	public Tester(Tester tester){
		super();
		// The new instance takes its state from the source's assignTo, which copies the inherited
		// actor fields and then the environment reference.
		tester.assignTo(this);
	}
	


	public boolean addInVersion(){
		// Without a version there is nothing to attach the tester to, so the connector is never
		// called and false is returned; removeFromVersion and updateInVersion use the same guard.
		if (getVersion()!=null){
			return ((ActorConnector)getConnector()).addTester(this);
		}
		return false;
	}
	

	public boolean removeFromVersion(){
		if (getVersion()!=null){
			return ((ActorConnector)getConnector()).removeTester(this);
		}
		return false;
	}

	public boolean updateInVersion(){
		if (getVersion()!=null){
			return ((ActorConnector)getConnector()).updateTester(this);
		}
		return false;
	}

	
	
	@Override
	public String getIconID() {
		if (isSignature())
			return "ICO_TST_SIGNATURE";
		return "ICO_TST";
	}

	
	public Tester getLinkedTester(){
		return this;
	}


	public Environment getEnvironment() {
		return environment;
	}


	public void setEnvironment(Environment environment) {
		this.environment = environment;
	}


	public void assignTo(Tester tester){
		super.assignTo(tester);
		tester.setEnvironment(environment);
	}
	
	
	@Override
	public String getLabel() {
		StringBuilder res=new StringBuilder(super.getLabel());
		if (environment!=null){
			res.append(" [").append(environment.getId()).append(']');
		}
		return res.toString();
	}

	
	@Override
	public boolean equalsItem(IArcadCollectionItem item) {
		// The check is one-sided: only the argument's environment is compared, and an argument
		// with no environment matches whatever environment this tester has.
		if (super.equalsItem(item)){
			Tester tt =(Tester)item;
			if (tt.getEnvironment()!=null){
				return tt.getEnvironment().equalsItem(environment);
			}else
				return true;
		}
		return false;
	}


	public boolean hasValidated() {
		return _hasValidated;
	}


	public void setHasValidated(boolean hasValidated) {
		_hasValidated=hasValidated;
	}


	@Override
	public String getOverlayID() {
		if (_hasValidated){
			return "OVR_LOCKEDV";
		}
		return null;
	}

	
	@Override
	public ArcadColor getForegroundArcadColor() {
		if (isSignature())
			return new ArcadColor(255,0,0);
		return super.getForegroundArcadColor();
	}
}
