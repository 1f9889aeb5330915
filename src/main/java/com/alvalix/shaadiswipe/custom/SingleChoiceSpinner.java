/*
 * A full-screen chooser for one string. It reads the "passedList", "selectedOldFSingleChoise" and
 * "titleText" extras, shows the list through SingleChoiceSpinnerAdapter, and hides the select-all
 * row and the multi-choice list of the shared layout. The save icon and the done action return the
 * adapter's current selection under "currentSingleChoise", or "" when there is none, plus the
 * title, with RESULT_OK. The search field appears only for lists longer than ten entries and
 * filters the adapter as the user types. Back and home finish without a result.
 */
package com.alvalix.shaadiswipe.custom;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alvalix.shaadiswipe.R;
import com.alvalix.shaadiswipe.adapter.SingleChoiceSpinnerAdapter;

import java.util.ArrayList;

public class SingleChoiceSpinner extends AppCompatActivity {

	SearchView searchView;
	ArrayList<String> allStringList;
	String currentSelected;
	CustomTextView mHeaderText;
	SingleChoiceSpinnerAdapter singleChoiceSpinnerAdapter;
	Toolbar mToolbar;
	ListView mSingleChoiseList;
	ImageView ivSaveData;

	/**
	 * Same case-insensitive first-match scan as the multi-choice screen; it returns -1 when
	 * nothing matches or currentSelected is null.
	 */
	public int findSelected() {
		for (int i = 0; i < allStringList.size(); i++) {
			if (allStringList.get(i).equalsIgnoreCase(currentSelected)) return i;
		}
		return -1;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_single_choice_spinner);
		mSingleChoiseList = (ListView) findViewById(R.id.single_choice_spinner);
		mToolbar = (Toolbar) findViewById(R.id.toolbar);
		mHeaderText = (CustomTextView) findViewById(R.id.tv_header);
		ivSaveData = (ImageView) findViewById(R.id.ivSaveData);
		// Hides the select-all row and the multi-choice list, which belong to the multi-choice
		// screen.
		findViewById(R.id.row_layout).setVisibility(View.GONE);
		findViewById(R.id.multi_choice_spinner).setVisibility(View.GONE);
		setSupportActionBar(mToolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		allStringList = getIntent().getStringArrayListExtra("passedList");
		currentSelected = getIntent().getStringExtra("selectedOldFSingleChoise");
		mHeaderText.setText(getIntent().getStringExtra("titleText"));
		ivSaveData.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent data = new Intent();
				// Calls length() on the selection, so getCurrentSelected must never return null;
				// an empty selection is sent as "".
				if (singleChoiceSpinnerAdapter.getCurrentSelected().length() > 0) {
					data.putExtra("currentSingleChoise", singleChoiceSpinnerAdapter.getCurrentSelected());
				} else {
					data.putExtra("currentSingleChoise", "");
				}
				data.putExtra("titleText", mHeaderText.getText().toString());
				setResult(RESULT_OK, data);
				finish();
				overridePendingTransition(R.anim.slide_down1, R.anim.slide_up1);
			}
		});
		// The adapter receives the previous selection so it can start with that entry marked.
		singleChoiceSpinnerAdapter = new SingleChoiceSpinnerAdapter(this, allStringList, currentSelected);
		mSingleChoiseList.setAdapter(singleChoiceSpinnerAdapter);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_main, menu);
		// The threshold is strict: 11 entries show search, 10 hide it, and the search view is
		// still set up either way.
		menu.findItem(R.id.action_search).setVisible(allStringList.size() > 10);
		searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
		searchView.setQueryHint(getString(R.string.txt_search));
		searchView.setMaxWidth(Integer.MAX_VALUE);
		// Reach the search text field inside the SearchView's internal layout
		LinearLayout linearLayout1 = (LinearLayout) searchView.getChildAt(0);
		// The child indices follow the support SearchView's internal layout, as on the
		// multi-choice screen.
		LinearLayout linearLayout2 = (LinearLayout) linearLayout1.getChildAt(2);
		LinearLayout linearLayout3 = (LinearLayout) linearLayout2.getChildAt(1);
		SearchView.SearchAutoComplete autoComplete = (SearchView.SearchAutoComplete) linearLayout3.getChildAt(0);
		View searchPlate = searchView.findViewById(R.id.search_plate);
		searchPlate.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
		autoComplete.setTextColor(ContextCompat.getColor(this, R.color.colorBlack));
		autoComplete.setBackgroundColor(ContextCompat.getColor(this, R.color.colorWhite));
		autoComplete.setHintTextColor(ContextCompat.getColor(this, R.color.colorGray));
		autoComplete.addTextChangedListener(new TextWatcher() {

			public void afterTextChanged(Editable s) {
			}

			public void beforeTextChanged(CharSequence s, int start,
			                              int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start,
			                          int before, int count) {
				System.out.println("Text [" + s + "]");
				// Every change refilters the adapter with the full current query.
				singleChoiceSpinnerAdapter.getFilter().filter(s.toString());
			}
		});
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onBackPressed() {
		// Finishes without setResult, so the caller sees RESULT_CANCELED.
		finish();
		overridePendingTransition(R.anim.slide_down1, R.anim.slide_up1);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// action_done builds the same result as the save icon; other items fall through to super.
		switch (item.getItemId()) {
			case android.R.id.home:
				onBackPressed();
				break;
			case R.id.action_done:
				Intent data = new Intent();

				if (singleChoiceSpinnerAdapter.getCurrentSelected().length() > 0) {
					data.putExtra("currentSingleChoise", singleChoiceSpinnerAdapter.getCurrentSelected());
				} else {
					data.putExtra("currentSingleChoise", "");
				}
				data.putExtra("titleText", mHeaderText.getText().toString());
				setResult(RESULT_OK, data);
				finish();
				overridePendingTransition(R.anim.slide_down1, R.anim.slide_up1);
				break;
		}
		return super.onOptionsItemSelected(item);
	}


}
