/*
 * Feed detail screen for audio feeds that controls playback through MusicPlayService.
 * inflateContent builds the footer, picks views and icon resources by feedType, and sets the first
 * icon through updatePlayState. onClick then sends play, pause or continue intents to the service,
 * and the receiver registered in onResume updates the icon from the service's broadcasts. playIcon
 * and the icon fields are set only in inflateContent, so it must run before clicks,
 * updatePlayState or broadcasts use them.
 */
package com.wellaza.android.fragment;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellaza.android.R;
import com.wellaza.android.service.MusicPlayService;
import com.wellaza.android.util.MediaPlayerHelper$Status;
import com.wellaza.android.util.NumberUtils;
import com.wellaza.android.util.StringUtils;

public class AudioFeedDetailFragment extends BaseFeedDetailFragment
    implements View.OnClickListener {

  protected ImageView coverImage = null;
  protected ViewGroup playerContainer;
  protected ImageView playIcon;
  /**
   * These hold drawable ids chosen per feedType in inflateContent; they are package-private so the
   * receiver can read them.
   */
  int playIconRes;
  int pauseIconRes;
  private int loadingIconRes;
  View loadingView;

  /**
   * Builds the intent that starts playback, carrying the URL, song name, artist, feed id and the
   * feed itself; onClick adds the action.
   */
  private Intent createMusicIntent() {
    Intent intent = new Intent(getActivity(),
        MusicPlayService.class);
    intent.putExtra("musicUrl", getDisplayFeed()
        .getMusicUrl()); // song url
    intent.putExtra("song_name", getDisplayFeed()
        .getSongName()); // song name
    intent.putExtra("arist", getDisplayFeed()
        .getArtistName());
    intent.putExtra("com.wellaza.android.fragment.ARGUMENTS_KEY_EXTRA_FEED_ID",
        feedId);
    intent.putExtra("com.wellaza.android.fragment.ARGUMENTS_KEY_EXTRA_FEED",
        getFeed());
    String id = getDisplayFeed().getAudioId();

    // songid is added only for a non-empty audio id, parsed with NumberUtils.toInt, so the service
    // gets no songid extra for a feed without one.
    if (!TextUtils.isEmpty(id)) {
      int songid = NumberUtils.toInt(id);
      intent.putExtra("songid", songid); // song id
    }
    return intent;
  }

  /**
   * Shows the pause icon only when the service's current song is this feed's and it is playing; -1
   * means no song. Otherwise it shows the play icon.
   */
  protected void updatePlayState() {
    playIcon.setImageResource(playIconRes);
    if (MusicPlayService.getSongId() != -1) {
      int songid = NumberUtils.toInt(getDisplayFeed().getAudioId());
      if (songid == MusicPlayService.getSongId()
          && MusicPlayService.getPlayHelper().getStatus() == MediaPlayerHelper$Status.PLAYING)
        playIcon.setImageResource(pauseIconRes);
    }
  }

  private BroadcastReceiver musicReceiver = new AudioFeedDetailFragment$1(this);

  @Override
  protected final void inflateContent(LayoutInflater inflater,
      ViewGroup parent) {
    String coverUrl = getDisplayFeed().getCoverUrl();
    String songName = getDisplayFeed().getSongName();
    String artistName = getDisplayFeed().getArtistName();
    footerLayout = (ViewGroup) inflater.inflate(
        R.layout.wellaza_feed_detail_footer_audio, parent, false);
    // Inserted at index 0 so the player footer comes before any views headerLayout already holds.
    headerLayout.addView(footerLayout, 0);
    coverImage = (ImageView) footerLayout
        .findViewById(R.id.detail_cover_image);
    if (!TextUtils.isEmpty(coverUrl)) {
      getImageWorker().loadImage(coverUrl, coverImage);
    }
    ViewGroup audioContainer = (ViewGroup) footerLayout
        .findViewById(R.id.player_container);
    ViewGroup musicContainer = (ViewGroup) footerLayout
        .findViewById(R.id.detail_footer_player_container);
    // feedType 2 uses the compact music player views and detail icons; any other type uses the
    // standard audio views with the loading animation resource. Each branch hides the other
    // container.
    if (feedType == 2) {
      playIconRes = R.drawable.feed_detail_play;
      pauseIconRes = R.drawable.feed_detail_pause;
      loadingIconRes = R.drawable.feed_detail_loading;
      playIcon = (ImageView) footerLayout
          .findViewById(R.id.detail_play_icon);
      loadingView = footerLayout
          .findViewById(R.id.pb_loading_container);
      TextView songInfo = (TextView) footerLayout
          .findViewById(R.id.detail_song_info);
      songInfo.setText(songName + "-" + artistName);
      audioContainer.setVisibility(View.GONE);
      musicContainer.setVisibility(View.VISIBLE);
    } else {
      playIconRes = R.drawable.play;
      pauseIconRes = R.drawable.pause;
      loadingIconRes = R.anim.loading;
      playIcon = (ImageView) footerLayout
          .findViewById(R.id.feed_detail_play_button);
      loadingView = footerLayout
          .findViewById(R.id.feed_detail_loading_container);
      TextView title = (TextView) footerLayout
          .findViewById(R.id.feed_detail_song_name);
      TextView from = (TextView) footerLayout
          .findViewById(R.id.feed_detail_song_from);
      title.setText(songName);
      from.setText(artistName);
      musicContainer.setVisibility(View.GONE);
      audioContainer.setVisibility(View.VISIBLE);
    }
    // Looked up by the same id as musicContainer, so for types other than 2 this refers to the
    // container hidden above.
    playerContainer = (ViewGroup) footerLayout
        .findViewById(R.id.detail_footer_player_container);
    playIcon.setOnClickListener(this);
    playerContainer.setOnClickListener(this);
    webView = (WebView) footerLayout
        .findViewById(R.id.detail_footer_comment);
    String htmlStr = getDisplayFeed().getComment();
    if (!TextUtils.isEmpty(htmlStr)) {
      loadHtml(htmlStr);
    }
    // Runs after the icon resources are set, so the first icon reflects what the service is
    // already playing.
    updatePlayState();
  }

  @Override
  public void onClick(View v) {

    // All three ids run the same toggle: the compact container, the compact icon and the standard
    // button.
    switch (v.getId()) {
    case R.id.detail_footer_player_container:
    case R.id.detail_play_icon:
    case R.id.feed_detail_play_button:
      MediaPlayerHelper$Status playerStatus = MusicPlayService
          .getPlayHelper().getStatus();
      int songId = NumberUtils.toInt(getDisplayFeed().getAudioId());
      // A new play starts only when both the URL and the song id differ from the service's.
      // Example: the service is on id 7 with URL A and the feed has id 8 with URL B, so a play
      // intent goes out and the loading icon shows until a START broadcast. If either one matches,
      // the current status decides instead.
      if (!StringUtils.isEqual(getDisplayFeed().getMusicUrl(),
          MusicPlayService.getMusicUrl())
          && songId != MusicPlayService.getSongId()) {
        Intent intent = createMusicIntent();
        intent.setAction("com.wellaza.action.MUSIC_PLAY");
        getActivity().startService(intent);
        loadingView.setVisibility(View.VISIBLE);
        playIcon.setImageResource(loadingIconRes);
      } else if (playerStatus == MediaPlayerHelper$Status.PLAYING) {
        Intent intent = new Intent(getActivity(),
            MusicPlayService.class);
        intent.setAction("com.wellaza.action.MUSIC_PAUSE");
        getActivity().startService(intent);
        playIcon.setImageResource(playIconRes);
      } else if (playerStatus == MediaPlayerHelper$Status.DESTROYED) {
        Intent intent = createMusicIntent();
        intent.setAction("com.wellaza.action.MUSIC_PLAY");
        getActivity().startService(intent);
        playIcon.setImageResource(pauseIconRes);
      } else if (playerStatus == MediaPlayerHelper$Status.PAUSED) {
        Intent intent = new Intent(getActivity(),
            MusicPlayService.class);
        intent.setAction("com.wellaza.action.MUSIC_CONTINUE");
        getActivity().startService(intent);
        playIcon.setImageResource(pauseIconRes);
      }
      break;
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    // Undoes the registration made in onResume, so broadcasts stop changing the views once the
    // fragment is paused.
    getActivity().unregisterReceiver(musicReceiver);
  }

  @Override
  public void onResume() {
    super.onResume();
    // Listens for the three player actions the receiver handles and is registered again on every
    // resume.
    IntentFilter musicFilter = new IntentFilter();
    musicFilter.addAction("com.wellaza.music.START");
    musicFilter.addAction("com.wellaza.music.STOP");
    musicFilter.addAction("com.wellaza.music.PAUSE");
    getActivity().registerReceiver(musicReceiver, musicFilter);
  }
}
