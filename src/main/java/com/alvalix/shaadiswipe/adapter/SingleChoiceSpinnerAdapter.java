/*
 * Backs a searchable single-choice list. Rows come from filteredData, and a checkmark shows on the
 * row whose text equals currentSelected. A tap on a row replaces the selection and redraws.
 * ItemFilter builds a case-insensitive substring match over originalData and swaps the result in.
 * The selection is left unchanged even when the selected row is filtered out, and callers read it
 * with getCurrentSelected.
 */
package com.alvalix.shaadiswipe.adapter;

import android.content.Context;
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

/**
 * Filterable list with one ticked item. The item given at the start is ticked when it matches a
 * row, ignoring case; getCurrentSelected is "" until a row is ticked.
 */
public class SingleChoiceSpinnerAdapter extends BaseAdapter implements Filterable {

    private ItemFilter mFilter = new ItemFilter();
    private ArrayList<String> originalData;
    /**
     * Starts as the same list object as originalData. After the first filter it points to a fresh
     * list, so filtering never modifies the rows given at construction.
     */
    private ArrayList<String> filteredData;
    /**
     * Stores the row's own casing, not the caller's: with rows ["Hindu", "Muslim"] and choosedata
     * "hindu" it becomes "Hindu".
     */
    private String currentSelected = "";
    private LayoutInflater mInflater;

    public SingleChoiceSpinnerAdapter(Context context, ArrayList<String> arrayList, String choosedata) {
        filteredData = arrayList;
        originalData = arrayList;
        // The loop does not stop at the first match, so when several rows differ only by case the
        // last matching one is selected.
        for (String item : arrayList) {
            if (item.equalsIgnoreCase(choosedata)) {
                currentSelected = item;
            }
        }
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
        final DialogHolder holder;
        if (inView == null) {
            view = mInflater.inflate(R.layout.row_single_choice_spinner, null);
            holder = new DialogHolder();
            holder.icCheckmark = (ImageView) view.findViewById(R.id.ic_checkmark);
            holder.rowText = (CustomTextView) view.findViewById(R.id.row_text);
            holder.mRowLayout = (RelativeLayout) view.findViewById(R.id.row_layout);
            // The holder is stored in the tag so that recycled views skip the findViewById
            // lookups.
            view.setTag(holder);
        } else {
            view = inView;
            holder = (DialogHolder) view.getTag();
        }
        // This exact, case-sensitive comparison works because currentSelected always holds a row's
        // own text.
        holder.icCheckmark.setVisibility(filteredData.get(pos).equals(currentSelected) ? View.VISIBLE : View.GONE);
        holder.rowText.setText(filteredData.get(pos));
        // The listener is set again on every bind, so the captured pos always matches the row this
        // view now shows.
        holder.mRowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads filteredData when the tap happens, so the selection is the text of the row
                // displayed at pos under the current filter.
                currentSelected = filteredData.get(pos);
                notifyDataSetChanged();
            }
        });
        return view;
    }

    public String getCurrentSelected() {
        return currentSelected;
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
        // Ids are positions within the filtered list, so they change whenever the filter does.
        return position;
    }

    @Override
    public Filter getFilter() {
        return mFilter;
    }

    class ItemFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Lowercasing both the constraint and each row makes the match case-insensitive: "ind"
            // matches "Hindu".
            String filterString = constraint.toString().toLowerCase();
            ArrayList<String> nlist = new ArrayList<>();
            for (String item : originalData) {
                if (item.toLowerCase().contains(filterString)) {
                    nlist.add(item);
                }
            }
            FilterResults results = new FilterResults();
            results.values = nlist;
            results.count = nlist.size();
            return results;
        }

        @Override
        @SuppressWarnings("unchecked")
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Filter calls publishResults on the UI thread, so swapping the list and notifying
            // here keeps getCount and getView consistent with each other.
            filteredData = (ArrayList<String>) results.values;
            notifyDataSetChanged();
        }
    }
}
