/*
 * Shows a blog's settings, meaning its avatar, name and description, and lets the user replace the
 * avatar with a cropped photo. The blog is looked up in BlogStore by the URL passed in the
 * arguments. Tapping the avatar opens a context menu. Choosing the camera (request 21) or the
 * gallery (request 20) leads onActivityResult to startCrop (request 33). The crop result is
 * written as a JPEG to the temp crop path and then shown. blogAvatarPath is the state shared
 * between the menu choice and the later results, so it must still hold the camera path when
 * request 21 returns.
 */
package com.wellaza.android.fragment;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellaza.android.R;
import com.wellaza.android.cropimage.CropImage;
import com.wellaza.android.model.BlogInfo;
import com.wellaza.android.service.BlogStore;
import com.wellaza.android.util.FileUtils;
import com.wellaza.android.util.Log;
import com.wellaza.android.util.StringUtils;
import com.wellaza.android.util.Toaster;
import com.wellaza.android.util.Utils;

import java.io.File;
import java.io.FileOutputStream;

public class BlogSettingFragment extends BaseWellazaFragment
{
    private BlogInfo blogInfo;

    private EditText descEdit;
    private String   blogAvatarPath;

    private EditText nameEdit;

    private ImageView avatarView;

    private TextView saveButton;

    /**
     * Asks CropImage for a square 1:1 crop scaled to 128x128. Because return-data is true, the
     * cropped bitmap comes back in the result's "data" extra, which onActivityResult reads under
     * request code 33.
     */
    private void startCrop(Uri uri)
    {
        Intent intent = new Intent(getActivity(), CropImage.class);
	intent.setDataAndType(uri, "image/*");
	intent.putExtra("crop", "true");
	intent.putExtra("aspectX", 1);
	intent.putExtra("aspectY", 1);
	intent.putExtra("outputX", 128);
	intent.putExtra("outputY", 128);
	intent.putExtra("return-data", true);

	// 33: crop result
	startActivityForResult(intent, 33);
    }

    @Override
    public ActionBarConfigurer getActionBarConfigurer()
    {
	// Hides the title and labels the right-hand bar button with the publish string. The title text
	// is still supplied for the configurer.
	return new StandardActionBar(this)
	{
	    @Override
	    public boolean isTitleVisible()
	    {
		return false;
	    }

	    @Override
	    public String getRightBarText()
	    {
		return getActivity().getString(R.string.publish);
	    }

	    @Override
	    public String getTitle()
	    {
		return getActivity().getString(R.string.setting);
	    }
	};
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
	Log.debug("BlogSettingFragment", "onActivityResult(), requestCode=" + requestCode + ",resultCode=" + resultCode);

	// A cancelled or failed result of any request is ignored, so blogAvatarPath and the avatar
	// image stay as they were.
	if (Activity.RESULT_OK != resultCode)
	{
	    return;
	}
	Log.debug("BlogSettingFragment", "onActivityResult(), 111mBlogAvatarPath=" + blogAvatarPath);
	// 21: photo taken with the camera
	if (21 == requestCode)
	{
	    // The camera wrote its photo to the path chosen in onContextItemSelected, so that file is
	    // what gets cropped. When the path is empty, nothing is cropped.
	    if (!TextUtils.isEmpty(blogAvatarPath))
	    {
		{
		    startCrop(Uri.fromFile(new File(blogAvatarPath)));
		}
	    }
	}
	// 20: photo picked from the gallery
	if (20 == requestCode && data != null)
	{
	    {
		Uri uri = data.getData();
		String scheme = uri.getScheme();
		// Content URIs are resolved to a file path through Utils, and file URIs use their path
		// directly. Any other scheme leaves blogAvatarPath unchanged. Either way the crop is
		// started on the original URI.
		if (scheme.equals(ContentResolver.SCHEME_CONTENT))
		{
		    blogAvatarPath = Utils.getRealPathFromUri(uri);
		} else if (scheme.equals(ContentResolver.SCHEME_FILE))
		{
		    blogAvatarPath = uri.getPath();
		}
		Log.debug("BlogSettingFragment", "onActivityResult(), uriStr=" + uri.toString() + ",mBlogAvatarPath=" + blogAvatarPath);
		startCrop(uri);
	    }
	}

	if (33 == requestCode)
	{
	    // The bitmap is saved and shown only when FileUtils reports the SD card available.
	    // Otherwise the avatar view keeps its old image and nothing is reported.
	    Bundle extras = data.getExtras();
	    if (null != extras)
	    {
		Bitmap photoBitmap = extras.getParcelable("data");
		try
		{
		    if (FileUtils.isSdCardAvailable(getActivity()))
		    {
			FileOutputStream outputStream = null;
			outputStream = new FileOutputStream(FileUtils.getTempCropImagePath());

			// Writes at JPEG quality 90 and closes the stream before updating the view, so the
			// image appears only after the file write has gone through. Any exception on the way
			// shows the unable_save_photo toast instead.
			photoBitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
			outputStream.close();
			avatarView.setImageBitmap(photoBitmap);
		    }
		} catch (Exception e)
		{
		    Toaster.showShort(getActivity(), R.string.unable_save_photo);
		    e.printStackTrace();
		}
	    }
	}
    }

