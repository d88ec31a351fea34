/*
 * Rating row that shows the stored user rating. When the user changes it, the rating is stored as
 * an int and the app's store page is opened through a market URI.
 */
package com.cylatra.application.selector.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;

import androidx.recyclerview.widget.RecyclerView;

import com.cylatra.application.TornadoAppPreferences;
import com.cylatra.ui.R;

public class HolderRate extends RecyclerView.ViewHolder{
	private final RatingBar mRate;
	
	public HolderRate(View view){
		super(view);
		mRate = view.findViewById(R.id.holder_rate);
	}
	
	public static HolderRate inflateHolder(ViewGroup parent){
		return new HolderRate(LayoutInflater.from(parent.getContext()).inflate(R.layout.holder_rate, parent, false));
	}
	
	public void bind(Context context){
		mRate.setRating(TornadoAppPreferences.USER_RATE.getValue());
		mRate.setOnRatingBarChangeListener((bar, rating, fromUser) -> {
			// Changes not made by the user are ignored, and so is any change when the context is
			// null.
			if(!fromUser || context == null) return;
			// The cast truncates, so a rating of 3.5 is stored as 3.
			TornadoAppPreferences.USER_RATE.setValue((int)rating);
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
			// The new-task flag lets a context that is not an activity start the page. Without a
			// store app the error is only printed.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try{
				context.startActivity(intent);
			}catch(ActivityNotFoundException e){
				e.printStackTrace();
			}
		});
	}
}
