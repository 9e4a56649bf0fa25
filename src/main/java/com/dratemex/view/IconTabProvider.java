/*
 * Supplies a drawable resource id for each page, for tabs that show icons.
 */
package com.dratemex.view;

/**
 * Implemented by a pager adapter whose tabs show images: supplies each page's icon resource.
 */
public interface IconTabProvider {
	int getPageIconResId(int position);
}
