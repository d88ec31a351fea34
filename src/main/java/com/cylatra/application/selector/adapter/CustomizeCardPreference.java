/*
 * Describes one preference row inside a card: the key it edits, its title, descriptor and
 * fineprint, and optional click and long-click callbacks that receive an int position. Setters
 * return the object so it can be built in one chain.
 */
package com.cylatra.application.selector.adapter;

public class CustomizeCardPreference{
	private OnItemClickListener mLongListener;
	private OnItemClickListener mListener;
	private String mFineprint;
	private String mTitle;
	private String mDescriptor;
	private String mPreference;
	
	public String getDescriptor(){
		return mDescriptor;
	}
	
	public String getFineprint(){
		return mFineprint;
	}
	
	public OnItemClickListener getListener(){
		return mListener;
	}
	
	public OnItemClickListener getLongListener(){
		return mLongListener;
	}
	
	/**
	 * This key is what the adapter switches on to choose row types and to ask for the number of
	 * options.
	 */
	public String getPreference(){
		return mPreference;
	}
	
	public String getTitle(){
		return mTitle;
	}
	
	public CustomizeCardPreference setDescriptor(String value){
		mDescriptor = value;
		return this;
	}
	
	public CustomizeCardPreference setFineprint(String value){
		mFineprint = value;
		return this;
	}
	
	public CustomizeCardPreference setListener(OnItemClickListener value){
		mListener = value;
		return this;
	}
	
	public CustomizeCardPreference setLongListener(OnItemClickListener value){
		mLongListener = value;
		return this;
	}
	
	public CustomizeCardPreference setPreference(String value){
		mPreference = value;
		return this;
	}
	
	public CustomizeCardPreference setTitle(String value){
		mTitle = value;
		return this;
	}
	
	/**
	 * Callback for a row press; it receives a position as an int.
	 */
	public interface OnItemClickListener{
		void onClick(int position);
	}
}
