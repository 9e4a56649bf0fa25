package com.dratemex;

public final class ResourceIds {
	
    /**
     * The literal IDs have no resource name, so they must be kept in step with the resources by
     * hand.
     */
    public static final int[] themeIds = {
    	0x7f01000E, 0x7f01000F, 0x7f010010, 0x7f010011, 0x7f010012, 
    	0x7f010013, R.attr.tabPadding, R.attr.scrollOffset, R.attr.tabBackground, R.attr.expandTabs,
    	R.attr.allCaps
    };
        
	public static final int[] styleIds = {
		0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003, 
		0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007,
		0x7f010008, 0x7f010009, 0x7f01000A, 0x7f01000B,
		0x7f01000C, 0x7f01000D
	};
	
}
