/*
 * Recycler adapter drawing one icon per grid cell from a list of service entries. An entry whose
 * icon resource is -1 keeps its cell but makes it invisible, so it works as a blank spacer that
 * holds grid positions.
 */
package com.dalterix.solvador.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalterix.solvador.home.ServiceGrid.ServiceEntry;
import com.solvador.covermore.R;

import java.util.ArrayList;

public class GridAdapter extends RecyclerView.Adapter<GridAdapter.GridViewHolder> {

    private ArrayList<ServiceEntry> items;

    public GridAdapter(ArrayList<ServiceEntry> items) {
        this.items = items;
    }

    @Override
    public GridViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.gridview_item, parent, false);
        GridViewHolder holder = new GridViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(GridViewHolder holder, int position) {
        // INVISIBLE keeps the cell's space, and VISIBLE is set again on the other branch because a
        // recycled blank holder could otherwise stay hidden.
        if(items.get(position).getIconRes()==-1) {
            holder.itemView.setVisibility(View.INVISIBLE);
        }else{
            holder.itemView.setVisibility(View.VISIBLE);
            holder.bind(position);
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields zero cells rather than failing.
        if(items!=null)
            return items.size();
        else
            return 0;
    }

    public class GridViewHolder extends RecyclerView.ViewHolder {

        private final ImageView iconView;

        public GridViewHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.iv_icon);
        }

        public void bind(int position) {
            // Only entries with a real icon resource get setImageResource; a -1 entry hides the
            // icon view instead.
            if(items.get(position).getIconRes()!=-1) {
                iconView.setImageResource(items.get(position).getIconRes());
            }else{
                iconView.setVisibility(View.INVISIBLE);
            }
        }
    }
}
