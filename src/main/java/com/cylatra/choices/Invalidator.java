package com.cylatra.choices;

/**
 * <p>Tells which options of another choice are disabled while a choice holds a value.</p>
 *
 * @see com.cylatra.choices.Choice
 */
class Invalidator {
	private final int mItemId;
	private final String[] mValues;

	Invalidator(int itemId, String ... values) {
		mItemId = itemId;
		mValues = values;
	}

	/**
	 * Without an item id, mItemId is -1.
	 */
	Invalidator(String ... values) {
		this(-1, values);
	}
}
