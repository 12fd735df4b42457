package com.sk.logomaker._b_edit.st_and_bg;

import android.content.Context;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;
import com.bumptech.glide.Glide;
import com.sk.logomaker.LogoApplication;
import com.sk.logomaker.R;
import com.sk.logomaker.model.CategoryList;
import com.sk.logomaker.network.InternetChecker;
import com.sk.logomaker.utils.AllConstants;
import com.sk.logomaker.utils.PreferenceClass;

import java.io.File;
import java.util.ArrayList;

public class StickerCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private ArrayList<CategoryList> categories;
    private PreferenceClass preferences;
    /**
     * While true, the last entry is treated as the footer and not as a sticker.
     */
    private boolean isLoadingFooter = false;

    public StickerCategoryAdapter(Context context) {
        this.context = context;
        categories = new ArrayList<>();
        preferences = new PreferenceClass(this.context);
    }

    public static String getFileName(String str) {
        return str.substring(str.lastIndexOf(47) + 1).split("\\?")[0].split("#")[0];
    }

    /**
     * Shared by all rows: once any download starts it is false, and further taps only show a wait
     * message until the download's callback sets it back.
     */
    private boolean canLoad = true;

    private RecyclerView.ViewHolder createThumbViewHolder(ViewGroup viewGroup, LayoutInflater layoutInflater) {
        return new StickerThumbViewHolder(layoutInflater.inflate(R.layout.item_st_image, viewGroup, false));
    }

    /**
     * Notifies only the new last position, so rows already on screen are not rebound.
     */
    public void addCategory(CategoryList categoryList) {
        categories.add(categoryList);
        notifyItemInserted(categories.size() - 1);
    }

    public void addCategories(ArrayList<CategoryList> arrayList) {
        for (CategoryList addCategory : arrayList) {
            addCategory(addCategory);
        }
    }

    /**
     * The flag is set before the add, so the new last row is already given the footer view type
     * when it is bound.
     */
    public void addLoadingFooter() {
        this.isLoadingFooter = true;
        addCategory(new CategoryList());
    }

    public void openSticker(String str) {
        ((StickerForActivity) this.context).selectSticker(str);
    }

    /**
     * Returns null instead of throwing for a negative or past-the-end index; for example an empty
     * list makes removeLoadingFooter ask for -1.
     */
    public CategoryList getCategory(int i) {
        if (i < 0) {
            return null;
        }
        try {
            return categories.get(i);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Removes whatever entry is last, so the footer must have been the last item added; on an
     * empty list nothing is removed.
     */
    public void removeLoadingFooter() {
        this.isLoadingFooter = false;
        int size = categories.size() - 1;
        if (getCategory(size) != null) {
            categories.remove(size);
            notifyItemRemoved(size);
        }
    }

    @Override
    public int getItemCount() {
        ArrayList<CategoryList> arrayList = categories;
        return arrayList == null ? 0 : arrayList.size();
    }

    @Override
    public int getItemViewType(int i) {
        // Only the last row becomes type 1, and only while the flag is on. For example, with 5
        // items and the flag set, position 4 is type 1 and positions 0 to 3 are type 0.
        if (i != categories.size() - 1 || !isLoadingFooter) {
            return 0;
        }
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        final CategoryList category = categories.get(i);
        // Footer rows need no binding; their layout is only a progress view.
        if (getItemViewType(i) == 0) {
            final StickerThumbViewHolder stickerThumbViewHolder = (StickerThumbViewHolder) viewHolder;
            // A download's end rebinds the rows, which hides its spinner.
            stickerThumbViewHolder.progressBar.setVisibility(View.GONE);
            // The thumbnail URL is the decoded prefix plus the category's thumbnail path.
            Glide.with(this.context).load(new String(Base64.decode(LogoApplication.getInstance().getNative6(), 0)) + category.getStikerThumb()).into(stickerThumbViewHolder.thumbView);
            stickerThumbViewHolder.cardView.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                // The cache path uses the category id and the image's file name,
                                // the same values later given to the download, so a finished
                                // download is found here on the next tap.
                                File file = new File(preferences.getString(AllConstants.sdcardPath) + "/cat/" + category.getId() + "/" + getFileName(category.getStikerImage()));
                                if (file.exists()) {
                                    openSticker(file.getPath());
                                    return;
                                }
                                // No connection gives the no-internet message, and a running
                                // download gives "Please wait..". Only when the device is
                                // connected and canLoad is true is the result null, which lets the
                                // download start.
                                Toast makeText = !InternetChecker.isConnected() ? Toast.makeText(context, "No Internet Connection!!!", 0) : canLoad ? null : Toast.makeText(context, "Please wait..", 0);
                                if (makeText != null) {
                                    makeText.show();
                                    return;
                                }
                                // Cleared before the download starts, so a second quick tap is
                                // refused even before any callback runs.
                                canLoad = false;
                                stickerThumbViewHolder.progressBar.setVisibility(View.VISIBLE);
                                // The directory and file name are passed apart for the download
                                // call; the File is kept so completion can check the same path.
                                downloadCategory(new String(Base64.decode(LogoApplication.getInstance().getNative6(), 0)) + category.getStikerImage(), new File(preferences.getString(AllConstants.sdcardPath) + "/cat/" + category.getId() + "/").getPath(), getFileName(category.getStikerImage()), file);
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(context, "Back and Retry!!", 0).show();
                            }
                        }
                    });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // getItemViewType yields only 0 or 1, so these two cases cover every row.
        switch (viewType) {
            case 0:
                viewHolder = createThumbViewHolder(parent, inflater);
                break;
            case 1:
                View v2 = inflater.inflate(R.layout.item_progress, parent, false);
                viewHolder = new ProgressViewHolder(v2);
                break;
        }

        return viewHolder;
    }

    /**
     * Both outcomes set canLoad back to true and rebind all rows, which hides the spinner that the
     * tap showed. Only completion opens the sticker.
     */
    public void downloadCategory(String url, String dirPath, String filename, final File file) {
        AndroidNetworking.download(url, dirPath, filename).build().startDownload(new DownloadListener() {
            @Override
            public void onError(ANError error) {
                canLoad = true;
                notifyDataSetChanged();
                Toast.makeText(context, "Network Error", 0).show();
            }

            @Override
            public void onDownloadComplete() {
                canLoad = true;
                notifyDataSetChanged();
                // The sticker opens only if the file now exists at the expected path.
                if (file.exists()) {
                    openSticker(file.getPath());
                }
            }
        });
    }

    /**
     * Holds no views of its own, because footer rows are never bound.
     */
    protected class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressViewHolder(View view) {
            super(view);
        }
    }

    public class StickerThumbViewHolder extends RecyclerView.ViewHolder {
        CardView cardView;
        ImageView thumbView;
        public ProgressBar progressBar;

        public StickerThumbViewHolder(View view) {
            super(view);
            this.cardView = (CardView) view.findViewById(R.id.cv_category);
            this.thumbView = (ImageView) view.findViewById(R.id.img_thumb_st);
            this.progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);
        }
    }
}
