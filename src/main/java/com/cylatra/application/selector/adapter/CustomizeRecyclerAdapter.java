/*
 * Flattens a list of CustomizeCard objects into a RecyclerView of typed rows. setDisplayCards
 * walks each card and preference and records one ItemDetail per row, holding the row type plus
 * card, preference and option indexes. Every other method reads that list, which starts empty, so
 * nothing shows until setDisplayCards runs. onCreateViewHolder maps the stored type to a holder
 * class, and onBindViewHolder passes most holders this adapter so they can look up their card and
 * preference by position. getObjectSpan gives option cells a span of 1 and full-width rows a span
 * of 3.
 */
package com.cylatra.application.selector.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.cylatra.application.ContextCarrier;
import com.cylatra.choices.ChoiceManager;
import com.cylatra.choices.ChoiceMap;
import com.cylatra.tools.analytics.TornadoAnalytics;
import com.cylatra.ui.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class CustomizeRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
	/**
	 * One entry per adapter position, cleared and refilled by setDisplayCards. Positions index
	 * straight into it.
	 */
	private ArrayList<ItemDetail> mItemDetails = new ArrayList<>();
	/**
	 * Each id below selects a holder class in onCreateViewHolder and a span in getObjectSpan.
	 */
	protected static final int TYPE_SLIDER = 15;
	protected static final int TYPE_TITLE_CATEGORY = 14;
	protected static final int TYPE_TEXTFIELD = 13;
	protected static final int TYPE_BUTTON = 12;
	protected static final int TYPE_POLICY = 11;
	protected static final int TYPE_RATE_REVIEW = 8;
	protected static final int TYPE_ITEM_TEXT = 6;
	protected static final int TYPE_ITEM_BACKGROUND_FRAME = 5;
	protected static final int TYPE_ITEM_BACKGROUND_LAYER = 4;
	protected static final int TYPE_ITEM_BACKGROUND = 3;
	protected static final int TYPE_ITEM = 2;
	protected static final int TYPE_TITLE = 0;
	private final String mAppName;
	protected List<CustomizeCard> mCards;
	/**
	 * The view and context are held weakly, so getContext and mContext.get() return null once they
	 * have been collected.
	 */
	protected WeakReference<RecyclerView> mRecycler;
	protected WeakReference<Context> mContext;
	protected ChoiceMap mChoiceMap;
	public CustomizeRecyclerAdapter(Context context, ChoiceMap choiceMap){
		mContext = new WeakReference<>(context);
		mChoiceMap = choiceMap;
		mAppName = ContextCarrier.get().getPackageName();
	}
	
	public CustomizeRecyclerAdapter setRecycler(RecyclerView view){
		mRecycler = new WeakReference<>(view);
		return this;
	}
	
	/**
	 * Rebuilds every row from the cards already held. Before the first setDisplayCards, mCards is
	 * null and this does nothing.
	 */
	public void resetDisplayCard(){
		setDisplayCards(mCards);
	}
	
	public Context getContext(){
		if(mContext == null) return null;
		return mContext.get();
	}
	
	/**
	 * Returns the view type stored in the {@link ItemDetail} at the given position,
	 * or TYPE_ITEM when there is no entry for it.
	 */
	@Override
	public int getItemViewType(int position){
		if(mItemDetails == null || position < 0 || position >= mItemDetails.size() || mItemDetails.get(position) == null) return TYPE_ITEM;
		return mItemDetails.get(position).itemType;
	}
	
	@Override
	public int getItemCount(){
		return mItemDetails.size();
	}
	
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
		switch(viewType){
			case TYPE_ITEM: return HolderItem.inflateHolder(parent);
			// Background, layer and frame rows share one holder class. An unknown type returns
			// null.
			case TYPE_ITEM_BACKGROUND: case TYPE_ITEM_BACKGROUND_LAYER: case TYPE_ITEM_BACKGROUND_FRAME: return HolderItemBackground.inflateHolder(parent);
			case TYPE_ITEM_TEXT: return HolderItemText.inflateHolder(parent);
			case TYPE_TITLE: return HolderTitle.inflateHolder(parent);
			case TYPE_RATE_REVIEW: return HolderRate.inflateHolder(parent);
			case TYPE_POLICY: return HolderPolicyText.inflateHolder(parent);
			case TYPE_BUTTON: return HolderItemButton.inflateHolder(parent);
			case TYPE_TEXTFIELD: return HolderItemField.inflateHolder(parent);
			case TYPE_TITLE_CATEGORY: return HolderTitleCategory.inflateHolder(parent);
			case TYPE_SLIDER: return HolderItemSlider.inflateHolder(parent);
			default: return null;
		}
	}
	
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position){
		// Binding reads the holder's current adapter position, not the position argument, and
		// skips the holder when that position is out of range or has no entry.
		int pos = holder.getAdapterPosition();
		if(mItemDetails == null || pos < 0 || pos >= mItemDetails.size() || mItemDetails.get(pos) == null) return;
		if(holder instanceof HolderTitleCategory){
			int cardPos = mItemDetails.get(pos).cardIndex;
			// Header rows show the card's title. A card index outside mCards skips binding.
			if(cardPos >= mCards.size() || cardPos < 0) return;
			((HolderTitleCategory)holder).bind(mCards.get(cardPos).getTitle());
			
		}else if(holder instanceof HolderRate){
			((HolderRate)holder).bind(mContext.get());
			
		}else if(holder instanceof HolderPolicyText){
			((HolderPolicyText)holder).bind(view -> {
				// The event is tracked before the context check, so it is counted even when no
				// form can open.
				TornadoAnalytics.trackGDPRMoreDetailsFromOptions();
				if(mContext.get()==null) return;
				// The privacy options form needs an Activity. Any other context does nothing, and
				// form errors go to an empty callback.
				if(mContext.get() instanceof Activity){
					UserMessagingPlatform.showPrivacyOptionsForm(((Activity)mContext.get()), (FormError formError)->{});
				}
			});
			
		}else if(holder instanceof HolderTitle){
			((HolderTitle)holder).bind(getPreferenceFromAdapterPosition(pos).getTitle(), getPreferenceFromAdapterPosition(pos).getFineprint());
			
		}else if(holder instanceof HolderItemField){
			((HolderItemField)holder).bind(this);
			
		}else if(holder instanceof HolderItemText){
			((HolderItemText)holder).bind(this);
			
		}else if(holder instanceof HolderItemButton){
			((HolderItemButton)holder).bind(this);
			
		}else if(holder instanceof HolderItemSlider){
			((HolderItemSlider)holder).bind(this);
			
		}else if(holder instanceof HolderItem){
			((HolderItem)holder).bind(this);
		}
	}
	
	/**
	 * Returns the grid span for a row. For example, a background_style_v3 preference with 5
	 * options gives a title of span 3 followed by five cells of span 1. A bad position gives 1.
	 */
	public int getObjectSpan(int position){
		if(mItemDetails == null || position < 0 || position >= mItemDetails.size() || mItemDetails.get(position) == null) return 1;
		switch(mItemDetails.get(position).itemType){
			case TYPE_ITEM: case TYPE_ITEM_TEXT: case TYPE_ITEM_BACKGROUND: case TYPE_ITEM_BACKGROUND_LAYER: case TYPE_ITEM_BACKGROUND_FRAME: case TYPE_BUTTON:
				return 1;
			default:
				return 3;
		}
	}
	
	public void setDisplayCards(List<CustomizeCard> cards){
		// A null list leaves the current cards and rows unchanged.
		if(cards == null) return;
		mCards = cards;
		mItemDetails.clear();
		for(int x = 0; x < mCards.size(); x++){
			String descriptor = null;
			try{
				descriptor = mCards.get(x).getDescriptor();
			}catch(ArrayIndexOutOfBoundsException e){
				e.printStackTrace();
			}
			// Cards other than the options_done card get one header row with preference index -1.
			// Looking that row up by position then falls back to preference 0 through
			// CustomizeCard.getPreference.
			if(!ContextCarrier.get().getString(R.string.options_done).equals(descriptor)) mItemDetails.add(new ItemDetail(TYPE_TITLE_CATEGORY, -1, -1, x));
			List<CustomizeCardPreference> preferences = null;
			try{
				preferences = mCards.get(x).getPreferences();
			}catch(ArrayIndexOutOfBoundsException e){
				e.printStackTrace();
			}
			// Preferences must be non-null here. The catches above only cover
			// ArrayIndexOutOfBoundsException.
			for(int y = 0; y < preferences.size(); y++){
				CustomizeCardPreference preference = preferences.get(y);
				if(ContextCarrier.get().getString(R.string.options_done).equals(descriptor)){
					// Each preference of the options_done card adds these four rows, all with item
					// index -1. A done card with one preference therefore yields exactly four rows
					// and no top header.
					mItemDetails.add(new ItemDetail(TYPE_TITLE_CATEGORY, -1, y, x));
					mItemDetails.add(new ItemDetail(TYPE_TITLE, -1, y, x));
					mItemDetails.add(new ItemDetail(TYPE_RATE_REVIEW, -1, y, x));
					mItemDetails.add(new ItemDetail(TYPE_POLICY, -1, y, x));
					
				}else{
					// The key must be non-null, because a switch on a null String throws
					// NullPointerException.
					String item = preference.getPreference();
					mItemDetails.add(new ItemDetail(TYPE_TITLE, -1, y, x));
					// Numeric preferences are shown as a single slider row
					switch(item){
						case "element_number_v4": case "clock_size_v4": case "element_size_delta_v4": case "decoration_speed_v4": case "element_speed_v4": case "emoji_size_v4": case "element_size_v4": case "magictouch_volume_v4": case "yourname_size_v4": case "emoji_number_v4": case "emoji_speed_v4":
							mItemDetails.add(new ItemDetail(TYPE_SLIDER, -1, y, x));
							break;
							
					}
					// The option count comes from ChoiceManager's default choice map. Numeric keys
					// hit continue on every pass, so they get only a title and a slider. For
					// example, if background_frame_v3 reports 4 options, it adds a title and then
					// four frame cells with item indexes 0 to 3.
					for(int z = 0; z < ChoiceManager.getDefaultChoiceMap().getMaxOptions(item); z++){
						switch(item){
							case "element_number_v4": case "clock_size_v4": case "element_size_delta_v4": case "decoration_speed_v4": case "element_speed_v4": case "emoji_size_v4": case "element_size_v4": case "magictouch_volume_v4": case "yourname_size_v4": case "emoji_number_v4": case "emoji_speed_v4":
								continue;
								
							case "emoji_items_v3": case "yourname_text_v3":
								mItemDetails.add(new ItemDetail(TYPE_TEXTFIELD, z, y, x));
								break;
								
							case "background_parallax_v3": case "background_shuffle_v3": case "magictouch_sound_v3": case "yourname_typeface_v3":
								mItemDetails.add(new ItemDetail(TYPE_ITEM_TEXT, z, y, x));
								break;
								
							case "background_add_v3":
								mItemDetails.add(new ItemDetail(TYPE_BUTTON, z, y, x));
								break;
								
							case "background_style_v3":
								mItemDetails.add(new ItemDetail(TYPE_ITEM_BACKGROUND, z, y, x));
								break;
								
							case "background_layers_v3":
								mItemDetails.add(new ItemDetail(TYPE_ITEM_BACKGROUND_LAYER, z, y, x));
								break;
								
							case "background_frame_v3":
								mItemDetails.add(new ItemDetail(TYPE_ITEM_BACKGROUND_FRAME, z, y, x));
								break;
								
							default:
								mItemDetails.add(new ItemDetail(TYPE_ITEM, z, y, x));
						}
					}
				}
			}
		}
		// A single full refresh follows the rebuild, since any position may have moved.
		notifyDataSetChanged();
	}
	
	public CustomizeCard getCardFromAdapterPosition(int position){
		int cardIndex = getCardIndexFromAdapterPosition(position);
		// A card index out of range falls back to the first card. mCards must already be set and
		// non-empty.
		if(cardIndex < 0 || cardIndex >= mCards.size()) cardIndex = 0;
		return mCards.get(cardIndex);
	}
	
	public CustomizeCardPreference getPreferenceFromAdapterPosition(int position){
		return getCardFromAdapterPosition(position).getPreference(getPreferenceIndexFromAdapterPosition(position));
	}
	
	public int getCardIndexFromAdapterPosition(int position){
		// This and the two lookups below return 0 for a position with no entry, which points at
		// the first card, preference or option.
		if(position < 0 || position >= mItemDetails.size() || mItemDetails.get(position) == null) return 0;
		return mItemDetails.get(position).cardIndex;
	}
	
	public int getPreferenceIndexFromAdapterPosition(int position){
		if(position < 0 || position >= mItemDetails.size() || mItemDetails.get(position) == null) return 0;
		return mItemDetails.get(position).preferenceIndex;
	}
	
	public int getGroupIndexFromAdapterPosition(int position){
		if(position < 0 || position >= mItemDetails.size() || mItemDetails.get(position) == null) return 0;
		// The option number within its preference. It is -1 for title, slider, header and
		// done-card rows.
		return mItemDetails.get(position).itemIndex;
	}
	
	/**
	 * Returns the first row whose card index matches, which is the card's header or its first
	 * title row. Returns 0 when none matches.
	 */
	public int getFirstPositionOfCategory(int category){
		for(int x = 0; x < mItemDetails.size(); x++){
			try{
				if(mItemDetails.get(x).cardIndex == category) return x;
			}catch(ArrayIndexOutOfBoundsException e){
				e.printStackTrace();
			}
		}
		return 0;
	}
	
	/**
	 * Works in two passes. It finds the first card and preference whose key equals the string,
	 * then collects positions of that preference's option rows only. An unknown key leaves both
	 * indexes at -1, and because every row's card index is at least 0, the result is empty.
	 */
	public List<Integer> getAllIndexesForCategory(String category){
		List<Integer> indexes = new ArrayList<>();
		int cardIndex = -1, preferenceIndex = -1;
		for(int x = 0; x < mCards.size(); x++){
			try{
				CustomizeCard card = mCards.get(x);
				for(int y = 0; y < card.getPreferences().size(); y++){
					CustomizeCardPreference preference = card.getPreference(y);
					if(preference != null && preference.getPreference() != null)
						if(preference.getPreference().equals(category)){
							cardIndex = x;
							preferenceIndex = y;
							break;
						}
				}
				// Stops at the first match, so the same key in a later card is never reached.
				if(cardIndex != -1) break;
			}catch(ArrayIndexOutOfBoundsException e){
				e.printStackTrace();
			}
		}
		for(int x = 0; x < mItemDetails.size(); x++){
			try{
				ItemDetail detail = mItemDetails.get(x);
				if(detail.cardIndex == cardIndex && detail.preferenceIndex == preferenceIndex && detail.itemIndex != -1) indexes.add(x);
			}catch(ArrayIndexOutOfBoundsException e){
				e.printStackTrace();
			}
		}
		return indexes;
	}
	
	public int getAdapterPositionFor(CustomizeCard card, int offset){
		int cardIndex = -1;
		for(int x = 0; x < mCards.size(); x++){
			try{
				// Cards are matched by identity, so this must be the same instance that was passed
				// to setDisplayCards.
				if(mCards.get(x) == card){
					cardIndex = x;
					break;
				}
			}catch(ArrayIndexOutOfBoundsException e){
				e.printStackTrace();
			}
		}
		for(int x = 0; x < mItemDetails.size(); x++){
			try{
				// Returns the card's first row plus the offset. For example, a header at 7 with
				// offset 2 gives 9. An unknown card gives 0.
				if(mItemDetails.get(x).cardIndex == cardIndex) return x+offset;
			}catch(ArrayIndexOutOfBoundsException e){
				e.printStackTrace();
			}
		}
		return 0;
	}
	
	/**
	 * One flattened row: its view type plus the card, preference and option it came from.
	 */
	private static class ItemDetail{
		public int cardIndex;
		public int preferenceIndex;
		public int itemIndex;
		public int itemType;
		
		/**
		 * Arguments run from innermost to outermost (type, option, preference, card), the reverse
		 * of how the loops nest.
		 */
		public ItemDetail(int type, int item, int preference, int card){
			itemType = type;
			itemIndex = item;
			preferenceIndex = preference;
			cardIndex = card;
		}
	}
}
