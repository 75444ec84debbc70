/*
 * Lets the user pick photos from the device's gallery folders, up to a limit passed in the intent.
 * Folders are read on a background thread, and the adapters are then set up on the main thread.
 * The first folder is preselected, and a slide-in panel switches folders. The static
 * selectedPhotos map is shared with PicChooseAdapter and carries the selection between screens. A
 * copy of it is taken at load time and put back in onDestroy. Confirming returns the selected
 * paths both as a result intent and as a PicChooseEvent on the default EventBus, tagged with the
 * caller's requestId.
 */
package com.veltevio.gpgame.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.model.ImageBucket;
import com.veltevio.gpgame.model.ImageItem;
import com.veltevio.gpgame.utils.MediaFolderLoader;
import com.veltevio.gpgame.view.adapter.ImageBucketAdapter;
import com.veltevio.gpgame.view.adapter.PicChooseAdapter;
import com.veltevio.gpgame.view.module.PicChooseEvent;
import com.veltevio.gpgame.view.widget.GPGameStateLayout;
import com.veltevio.gpgame.view.widget.GPGameTitleBar;
import com.xxlib.utils.AsyncImageLoader;
import com.xxlib.utils.StringUtils;
import com.xxlib.utils.log.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Choose pictures from the gallery.
 * 
 */
public class PicChooseActivity extends BaseActivity implements AbsListView.OnScrollListener {

	private Context context;
	private List<ImageItem> photoList;
	private ImageBucketAdapter albumAdapter;
	private List<ImageBucket> albumList;
	private ListView picListView;
	private TextView albumNameText;
	private View albumToggleView;
	private View albumView;
	private ListView albumListView;
	/** Holding selected photos. */
	public static Map<String, ImageItem> selectedPhotos = new LinkedHashMap<String, ImageItem>();
	/**
	 * Read from "maxSelectCountExtraKey". It stays 0 when the extra is absent, and it caps the
	 * adapter's selection and appears in the counter text.
	 */
	private int maxSelectCount;
	private TextView tipsText;
	private PicChooseAdapter photoAdapter;
	private int scrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
	private File photoFile;
	/**
	 * A snapshot of selectedPhotos taken when albums load. onDestroy assigns it back to
	 * selectedPhotos.
	 */
	private Map<String, ImageItem> tempSelected = new LinkedHashMap<String, ImageItem>();

	protected GPGameTitleBar titleBar;
	protected GPGameStateLayout stateLayout;
	private boolean alive;

	private AsyncImageLoader imageLoader = AsyncImageLoader.getInstance();
	/**
	 * Visible row range from onScroll, with lastVisible exclusive. Both start at -1 so that
	 * onScrollStateChanged does nothing before the first onScroll report.
	 */
	private int firstVisible = -1;
	private int lastVisible = -1;
	public boolean autoLoad = true;

