/*
 * Mutable holder for a category's sn, title and list of IconItem entries. The fields start null,
 * and the getter returns the same list reference that was set.
 */
package com.dratemex.model;

import java.util.List;

public final class Category {
	private String sn;
	private String title;

	private List<IconItem> icons;
	
	public final String getSn(){
		return this.sn;
	}
	
	public final void setSn(final String sn){
		this.sn = sn;
	}
	
	public final String getTitle(){
		return this.title;
	}
	
	public final void setTitle(final String title){
		this.title = title;
	}
	
	public final List<IconItem> getIcons(){
	    return this.icons;
	}
	
	public final void setIcons(final List<IconItem> icons){
	    this.icons = icons;
	}
}