    @Override
    public boolean onContextItemSelected(MenuItem item)
    {
	// Item ids equal the index in the choose_photo_menu array, as added in onCreateContextMenu. So
	// that array's first entry must be the camera option and its second the gallery option.
	switch (item.getItemId())
	{
	    case 0:
	    {
		// Picture from camera
		if (FileUtils.isSdCardAvailable(getActivity()))
		{
		    // Names the file after the current millisecond count inside the image folder, for
		    // example the folder path followed by 123456789.jpg. The path is kept in the field
		    // because the camera writes to EXTRA_OUTPUT and returns no path itself.
		    blogAvatarPath = String.format("%s%s.jpg", FileUtils.getImageFolderPath(), System.currentTimeMillis());
		    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(blogAvatarPath)));
		    startActivityForResult(intent, 21);
		}

		break;
	    }
	    case 1:
	    {
		// Picture from gallery
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		startActivityForResult(Intent.createChooser(intent, null), 20);
		break;
	    }
	    default:
	    {
		break;
	    }
	}

	// Both handled choices still fall through to the superclass, whose return value is passed
	// back.
	return super.onContextItemSelected(item);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
    {
	menu.setHeaderTitle(R.string.choose_photo_text);

	String[] menuTitles = getResources().getStringArray(R.array.choose_photo_menu);
	for (int i = 0, length = menuTitles.length; i < length; ++i)
	{
	    // Uses the array index as both group id and item id, with order 0, so the items keep the
	    // array order.
	    menu.add(i, i, 0, menuTitles[i]);
	}

	super.onCreateContextMenu(menu, v, menuInfo);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
	View root = inflater.inflate(R.layout.blog_setting, container, false);

	// Without arguments, or when no blog matches the URL, blogInfo stays null and the fields are
	// left blank.
	if (null != getArguments())
	{
	    String blogUrl = getArguments().getString("com.wellaza.android.service.ARGUMENTS_KEY_EXTRA_BLOG_URL");
	    blogInfo = BlogStore.getInstance(getActivity()).findBlogByUrl(blogUrl);
	}

	avatarView = (ImageView) root.findViewById(R.id.setting_blog_avatar);
	nameEdit = (EditText) root.findViewById(R.id.setting_blog_name);
	descEdit = (EditText) root.findViewById(R.id.setting_blog_desc_edit);
	root.findViewById(R.id.share_to_sinaweibo);
	root.findViewById(R.id.share_to_qzone);

	if (null != blogInfo)
	{
	    // A non-empty avatar URL is loaded asynchronously by the image worker; otherwise the
	    // default blog icon is shown.
	    if (!TextUtils.isEmpty(blogInfo.getAvatarUrl()))
	    {
		getImageWorker().loadImage(blogInfo.getAvatarUrl(), avatarView);
	    } else
	    {
		avatarView.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.default_blog_icon));
	    }

	    nameEdit.setText(blogInfo.getName());

	    descEdit.setText(blogInfo.getDesc());

	    boolean sinaUnbound = TextUtils.isEmpty(StringUtils.removeNullText(blogInfo.getSina()));

	    boolean qqweiboUnbound = TextUtils.isEmpty(StringUtils.removeNullText(blogInfo.getQqweibo()));
	}

	// openContextMenu only builds a menu for a view registered with registerForContextMenu, which
	// is why the avatar is registered just below.
	avatarView.setOnClickListener(new View.OnClickListener()
	{
	    @Override
	    public final void onClick(View v)
	    {
		getActivity().openContextMenu(v);
	    }
	});
	registerForContextMenu(avatarView);

        // The save button is the action bar's right button inside this layout. It starts disabled
        // in the hint color.
        saveButton = (TextView)root.findViewById(R.id.simple_action_bar_right_btn);
        saveButton.setTextColor(getResources().getColor(R.color.s1_text_hint_color));
        saveButton.setEnabled(false);

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Does nothing
            }
        });

        return root;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Hides the soft keyboard after the superclass stop so it does not stay up over the next
        // screen.
        hideKeyboard();
    }
}
