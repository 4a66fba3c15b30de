/*
 * Video-post detail screen. inflateContent adds the video layout, loads the cover image, shows the
 * title and body, and calls bindFlashPlayer at the initial stage. A click on the cover tries
 * VideoHandler first and falls back to bindInlinePlayer, which runs bindFlashPlayer again at the
 * loaded stage to embed the feed's flash URL in a WebView inflated from a ViewStub. That WebView
 * stays null until the inline player is shown, and the pause, resume and destroy methods act on it
 * only when it exists.
 */
package com.wellaza.android.fragment;

import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.wellaza.android.R;
import com.wellaza.android.util.Log;
import com.wellaza.android.util.Utils;
import com.wellaza.android.util.VideoHandler;

import java.lang.reflect.InvocationTargetException;

public class VideoFeedDetailFragment extends BaseFeedDetailFragment {

    private final String flashEmbedTemplate= "<embed flashvars=\"isAutoPlay=true&autoPlay=true&flag=1\" src=\"<{content}>\" width=\"291\" height=\"234\" allowscriptaccess=\"sameDomain\" wmode=\"transparent\" type=\"application/x-shockwave-flash\" allowfullscreen=\"true\"></embed>";
    /**
     * Stage values for bindFlashPlayer's stage parameter.
     */
    private final int initialStage = 0;
    private final int loadedStage = 1;
    private final String swfExtension = ".swf";
    /**
     * Set only when the loaded stage inflates the inline player; every lifecycle method checks it
     * for null first.
     */
    private WebView flashWebView;

    public VideoFeedDetailFragment() {
        flashWebView = null;
    }

