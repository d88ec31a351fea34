/*
 * Holds an image row for a choice selected by index. bind reads the row's preference and item
 * index from the adapter position, draws the decoration preview and marks the row activated when
 * the stored value equals that index. The other holders reuse setItemListeners.
 */
package com.cylatra.application.selector.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.cylatra.application.selector.graphics.generator.PreviewBackground;
import com.cylatra.ui.R;

public class HolderItem extends RecyclerView.ViewHolder{
	protected final ImageView mImage;
	
	public HolderItem(View view){
		super(view);
		mImage = view.findViewById(R.id.holder_image);
	}
	
	public static HolderItem inflateHolder(ViewGroup parent){
		return new HolderItem(LayoutInflater.from(parent.getContext()).inflate(R.layout.holder_image, parent, false));
	}
	
	public void bind(CustomizeRecyclerAdapter adapter){
		int pos = getAdapterPosition();
		CustomizeCardPreference pref = adapter.getPreferenceFromAdapterPosition(pos);
		int item = adapter.getGroupIndexFromAdapterPosition(pos);
		// Only an Integer value can match, so a Float or String value leaves every item unchosen.
		boolean chosen = Integer.valueOf(item).equals(adapter.mChoiceMap.getValue(pref.getPreference()));
		mImage.setImageBitmap(PreviewBackground.getBackgroundDecoration(item, chosen));
		itemView.setActivated(chosen);
		setItemListeners(itemView, pref, item);
	}
	
	/** A tap calls the preference's listener with the item index, a long tap its long listener. */
	static void setItemListeners(View view, CustomizeCardPreference pref, int item){
		view.setOnClickListener(v -> {
			if(pref.getListener() != null) pref.getListener().onClick(item);
		});
		view.setOnLongClickListener(v -> {
			if(pref.getLongListener() == null) return false;
			pref.getLongListener().onClick(item);
			return true;
		});
	}
}
