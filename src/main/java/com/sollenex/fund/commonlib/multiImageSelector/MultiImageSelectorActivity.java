/*
 * Activity that hosts MultiImageSelectorFragment and returns the chosen image paths. It copies the
 * intent's extras into the fragment's arguments and tracks additions and removals reported by the
 * fragment. It finishes with a "select_result" path list. A result from request code 68 either
 * ends the activity with the returned paths or pushes the returned list back into the fragment's
 * grid adapter.
 */
package com.sollenex.fund.commonlib.multiImageSelector;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.rensara.framework.route.PluginRegistry;
import com.sollenex.gear.common.config.AppConfig;
import com.sollenex.fund.commonlib.R;
import me.nereo.fund_image_selector.adapter.ImageGridAdapter;
import me.nereo.fund_image_selector.bean.ImageItem;

import java.util.ArrayList;
import java.util.List;

public class MultiImageSelectorActivity extends AppCompatActivity implements
		MultiImageSelectorFragment.SelectorCallback {
	private AppConfig fundService;

	private ArrayList<String> selectedImages = new ArrayList<>();
	private MultiImageSelectorFragment fragment;

	/**
	 * Defaults to 1 and is replaced by the "max_select_count" extra when present.
	 */
	private int maxSelectCount = 1;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		fundService = (AppConfig) PluginRegistry.instance.get("Fund");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_multi_image_selector);
		ActionBar ab = getSupportActionBar();
		if (ab != null) {
			ab.hide();
		}
		Intent intent = getIntent();

		maxSelectCount = intent.getIntExtra("max_select_count", 1);
		int mode = intent.getIntExtra("select_count_mode", 1);
		boolean isShow = intent.getBooleanExtra("show_camera", true);
		boolean isShowCute = intent.getBooleanExtra("show_custom_camera", false);
		// Seeds the selection with the caller's list; without the extra it starts empty.
		if (intent.hasExtra("default_list")) {
			selectedImages = intent.getStringArrayListExtra("default_list");
		}

		// On a fresh start the fragment is created and added. After recreation the fragment
		// manager has already restored it, so it is looked up by container id instead of being
		// added a second time.
		if (savedInstanceState == null) {
			Bundle bundle = new Bundle();
			bundle.putInt("max_select_count", maxSelectCount);
			bundle.putInt("select_count_mode", mode);
			bundle.putBoolean("show_camera", isShow);
			// The custom-camera flag is passed only when the camera is shown too; otherwise the
			// key is absent from the arguments.
			if (isShow && isShowCute) {
				bundle.putBoolean("show_custom_camera", isShowCute);
			}
			bundle.putStringArrayList("default_list", selectedImages);

			fragment = (MultiImageSelectorFragment) Fragment.instantiate(
					this, MultiImageSelectorFragment.class.getName(), bundle);
			getSupportFragmentManager().beginTransaction()
					.add(R.id.image_grid, fragment)
					.commit();
		} else {
			fragment = (MultiImageSelectorFragment) getSupportFragmentManager()
					.findFragmentById(R.id.image_grid);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		// The home item cancels with no result data.
		if (itemId == android.R.id.home) {
			setResult(Activity.RESULT_CANCELED);
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 68 with RESULT_OK is handled; every other result is ignored.
		if(requestCode == 68 && resultCode == Activity.RESULT_OK) {
			boolean isDone = data.getBooleanExtra("isDone", false);
			List<ImageItem> dataList = (List<ImageItem>) data.getSerializableExtra("outputList");
			// When done, each returned item is reduced to its path; items with paths a and b give
			// select_result [a, b]. Otherwise the returned list replaces the adapter's images and
			// the listener is notified, so the screen stays open.
			if(isDone) {
				ArrayList<String> retList = new ArrayList<>();
				for (ImageItem item : dataList) {
					retList.add(item.path);
				}
				Intent intent = new Intent();
				intent.putStringArrayListExtra("select_result", retList);
				setResult(Activity.RESULT_OK, intent);
				finish();
			} else {
				ImageGridAdapter imAdapter = fragment.adapter;
				imAdapter.images = dataList;
				imAdapter.notifyDataSetChanged();
				if(imAdapter.listener != null) {
					imAdapter.listener.onSelectionChanged(imAdapter.images);
				}
			}

		}
	}

	@Override
	public final void onImageSelected(String path) {
		Intent data = new Intent();
		selectedImages.add(path);
		data.putStringArrayListExtra("select_result", selectedImages);
		setResult(RESULT_OK, data);
		finish();
	}

	@Override
	public final void onImageAdded(String path) {
		// The contains check keeps duplicate paths out of the result.
		if (!selectedImages.contains(path))
			selectedImages.add(path);
	}

	@Override
	public final void onImageRemoved(String path) {
		// Removes the first matching path; does nothing if the path is absent.
		selectedImages.remove(path);
	}
}
