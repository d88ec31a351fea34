/*
 * Text-entry row for a String choice. It shows the stored text, or an empty field for any other
 * value. On the Done action it writes the typed text to the map and then calls the preference's
 * listener, which in the activity saves and previews it.
 */
package com.cylatra.application.selector.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.cylatra.ui.R;

public class HolderItemField extends RecyclerView.ViewHolder{
	private final EditText mField;
	
	public HolderItemField(View view){
		super(view);
		mField = view.findViewById(R.id.holder_field);
	}
	
	public static HolderItemField inflateHolder(ViewGroup parent){
		return new HolderItemField(LayoutInflater.from(parent.getContext()).inflate(R.layout.holder_field, parent, false));
	}
	
	public void bind(CustomizeRecyclerAdapter adapter){
		int pos = getAdapterPosition();
		CustomizeCardPreference pref = adapter.getPreferenceFromAdapterPosition(pos);
		int item = adapter.getGroupIndexFromAdapterPosition(pos);
		String key = pref.getPreference();
		Object value = adapter.mChoiceMap.getValue(key);
		// The text is set before the listener; the listener only reacts to the IME action, never to setText
		mField.setText(value instanceof String?(String)value:"");
		mField.setOnEditorActionListener((view, actionId, event) -> {
			// Other IME actions are left to the system.
			if(actionId != EditorInfo.IME_ACTION_DONE) return false;
			adapter.mChoiceMap.setValue(key, view.getText().toString());
			if(pref.getListener() != null) pref.getListener().onClick(item);
			// Returning false leaves the Done action unconsumed even after the text has been
			// stored.
			return false;
		});
	}
}
