/*
 * Updates the cover image and the play button of a music feed's detail view. The image URL depends
 * on whether the cover is taller than it is wide. The icon shows pause only when the play service
 * is playing this feed, matched by its music URL or by its audio id as a song id.
 */
package com.wellaza.android.fragment;

import android.text.TextUtils;

import com.wellaza.android.Constants;
import com.wellaza.android.Constants$PicShowQuality;
import com.wellaza.android.R;
import com.wellaza.android.model.ImageInfo;
import com.wellaza.android.service.MusicPlayService;
import com.wellaza.android.util.MediaPlayerHelper$Status;
import com.wellaza.android.util.NumberUtils;
import com.wellaza.android.util.StringUtils;
import com.wellaza.android.util.Utils;

/**
 * 音乐Feed详情容器
 */
public class MusicFeedDetailFragment extends AudioFeedDetailFragment
{
    /**
     * 更新音乐状态
     */
    @Override
    protected final void updatePlayState()
    {
        ImageInfo cover = getDisplayFeed().getCover();
        if (cover != null)
        {
            String imgUrl = "";
            // A cover 800 high and 600 wide takes this branch and passes its height; a square or
            // wider cover goes to getImageUrl2 and passes its width.
            if (cover.getHeight() > cover.getWidth())
            {
                imgUrl = Utils.getImageUrl(cover.getDomain(), cover.getId(), cover.getHeight(),
                    Constants$PicShowQuality.sizeDefaultMini * 2);
            }
            else
            {
                imgUrl = Utils.getImageUrl2(cover.getId(), Constants$PicShowQuality.sizeDefaultMini * 2, cover.getWidth());
            }
            if (!TextUtils.isEmpty(imgUrl))
                getImageWorker().loadImage(imgUrl, coverImage);
        }
        // 正在播放的歌曲和播放按钮都正确
        playIcon.setImageResource(playIconRes);
        // Both the URL match and the playing status are needed; a paused match keeps the play
        // icon.
        if (StringUtils.isEqual(getDisplayFeed().getMusicUrl(), MusicPlayService.getMusicUrl())
            && MusicPlayService.getPlayHelper().getStatus() == MediaPlayerHelper$Status.PLAYING)
        {
            playIcon.setImageResource(R.drawable.music_btn_pause_disable_normal);
        }
        // -1 means no song id is set. Then only the URL match above can switch the icon to pause;
        // otherwise the play icon set above stays.
        if (MusicPlayService.getSongId() != -1)
        {
            long songId = NumberUtils.parseLong(getDisplayFeed().getAudioId());
            if (songId == MusicPlayService.getSongId() && MusicPlayService.getPlayHelper().getStatus() == MediaPlayerHelper$Status.PLAYING)
            {
                playIcon.setImageResource(R.drawable.music_btn_pause_disable_normal);
            }
        }
    }

}