	/**
	 * Read from "EXTRA_KEY_FROM_WHERE_HASH_KEY" and copied into every PicChooseEvent so listeners
	 * can tell which caller asked. It is -1 when the extra is absent.
	 */
	private int requestId = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.view_inputsystem_image_grid);
		context = this;
		scrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
		if (getIntent().hasExtra("maxSelectCountExtraKey")) {
			maxSelectCount = getIntent().getIntExtra(
					"maxSelectCountExtraKey", 0);
		}

		if (getIntent().hasExtra("EXTRA_KEY_FROM_WHERE_HASH_KEY")) {
			requestId = getIntent().getIntExtra(
					"EXTRA_KEY_FROM_WHERE_HASH_KEY", 0);
		}

		initViews();

		tipsText.setText(StringUtils.format("0/%d", maxSelectCount));
		bindListeners();
		loadAlbums();
		alive = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A non-OK result is ignored. Request code 2 returns the single path of photoFile under
		// "photoPathExtraKey", and only if that file exists.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 2:
				if (photoFile != null && photoFile.exists()) {
					Intent intent = new Intent();
					intent.putExtra("photoPathExtraKey", 
							photoFile.getAbsolutePath());
					setResult(RESULT_OK, intent);
					finish();
				}
				break;
			}
		}
	}

	private void initViews() {
		setStatusBarColorRes(R.color.gp_game_v200_standard_color_title_bar_bg);
		applyStatusBarPadding(findViewById(R.id.gp_game_rl_root));
		titleBar = (GPGameTitleBar) findView(R.id.action_bar);
		titleBar.setTitle(R.string.gp_game_photo_gallery);
		titleBar.setLeftImage(R.drawable.gp_game_title_bar_back_selector,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						setResult(RESULT_CANCELED);
						finish();
					}
				});
		titleBar.showLeftImage();

		// Done sends the keys of the adapter's selected items, which are the photo paths. If the
		// adapter has not been created yet, the activity just finishes, and the result stays
		// RESULT_CANCELED.
		titleBar.setRightTextAction(R.string.done, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (photoAdapter != null) {
					Map<String, ImageItem> selected = photoAdapter
							.getSelectedItems();
					Intent intent = new Intent();
					intent.putStringArrayListExtra(
							"photoPathListExtraKey", new ArrayList<String>(
									selected.keySet()));

					EventBus.getDefault()
							.post(new PicChooseEvent()
							.setRequestId(requestId)
							.setPaths(
									new ArrayList<String>(selected.keySet())));
					setResult(RESULT_OK, intent);
				}
				finish();
			}
		});
		// Done stays disabled until updateSelectedCount reports at least one selected photo.
		titleBar.setRightTextEnable(false);

		stateLayout = (GPGameStateLayout) findView(R.id.gp_game_pic_choose_state_layout);
		
		tipsText = (TextView) findViewById(R.id.tv_tips);
		albumNameText = (TextView) findViewById(R.id.album_text_view);
		albumToggleView = findViewById(R.id.view_toggle_album);
		picListView = (ListView) findViewById(R.id.pic_list_view);
		albumView = findViewById(R.id.view_album);
		albumListView = (ListView) findViewById(R.id.lv_album);

	}

	private void bindListeners() {
		picListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView lview, int scrollState) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
					PicChooseActivity.this.scrollState = AbsListView.OnScrollListener.SCROLL_STATE_FLING;
				} else {
					PicChooseActivity.this.scrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}

		});

		albumListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Clicking the folder that is already checked does nothing, so the panel stays
				// open. Otherwise the checks are cleared first, so exactly one folder is marked
				// checked.
				if (!albumList.get(position).isChecked()) {
					for (ImageBucket album : albumList) {
						album.setChecked(false);
					}
					albumList.get(position).setChecked(true);
					updatePhotoList(albumList.get(position).getImages());
					albumAdapter.notifyDataSetChanged();

					// onClickOpenAlbum toggles the panel, and the panel is showing when a folder
					// can be clicked, so this call closes it.
					onClickOpenAlbum(null);
				}
			}
		});

		albumToggleView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onClickOpenAlbum(null);
			}
		});

		picListView.setOnScrollListener(this);
		albumListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (!albumList.get(position).isChecked()) {
					for (ImageBucket album : albumList) {
						album.setChecked(false);
					}
					albumList.get(position).setChecked(true);
					albumNameText.setText(albumList.get(position).getBucketName());
					updatePhotoList(albumList.get(position).getImages());
					albumAdapter.notifyDataSetChanged();

					onClickOpenAlbum(null);
				}
			}
		});

		albumView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onClickOpenAlbum(null);
			}
		});
	}

	private void loadAlbums() {
		stateLayout.showLoading();
		new Thread() {
			@Override
			public void run() {
				// Runs off the main thread because it scans media folders. The first folder is
				// marked checked, and its images become the initial grid.
				albumList = MediaFolderLoader.getInstance(
						PicChooseActivity.this.getApplicationContext())
						.getFolders(true);
				albumList.get(0).setChecked(true);
				
				// recover picture selection state
				for (Map.Entry<String, ImageItem> entry : selectedPhotos
						.entrySet()) {
					tempSelected.put(entry.getKey(), entry.getValue());
				}
				
				// If the activity has been destroyed, nothing is posted, so no adapters are built
				// against dead views.
				if (alive) {
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							// The adapter has to exist before updatePhotoList, which calls
							// photoAdapter directly. The shared selectedPhotos map is passed in so
							// earlier selections show up checked.
							photoAdapter = new PicChooseAdapter(context, photoList,
									maxSelectCount, selectListener,
									selectedPhotos);
							picListView.setAdapter(photoAdapter);
							updatePhotoList(albumList.get(0).getImages());
							
							albumAdapter = new ImageBucketAdapter(
									PicChooseActivity.this, albumList);
							albumListView.setAdapter(albumAdapter);
							
							
							stateLayout.hideState();
							
							Logger.debug("PicChooseActivity", "~~~mAlbumList ~~" + albumList.size());
						}
					});
				}
			}
		}.start();
		
		
	}

	private void updatePhotoList(List<ImageItem> photoList) {
		// The new list replaces the adapter's items wholesale, and a full refresh follows.
		this.photoList = photoList;
		photoAdapter.setItems(this.photoList);
		photoAdapter.notifyDataSetChanged();
	}

	private PicChooseAdapter.OnSelectionCountListener selectListener = new PicChooseAdapter.OnSelectionCountListener() {
		@Override
		public void onSelectionCountChanged(int selected) {
			updateSelectedCount(selected);
		}
	};

	private void updateSelectedCount(int selected) {
		// The counter shows, for example, "(2/9)" after two picks with a limit of 9, and Done
		// turns on as soon as the count is above zero.
		tipsText.setText(StringUtils.format("(%d/%d)", selected,
				maxSelectCount));
		titleBar.setRightTextEnable(selected > 0);
	}


	public void onClickBack(View v) {

		finish();
	}

	/**
	 * Unlike the Done button, this reads paths from the static selectedPhotos map instead of from
	 * the adapter.
	 */
	public void onClickOk(View v) {
		Intent intent = new Intent();
		intent.putStringArrayListExtra("photoPathListExtraKey",
				new ArrayList<String>(selectedPhotos.keySet()));

		EventBus.getDefault()
				.post(new PicChooseEvent()
						.setRequestId(requestId)
						.setPaths(new ArrayList<String>(selectedPhotos.keySet())));

		setResult(RESULT_OK, intent);
		finish();
	}

	public void onClickOpenAlbum(View v) {
		// Toggles the folder panel. Closing drops the dim background before the exit animation and
		// hides the panel when it ends. Opening shows the panel when the animation starts, then
		// dims the background and takes focus when it ends.
		if (albumView.getVisibility() == View.VISIBLE) {
			albumView.setBackgroundResource(android.R.color.transparent);
			Animation albumAnima = AnimationUtils.loadAnimation(this,
					R.anim.inputsystem_album_list_disappear);
			albumAnima.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					albumView.setVisibility(View.GONE);
				}
			});
			albumView.startAnimation(albumAnima);
		} else {
			Animation albumAnima = AnimationUtils.loadAnimation(this,
					R.anim.inputsystem_album_list_appear);
			albumAnima.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
					albumView.setVisibility(View.VISIBLE);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					albumView
							.setBackgroundResource(R.color.gp_game_pop_view_cover);
					albumView.setFocusable(true);
					albumView.requestFocus();
				}
			});
			albumView.startAnimation(albumAnima);
		}

	}

	@Override
	public void onBackPressed() {
		// Back closes the folder panel first, and only a second back leaves the screen.
		if (albumView.getVisibility() == View.VISIBLE) {
			onClickOpenAlbum(null);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (null != photoAdapter) {
			// Adapter images are released and the adapter dropped on teardown, followed by a
			// garbage-collection hint.
			photoAdapter.releaseImages();
			photoAdapter = null;
		}
		System.gc();
		
		// The shared map is replaced by the load-time snapshot, so whatever the adapter did to
		// selectedPhotos on this screen does not carry over.
		selectedPhotos = tempSelected;
		
		// Cleared so a folder scan still running will skip its main-thread post.
		alive = false;
	}

	@Override
	public void onScroll(AbsListView absListView, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		firstVisible = firstVisibleItem;
		// lastVisible is exclusive: first 4 with 6 visible gives rows 4 to 9, and lastVisible is
		// 10.
		lastVisible = firstVisibleItem + visibleItemCount;
	}

	@Override
	public void onScrollStateChanged(AbsListView absListView, int state) {
		// Images are loaded once scrolling settles rather than during a fling. The guard needs an
		// onScroll report first and a non-empty range.
		if (state != AbsListView.OnScrollListener.SCROLL_STATE_FLING
				&& firstVisible >= 0 && lastVisible >= firstVisible) {
			autoLoad = false;
			for (int index = firstVisible; index < lastVisible; index++) {
				ImageView imgView;
				String key;
				// Each position is looked up as a view id, and its tag is the image key. A missing
				// view or a tag of the wrong type throws, and that position is skipped.
				try {
					imgView = (ImageView) picListView
							.findViewById(index);
					key = (String) imgView.getTag();
				} catch (Exception e) {
					continue;
				}

				imageLoader.load(key, imgView, new AsyncImageLoader.LoadCallback() {
					@Override
					public void onLoaded(Drawable drawable,
							ImageView abImageView, String url) {
						// A null drawable leaves the view's current image as it is.
						if (drawable != null) {
							abImageView.setImageDrawable(drawable);
						}
					}
				});
			}
		}
	}
}
