package com.dratemex.view;

/**
 * Declares no methods. Implementing it only tags a type.
 */
public interface Marker {
	
}
