/*
 * Parses each idx as an integer, so "10" sorts after "9" and not before "2" as text order would
 * put it; a non-numeric idx throws NumberFormatException.
 */
package com.ALVOLIO.Qhuale.Tools;

import com.ALVOLIO.Qhuale.model.ToggleItem;

import java.util.Comparator;

/** Orders interests by their numeric idx. */
public class IntKeyComparator implements Comparator<ToggleItem> {

	@Override
	public int compare(ToggleItem a, ToggleItem b) {
		return Integer.valueOf(a.getIdx()).compareTo(Integer.valueOf(b.getIdx()));
	}
}
