/*
 * Fills a list of one category's poster thumbnails, mixed with native ad slots and a loading
 * spinner for paging. The backing list holds PosterThumbFull objects, the string "Ads" for an ad
 * slot and null for the spinner; getItemViewType maps them to 1, 2 and 0, onCreateViewHolder
 * inflates the matching layout and onBindViewHolder fills posters and ads. Pages arrive through
 * addItems, bracketed by addLoadingFooter and removeLoadingFooter, all of which change the
 * caller's list in place. A tap on a poster goes to HomeActivity with the poster id and the
 * category id given at construction.
 */
package com.sk.logomaker._a_home.adapter;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.sk.logomaker.R;
import com.sk.logomaker._a_home.HomeActivity;
import com.sk.logomaker.data.ads.NativeAdLoader;
import com.sk.logomaker.handler.ImageLoader;
import com.sk.logomaker.model.PosterThumbFull;
import com.sk.logomaker.utils.AllConstants;
import com.sk.logomaker.utils.PreferenceClass;

import java.util.ArrayList;
import java.util.List;

public class PosterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    /**
     * The caller's list, stored as given and changed in place.
     */
    private ArrayList<Object> items;
    /**
     * Category id sent with every poster tap.
     */
    int catId;
    private PreferenceClass preferences;

    public PosterAdapter(int id, ArrayList<Object> objects, String ratio, Activity activity, RecyclerView recyclerView) {
        this.items = objects;
        this.activity = activity;
        this.catId = id;
        this.preferences = new PreferenceClass(activity);
    }

    public void refresh(List<Object> list) {
    }

    public void addLoadingFooter() {
        // The insert is delayed to the next loop pass, so a removeLoadingFooter call before it runs would
        // remove the last poster instead.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                items.add(null);
                notifyItemInserted(items.size() - 1);
            }
        });

    }

    /** Appends a page of posters and ad slots. */
    public void addItems(List<Object> page) {
        // The range starts at the old size; 20 items plus a page of 10 report positions 20 to 29.
        int start = items.size();
        items.addAll(page);
        notifyItemRangeInserted(start, page.size());
    }

    public void removeLoadingFooter() {
        // Removes whatever is last, relying on the null from addLoadingFooter being there; on an
        // empty list remove(-1) throws.
        items.remove(items.size() - 1);
        // After the removal the size equals the removed row's old index.
        notifyItemRemoved(items.size());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int id) {
        // The id is the position itself, so row 7 has id 7.
        return (long) id;
    }

    @Override
    public int getItemViewType(int position) {
        // Null is tested before equals, which cannot be called on a null entry.
        if (items.get(position) == null) {
            return 0;
        }
        if (items.get(position).equals("Ads")) {
            return 2;
        }
        return 1;
    }

    public class NativeAdViewHolder extends RecyclerView.ViewHolder {

        FrameLayout frame;

        NativeAdViewHolder(View v) {
            super(v);

            frame = (FrameLayout) v.findViewById(R.id.frameLayout);
        }

    }

    /**
     * Static because it needs nothing from the adapter; card takes the tap, while image and
     * progress are handed to ImageLoader.
     */
    public static class PosterViewHolder extends RecyclerView.ViewHolder {

        CardView card;
        ImageView image;
        ImageView lockView;
        ProgressBar progress;

        public PosterViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.iv_image);
            ImageView rateUsView = (ImageView) itemView.findViewById(R.id.iv_rate_us);
            lockView = (ImageView) itemView.findViewById(R.id.iv_lock);
            card = (CardView) itemView.findViewById(R.id.cv_image);
            progress = (ProgressBar) itemView.findViewById(R.id.progressBar1);
        }

    }

    public class ProgressViewHolder extends RecyclerView.ViewHolder {

        public ProgressViewHolder(View v) {
            super(v);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Stays null for any code outside 0 to 2, which getItemViewType never returns.
        RecyclerView.ViewHolder holder = null;

        switch (viewType) {
            case 0:
                holder = new ProgressViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.progress_view, parent, false));
                break;
            case 1:
                holder = new PosterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_more_poster, parent, false));
                break;
            case 2:
                holder = new NativeAdViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.native_ad_recyclerview, parent, false));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        int viewType = getItemViewType(position);

        switch (viewType) {
            case 1:

                final PosterViewHolder posterlistViewHolder = (PosterViewHolder) holder;
                final PosterThumbFull poster = (PosterThumbFull) this.items.get(position);

                // Thumbnails are center-cropped and requested at high priority, with the holder's
                // own progress bar passed to the loader.
                RequestOptions options = new RequestOptions()
                        .centerCrop()
                        .priority(Priority.HIGH);

                ImageLoader imageLoader = new ImageLoader(posterlistViewHolder.image, posterlistViewHolder.progress);
                imageLoader.load(poster.getPost_thumb(), options);

                if (position > 4) {
                    preferences.getInt(AllConstants.isRated, 0);
                }
                // Hidden on every bind, so a recycled holder never keeps a lock icon.
                posterlistViewHolder.lockView.setVisibility(ImageView.GONE);

                // The poster is captured at bind time, so the tap sends that poster's id.
                posterlistViewHolder.card.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((HomeActivity) activity).requestStorageForPosters(poster.getPost_id(), catId);
                    }
                });

                break;

            case 2:

                NativeAdViewHolder nativeAdViewHolder = (NativeAdViewHolder) holder;

                if (items.get(position) == "Ads") {
                    // Each bind of an ad slot creates a new NativeAdLoader on the holder's frame.
                    NativeAdLoader nativeAdLoader = new NativeAdLoader(this.activity, nativeAdViewHolder.frame);

                }

                break;
        }
    }
}
