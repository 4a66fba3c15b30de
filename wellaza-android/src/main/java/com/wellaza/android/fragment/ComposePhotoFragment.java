/*
 * Lets the user build a list of up to ten photos for a post and queue it for upload. The photos
 * list is shared by the fragment and its ImageAdapter. While it holds fewer than ten photos, it
 * ends with a placeholder entry whose path is "take_photo" and which acts as the add button. Menu
 * choices launch the camera or a picker, and onActivityResult turns the result into pendingImage.
 * putImage then places that image according to the gallery's selected position. submit copies the
 * description, enqueues the list with UploadService and closes the activity.
 */
package com.wellaza.android.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;

import com.wellaza.android.R;
import com.wellaza.android.UserPreferences;
import com.wellaza.android.model.ActionItem;
import com.wellaza.android.model.PendingPost;
import com.wellaza.android.model.UploadImage;
import com.wellaza.android.service.UploadService;
import com.wellaza.android.util.ExifUtils;
import com.wellaza.android.util.FileUtils;
import com.wellaza.android.util.ImageUtils;
import com.wellaza.android.util.Log;
import com.wellaza.android.util.Toaster;
import com.wellaza.android.util.Utils;
import com.wellaza.android.widget.PhotoMenuView;

import java.io.File;
import java.util.List;

public class ComposePhotoFragment extends ComposeBaseFragment {

	/**
	 * Request codes let onActivityResult tell a gallery pick from a camera capture.
	 */
	private static final int REQUEST_MEDIA_SELECTOR = 20;
	private static final int REQUEST_MEDIA_RECORD = 21;

	ImageAdapter adapter;
	/**
	 * Image waiting to be inserted: set before the camera launches or when a pick returns, and
	 * cleared by any non-OK result.
	 */
	private UploadImage pendingImage = null;
	Gallery photoGallery;
	List photos;
	/**
	 * Set in onCreateView so that onResume opens the add menu once, on first entry.
	 */
	private boolean shouldShowMenu;

	public static class ImageAdapter extends BaseAdapter {

		private Context context;
		protected LayoutInflater inflater;
		List photos;
		final ComposePhotoFragment owner;

		public ImageAdapter(ComposePhotoFragment photoFragment,
				Context context, List photos) {
			super();
			this.owner = photoFragment;
			this.context = context;
			this.inflater = LayoutInflater.from(this.context);
			this.photos = photos;
		}

		public final void setPhotos(List photos) {
			this.photos = photos;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return photos.size();
		}

