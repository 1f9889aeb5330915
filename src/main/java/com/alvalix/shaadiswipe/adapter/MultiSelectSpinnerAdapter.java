/*
 * Backs a searchable multi-select list. Each row toggles a checkmark, the chosen strings live in
 * selectedString, and a separate select-all icon shows when nothing specific is chosen. The
 * starting selection comes from a comma-separated string, and getSelectedString writes it back in
 * the same form, using the all_default_value string when the selection is empty. ItemFilter
 * narrows filteredData to the rows containing the search text, while originalData keeps the full
 * list used for the select-all count.
 */
package com.alvalix.shaadiswipe.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alvalix.shaadiswipe.R;
import com.alvalix.shaadiswipe.custom.CustomTextView;

import java.util.ArrayList;
import java.util.Arrays;

public class MultiSelectSpinnerAdapter extends BaseAdapter implements Filterable {

    /**
     * Icon outside the list, shown when the selection stands for every item.
     */
    ImageView mIcSelectAll;
    private ItemFilter mFilter = new ItemFilter();
    private Context mContext;
    /**
     * Starts as the same list as filteredData; filtering replaces filteredData with a new list and
     * leaves this one alone.
     */
    private ArrayList<String> originalData = null;
    private ArrayList<String> filteredData = null;
    /**
     * Public, and replaced by a new list on every reset, so a reference taken earlier goes stale.
     */
    public ArrayList<String> selectedString;
    private LayoutInflater mInflater;

    public MultiSelectSpinnerAdapter(Context context, ArrayList<String> arrayList, String choosedata, ImageView icCheckSelectAll) {
        mContext = context;
        filteredData = arrayList;
        originalData = arrayList;
        selectedString = new ArrayList<String>();
        mIcSelectAll = icCheckSelectAll;
        Log.d("choosedata", choosedata);
        // Splitting on commas with any surrounding whitespace turns "A , B,C" into A, B and C.
        selectedString.addAll(new ArrayList<String>(Arrays.asList(choosedata.split("\\s*,\\s*"))));
        // An empty choosedata splits into one empty string, which is no item.
        selectedString.remove("");
        // Applies the same collapse rule as a click. A starting value of all_default_value, or of
        // every item, begins empty with the select-all icon shown.
        checkSelectAllCheckMark();
        Log.d("choosedata size", selectedString.size() + "");
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public class DialogHolder {
        ImageView icCheckmark;
        CustomTextView rowText;
        RelativeLayout mRowLayout;
    }

    @Override
    public View getView(final int pos, View inView, ViewGroup parent) {

        View view;
        DialogHolder holder;

        // Rows are inflated once and reused; the holder stored in the tag saves repeated view
        // lookups.
        if (inView == null) {
            view = mInflater.inflate(R.layout.row_single_choice_spinner, null);
            holder = new DialogHolder();
            holder.icCheckmark = (ImageView) view.findViewById(R.id.ic_checkmark);
            holder.rowText = (CustomTextView) view.findViewById(R.id.row_text);
            holder.mRowLayout = (RelativeLayout) view.findViewById(R.id.row_layout);
            view.setTag(holder);
        } else {
            view = inView;
            holder = (DialogHolder) view.getTag();
        }
        Log.d("MULTI_SELECT", "Selected String: " + TextUtils.join(", ", selectedString) + ", Current: " + filteredData.get(pos));
        // Membership is tested by string equality with the row text. A selected value that is
        // absent from the current list stays selected but is not shown.
        holder.icCheckmark.setVisibility(selectedString.contains(filteredData.get(pos)) ? View.VISIBLE : View.GONE);
        holder.rowText.setText(filteredData.get(pos));
        // The listener is replaced on every bind so that it captures this row's current pos. pos
        // indexes filteredData, not originalData.
        holder.mRowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggling updates this row's mark directly. checkSelectAllCheckMark may then
                // clear everything and refresh all rows.
                if (selectedString.contains(filteredData.get(pos))) {
                    selectedString.remove(filteredData.get(pos));
                    holder.icCheckmark.setVisibility(View.GONE);
                } else {
                    selectedString.add(filteredData.get(pos));
                    holder.icCheckmark.setVisibility(View.VISIBLE);
                }
                checkSelectAllCheckMark();
            }
        });
        return view;
    }

    public void checkSelectAllCheckMark() {
        // The selection collapses to empty ("all") when it contains the all value, is empty, or
        // has as many entries as the whole list, whatever a search shows. With 5 items, ticking
        // the fifth clears every checkmark and shows the select-all mark instead.
        if (selectedString.contains(mContext.getResources().getString(R.string.all_default_value)) || selectedString.size() == 0 || selectedString.size() == originalData.size()){
            mIcSelectAll.setVisibility(View.VISIBLE);
            selectedString = new ArrayList<String>();
            notifyDataSetChanged();
        } else
            mIcSelectAll.setVisibility(View.GONE);
    }

    /**
     * Clearing the list makes the size check true, so the select-all icon shows and every row
     * loses its mark.
     */
    public void selectAllClicked() {
        selectedString = new ArrayList<String>();
        checkSelectAllCheckMark();
    }

    /**
     * Joins the items with a comma and a space, giving "A, B" for A and B, which the constructor's
     * split reads back. An empty selection yields the all_default_value string.
     */
    public String getSelectedString() {
        String allString = "";
        for(int i=0; i<selectedString.size(); i++) {
            if(allString.isEmpty())
                allString += selectedString.get(i);
            else
                allString += ", " + selectedString.get(i);
        }
        if (allString.isEmpty())
            allString = mContext.getResources().getString(R.string.all_default_value);
        return allString;
    }

    @Override
    public int getCount() {
        return filteredData.size();
    }

    @Override
    public Object getItem(int position) {
        return filteredData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions in the filtered list, so they shift as the search changes.
        return position;
    }

    @Override
    public Filter getFilter() {
        return mFilter;
    }

    /**
     * performFiltering runs on a worker thread and reads only originalData. publishResults runs on
     * the UI thread and is the only step that swaps filteredData.
     */
    class ItemFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            // Matching is a case-insensitive substring test against the full list, using the
            // default locale for lowercasing. An empty constraint keeps every item.
            String filterString = constraint.toString().toLowerCase();

            FilterResults results = new FilterResults();
            final ArrayList<String> list = originalData;

            int count = list.size();
            final ArrayList<String> nlist = new ArrayList<String>(count);

            String filterableString;

            for (int i = 0; i < count; i++) {
                filterableString = list.get(i);
                if (filterableString.toLowerCase().contains(filterString)) {
                    nlist.add(filterableString);
                }
            }

            results.values = nlist;
            results.count = nlist.size();

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Replaces the displayed list, leaving selectedString untouched, so selections hidden
            // by a search survive it.
            filteredData = ((ArrayList<String>) results.values);
            notifyDataSetChanged();
        }

    }
}
