/*
 * Builds the settings tab: a header showing the default blog's avatar and name, and a list of
 * fixed entries that open other screens or log out. The entry ids in items give both the display
 * order and the value the click handler switches on, which keeps list positions and actions in
 * step. Tapping the header opens BlogSettingFragment for that blog.
 */
package com.wellaza.android.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.wellaza.android.R;
import com.wellaza.android.activity.PreferencesActivity;
import com.wellaza.android.model.BlogInfo;
import com.wellaza.android.service.BlogStore;
import com.wellaza.android.task.LogoutTask;
import com.wellaza.android.util.FragmentUtils;
import com.wellaza.android.widget.DianDialogBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 个人设置fragment，用于显示用户信息和设置项，调用注销的后台逻辑。
 */

public class SettingFragment extends BaseWellazaFragment {
	/**
	 * Built once per fragment instance in onCreateView, so a recreated view reuses the same list.
	 * It holds view ids, boxed as Integer, in display order.
	 */
	List items = null;
	private TextView nameView;
	private ImageView avatarView;
	private BlogInfo blog;
	private ListView listView;
	SettingAdapter adapter;
	/**
	 * Maps each entry id to its title string resource. It is filled together with items but is not
	 * read in this class.
	 */
	Map titles = null;

	@Override
	public ActionBarConfigurer getActionBarConfigurer() {

		// The title is hidden in the action bar, but getTitle still supplies the tab's label text.
		return new StandardActionBar(this) {
			@Override
			public final boolean isTitleVisible() {
				return false;
			}

			@Override
			public final String getTitle() {
				return getActivity().getString(R.string.tab_setting);
			}
		};
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_setting, container, false);
		listView = (ListView) view.findViewById(android.R.id.list);
		// Used below without a null check, so a default blog must exist when this view is created.
		blog = BlogStore.getInstance(getActivity()).getDefaultBlog();
		avatarView = (ImageView) view.findViewById(R.id.blog_avatar);
		nameView = (TextView) view.findViewById(R.id.blog_name);
		// Requests the avatar at the avatar_size dimension in pixels. An empty value falls back to
		// the bundled placeholder drawable.
		String avatar = blog.getAvatarValue(getActivity().getResources().getDimensionPixelSize(R.dimen.avatar_size));

		if (!TextUtils.isEmpty(avatar)) {
			getImageWorker().loadImage(avatar, avatarView);
		} else {
			avatarView.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.nav_avatar));
		}

		nameView.setText(blog.getName());
		// A tap on the blog's avatar or name opens its settings.
		((View) avatarView.getParent()).setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View v) {
				Bundle args = new Bundle();
				// BlogSettingFragment receives the blog's URL under this key.
				args.putString("com.wellaza.android.service.ARGUMENTS_KEY_EXTRA_BLOG_URL", blog.getUrl());
				FragmentUtils.showFragment(getFragmentManager(), new BlogSettingFragment(), args);
			}
		});
		if (items == null) {
			items = new ArrayList();
			items.add(R.id.setting_following);
			items.add(R.id.setting_settings);
			items.add(R.id.settting_feedback);
			items.add(R.id.setting_about_me);
			items.add(R.id.btn_logout);
			titles = new HashMap();
			titles.put(R.id.setting_following, R.string.setting_following_title);
			titles.put(R.id.setting_settings, R.string.setting_settings_title);
			titles.put(R.id.settting_feedback, R.string.settting_feedback_title);
			titles.put(R.id.setting_about_me, R.string.setting_about_me_title);
			titles.put(R.id.btn_logout, R.string.btn_logout);
		}
		// A new adapter is made each time the view is created, but it is always given the retained
		// items list.
		adapter = new SettingAdapter(this, getActivity(), items);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public final void onItemClick(AdapterView parent, View view, int position, long id) {
				// 判断是否在item的位置中
				if (position >= 0 && position < adapter.getCount()) {
					BaseWellazaFragment fragment = null;
					// The id at the clicked position picks the action. Entries that open a screen
					// set fragment, while settings starts PreferencesActivity and logout shows a
					// dialog, and both leave fragment null so nothing is pushed afterwards.
					switch (((Integer) items.get(position)).intValue()) {
						case R.id.setting_following:
							fragment = new FollowingFragment();
							break;
						case R.id.setting_settings:
							Intent intent = new Intent(getActivity(), PreferencesActivity.class);
							startActivity(intent);
							break;
						case R.id.settting_feedback:
							fragment = new FeedbackFragment();
							break;
						case R.id.setting_about_me:
							fragment = new AboutmeFragment();
							break;
						case R.id.btn_logout:
							new DianDialogBuilder(getActivity()).setMessage(getString(R.string.btn_logout_title)).setPositiveButton(R.string.btn_logout,
									new DialogInterface.OnClickListener() {
										@Override
										public final void onClick(DialogInterface dialog, int which) {
											// Only the positive button runs LogoutTask, passing it
											// the relogin action string; the negative button just
											// closes the dialog.
											new LogoutTask("com.wellaza.intent.action.RELOGIN").execute();
										}
									}).setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
								@Override
								public final void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							}).getDialog().show();
							break;
					}
					// 判断fragment是否为空
					if (fragment != null) {
						FragmentUtils.showFragment(getFragmentManager(), fragment, null);
					}
				}
			}
		});
		return view;
	}
}
