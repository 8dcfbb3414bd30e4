/*
 * Shows a grid of number strings and keeps one cell highlighted as the selection. A tap restyles
 * the previously selected cell, highlights the tapped one, and posts a Value carrying its position
 * on the shared bus. getView restyles every cell on bind, so recycled cells follow the selection.
 * The cell holding "30" becomes selected when it is first inflated.
 */
package com.solvador.mfadvisor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvador.core.bus.EventBusProvider;
import com.solvador.mfadvisor.R;
import com.solvador.mfadvisor.holder.Value;

import java.util.ArrayList;

public class NumberGridAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<String> numbers;
    /**
     * selectedView is the cell view itself. selectedPosition is set when a newly inflated
     * cell holds "30" and on every tap; both change together.
     */
    private View selectedView;
    private int selectedPosition;

    @Override
    public Object getItem(int position) {
        // Items are not exposed here; a selection is reported only as a position inside a Value
        // event.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    public NumberGridAdapter(Context context, ArrayList<String> numbers) {
        this.context = context;
        this.numbers = numbers;
    }

    @Override
    public int getCount() {
        return this.numbers.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View cellView = convertView;
        if (cellView == null) {
            cellView = LayoutInflater.from(this.context).inflate(R.layout.grid_view_number_item, parent, false);
            // "30" is selected by default
            if (numbers.get(position).equals("30")) {
                selectedView = cellView;
                selectedPosition = position;
            }
        }
        styleCell(cellView, position);
        // A new listener is set on each bind, so the captured position always matches the cell's
        // current content after recycling.
        cellView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The previous cell is reset to plain styling before the tapped cell is
                // highlighted.
                if (selectedView != null) {
                    selectedView.setBackgroundResource(R.drawable.cell_bg);
                    ((TextView) selectedView).setTextColor(context.getResources().getColor(R.color.white));
                }
                selectedView = v;
                selectedPosition = position;
                selectedView.setBackgroundResource(R.drawable.cell_bg_selected);
                ((TextView) selectedView).setTextColor(context.getResources().getColor(R.color.colorPrimary));
                // Tapping the cell at position 4 posts Value(4): the value is the index, not the
                // number shown in the cell.
                EventBusProvider.getBus().post(new Value(position));
            }
        });
        return cellView;
    }

    private void styleCell(View cellView, int position) {
        // Highlights a cell only if a cell is selected and this is its position. Because cells
        // are recycled, both branches restyle the cell and the text is always reset.
        if (selectedView == null || position != selectedPosition) {
            cellView.setBackgroundResource(R.drawable.cell_bg);
            ((TextView) cellView).setTextColor(context.getResources().getColor(R.color.white));
        } else {
            // Pointing selectedView at the bound cell makes the tap handler reset the view that
            // now shows the selected number.
            selectedView = cellView;
            cellView.setBackgroundResource(R.drawable.cell_bg_selected);
            ((TextView) cellView).setTextColor(context.getResources().getColor(R.color.colorPrimary));
        }
        ((TextView) cellView).setText(this.numbers.get(position));
    }
}