    // Stage 0 shows the preview and tries an external handler; stage 1 embeds the flash player inline
    final void bindFlashPlayer(View view, TextView playTextView, int stage, ViewGroup viewgroup) {
        boolean flag = true;
        boolean playable;
        // Playable when stage is 0 and VideoHandler supports the URL's host, or at any stage when the
        // flash player package is installed.
        if(stage == 0 && VideoHandler.isSupportedHost(getDisplayFeed().getFlashUrl()))
            playable = flag;
        else
        if(Utils.isPackageInstalled(getActivity(), "com.adobe.flashplayer"))
            playable = flag;
        else
            playable = false;
        if(playable)
        {
            // At the initial stage the play-text background is hidden and the cover becomes
            // clickable; nothing is embedded yet.
            if(stage == initialStage)
            {
                view.findViewById(R.id.videoPlayTextBg).setVisibility(View.GONE);
                view.setOnClickListener(new VideoFeedDetailFragment$1(this, view, playTextView, viewgroup));
            } else
            if(stage == loadedStage)
            {
                view.setVisibility(View.GONE);
                flashWebView = (WebView)((ViewStub)viewgroup.findViewById(R.id.video_web_view)).inflate().findViewById(R.id.flash_content);
                flashWebView.setWebViewClient(new VideoFeedDetailFragment$2(this));
                // Plugins are enabled so the embed tag can run the flash player inside this
                // WebView.
                flashWebView.getSettings().setPluginsEnabled(true);
                // The flash URL is HTML-escaped before substitution, so quotes or ampersands stay
                // inside the src value; e.g. a&b becomes a&amp;b.
                String embedHtml = "<embed flashvars=\"isAutoPlay=true&autoPlay=true&flag=1\" src=\"<{content}>\" width=\"291\" height=\"234\" allowscriptaccess=\"sameDomain\" wmode=\"transparent\" type=\"application/x-shockwave-flash\" allowfullscreen=\"true\"></embed>".replace("<{content}>", TextUtils.htmlEncode(getDisplayFeed().getFlashUrl()));
                flashWebView.loadData(embedHtml, "text/html", "utf-8");
                Toast.makeText(getActivity(), R.string.dialog_loading_video, Toast.LENGTH_SHORT).show();
            }
        } else
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO)
        {
            view.findViewById(R.id.videoPlayTextBg).setVisibility(View.VISIBLE);
            playTextView.setText(R.string.video_play_version_low);
            view.setClickable(false);
        } else
        {
            view.findViewById(R.id.videoPlayTextBg).setVisibility(View.VISIBLE);
            playTextView.setText(R.string.video_play_no_player);
            view.setOnClickListener(new VideoFeedDetailFragment$3(this));
        }
    }

    static void bindInlinePlayer(VideoFeedDetailFragment fragment, View view, TextView playTextView, ViewGroup viewgroup) {
        // Entry point for VideoFeedDetailFragment$1$1; it fixes the stage at loadedStage (1).
        fragment.bindFlashPlayer(view, playTextView, fragment.loadedStage, viewgroup);
    }

    // WebView.onPause/onResume are looked up by name since they are not public on every platform version
    private void invokeWebViewMethod(String methodName) {
        // Does nothing before the inline player exists; each reflection failure is logged and
        // caught, so a missing method never stops pause or resume.
        if(flashWebView != null)
            try
            {
                WebView.class.getMethod(methodName).invoke(flashWebView);
            }
            catch(NoSuchMethodException nosuchmethodexception)
            {
                Log.logErrorWithThrowable("VideoFeedDetailFragment", (new StringBuilder("No such method: ")).append(methodName).toString(), nosuchmethodexception);
            }
            catch(IllegalAccessException illegalaccessexception)
            {
                Log.logErrorWithThrowable("VideoFeedDetailFragment", (new StringBuilder("Illegal Access: ")).append(methodName).toString(), illegalaccessexception);
            }
            catch(InvocationTargetException invocationtargetexception)
            {
                Log.logErrorWithThrowable("VideoFeedDetailFragment", (new StringBuilder("Invocation Target Exception: ")).append(methodName).toString(), invocationtargetexception);
            }
    }

    @Override
    protected final void inflateContent(LayoutInflater layoutinflater, ViewGroup viewgroup) {
        footerLayout = (ViewGroup)layoutinflater.inflate(R.layout.feed_video, viewgroup, false);
        headerLayout.addView(footerLayout, 0);
        String videoName = getDisplayFeed().getVideoName();
        String content = getDisplayFeed().getContent();
        // The cover is inflated from its stub and its image is requested before bindFlashPlayer
        // decides how the cover reacts to clicks.
        View view = ((ViewStub)footerLayout.findViewById(R.id.video_cover_play)).inflate();
        ImageView imageView = (ImageView)view.findViewById(R.id.videoImage);
        getImageWorker().loadImage(getDisplayFeed().getVideoImgUrl(), imageView);
        // footerLayout is passed as the container so that the loaded stage can find the
        // video_web_view stub inside it.
        bindFlashPlayer(view, (TextView)view.findViewById(R.id.videoPlayText), initialStage, footerLayout);
        // The video name is shown as HTML only when titleView exists and the name is non-empty.
        if(titleView != null && !TextUtils.isEmpty(videoName))
        {
            titleView.setText(Html.fromHtml(videoName));
            titleView.setVisibility(View.VISIBLE);
        }
        webView = (WebView)footerLayout.findViewById(R.id.content);
        // Unlike the text detail screen, the body here always comes from the feed's content and
        // never from htmlContent.
        loadHtml(content);
    }

    @Override
    public void onDestroy() {
        // The WebView is stopped and, on Froyo and later, destroyed before the base teardown;
        // clearing the reference makes any later lifecycle call skip it.
        if(flashWebView != null)
        {
            flashWebView.stopLoading();
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
                flashWebView.destroy();
            flashWebView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        if(flashWebView != null)
        {
            // pauseTimers pauses timers for all WebViews in the process, not only this one.
            flashWebView.pauseTimers();
            invokeWebViewMethod("onPause");
        }
        // Platform notifications are switched off on every pause, even when no inline player
        // exists, and switched back on in onResume.
        WebView.disablePlatformNotifications();
    }

    @Override
    public void onResume() {
        super.onResume();
        if(flashWebView != null)
        {
            // resumeTimers undoes the process-wide pause made in onPause.
            flashWebView.resumeTimers();
            invokeWebViewMethod("onResume");
        }
        WebView.enablePlatformNotifications();
    }

}
