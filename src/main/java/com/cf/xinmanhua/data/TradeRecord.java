/*
 * Data holder for a trade record and the grouped rows built from records. Group and Item are
 * inner, not static, classes, so each one is created from a TradeRecord instance, for example
 * record.new Item().
 */
package com.cf.xinmanhua.data;

import java.util.ArrayList;
import java.util.List;

/**
 * One purchase, reward or deposit record of the user, as the server sends it; {@link Group} and
 * {@link Item} are its month groups and rows on the record screens.
 */
public class TradeRecord {
	/** "yyyy-MM-dd HH:mm". */
	public String time;
	public String name;
	public String status;
	/** Purchases: the chapter bought. */
	public String chapter;
	/** Purchases and rewards: the coins spent. */
	public int cost;
	/** Deposits: the money paid. */
	public String money;
	/** Deposits: the coins received. */
	public int coins;

	/** The records of one month. */
	public class Group {
		public String title;
		/**
		 * Starts empty so rows can be added right away.
		 */
		public List<Item> items = new ArrayList<Item>();
	}

	/** One row: the record's day label and date text and its copied fields. */
	public class Item {
		/**
		 * Item copies the record's fields so a row can be shown without its record.
		 */
		public String dayLabel;
		public String dateText;
		public String name;
		public String status;
		public String chapter;
		public int cost;
		public String money;
		public int coins;
	}
}
