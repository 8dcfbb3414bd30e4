/*
 * Adapts a list of Employee entries for a filterable dropdown and shows at most five matches by
 * name. allItems keeps the full list and filteredItems the current matches; both start as the list
 * passed in. ItemFilter builds a new match list while filtering, and publishResults swaps it in
 * and notifies the view. Every count, item and view lookup reads filteredItems.
 */
package com.solvador.mfadvisor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.solvador.core.model2.Employee;
import com.solvador.mfadvisor.R;

import java.util.ArrayList;

public class FilterableSpinnerAdapter extends ArrayAdapter {
    private ArrayList<Employee> allItems;
    private ItemFilter filter;
    private ArrayList<Employee> filteredItems;
    private LayoutInflater inflater;

    private class ItemFilter extends Filter {
        /**
         * Guards only the copy of allItems made for an empty constraint; the loop for a non-empty
         * constraint does not take it.
         */
        private final Object lock;

        private ItemFilter() {
            this.lock = new Object();
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            if (constraint == null || constraint.length() == 0) {
                synchronized (this.lock) {
                    ArrayList<Employee> list = new ArrayList<>(FilterableSpinnerAdapter.this.allItems);
                    results.values = list;
                    results.count = list.size();
                }
            } else {
                // Matching is a case-insensitive substring test: "an" matches both "Andes" and
                // "Plan".
                String prefixString = constraint.toString().toLowerCase();
                ArrayList<Employee> newValues = new ArrayList<>();
                for (int i = 0; i < FilterableSpinnerAdapter.this.allItems.size(); i++) {
                    Employee value = FilterableSpinnerAdapter.this.allItems.get(i);
                    if (value.getName().toLowerCase().contains(prefixString)) {
                        newValues.add(value);
                    }
                }
                results.values = newValues;
                results.count = newValues.size();
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence prefix, FilterResults results) {
            // A null values field gives an empty list. A zero count invalidates the data set
            // rather than reporting a change.
            if (results.values != null) {
                FilterableSpinnerAdapter.this.filteredItems = (ArrayList) results.values;
            } else {
                FilterableSpinnerAdapter.this.filteredItems = new ArrayList<>();
            }
            if (results.count > 0) {
                FilterableSpinnerAdapter.this.notifyDataSetChanged();
            } else {
                FilterableSpinnerAdapter.this.notifyDataSetInvalidated();
            }
        }
    }

    /**
     * At first the same list backs ArrayAdapter, allItems and filteredItems; a filter result later
     * replaces only filteredItems.
     */
    public FilterableSpinnerAdapter(Context context, int textViewResourceId, ArrayList<Employee> items) {
        super(context, textViewResourceId, items);
        this.filteredItems = items;
        this.allItems = items;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        ArrayList<Employee> arrayList = this.filteredItems;
        if (arrayList != null) {
            // With 12 matches this returns 5, so only the first five matches are shown.
            return Math.min(5, arrayList.size());
        }
        return 0;
    }

    public Employee getItemAt(int position) {
        ArrayList<Employee> arrayList = this.filteredItems;
        if (arrayList != null) {
            return arrayList.get(position);
        }
        return null;
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public Filter getFilter() {
        if (this.filter == null) {
            this.filter = new ItemFilter();
        }
        return this.filter;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so a new row is inflated on every call.
        return createItemView(position, parent);
    }

    private View createItemView(int position, ViewGroup parent) {
        View view = this.inflater.inflate(R.layout.input_spinner_textview, parent, false);
        ((TextView) view.findViewById(R.id.spinner_item_tv)).setText(getItemAt(position).getName());
        return view;
    }
}
