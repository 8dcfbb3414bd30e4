/*
 * Recycler adapter for banner cards. Each card shows a title, an HTML description and an action
 * label. The constructor starts Glide loads for every item's image URL up front. Each card's
 * background is drawn from a fixed drawable resource rather than from the item's URL.
 */
package com.dalterix.solvador.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dalterix.solvador.home.BannerItem;
import com.solvador.core.display.GlideApp;
import com.solvador.covermore.R;

import java.util.ArrayList;

public class CarouselAdapter extends RecyclerView.Adapter<CarouselAdapter.CarouselViewHolder> {

    private ArrayList<BannerItem> items;
    private Context context;

    public CarouselAdapter(Context context, ArrayList<BannerItem> items) {
        this.items = items;
        this.context = context;
        // items is iterated here, so the constructor needs a non-null list even though
        // getItemCount copes with null.
        preloadImages();
    }

    private void preloadImages()
    {
        for (BannerItem item : items)
        {
            String url = item.getImageUrl();
            // The returned request is not kept; the call only starts loading each URL through
            // Glide.
            Glide.with(context).load(url).submit(-1,-1);

        }
    }

    @Override
    public CarouselViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_carousel, parent, false);
        CarouselViewHolder holder = new CarouselViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(CarouselViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        if(items!=null)
            return items.size();
        else
            return 0;
    }

    public class CarouselViewHolder extends RecyclerView.ViewHolder{

        private TextView titleView;
        private TextView descView;
        private ImageView bgImage;
        private Button actionButton;

        public CarouselViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            descView = (TextView) itemView.findViewById(R.id.tv_text);
            bgImage = (ImageView) itemView.findViewById(R.id.iv_bg);
            actionButton = (Button) itemView.findViewById(R.id.btn_action);
        }

        public void bind(int position) {
            titleView.setText(items.get(position).getTitle());
            // A null description becomes an empty string before HTML parsing, so the view gets
            // empty text.
            descView.setText(Html.fromHtml(((items.get(position).getDescription()!=null)? items.get(position).getDescription():"")));
            actionButton.setText(items.get(position).getActionText());
            try {
                // A placeholder shows until the fixed background drawable loads, with DATA caching
                // the source data. Any exception is swallowed and leaves the image view as it was.
                GlideApp.with(titleView.getContext())
                        .load(R.drawable.bg_fund_search)
                        .placeholder(R.drawable.banner_placeholder)
                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                        .into(bgImage);
            }catch (Exception e)
            {

            }
        }
    }
}
