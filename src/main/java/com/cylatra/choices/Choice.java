package com.cylatra.choices;

/**
 * <p>Used as a single entry into <code>ChoiceMap</code></p>
 * <p>Can contain different types of values (integers, strings, etc).</p>
 * <p><code>numberOptions</code> can contain the number of options to select from</p><br/>
 * <p>Can contain an <code>Invalidator</code> object telling which choices should be
 * disabled for different options, when this one is selected.</p>
 *
 * @see com.cylatra.choices.Invalidator
 * @see com.cylatra.choices.ChoiceManager
 */
class Choice<T> {
	
	/**
	 * Stays null until one of the setInvalidator overloads runs, so callers of getInvalidator must
	 * handle null.
	 */
	private Invalidator mInvalidator;
	private String mName;
	private T mValue;
	/**
	 * May be 0, per the constructor contract; nothing here checks the range.
	 */
	private int mNumberOptions;


	/**
	 * <p>Initializes new <code>Choice</code>
	 *
	 * @param name choice name
	 * @param value default choice value
	 * @param numberOptions number of possible values. Can be 0
	 */
	Choice(String name, T value, int numberOptions) {
		super();

		mName = name;
		mValue = value;
		mNumberOptions = numberOptions;
	}

	/**
	 * <p>Allows to set an <code>Invalidator</code> for this choice<br/>
	 * for certain values
	 *
	 * @param itemId the target choice index
	 * @param values different options that will be disabled
	 */
	private Choice<T> setInvalidator(int itemId, String ... values) {
		// Replaces any earlier invalidator, because a choice holds at most one.
		mInvalidator = new Invalidator(itemId, values);
		return this;
	}

	/**
	 * <p>Allows to set an <code>Invalidator</code> for this choice<br/>
	 * for certain values
	 *
	 * @param values different options that will be disabled
	 */
	protected Choice<T> setInvalidator(String ... values) {

		// Also replaces any earlier invalidator, since only one is kept per choice.
		mInvalidator = new Invalidator(values);
		return this;
	}

	/**
	 * Returns null when no invalidator was ever set.
	 */
	public Invalidator getInvalidator() {
		return mInvalidator;
	}

	public String getName() {
		return mName;
	}
	public int getNumberOptions() {
		return mNumberOptions;
	}

	public T getValue() {
		return mValue;
	}

	public void setNumberOptions(int numberOptions) {
		this.mNumberOptions = numberOptions;
	}

	public void setValue(T value) {
		this.mValue = value;
	}
}
