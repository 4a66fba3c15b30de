/*
 * Displays one image from the image detail screen's set, chosen by its index. The index travels in
 * the arguments bundle from newInstance to onCreate, and onCreateView finds the views.
 * onActivityCreated then reads the item from the host activity's image worker. Static images load
 * through the image worker; GIFs are downloaded to a file whose listeners show and later dismiss a
 * progress dialog before GifView plays it.
 */
package com.wellaza.android.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.wellaza.android.R;
import com.wellaza.android.activity.ImageDetailActivity;
import com.wellaza.android.imagecache.ImageWorker;
import com.wellaza.android.model.DownloadImageTask;
import com.wellaza.android.model.ImageInfo;
import com.wellaza.android.util.FileUtils;
import com.wellaza.android.util.NetworkUtil;
import com.wellaza.android.util.StringUtils;
import com.wellaza.android.view.gifview.GifView;

public class ImageDetailFragment extends Fragment
{
	private final String TAG = "ImageDetailFragment";

	private int imageIndex;
	protected Handler handler;

	private ImageView imageView;
	private ProgressBar progressBar;
	private ImageWorker imageWorker;
	GifView gifView;

	public ImageDetailFragment()
	{
		// Handler() binds to the looper of the thread that constructs the fragment; the GIF parse
		// listener posts the dialog dismissal to it.
		handler = new Handler();
	}

	/**
	 * imageIndex is the position of the image in the image worker's adapter.
	 */
	public static ImageDetailFragment newInstance(int imageIndex)
	{
		final ImageDetailFragment fragment = new ImageDetailFragment();

		final Bundle args = new Bundle();
		// Stored under "resId" although it holds a list index; onCreate reads the same key back.
		args.putInt("resId", imageIndex);
		fragment.setArguments(args);

		return fragment;
	}

	public final void recycle()
	{
		// Cancels any pending load into imageView and drops its drawable. imageView is null
		// afterwards, so this needs onCreateView to have run and cannot be repeated.
		ImageWorker.cancelWork(imageView);
		imageView.setImageDrawable(null);
		imageView = null;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		// Only ImageDetailActivity supplies an image worker; under any other host nothing is
		// loaded.
		if (ImageDetailActivity.class.isInstance(getActivity()))
		{
			imageWorker = ((ImageDetailActivity) getActivity()).getImageWorker();

			ImageInfo imageInfo = null;

			if (imageWorker.getAdapter() != null)
			{
				imageInfo = (ImageInfo) imageWorker.getAdapter().getItem(imageIndex);
			}

			if (imageInfo != null)
			{
				String imageType = imageInfo.getType();
				String imageUrl = imageInfo.getImageUrl();
				// A "gif" type takes the download path; any other type goes to the image worker.
				if (StringUtils.isEqual(imageType, "gif"))
				{
					gifView.setVisibility(View.VISIBLE);
					imageView.setVisibility(View.GONE);
					progressBar.setVisibility(View.GONE);

					if (!TextUtils.isEmpty(imageUrl))
					{
						// The file name is derived from the URL plus a .gif suffix, so the same
						// URL always maps to the same file name.
						final String imageFileName = FileUtils.getFileNameFromUrl(imageUrl)+ '.' + "gif";
						DownloadImageTask downloadImageTask = new DownloadImageTask(getActivity(), imageUrl, imageFileName, NetworkUtil.getNetworkType(getActivity()));
						downloadImageTask.setOnDownloadStartListener(new ImageDetailFragment$1(this));
						downloadImageTask.setOnDownloadEndListener(new ImageDetailFragment$2(this, imageFileName));
						downloadImageTask.executeTask(new Void[0]);
					}
				} else
				{
					gifView.setVisibility(View.GONE);
					imageWorker.loadImage(imageUrl, imageView);
				}
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// -1 marks a fragment created without arguments, rather than through newInstance.
		imageIndex = getArguments() != null ? getArguments().getInt("resId") : -1;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		final View v = inflater.inflate(R.layout.image_detail_fragment, container, false);
		imageView = (ImageView) v.findViewById(R.id.imageView);
		gifView = (GifView) v.findViewById(R.id.gif_view);
		progressBar = (ProgressBar) v.findViewById(R.id.loading);

		return v;
	}
}
