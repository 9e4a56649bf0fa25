/*
 * Single-method contract for anything that can be asked to refresh itself.
 */
package com.dratemex.view;

public interface Refreshable {
    
    void refresh();
    
}
