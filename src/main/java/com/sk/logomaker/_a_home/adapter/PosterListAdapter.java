/*
 * Fills one horizontal category row with the posters it is given, choosing one of three item
 * layouts for the whole adapter from its pager and vertical flags. Positions 0 to 4 show a
 * thumbnail whose tap goes to HomeActivity with the poster id and category id; any position above
 * 4 is drawn as a see-more tile that calls the OnSeeMoreListener. The context must be a
 * HomeActivity for the poster-tap cast to hold.
 */
package com.sk.logomaker._a_home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.sk.logomaker.R;
import com.sk.logomaker._a_home.HomeActivity;
import com.sk.logomaker.handler.ImageLoader;
import com.sk.logomaker.listener.OnSeeMoreListener;
import com.sk.logomaker.model.PosterThumbFull;
import com.sk.logomaker.utils.AllConstants;
import com.sk.logomaker.utils.PreferenceClass;

import java.util.ArrayList;

public class PosterListAdapter extends RecyclerView.Adapter<PosterListAdapter.PosterViewHolder> {

    private ArrayList<PosterThumbFull> posters;
    private boolean isVertical;
    private boolean isPager;
    int catId;
    Context context;
    private PreferenceClass preferences;
    OnSeeMoreListener listener;

    public PosterListAdapter(Context context, int id, boolean isVertical, boolean pagerType, ArrayList<PosterThumbFull> posterThumbFulls, String ratio, OnSeeMoreListener onSeeMoreListener) {
        this.isVertical = isVertical;
        this.posters = posterThumbFulls;
        this.isPager = pagerType;
        this.context = context;
        this.catId = id;
        this.preferences = new PreferenceClass(context);
        this.listener = onSeeMoreListener;
    }

    @Override
    public PosterViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // The layout is fixed by the constructor flags, not chosen per item, and isPager wins:
        // pager true gives adapter_pager whatever isVertical is.
        if (this.isPager) {
            return new PosterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_pager, parent, false));
        }
        if (this.isVertical) {
            return new PosterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter, parent, false));
        }
        return new PosterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_vertical, parent, false));
    }

    @Override
    public void onBindViewHolder(PosterViewHolder holder, final int position) {

        // Index 5 and up become the see-more tile; with six posters, indices 0 to 4 are thumbnails
        // and index 5 is the tile, its own poster never loaded.
        if(position > 4){
            //see more
            holder.lock.setVisibility(View.GONE);
            // INVISIBLE rather than GONE keeps the image's space in the layout behind the tile.
            holder.image.setVisibility(View.INVISIBLE);
            holder.seeMore.setVisibility(View.VISIBLE);
            holder.seeMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(listener!=null){
                        // The listener gets the position; HomeAdapter's callback ignores it.
                        listener.onSeeMore(position);
                    }
                }
            });

        }else {
            // item layout
            if (position > 4) {
                preferences.getInt(AllConstants.isRated,0);
            }
            // Hidden on every bind, so a recycled holder never shows a lock.
            holder.lock.setVisibility(View.GONE);
            // A holder last bound as the see-more tile shows the poster again.
            holder.image.setVisibility(View.VISIBLE);
            holder.seeMore.setVisibility(View.GONE);

            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .priority(Priority.HIGH);

            ImageLoader imageLoader = new ImageLoader(holder.image, holder.progress);
            imageLoader.load(posters.get(position).getPost_thumb(), options);

            // The tap reads posters.get(position) at click time, using the position captured when
            // bound.
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((HomeActivity) context).requestStorageForPosters(posters.get(position).getPost_id(), catId);
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every item reports the default type, so all holders share one pool and one layout.
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return this.posters.size();
    }

    /**
     * Holds the thumbnail and progress bar for ImageLoader, plus the see-more layer that replaces
     * the image above position 4.
     */
    public class PosterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView image;
        ImageView lock;
        public ProgressBar progress;
        public RelativeLayout seeMore;

        public PosterViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            this.image = (ImageView) itemView.findViewById(R.id.imageView);
            this.lock = (ImageView) itemView.findViewById(R.id.iv_lock);
            TextView nameTextView = (TextView) itemView.findViewById(R.id.nameTextView);
            TextView ratingTextView = (TextView) itemView.findViewById(R.id.ratingTextView);
            this.progress = (ProgressBar) itemView.findViewById(R.id.progressBar1);
            this.seeMore = (RelativeLayout) itemView.findViewById(R.id.rl_see_more);
        }

        @Override
        public void onClick(View view) {
        }
    }
}
