/*
 * Plain mutable holder for a package name and an activity class name; both start null until their
 * setters are called.
 */
package com.dratemex.model;

public final class AppInfo {
	private String packageName;
	private String className;
	
	public final String getPackageName(){
		return this.packageName;
	}
	
	public final void setPackageName(final String packageName){
		this.packageName = packageName;
	}
	
	public final String getClassName(){
		return this.className;
	}
	
	public final void setClassName(final String className){
		this.className = className;
	}
}
