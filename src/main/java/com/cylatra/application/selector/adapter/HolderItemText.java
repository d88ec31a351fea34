/*
 * Text row for the parallax and shuffle options. The parallax key gets a parallax name for its
 * item index, and any other key gets a shuffle name. The row is activated when the stored value
 * equals that index, and taps go through the listeners that HolderItem sets.
 */
package com.cylatra.application.selector.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cylatra.application.selector.graphics.generator.PreviewBackground;
import com.cylatra.choices.ChoiceMap;
import com.cylatra.ui.R;

public class HolderItemText extends RecyclerView.ViewHolder{
	private final TextView mText;
	
	public HolderItemText(View view){
		super(view);
		mText = view.findViewById(R.id.holder_text);
	}
	
	public static HolderItemText inflateHolder(ViewGroup parent){
		return new HolderItemText(LayoutInflater.from(parent.getContext()).inflate(R.layout.holder_text, parent, false));
	}
	
	public void bind(CustomizeRecyclerAdapter adapter){
		int pos = getAdapterPosition();
		CustomizeCardPreference pref = adapter.getPreferenceFromAdapterPosition(pos);
		int item = adapter.getGroupIndexFromAdapterPosition(pos);
		String key = pref.getPreference();
		mText.setText(ChoiceMap.BACKGROUND_PARALLAX.equals(key)?PreviewBackground.getParallaxName(item):PreviewBackground.getShuffleName(item));
		// Only an Integer equal to the item matches; a value of any other type never does.
		itemView.setActivated(Integer.valueOf(item).equals(adapter.mChoiceMap.getValue(key)));
		HolderItem.setItemListeners(itemView, pref, item);
	}
}
