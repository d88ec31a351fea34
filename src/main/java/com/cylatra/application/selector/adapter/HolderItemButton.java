/*
 * Image-and-label row for adding a background. Item 1 is labelled for the gallery and any other
 * item for the camera, which matches addBackground, where option 0 is the camera.
 */
package com.cylatra.application.selector.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cylatra.application.selector.graphics.generator.PreviewBackground;
import com.cylatra.ui.R;

public class HolderItemButton extends HolderItem{
	private final TextView mLabel;
	
	public HolderItemButton(View view){
		super(view);
		mLabel = view.findViewById(R.id.holder_text);
	}
	
	public static HolderItemButton inflateHolder(ViewGroup parent){
		return new HolderItemButton(LayoutInflater.from(parent.getContext()).inflate(R.layout.holder_button, parent, false));
	}
	
	@Override
	public void bind(CustomizeRecyclerAdapter adapter){
		int pos = getAdapterPosition();
		CustomizeCardPreference pref = adapter.getPreferenceFromAdapterPosition(pos);
		int item = adapter.getGroupIndexFromAdapterPosition(pos);
		mImage.setImageBitmap(PreviewBackground.getBackgroundAddIcon(item));
		mLabel.setText(item != 1 ? R.string.holder_camera : R.string.holder_gallery);
		// The row is never shown as chosen, because a tap starts an action instead of storing a
		// value.
		itemView.setActivated(false);
		setItemListeners(itemView, pref, item);
	}
}
