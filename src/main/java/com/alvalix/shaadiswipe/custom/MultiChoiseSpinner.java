/*
 * A full-screen chooser for several strings. It reads the "passedList", "selectedOldMultiChoise",
 * "titleText" and "showAll" extras and shows the list in a multi-choice ListView through
 * MultiSelectSpinnerAdapter. The save icon and the done action both return the adapter's selected
 * string under "currentMultiChoise", plus the title, with RESULT_OK. It shares its layout with the
 * single-choice screen, hiding that list. Text typed in the toolbar search field filters the
 * adapter; back and home finish without setting a result.
 */
package com.alvalix.shaadiswipe.custom;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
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
import android.widget.RelativeLayout;

import com.alvalix.shaadiswipe.BaseActivity;
import com.alvalix.shaadiswipe.R;
import com.alvalix.shaadiswipe.adapter.MultiSelectSpinnerAdapter;

import java.util.ArrayList;

public class MultiChoiseSpinner extends BaseActivity {

	SearchView searchView;
	ArrayList<String> allStringList;
	String currentSelected;
	ListView mMultiChoiseList;
	Toolbar mToolbar;
	CustomTextView mHeaderText;
	MultiSelectSpinnerAdapter multiSelectSpinnerAdapter;
	ImageView mIcSelectAll, ivSaveData;
	RelativeLayout mAllSelectLayout;

	/**
	 * Case-insensitive linear scan returning the first exact match, so ["A","B"] with "b" gives 1;
	 * a null or absent currentSelected gives -1, and a null list throws NullPointerException.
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
		mMultiChoiseList = (ListView) findViewById(R.id.multi_choice_spinner);
		// The layout holds both lists; this screen hides the single-choice one and shows the
		// multi-choice one.
		findViewById(R.id.single_choice_spinner).setVisibility(View.GONE);
		mMultiChoiseList.setVisibility(View.VISIBLE);
		mToolbar = (Toolbar) findViewById(R.id.toolbar);
		mHeaderText = (CustomTextView) findViewById(R.id.tv_header);
		ivSaveData = (ImageView) findViewById(R.id.ivSaveData);
		mAllSelectLayout = (RelativeLayout) findViewById(R.id.row_layout);
		// The listener reads multiSelectSpinnerAdapter at click time; the adapter is assigned at
		// the end of onCreate, before any click can arrive.
		mAllSelectLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				multiSelectSpinnerAdapter.selectAllClicked();
			}
		});
		((CustomTextView) findViewById(R.id.row_text)).setText(R.string.select_all);
		setSupportActionBar(mToolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// The checkmark starts hidden and is handed to the adapter at construction.
		mIcSelectAll = (ImageView) findViewById(R.id.ic_checkmark);
		mIcSelectAll.setVisibility(View.GONE);
		allStringList = getIntent().getStringArrayListExtra("passedList");
		currentSelected = getIntent().getStringExtra("selectedOldMultiChoise");
		mHeaderText.setText(getIntent().getStringExtra("titleText"));
		// Without "showAll" the select-all row stays hidden.
		mAllSelectLayout.setVisibility(getIntent().getBooleanExtra("showAll", false) ? View.VISIBLE : View.GONE);
		mMultiChoiseList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		// Builds the same result as the action_done menu item.
		ivSaveData.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent data = new Intent();
				data.putExtra("currentMultiChoise", multiSelectSpinnerAdapter.getSelectedString());
				data.putExtra("titleText", mHeaderText.getText().toString());
				setResult(RESULT_OK, data);
				finish();
				overridePendingTransition(R.anim.slide_down1, R.anim.slide_up1);
			}
		});
		multiSelectSpinnerAdapter = new MultiSelectSpinnerAdapter(this, allStringList, currentSelected, mIcSelectAll);
		mMultiChoiseList.setAdapter(multiSelectSpinnerAdapter);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_main, menu);
		SearchManager searchManager =
				(SearchManager) getSystemService(Context.SEARCH_SERVICE);
		// The cast requires the menu's action view to be the support SearchView.
		searchView =
				(SearchView) menu.findItem(R.id.action_search).getActionView();
		searchView.setQueryHint(getString(R.string.txt_search));
		searchView.setMaxWidth(Integer.MAX_VALUE);
		// Reach the search text field inside the SearchView's internal layout
		LinearLayout linearLayout1 = (LinearLayout) searchView.getChildAt(0);
		// The child indices 0, 2, 1, 0 depend on the support library's internal SearchView layout;
		// a different layout there makes these casts fail at runtime.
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
				// Each keystroke refilters with the whole query, and clearing the field passes "".
				multiSelectSpinnerAdapter.getFilter().filter(s.toString());
			}
		});
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onBackPressed() {
		// No setResult call here, so the caller receives RESULT_CANCELED and no extras.
		finish();
		overridePendingTransition(R.anim.slide_down1, R.anim.slide_up1);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The home item reuses back handling, and action_done returns the selection; super runs
		// afterwards for every item.
		switch (item.getItemId()) {
			case android.R.id.home:
				onBackPressed();
				break;
			case R.id.action_done:
				Intent data = new Intent();
				data.putExtra("currentMultiChoise", multiSelectSpinnerAdapter.getSelectedString());
				data.putExtra("titleText", mHeaderText.getText().toString());
				setResult(RESULT_OK, data);
				finish();
				overridePendingTransition(R.anim.slide_down1, R.anim.slide_up1);
				break;
		}
		return super.onOptionsItemSelected(item);
	}
}
