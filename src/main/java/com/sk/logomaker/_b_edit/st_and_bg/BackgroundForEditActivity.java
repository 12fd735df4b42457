/*
 * Picker screen for backgrounds. onCreate reads the mode from the intent and posts the request for
 * background categories. The response's "data" array is parsed with Gson into MainBG categories.
 * The categories fill a horizontal row, and the first category's backgrounds fill a two-column
 * grid. BackgroundListAdapter calls selectBackground on a tap, which either returns the address to
 * the caller or starts the editor with it.
 */
package com.sk.logomaker._b_edit.st_and_bg;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sk.logomaker.LogoApplication;
import com.sk.logomaker.R;
import com.sk.logomaker._b_edit.CreateLogoActivity;
import com.sk.logomaker.baseclass.BaseActivity;
import com.sk.logomaker.data.ads.AdLayoutLoader;
import com.sk.logomaker.model.CategoryList;
import com.sk.logomaker.model.MainBG;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * The background picker: the background categories from the server in a row, and the chosen
 * category's backgrounds in a grid. Started for a result ("isActivityResult"), a tap finishes
 * with the chosen background's address as the result's data; opened from Home, it opens the
 * editor on that background.
 */
public class BackgroundForEditActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Looked up only once the response arrives; null until then.
     */
    RecyclerView backgroundRecycler, categoryRecycler;
    BackgroundCategoryAdapter categoryAdapter;
    BackgroundListAdapter backgroundAdapter;
    ProgressBar progressBar;
    /**
     * Replaced as a whole by the parsed response.
     */
    ArrayList<MainBG> categories = new ArrayList<>();
    private boolean isActivityResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_background_for_edit);

        // Missing extra means false: the screen was opened directly, not for a result.
        isActivityResult = getIntent().getBooleanExtra("isActivityResult", false);
        progressBar = findViewById(R.id.main_progress);
        findViewById(R.id.btn_back).setOnClickListener(this);
        // Home opens this picker before any editor has started the network queue.
        AndroidNetworking.initialize(getApplicationContext());
        // The request is asynchronous; the progress bar stays up until the response or the error
        // handler hides it.
        loadBackgrounds();

        new AdLayoutLoader(this, findViewById(R.id.rl_ad), findViewById(R.id.rl_layout)).load();
    }

    private void loadBackgrounds() {
        // Decodes getNative1 back to serverUrl + "backgrounds" and posts to it.
        ANRequest.PostRequestBuilder anr = AndroidNetworking.post(new String(Base64.decode(LogoApplication.getInstance().getNative1(), Base64.DEFAULT)));
        anr.addBodyParameter("device", "1");
        anr.addBodyParameter("key", LogoApplication.getInstance().apiKey);
        // The tag lets the request be cancelled by name through AndroidNetworking.
        anr.setTag("test");
        anr.setPriority(Priority.MEDIUM);
        anr.build().getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                // The response must carry a "data" array; Gson turns each element into a MainBG
                // through the TypeToken's list type.
                categories = new Gson().fromJson(response.optJSONArray("data").toString(), new TypeToken<ArrayList<MainBG>>() {
                }.getType());
                setupCategoryList(categories);
                // Shows the first category by default, so the array needs at least one category;
                // get(0) throws on an empty one.
                setupBackgroundList(categories.get(0).getCategory_list());
            }

            @Override
            public void onError(ANError anError) {
                // The bar is hidden on failure too, and the screen stays without lists.
                progressBar.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), "Network Error", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void setupCategoryList(ArrayList<MainBG> list) {
        categoryRecycler = findViewById(R.id.rvCategoryName);
        categoryAdapter = new BackgroundCategoryAdapter(this, list, 0);
        // Categories scroll sideways in one row.
        categoryRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        categoryRecycler.setItemAnimator(new DefaultItemAnimator());
        categoryRecycler.setAdapter(categoryAdapter);
    }

    /**
     * Each call hides the progress bar and builds a fresh adapter over the given list, replacing
     * the grid's contents.
     */
    public void setupBackgroundList(ArrayList<CategoryList> list) {
        progressBar.setVisibility(View.GONE);
        backgroundRecycler = findViewById(R.id.rvImageList);
        backgroundAdapter = new BackgroundListAdapter(this, list);
        backgroundRecycler.setLayoutManager(new GridLayoutManager(this, 2));
        backgroundRecycler.setItemAnimator(new DefaultItemAnimator());
        backgroundRecycler.setAdapter(backgroundAdapter);
    }

    /**
     * address is the full image address built by BackgroundListAdapter: the decoded image folder
     * plus the file name.
     */
    public void selectBackground(String address) {
        if (isActivityResult) {
            Intent intent = new Intent();
            // The caller reads the address back from the result intent's data.
            intent.setData(Uri.parse(address));
            setResult(RESULT_OK, intent);
            finish();
        } else {
            // This screen does not finish here, so Back from the editor returns to the picker.
            Intent intent = new Intent(this, CreateLogoActivity.class);
            intent.putExtra("loadUserFrame", true);
            // Opens the editor with a square "1:1" canvas, the chosen address under "profile" and
            // an empty "hex".
            intent.putExtra("ratio", "1:1");
            intent.putExtra("profile", address);
            intent.putExtra("position", "1");
            intent.putExtra("hex", "");
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_back) {
            onBackPressed();
        }
    }
}
