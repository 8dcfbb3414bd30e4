/*
 * Spinner adapter over a list of mixed objects. It shows an Integer as its decimal text, a String
 * as it is, and anything else as empty text. The closed view uses input_spinner_textview_1 when
 * textOnly is set and input_spinner_textview otherwise; the dropdown always uses
 * input_spinner_textview. getSelectedPosition returns the position of the item passed at
 * construction.
 */
package com.solvador.mfadvisor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.solvador.mfadvisor.R;

import java.util.List;

public class ObjectSpinnerAdapter extends ArrayAdapter<Object> {
    private LayoutInflater inflater;
    private List<Object> items;
    private int layoutResId;
    private Object selectedItem;
    private Boolean textOnly;

    /**
     * items is declared as Object but cast to List, so passing anything else throws
     * ClassCastException here. This constructor leaves textOnly false.
     */
    public ObjectSpinnerAdapter(Context context, int layoutId, Object items, Object selectedItem) {
        super(context, layoutId, (List) items);
        List<Object> list = (List) items;
        this.items = list;
        this.inflater = LayoutInflater.from(context);
        this.layoutResId = layoutId;
        this.selectedItem = selectedItem;
        this.textOnly = false;
    }

    public ObjectSpinnerAdapter(Context context, int layoutId, Object items, Object selectedItem, boolean textOnly) {
        super(context, layoutId, (List) items);
        List<Object> list = (List) items;
        this.items = list;
        this.inflater = LayoutInflater.from(context);
        this.layoutResId = layoutId;
        this.selectedItem = selectedItem;
        this.textOnly = Boolean.valueOf(textOnly);
    }

    @Override
    public int getCount() {
        List<Object> list = this.items;
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        List<Object> list = this.items;
        if (list != null) {
            return list.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // textOnly is a Boolean, but both constructors set it, so this unboxing never meets null.
        if (this.textOnly.booleanValue()) {
            View itemView = this.inflater.inflate(R.layout.input_spinner_textview_1, parent, false);
            ((TextView) itemView.findViewById(R.id.spinner_item_tv)).setText(getItem(position) instanceof Integer ? "" + getItem(position) : getItem(position) instanceof String ? (String) getItem(position) : "");
            return itemView;
        }
        return createItemView(position, convertView, parent, true);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return createItemView(position, convertView, parent, false);
    }

    private View createItemView(int position, View convertView, ViewGroup parent, boolean dropDown) {
        // convertView and dropDown are not used; every call inflates a new row with the same
        // layout.
        View itemView = this.inflater.inflate(R.layout.input_spinner_textview, parent, false);
        ((TextView) itemView.findViewById(R.id.spinner_item_tv)).setText(getItem(position) instanceof Integer ? "" + getItem(position) : getItem(position) instanceof String ? (String) getItem(position) : "");
        return itemView;
    }

    public int getSelectedPosition() {
        List<Object> list = this.items;
        if (list != null) {
            // ArrayAdapter.getPosition returns -1 when selectedItem is not in the list; 0 comes
            // back only when the list is null.
            return getPosition(this.selectedItem);
        }
        return 0;
    }
}
