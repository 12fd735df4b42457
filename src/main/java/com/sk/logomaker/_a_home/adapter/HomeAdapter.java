/*
 * Fills the home screen's vertical list from one list of mixed entries: null for a loading
 * spinner, the string "Ads" for a native ad slot, the string "first" for a header of action
 * buttons, and any other object, which is cast to Snap1 and drawn as a titled horizontal row of
 * posters. getItemViewType maps each entry to a code from 0 to 3, onCreateViewHolder inflates the
 * matching layout and onBindViewHolder fills it. Every click is handed back to the hosting
 * activity, which must be a HomeActivity for the casts in the bindings to hold. The caller's list
 * is kept and changed in place by the footer and paging methods, so both sides share it.
 */
package com.sk.logomaker._a_home.adapter;

import android.app.Activity;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sk.logomaker.R;
import com.sk.logomaker._a_home.HomeActivity;
import com.sk.logomaker.data.ads.NativeAdLoader;
import com.sk.logomaker.listener.OnSeeMoreListener;
import com.sk.logomaker.model.PosterThumbFull;
import com.sk.logomaker.model.Snap1;
import com.sk.logomaker.utils.Configure;

import java.util.ArrayList;
import java.util.List;

public class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Serves as the context for ad loading and, cast to HomeActivity, as the target of every
     * click.
     */
    Activity activity;
    /**
     * The caller's own list, stored as given; anything the caller changes in it must be followed
     * by a notify call, or the view and the data disagree.
     */
    private ArrayList<Object> items;

    public HomeAdapter(Activity activity, ArrayList<Object> items) {
        this.items = items;
        this.activity = activity;
    }

    /**
     * Redraws every row from the current contents of items; the argument is not read, so new data
     * must already be in the shared list.
     */
    public void refresh(List<Object> list){
        notifyDataSetChanged();
    }

    public void showLoadingFooter() {
        // The insert is posted to the next loop pass rather than run at once, so hideLoadingFooter
        // called before that pass runs would remove a real item instead of the spinner.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                items.add(null);
                notifyItemInserted(items.size() - 1);
            }
        });
    }

    /** Appends a page of rows. */
    public void addItems(List<Object> page) {
        // The old size is taken before the append so the range notice starts at the first new row;
        // with 10 rows and a page of 5, rows 10 to 14 are reported inserted.
        int start = items.size();
        items.addAll(page);
        notifyItemRangeInserted(start, page.size());
    }

    public void hideLoadingFooter() {
        // Removes whatever entry is last, on the assumption that it is the spinner's null; on an
        // empty list remove(-1) throws IndexOutOfBoundsException.
        items.remove(items.size() - 1);
        // After the removal the size equals the removed row's old index, so it is the right
        // position to report.
        notifyItemRemoved(items.size());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    @Override
    public int getItemViewType(int position) {

        // Null is tested first because equals cannot be called on a null entry; then the two
        // marker strings, then everything else as 1. Entries ["first", snap, "Ads", null] give 3,
        // 1, 2, 0.
        if(items.get(position) == null){
            return 0;
        }else if(items.get(position).equals("Ads")){
            return 2;
        }else if(items.get(position).equals("first")){
            return 3;
        }

        return 1;
    }

    /**
     * One category row: the title, a more icon, the inner horizontal list and the wrapper that
     * collapses when the category has no posters.
     */
    public class SnapViewHolder extends RecyclerView.ViewHolder {

        ImageView moreImage;

        public TextView titleText;
        public RecyclerView recyclerView;
        LinearLayout itemLayout;

        SnapViewHolder(View v) {
            super(v);

            titleText = v.findViewById(R.id.snapTextView);
            moreImage = v.findViewById(R.id.img_more);
            recyclerView = v.findViewById(R.id.recyclerView);
            itemLayout = v.findViewById(R.id.ll_item);
        }
    }

    public class ProgressViewHolder extends RecyclerView.ViewHolder {

        public ProgressViewHolder(View v) {
            super(v);
        }
    }

    /**
     * The header row: three action buttons and three link areas, all wired in case 3 of
     * onBindViewHolder.
     */
    public class FirstViewHolder extends RecyclerView.ViewHolder {

        ImageView createButton,editButton,saveButton;
        LinearLayout moreAppLayout,shareAppLayout,rateAppLayout;

        FirstViewHolder(View v) {
            super(v);

            createButton = v.findViewById(R.id.img_create);
            editButton = v.findViewById(R.id.img_edit);
            saveButton = v.findViewById(R.id.img_save);
            moreAppLayout = v.findViewById(R.id.ll_moreapp);
            shareAppLayout = v.findViewById(R.id.ll_shareapp);
            rateAppLayout = v.findViewById(R.id.ll_rateapp);

        }
    }

    /**
     * The frame is the container handed to NativeAdLoader when an ad slot is bound.
     */
    public class NativeAdViewHolder extends RecyclerView.ViewHolder {

        FrameLayout frame;

        NativeAdViewHolder(View v) {
            super(v);

            frame = v.findViewById(R.id.frameLayout);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder;

        if (viewType == 1){

            View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_snap, parent, false);
            holder = new SnapViewHolder(layoutView);

        }
        else if (viewType == 2){

            View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.native_ad_recyclerview, parent, false);
            holder = new NativeAdViewHolder(layoutView);

        }
        else if (viewType == 3){

            View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.first_layout, parent, false);
            holder = new FirstViewHolder(layoutView);
        }
        else{

            // Any other code gets the spinner; getItemViewType returns one only for a null entry,
            // as 0.
            View layoutView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.progress_view, parent, false);
            holder = new ProgressViewHolder(layoutView);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        int viewType = getItemViewType(position);

        // Code 0, the spinner, has no case, so its holder stays as inflated.
        switch (viewType){
            case 1:

                final SnapViewHolder snapViewHolder = (SnapViewHolder) holder;
                final Snap1 snap = (Snap1) items.get(position);

                // The else branch matters because holders are recycled: one hidden for an empty
                // category would stay hidden for the next category bound to it.
                if (snap.getPosterThumbFulls().size() == 0) {
                    snapViewHolder.itemLayout.setVisibility(View.GONE);
                } else {
                    snapViewHolder.itemLayout.setVisibility(View.VISIBLE);
                }

                snapViewHolder.titleText.setText(Configure.capitalize(snap.getText()));
                // Clears any fling listener left on the recycled inner list before its layout
                // manager and adapter are replaced.
                snapViewHolder.recyclerView.setOnFlingListener(null);
                snapViewHolder.recyclerView.setLayoutManager(new LinearLayoutManager(snapViewHolder.recyclerView.getContext(), LinearLayoutManager.HORIZONTAL, false));

                // at most the first six posters are shown in a row
                ArrayList<PosterThumbFull> posters = new ArrayList<>();
                // With six or more posters a new list of the first six is built; with fewer, the
                // category's own list is passed on and shared with the inner adapter.
                // PosterListAdapter draws index 5 as a see-more tile, so 9 posters show five
                // thumbnails plus that tile, while 4 show four thumbnails.
                if (snap.getPosterThumbFulls().size() >= 6) {
                    for (int i = 0; i < 6; i++) {
                        posters.add(snap.getPosterThumbFulls().get(i));
                    }
                } else {
                    posters = snap.getPosterThumbFulls();
                }

                // START, END or CENTER_HORIZONTAL mark the row as vertical, and exactly
                // Gravity.CENTER selects the pager layout, which PosterListAdapter checks before
                // the vertical flag. Any other gravity gives its adapter_vertical layout.
                boolean isVertical = snap.getGravity() == GravityCompat.START || snap.getGravity() == GravityCompat.END || snap.getGravity() == Gravity.CENTER_HORIZONTAL;

                RecyclerView.Adapter mAdapter = new PosterListAdapter(activity, snap.getCat_id(), isVertical, snap.getGravity() == Gravity.CENTER,
                        posters, snap.getRatio(), new OnSeeMoreListener() {
                    @Override
                    public void onSeeMore(int id) {
                        ((HomeActivity) activity).showTemplateCategory(snap.getPosterThumbFulls(), snap.getCat_id(), snap.getText(), snap.getRatio());
                    }
                });
                snapViewHolder.recyclerView.setAdapter(mAdapter);

                // The more icon opens the same full-category screen as the see-more tile.
                snapViewHolder.moreImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ((HomeActivity) activity).showTemplateCategory(snap.getPosterThumbFulls(), snap.getCat_id(), snap.getText(), snap.getRatio());
                    }
                });

                // The title opens the same screen, so a row can be opened from three places.
                snapViewHolder.titleText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ((HomeActivity) activity).showTemplateCategory(snap.getPosterThumbFulls(), snap.getCat_id(), snap.getText(), snap.getRatio());
                    }
                });

                break;
            case 2:

                NativeAdViewHolder nativeAdViewHolder = (NativeAdViewHolder) holder;

                if (items.get(position) == "Ads") {
                    // Each bind of an ad slot creates a new NativeAdLoader on the holder's frame,
                    // including when the slot scrolls back into view.
                    NativeAdLoader nativeAdLoader = new NativeAdLoader(activity, nativeAdViewHolder.frame);

                }

                break;
            case 3:

                final FirstViewHolder firstViewHolder = (FirstViewHolder) holder;

                // The activity is cast once here and captured by all six listeners below.
                HomeActivity homeActivity = (HomeActivity) activity;

                firstViewHolder.createButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The three buttons pass distinct codes 1, 2 and 3 to
                        // requestMediaPermissions, so the activity can tell which button asked.
                        homeActivity.requestMediaPermissions(1);
                    }
                });

                firstViewHolder.editButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        homeActivity.requestMediaPermissions(2);
                    }
                });

                firstViewHolder.saveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        homeActivity.requestMediaPermissions(3);
                    }
                });

                firstViewHolder.moreAppLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens a fixed store page through the activity.
                        homeActivity.openUrl("https://play.google.com/store/apps/developer?id=Example+Developer");
                    }
                });

                firstViewHolder.shareAppLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        homeActivity.shareApp();
                    }
                });

                firstViewHolder.rateAppLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        homeActivity.rateApp();
                    }
                });

                break;
        }
    }
}
