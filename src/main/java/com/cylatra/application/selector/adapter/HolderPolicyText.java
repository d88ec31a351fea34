/*
 * Text row that always shows the privacy text and passes taps on that text to the listener the
 * caller supplies; a null listener leaves the text without a click action.
 */
package com.cylatra.application.selector.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cylatra.ui.R;

public class HolderPolicyText extends RecyclerView.ViewHolder{
	private final TextView mText;
	
	public HolderPolicyText(View view){
		super(view);
		mText = view.findViewById(R.id.holder_text);
	}
	
	public static HolderPolicyText inflateHolder(ViewGroup parent){
		return new HolderPolicyText(LayoutInflater.from(parent.getContext()).inflate(R.layout.holder_text, parent, false));
	}
	
	public void bind(View.OnClickListener listener){
		mText.setText(R.string.privacy_text);
		mText.setOnClickListener(listener);
	}
}
