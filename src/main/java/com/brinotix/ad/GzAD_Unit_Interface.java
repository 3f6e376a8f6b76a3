/*
 * Base for a single ad unit: it holds the owning ad interface, a type code and the unit id, and
 * subclasses supply init, load, play and readiness.
 */
package com.brinotix.ad;

public abstract class GzAD_Unit_Interface {
	public abstract void init();
	
	public abstract void load();
	public abstract void play();
	
	public abstract boolean isPrepare();
	
	
	public static int ADT_REWARD=1;
	public static int ADT_BANNER=2;
	public static int ADT_INSERT=0;
	public String unitID;
	public Gz_Ad_Interface adInterface;
	public int adType;
	public String getUnitID() {
		return unitID;
	}
	public GzAD_Unit_Interface(Gz_Ad_Interface _interface,int adType,String unitID) {
		this.adInterface = _interface;
		this.adType=adType;
		this.unitID=unitID;		
	}
	
	
}
