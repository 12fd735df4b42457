/*
 * Lists the children of the shared logo canvas as draggable layer rows and re-stacks the canvas
 * views when a row is dropped in a new place. refreshLayers reads the canvas children top-most
 * first into layerPairs, shows the empty-state text when there are none, and rebuilds the
 * DragListView adapter over that list. After a drop, the drag listener brings each view to the
 * front from the last list entry to the first, so list order becomes stacking order. refreshLayers
 * uses dragListView and textLayout, so it can only run after onCreateView. Tapping the frame row
 * slides the second frame container off to the left and shows the preview image in its place.
 */
package com.sk.logomaker._b_edit.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.sk.logomaker.R;
import com.sk.logomaker._b_edit.CreateLogoActivity;
import com.sk.logomaker._b_edit.adapter.LayerListAdapter;
import com.sk.logomaker.network.InternetChecker;
import com.sk.logomaker.utils.AllConstants;
import com.woxthebox.draglistview.DragListView;

import java.util.ArrayList;

public class LayersFragment extends Fragment{

    /**
     * Static, so other classes can reach the empty-state view without a reference to this
     * fragment; it is reassigned on every onCreateView.
     */
    public static RelativeLayout textLayout;
    private DragListView dragListView;
    /**
     * Canvas children in the same top-first order as layerPairs.
     */
    private ArrayList<View> layerViews = new ArrayList<>();
    /**
     * Rows given to the adapter: first is the child's canvas index at refresh time, second is the
     * view itself, and list index 0 is the top-most view.
     */
    private ArrayList<Pair<Long, View>> layerPairs = new ArrayList<>();
    public static View hintView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this fragment instance, and with it the layer lists, across configuration changes;
        // the views are still inflated again each time.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.list_layout, container, false);

        LinearLayout linearLayout = rootView.findViewById(R.id.swipe_refresh_layout);
        InternetChecker.isConnected();

        dragListView = (DragListView)rootView.findViewById(R.id.drag_list_view);
        dragListView.getRecyclerView().setVerticalScrollBarEnabled(true);

        dragListView.setDragListListener(new DragListView.DragListListenerAdapter() {
            @Override
            public void onItemDragEnded(int fromPosition, int toPosition) {
                // A drop onto the starting slot changes nothing, so the canvas is left as it is.
                if (fromPosition != toPosition) {

                    // re-stack the canvas views in the order of the list
                    for (int i = layerPairs.size() - 1; i >= 0; i--) {
                        // Going from the last entry to the first means entry 0 is brought forward
                        // last and ends on top; for [A, B, C] the calls run C, B, A, leaving A
                        // top-most.
                        layerPairs.get(i).second.bringToFront();
                    }

                    // bringToFront only reorders the children; the layout request and redraw make
                    // the new stacking visible.
                    CreateLogoActivity.canvasLayout3.requestLayout();
                    CreateLogoActivity.canvasLayout3.postInvalidate();
                }
            }

            @Override
            public void onItemDragStarted(int position) {

            }
        });

        TextView txt_no_layers = rootView.findViewById(R.id.txt_Nolayers);
        txt_no_layers.setTypeface(AllConstants.getTextTypeface(getActivity()));

        textLayout = rootView.findViewById(R.id.lay_text);
        hintView = rootView.findViewById(R.id.HintView);

        RelativeLayout ll = rootView.findViewById(R.id.lay_frame);

        ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only while the frame container is shown; a tap at any other time does
                // nothing.
                if (CreateLogoActivity.frameContainer2.getVisibility() == View.VISIBLE)
                {
                    // Slides the container left by its own left offset over 200 ms, speeding up as
                    // it goes.
                    CreateLogoActivity.frameContainer2.animate()
                            .translationX(-CreateLogoActivity.frameContainer2.getLeft())
                            .setDuration(200)
                            .setInterpolator(new AccelerateInterpolator())
                            .start();

                    // The delay matches the 200 ms animation, so the container is hidden and the
                    // preview shown only after the slide has finished.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            CreateLogoActivity.frameContainer2.setVisibility(View.GONE);
                            CreateLogoActivity.previewImage2.setVisibility(View.VISIBLE);
                        }
                    }, 200);


                }
            }
        });

        return rootView;
    }

    public void refreshLayers()
    {
        // Both lists are rebuilt from scratch on each call, so views removed from the canvas never
        // remain as rows.
        layerViews.clear();
        layerPairs.clear();

        if (CreateLogoActivity.canvasLayout3.getChildCount() != 0)
        {
            textLayout.setVisibility(View.GONE);

            // Reads children from the highest index down; the last child of a ViewGroup draws on
            // top, so the list starts with the top-most layer. With 3 children the keys come out
            // as 2, 1, 0.
            for (int childCount = CreateLogoActivity.canvasLayout3.getChildCount(), i = childCount - 1; i >= 0; i--) {
                layerPairs.add(new Pair<>(Long.valueOf(i), CreateLogoActivity.canvasLayout3.getChildAt(i)));
                layerViews.add(CreateLogoActivity.canvasLayout3.getChildAt(i));
            }
        }
        else
        {
            textLayout.setVisibility(View.VISIBLE);
        }

        // Runs even when the canvas is empty, so the rows from the previous refresh are replaced
        // by an empty list.
        setupDragList();
    }

    private void setupDragList() {

        // A new layout manager and adapter are set on every refresh, replacing whatever rows were
        // shown before.
        dragListView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The final true tells DragListView that every item has a fixed size.
        dragListView.setAdapter(new LayerListAdapter(getActivity(), layerPairs, R.layout.list_item, R.id.img_updown, false), true);
        // Rows can only be dragged up and down.
        dragListView.setCanDragHorizontally(false);
    }
}
