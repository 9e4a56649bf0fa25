/*
 * Mutable holder for a key, an icon string and a label; all start null, and icon and label have
 * getters and setters.
 */
package com.dratemex.model;

public final class IconItem {
	private String key;
	private String icon;
	private String label;
	
	public final String getIcon(){
	    return this.icon;
	}
	
	public final void setIcon(final String icon){
	    this.icon = icon;
	}
	
	public final String getLabel(){
	    return this.label;
	}
	
	public final void setLabel(final String label){
	    this.label = label;
	}
	
	public final void setKey(final String key){
	    this.key = key;
	}
}
