/*
 * Shows one category's posters in a two-column grid with ad placeholders mixed in, and appends
 * more items as the user scrolls. newInstance packs the posters, category id, name and ratio into
 * the arguments, and onCreateView unpacks them. The posters are copied into items, and "Ads"
 * strings are inserted unless the isAdsDisabled preference is set. items is then given to
 * YourDataProvider before the adapter is built. When the scroll listener asks for more, a loading
 * footer shows for 3 seconds, and then the next batch from the provider is appended.
 */
package com.sk.logomaker._b_edit.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sk.logomaker.R;
import com.sk.logomaker._a_home.adapter.PosterAdapter;
import com.sk.logomaker._b_edit.adapter.LoadMoreScrollListener;
import com.sk.logomaker.listener.LoadMoreListener;
import com.sk.logomaker.model.PosterThumbFull;
import com.sk.logomaker.model.YourDataProvider;
import com.sk.logomaker.utils.PreferenceClass;
import com.sk.logomaker.view.GridSpacingItemDecoration;

import java.util.ArrayList;

public class PosterListFragment extends Fragment {

    RecyclerView recyclerView;
    RelativeLayout backButton;
    TextView titleView;
    public GridLayoutManager layoutManager;

    ArrayList<PosterThumbFull> posters;
    int categoryId;
    private LoadMoreScrollListener pagingAdapter;
    PosterAdapter adapter;
    YourDataProvider dataProvider;
    public PreferenceClass preferences;
    /**
     * Number of ad slots, one per six posters, set by updateAdCount.
     */
    public int adCount;

    String categoryName;
    String ratio;
    ArrayList<Object> items = new ArrayList<>();

    /**
     * Poster count before any ads are inserted; insertAds uses it to bound its loop.
     */
    private int posterCount = 0;

    /**
     * These keys must match the ones read back in onCreateView.
     */
    public static PosterListFragment newInstance(ArrayList<PosterThumbFull> data, int cat_id, String categoryName, String ratio) {
        PosterListFragment fragment = new PosterListFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList("data", data);
        args.putInt("cat_id", cat_id);
        args.putString("cateName", categoryName);
        args.putString("ratio", ratio);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.main_poster_fragment, container, false);

        recyclerView = view.findViewById(R.id.rv_list);
        backButton = view.findViewById(R.id.btn_back);
        titleView = view.findViewById(R.id.txt_toolbar);

        // Assumes the fragment was made through newInstance, since the arguments and the "data"
        // list are dereferenced here and in addAll below.
        posters = getArguments().getParcelableArrayList("data");
        categoryId = getArguments().getInt("cat_id");
        categoryName = getArguments().getString("cateName");
        ratio = getArguments().getString("ratio");

        // A new list, so inserting ads leaves the argument list untouched.
        items = new ArrayList<>();
        items.addAll(posters);

        preferences = new PreferenceClass(getActivity());

        dataProvider = new YourDataProvider();
        layoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setHasFixedSize(true);
        // Capitalises only the first letter, so "bUSINESS" becomes "Business"; the name needs at
        // least one character for substring(0, 1).
        String name = categoryName.substring(0, 1).toUpperCase() + categoryName.substring(1).toLowerCase();
        titleView.setText(name);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });

        // Ads are inserted before setPosterList below, so the provider's list already holds the
        // placeholders.
        if (!preferences.getBoolean("isAdsDisabled", false)) {
            updateAdCount();
        }

        dataProvider.setPosterList(items);
        // view type 1 takes one column, everything else spans the full row
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            // This reads adapter, which is only assigned further down; the lookup is called during
            // layout, after the adapter has been set.
            @Override
            public int getSpanSize(int position) {
                if (adapter.getItemViewType(position) == 1)
                    return 1;
                return 2;
            }
        });
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, 5, true));
        // The paging listener measures scroll position through the same grid layout manager.
        pagingAdapter = new LoadMoreScrollListener(layoutManager);

        pagingAdapter.setOnLoadMoreListener(new LoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMorePosters();
            }
        });
        recyclerView.addOnScrollListener(pagingAdapter);

        recyclerView.setLayoutManager(layoutManager);
        if (items != null && recyclerView != null) {
            // The adapter gets the provider's getLoadMorePosterItems list rather than items
            // itself.
            adapter = new PosterAdapter(categoryId, dataProvider.getLoadMorePosterItems(), ratio, getActivity(), recyclerView);
            recyclerView.setAdapter(adapter);
        }

        return view;
    }

    private void insertAds() {

        // index always equals i + 1, so an ad goes in wherever i + 1 is a multiple of 7, that is
        // at positions 6, 13, 20 and so on.
        int index = 1;
        // every seventh slot holds an ad placeholder
        for (int i = 0; i < posterCount + adCount; i++) {

            if (index % 7 == 0) {
                try {
                    items.add(i, "Ads");
                } catch (IndexOutOfBoundsException e) {
                    items.add(i, "Ads");
                    e.printStackTrace();
                }
            }
            index = index + 1;
        }
    }

    private void updateAdCount() {
        posterCount = 0;
        posterCount = items.size();

        // Integer division: fewer than 6 posters give no ads, and 12 give 2.
        adCount = posterCount / 6;
        insertAds();
    }

    private void loadMorePosters() {
        adapter.addLoadingFooter();
        // The footer is removed before the batch is added so it is not left among the posters, and
        // setLoaded is called only once the items are in.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                adapter.removeLoadingFooter();
                adapter.addItems(dataProvider.getLoadMorePosterItemsS());
                pagingAdapter.setLoaded();
            }
        }, 3000);
    }
}
