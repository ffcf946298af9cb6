/*
 * Specializes UserRecordAdapter for deposit records with record type 1, changing only how the
 * detail line is built.
 */
package com.cf.xinmanhua.user;

import com.cf.xinmanhua.data.TradeRecord;
import com.cf.xinmanhua.R;

/**
 * The month groups of the deposit records: the rows of {@link UserRecordAdapter} with the money
 * paid and the coins received as the detail line.
 */
class DepositRecordAdapter extends UserRecordAdapter {

	DepositRecordAdapter(UserDepositRecordActivity activity, TradeRecord.Group[] groups) {
		super(activity, groups, 1);
	}

	@Override
	String describe(TradeRecord.Item item) {
		// Fills R.string.record_deposit with the money first and the coins second.
		return activity.getString(R.string.record_deposit, item.money, item.coins);
	}
}
