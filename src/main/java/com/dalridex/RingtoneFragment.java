package com.dalridex;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.Utility.Utils;
import com.database.DBHelper;
import com.pojo.RingtoneDetails;
import com.evnelia.adapter.ListViewAdapter;

import java.util.ArrayList;

/**
 * Shows the ringtones of the static categoryName; the caller sets that field before this fragment
 * is attached, as displayView does.
 */
public class RingtoneFragment extends Fragment {

	/**  Context activity, this identifies from where your fragment is being called  */
	Activity activity;

	/**  Category name */
	public static String categoryName;

	ListView list_view;

	private ListViewAdapter adapter;

	private ProgressBar pbLoader;

	private ArrayList<RingtoneDetails> ringtoneItems;

	/** Database Handler */
	DBHelper dbHelper;

	public RingtoneFragment() {   }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		/** View Reference for this layout */
		View rootView = inflater.inflate(R.layout.fragment_ringtone, container, false);

		/** Instance for DB Handler*/
		dbHelper = new DBHelper(activity);
		
		/** Initialize reference variables for views */
		list_view = rootView.findViewById(R.id.list_view);
		// The list stays hidden and the loader shows until onResume fills the list from the
		// database.
		list_view.setVisibility(View.GONE);

		/** Initialize reference variables for views */
		pbLoader = rootView.findViewById(R.id.pbLoader);
		pbLoader.setVisibility(View.VISIBLE);

		return rootView;
	}

	@Override
	public void onStop() {

		try {
			// getInstance() never returns null, so this check always passes; reset() is the call
			// that can throw IllegalStateException.
			if(Mp3Player.getInstance() != null)
				Mp3Player.getInstance().reset();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}

		super.onStop();
	}

	@Override
	public void onResume() {
		super.onResume();

		// Reloading on every resume picks up changes a refresh made while this fragment was in the
		// background.
		setListViewItems(categoryName);
	}

	/**
	 * Method, this will be executed when the fragment is destroyed
	 *  */
	@Override
	public void onDestroy() {
		try {
			// Stops playback when the fragment goes away, including a replacement from the drawer.
			Mp3Player.getInstance().reset();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The played row's view belongs to this fragment; a static reference would keep it alive.
		ListViewAdapter.prePlayedIV = null;

		super.onDestroy();
	}

	/**<b>setListViewItems</b>
	 * <p>
	 * 	This method loads the ringtone list of the given category
	 * 	from the database and sets it on the list view.
	 * </p>
	 * @param categoryName
	 * */
	private void setListViewItems(String categoryName) {
		// The result is read for size right away, so the query must not return null.
		this.ringtoneItems = dbHelper.getRingtoneListItems(categoryName);

		if (ringtoneItems.size() > 0) {

			list_view.setVisibility(View.VISIBLE);
			pbLoader.setVisibility(View.GONE);

			/** Setting the ring tone list as DATA for Custom Adapter*/
			adapter = new ListViewAdapter(activity, this.ringtoneItems);
			
			list_view.setAdapter(adapter);

		} else {
			// On an empty result both views are hidden, so the screen shows only this toast.
			Utils.showToast(activity, "No ringtone list found. Please try after sometimes.");

			/** Setting visibility for ListView & Progress Bar */
			list_view.setVisibility(View.GONE);
			pbLoader.setVisibility(View.GONE);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Kept for the DB helper, adapter and toasts; onAttach runs before onCreateView, so
		// activity is set when dbHelper is built.
		this.activity = activity;
	}
	
}
