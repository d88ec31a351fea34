/*
 * Image row for the background cards, where the adapter's view type decides which preview is drawn
 * and how the chosen state is read. A layer item is chosen when its bit is set in the layers mask,
 * and its preview also uses the current style. A frame or style item is chosen when the stored
 * value equals its index.
 */
package com.cylatra.application.selector.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cylatra.application.selector.graphics.generator.PreviewBackground;
import com.cylatra.choices.ChoiceMap;
import com.cylatra.ui.R;
import com.cylatra.util.BitDecoder;

public class HolderItemBackground extends HolderItem{
	public HolderItemBackground(View view){
		super(view);
	}
	
	public static HolderItemBackground inflateHolder(ViewGroup parent){
		return new HolderItemBackground(LayoutInflater.from(parent.getContext()).inflate(R.layout.holder_image, parent, false));
	}
	
	@Override
	public void bind(CustomizeRecyclerAdapter adapter){
		int pos = getAdapterPosition();
		CustomizeCardPreference pref = adapter.getPreferenceFromAdapterPosition(pos);
		int item = adapter.getGroupIndexFromAdapterPosition(pos);
		Object value = adapter.mChoiceMap.getValue(pref.getPreference());
		boolean chosen;
		switch(adapter.getItemViewType(pos)){
			case CustomizeRecyclerAdapter.TYPE_ITEM_BACKGROUND_LAYER:
				// The layers value is a mask, not an index; the activity toggles this item's bit
				// with 1 << item, the same bit that is read here.
				int mask = (Integer)value;
				chosen = BitDecoder.getBit(mask, item);
				mImage.setImageBitmap(PreviewBackground.getBackgroundLayerPreview(item, (Integer)adapter.mChoiceMap.getValue(ChoiceMap.BACKGROUND_STYLE), mask));
				break;
				
			case CustomizeRecyclerAdapter.TYPE_ITEM_BACKGROUND_FRAME:
				chosen = Integer.valueOf(item).equals(value);
				mImage.setImageBitmap(PreviewBackground.getBackgroundFrame(item));
				break;
				
			default:
				chosen = Integer.valueOf(item).equals(value);
				mImage.setImageBitmap(PreviewBackground.getBackgroundPreview(item));
		}
		itemView.setActivated(chosen);
		setItemListeners(itemView, pref, item);
	}
}
