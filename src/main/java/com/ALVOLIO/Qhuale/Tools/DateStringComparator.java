package com.ALVOLIO.Qhuale.Tools;

import com.ALVOLIO.Qhuale.model.SuggestItem;

import java.util.Comparator;

/** Orders suggestion replies by their date text, oldest first. */
public class DateStringComparator implements Comparator<SuggestItem> {

	@Override
	public int compare(SuggestItem a, SuggestItem b) {
		return a.getTime().compareTo(b.getTime());
	}
}
