/*
 * Plain mutable holder for three strings, name, label and path, each with a getter and a setter;
 * all start null until set.
 */
package com.dratemex.model;

public final class IconData {
    private String name;
	private String label;
	private String path;
	
	public final String getName(){
	    return this.name;
	}
	
	public final void setName(final String name){
	    this.name = name;
	}
	
	public final String getLabel(){
		return this.label;
	}
	
	public final void setLabel(final String label){
		this.label = label;
	}
	
	public final String getPath(){
		return this.path;
	}
	
	public final void setPath(final String path){
		this.path = path;
	}
}
