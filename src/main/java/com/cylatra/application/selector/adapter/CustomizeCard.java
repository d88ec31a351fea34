/*
 * Holds one settings card: a descriptor, a title, an icon given as a bitmap or a resource id, and
 * an ordered list of preference rows. Setters return the card so a card can be built in one chain.
 * The adapter reads the list by index to lay out rows.
 */
package com.cylatra.application.selector.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class CustomizeCard{
	private String mDescriptor;
	private String mTitle = "";
	private int mIconResource;
	private Bitmap mIcon;
	private List<CustomizeCardPreference> mPreferences = new ArrayList<>();
	
	public CustomizeCard addPreference(CustomizeCardPreference preference){
		mPreferences.add(preference);
		return this;
	}
	
	public CustomizeCardPreference getPreference(int i){
		if(mPreferences == null || mPreferences.size() == 0) return null;
		// An index out of range falls back to the first preference rather than failing. For
		// example, with 3 preferences getPreference(5) returns index 0. A null or empty list gives
		// null.
		if(i < 0 || i >= mPreferences.size()) i = 0;
		return mPreferences.get(i);
	}
	
	public int getPreferenceSize(){
		return (mPreferences == null)?0:mPreferences.size();
	}
	
	public void updateImageView(ImageView target){
		// A bitmap wins over a resource id. With neither set (id 0), the view keeps whatever image
		// it already shows.
		if(mIcon != null){
			target.setImageBitmap(mIcon);
		}else if(mIconResource != 0){
			target.setImageResource(mIconResource);
		}
	}
	
	public String getDescriptor(){
		return mDescriptor;
	}
	
	public List<CustomizeCardPreference> getPreferences(){
		return mPreferences;
	}
	
	public String getTitle(){
		return mTitle;
	}
	
	public CustomizeCard setDescriptor(String value){
		mDescriptor = value;
		return this;
	}
	
	public CustomizeCard setIconBitmap(Bitmap value){
		mIcon = value;
		return this;
	}
	
	public CustomizeCard setIconResource(int value){
		mIconResource = value;
		return this;
	}
	
	public CustomizeCard setPreferences(List<CustomizeCardPreference> value){
		// The list reference is stored directly. Null is accepted, and getPreference and
		// getPreferenceSize then treat the card as empty.
		mPreferences = value;
		return this;
	}
	
	public CustomizeCard setTitle(String value){
		mTitle = value;
		return this;
	}
}
