/*
 * Makes text-only layouts, so no picture and no scale type.
 */
package com.evteria.view;

// type 1: text
public class AdType1Creator extends AdLayoutCreator {

	public AdType1Creator() {
		super(false, true, null);
	}
}
