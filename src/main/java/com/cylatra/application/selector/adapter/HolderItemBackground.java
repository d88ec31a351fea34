package com.cylatra.application.selector.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cylatra.application.selector.graphics.generator.PreviewBackground;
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
		int z = adapter.getGroupIndexFromAdapterPosition(pos);
		Object value = adapter.mChoiceMap.getValue(pref.getPreference());
		boolean chosen;
		switch(adapter.getItemViewType(pos)){
			case CustomizeRecyclerAdapter.TYPE_ITEM_BACKGROUND_LAYER:
				int mask = (Integer)value;
				chosen = BitDecoder.getBit(mask, z);
				mImage.setImageBitmap(PreviewBackground.getBackgroundLayerPreview(z, (Integer)adapter.mChoiceMap.getValue("background_style_v3"), mask));
				break;
				
			case CustomizeRecyclerAdapter.TYPE_ITEM_BACKGROUND_FRAME:
				chosen = Integer.valueOf(z).equals(value);
				mImage.setImageBitmap(PreviewBackground.getBackgroundFrame(z));
				break;
				
			default:
				chosen = Integer.valueOf(z).equals(value);
				mImage.setImageBitmap(PreviewBackground.getBackgroundPreview(z));
		}
		itemView.setActivated(chosen);
		setItemListeners(itemView, pref, z);
	}
}
