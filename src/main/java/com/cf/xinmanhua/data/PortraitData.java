/*
 * Holder for the portrait list; the list starts empty, so it can be iterated before anything is
 * added.
 */
package com.cf.xinmanhua.data;

import java.util.ArrayList;
import java.util.List;

/**
 * The portraits a user can choose from, as the server lists them.
 */
public class PortraitData {
	public List<Portrait> portraits = new ArrayList<Portrait>();

	/** One portrait: its picture's URL and its id. */
	public static class Portrait {
		public String url;
		public int id;
	}
}
