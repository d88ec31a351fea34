/*
 * Title row for a card, with optional fine print below it. The fine print is hidden when it is
 * null or empty and shown otherwise, so a recycled row never keeps an old visibility.
 */
package com.cylatra.application.selector.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cylatra.ui.R;

public class HolderTitle extends RecyclerView.ViewHolder{
	private final TextView mTitle;
	private final TextView mFineprint;
	
	public HolderTitle(View view){
		super(view);
		mTitle = view.findViewById(R.id.holder_title);
		mFineprint = view.findViewById(R.id.holder_fineprint);
	}
	
	public static HolderTitle inflateHolder(ViewGroup parent){
		return new HolderTitle(LayoutInflater.from(parent.getContext()).inflate(R.layout.holder_title, parent, false));
	}
	
	public void bind(String title, String fineprint){
		mTitle.setText(title);
		mFineprint.setText(fineprint);
		mFineprint.setVisibility(TextUtils.isEmpty(fineprint)?View.GONE:View.VISIBLE);
	}
}
