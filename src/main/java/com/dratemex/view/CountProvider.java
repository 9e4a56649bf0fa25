package com.dratemex.view;

/**
 * Supplies a count through getCount. Implementers decide what is counted.
 */
public interface CountProvider {
	int getCount();
}
