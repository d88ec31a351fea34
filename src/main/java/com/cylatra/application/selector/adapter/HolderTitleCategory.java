/*
 * Text row that shows a category title. bind only sets the text, so each bind must pass the title
 * for its own position.
 */
package com.cylatra.application.selector.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cylatra.ui.R;

public class HolderTitleCategory extends RecyclerView.ViewHolder{
	private final TextView mText;
	
	public HolderTitleCategory(View view){
		super(view);
		mText = view.findViewById(R.id.holder_text);
	}
	
	public static HolderTitleCategory inflateHolder(ViewGroup parent){
		return new HolderTitleCategory(LayoutInflater.from(parent.getContext()).inflate(R.layout.holder_text, parent, false));
	}
	
	public void bind(String title){
		mText.setText(title);
	}
}