		/**
		 * Returns the position, not the photo; callers read the photos list directly.
		 */
		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_photo, parent,
						false);
				ImageViewHolder holder = new ImageViewHolder();
				holder.icon = (ImageView) convertView.findViewById(R.id.iv_icon);
				convertView.setTag(holder);
			}
			ImageViewHolder holder = (ImageViewHolder) convertView.getTag();
			String path = ((UploadImage) photos.get(position)).path;
			// The placeholder shows a fixed drawable, other non-empty paths are decoded through
			// ImageUtils.loadScaledBitmap, and an empty path leaves the icon as it was.
			if ("take_photo".equals(path)) {
				holder.icon.setImageResource(R.drawable.take_photo);
			} else if (!TextUtils.isEmpty(path)) {
				try {
					holder.icon.setImageBitmap(ImageUtils.loadScaledBitmap(path));
				} catch (Exception e) {
					
					e.printStackTrace();
					
				}
			}
			return convertView;
		}

	}

	// New photos go in front of the trailing "take_photo" slot; once a tenth photo is added that slot is dropped.
	private synchronized void putImage(UploadImage image) {
		if (image == null || image.path == null)
			return;
		// Example: nine photos plus the slot at index 9, with 9 selected. The image is inserted at
		// 9 and pushes the slot to index 10, which is removed, leaving ten photos.
		int selectedItemPosition = photoGallery.getSelectedItemPosition();
		if (selectedItemPosition == photoGallery.getCount() - 1) {
			photos.add(photos.size() - 1, image);
			if (selectedItemPosition == 9)
				photos.remove(10);
		} else {
			// Any other selected position holds a photo that is replaced in place, as after the
			// Replace action.
			photos.set(selectedItemPosition, image);
		}
	}

	private void updateImages() {
		// putImage reads the gallery selection, so it runs before the refresh; setPhotos gets the
		// same list and mainly fires notifyDataSetChanged.
		putImage(pendingImage);
		adapter.setPhotos(photos);
	}
	
	@Override
	protected final void prepareCompose() {
		// The count includes the placeholder, so a list of ten photos with no slot also counts as
		// ten.
		if (adapter.getCount() > 1) // 至少一张图片
		{
			sendButton.setTextColor(getResources().getColor(R.color.wellaza_dark_green));
			sendButton.setEnabled(true);
		} else {
			sendButton.setTextColor(getResources().getColor(R.color.wellaza_grey));
			sendButton.setEnabled(false);
		}
	}
	
	@Override
	protected final void beforeSubmit() {
		setPhotoDesc(tagEdit.getText().toString());
	}
	
	@Override
	protected final void submit() {
		// The description must reach postData before PendingPost.create reads it.
		beforeSubmit();

        // Remembers the chosen blog's URL for later composes; skipped when no blog is set.
        if(postData != null && postData.getBlogInfo() != null) {
            UserPreferences.fromContext(getActivity()).setLastPostBlogUrl(postData.getBlogInfo().getUrl());
        }

		FragmentActivity activity = getActivity();
		getLoaderManager();
		// Any remaining "take_photo" placeholder is still in photos when the list is handed to
		// PendingPost.create.
		UploadService.enqueue(activity, PendingPost.create(postData, photos));

		getActivity().finish();
	}

	@Override
	public ActionBarConfigurer getActionBarConfigurer() {
		return new StandardActionBar(this) {

			@Override
			public boolean isTitleVisible() {
				return false;
			}

			@Override
			public String getTitle() {
				return getActivity().getString(R.string.compose_photos);
			}

			@Override
			public String getRightBarText() {
				return getActivity().getString(R.string.send);
			}
		};
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {

		// Any non-OK result, including a cancelled capture, drops the pending image so it is never
		// inserted later.
		if (Activity.RESULT_OK != resultCode) {
			pendingImage = null;
		} else {
			switch (requestCode) {
			case REQUEST_MEDIA_SELECTOR:
				if (intent == null) break;
					Uri uri = intent.getData();
					if (uri == null) break;
					
					// Content URIs are resolved to a file path through Utils.getRealPathFromUri,
					// and file URIs give their path directly. Any other scheme leaves pendingImage
					// null, and the result is ignored.
					String scheme = uri.getScheme();
					
					pendingImage = null;
					if (scheme.equals("content")) {
						pendingImage = new UploadImage(Utils.getRealPathFromUri(uri), "");
					} else if (scheme.equals("file")) {
						pendingImage = new UploadImage(uri.getPath(), "");
					}
				
					if (pendingImage == null || pendingImage.path == null) break;

					// Only files ImageUtils accepts reach the gallery; others show a toast and
					// leave photos unchanged.
					if (ImageUtils.isValidImage(pendingImage.path)) {
						Log.logVerbose("ComposePhotoFragment", (new StringBuilder(
								String.valueOf(uri.toString()))).append("\n")
								.append(pendingImage.path)
								.append("\nis image").toString());
						
						updateImages();
					} else {
						Toaster.showShort(getActivity(), R.string.invalid_image_file);
					}
				break;
			
			case REQUEST_MEDIA_RECORD:

				// pendingImage holds the target path chosen in onContextItemSelected before the
				// camera ran; returning here also skips prepareCompose.
				if (pendingImage == null || TextUtils.isEmpty(pendingImage.path))
					return;
						
				// When a location is available, its two values are written into the file's EXIF
				// GPS tags.
				double[] location = Utils.getLocation(getActivity());
				
				if (location != null) {
					ExifUtils.setGpsLocation(pendingImage.path, location[0], location[1]);
				}
				updateImages();
				// Asks the media scanner to index the new file so other apps can see it.
				getActivity().sendBroadcast(
						new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
								.fromFile(new File(pendingImage.path))));
				break;
			default:
				break;
			}
			prepareCompose();
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Item ids are indices into post_photo_options, set in onCreateContextMenu: 0 captures
		// with the camera and 1 picks an existing image.
		case 0:
			if (FileUtils.isStorageAvailable(getActivity())) {
				// Named after System.currentTimeMillis() inside the image folder; the camera
				// writes there via EXTRA_OUTPUT. Without storage nothing is launched.
				String filePath = String.format("%s%s.jpg", FileUtils.getImageFolderPath(), System.currentTimeMillis());
				
				pendingImage = new UploadImage(filePath, "");
				Intent record = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				record.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(
						filePath)));
				startActivityForResult(record, REQUEST_MEDIA_RECORD);
			}
			break;
		case 1:
			Intent intent = new Intent(Intent.ACTION_PICK);
			intent.setType("image/*");
			// A chooser lets the user decide which app supplies the image.
			startActivityForResult(Intent.createChooser(intent, null), REQUEST_MEDIA_SELECTOR);
			break;
		}
		return super.onContextItemSelected(item);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		String options[] = getResources().getStringArray(
				R.array.post_photo_options);
		for (int i = 0; i < options.length; i++)
			menu.add(i, i, 0, options[i]);

		super.onCreateContextMenu(menu, v, menuInfo);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View root = inflater.inflate(R.layout.fragment_compose_photo, null, true);
		tagEdit = (EditText) root.findViewById(R.id.photo_summary_edit);
		photoGallery = (Gallery) root.findViewById(R.id.photo_gallery);
		photos = getPhotoList();
		// An empty list gets the placeholder so there is always an add slot.
		if (photos.size() <= 0) {
			photos.add(new UploadImage("take_photo"));
		}
		adapter = new ImageAdapter(this, getActivity(), photos);
		photoGallery.setAdapter(adapter);
		photoGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView parent, final View view, final int position,
					long id) {
				// The last item is the add slot and opens the add menu; any other item gets a
				// popup of edits.
				if (position == photos.size() - 1) {
					getActivity().openContextMenu(view);
				} else {
					final PhotoMenuView menuView = new PhotoMenuView(
							photoGallery, getActivity());
							
					ActionItem left = new ActionItem();

					left.setTitle(getResources().getString(R.string.move_left));

					ActionItem remove = new ActionItem();
					remove.setTitle(getResources().getString(R.string.delete));

					ActionItem replace = new ActionItem();
					replace.setTitle(getResources().getString(R.string.replace));

					ActionItem right = new ActionItem();
					right.setTitle(getResources().getString(R.string.move_right));

					left.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Swaps with the previous entry; this is only offered when position is
							// not 0.
							UploadImage previous = (UploadImage) photos
									.get(position - 1);
							photos.set(position - 1,
									(UploadImage) photos.get(position));
							photos.set(position, previous);
							adapter.setPhotos(photos);
							menuView.dismiss();
						}
					});

					remove.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							photos.remove(position);
							// Deleting from a full list of ten, which has no placeholder, frees a
							// slot, so the placeholder is re-appended when the list no longer ends
							// with one.
							if (!((UploadImage) photos.get(photos.size() - 1)).path
									.equals("take_photo"))
								photos.add(new UploadImage("take_photo", ""));
							adapter.setPhotos(photos);
							menuView.dismiss();
						}

					});

					replace.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Reopens the add menu; the new image then goes through putImage,
							// which overwrites the selected position.
							getActivity().openContextMenu(
									view);
							menuView.dismiss();
						}
					});
					right.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							UploadImage next = (UploadImage) photos
									.get(position + 1);
							photos.set(position + 1,
									(UploadImage) photos.get(position));
							photos.set(position, next);
							adapter.setPhotos(photos);
							menuView.dismiss();
						}
					});

					if (position != 0)
						menuView.addItem(left);
					menuView.addItem(remove);
					menuView.addItem(replace);
					// Right is withheld at size-2, the photo just before the placeholder, so a
					// photo is never swapped with the slot.
					if (position != photos.size() - 2)
						menuView.addItem(right);
					menuView.show();
				}
			}
		});
		// Lets openContextMenu on gallery views show the menu built in onCreateContextMenu.
		registerForContextMenu(photoGallery);
		shouldShowMenu = true;
		View superView = super.onCreateView(inflater, container, savedInstanceState);
		// The photo layout is placed inside photoContainer, which comes from the base fragment's
		// view; that base view is what gets returned.
		if (photoContainer != null) {
			photoContainer.addView(root);
		}
		return superView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();

		prepareCompose();

		// On first entry the add menu opens after 500 ms, anchored on the gallery child at the
		// last adapter index; both flags are cleared so this happens once.
		if (shouldShowMenu && isFirstIn()) {
			mHandler.postDelayed(new Runnable() {

				@Override
				public final void run() {
					getActivity().openContextMenu(photoGallery.getChildAt(adapter.getCount() - 1));
				}
			}, 500L);
			shouldShowMenu = false;
			setFirstIn(false);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Keeps the soft keyboard from staying open after the screen stops.
		hideKeyboard();
	}
}
