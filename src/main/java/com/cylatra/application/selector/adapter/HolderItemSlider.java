/*
 * Slider row for a Float choice in the range 0..1. The progress shown is the value times 100,
 * rounded, so 0.5 shows as 50 and any non-Float value shows as 0. The value is stored only when a
 * drag ends, as the progress divided by 100, so 37 becomes 0.37, and then the preference's
 * listener runs.
 */
package com.cylatra.application.selector.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.cylatra.ui.R;

public class HolderItemSlider extends RecyclerView.ViewHolder{
	private final SeekBar mSlider;
	
	public HolderItemSlider(View view){
		super(view);
		mSlider = view.findViewById(R.id.holder_slider);
	}
	
	public static HolderItemSlider inflateHolder(ViewGroup parent){
		return new HolderItemSlider(LayoutInflater.from(parent.getContext()).inflate(R.layout.holder_slider, parent, false));
	}
	
	public void bind(CustomizeRecyclerAdapter adapter){
		int pos = getAdapterPosition();
		CustomizeCardPreference pref = adapter.getPreferenceFromAdapterPosition(pos);
		int item = adapter.getGroupIndexFromAdapterPosition(pos);
		String key = pref.getPreference();
		Object value = adapter.mChoiceMap.getValue(key);
		mSlider.setProgress(value instanceof Float?Math.round((Float)value*100):0);
		mSlider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser){
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar){
			}
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar){
				adapter.mChoiceMap.setValue(key, seekBar.getProgress()/100f);
				if(pref.getListener() != null) pref.getListener().onClick(item);
			}
		});
	}
}
