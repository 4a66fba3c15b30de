/*
 * Keeps an action bar, shared through the application's system-service lookup, in step with the
 * current ActionBarConfigurer. setConfigurer stores a configurer and broadcasts an update. bind
 * then fills a root view from it, choosing menu or back button, title or logo, and a custom view
 * or a right-hand button. Clicks on the bar and on the back button are reported only as local
 * broadcasts. setIsLoading and setRightButtonName later reuse the right button that bind found.
 */
package com.wellaza.android.service;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellaza.android.R;
import com.wellaza.android.fragment.ActionBarConfigurer;

public class ActionBarService {

    Context context;
    private View rootView;
    private TextView rightButton;
    private View loadingView;

    public ActionBarService(Context context) {
        this.context = context;
    }

    /**
     * Looked up through the application context's getSystemService under a custom name, so the
     * application must answer that name. A null lookup throws IllegalStateException.
     */
    public static ActionBarService from(Context context) {
        final ActionBarService service = (ActionBarService)context.getApplicationContext().getSystemService("com.wellaza.android.service.actionBarService");
        if (service != null) {
            return service;
        }

        throw new IllegalStateException("ActionBarService not available");
    }

    /**
     * Read only by bind, so replacing it changes a bound view only when bind runs again.
     */
    private ActionBarConfigurer configurer;

    /**
     * Wires the given root view using the configurer set earlier, so setConfigurer must run before
     * bind. A null root is ignored; without a configurer (a fragment that gives none) the bar is hidden.
     */
    public final void bind(View actionBarRoot) {
        if (actionBarRoot != null) {
            actionBarRoot.setVisibility(configurer == null ? View.GONE : View.VISIBLE);
        }
        if (actionBarRoot != null && configurer != null) {
            this.rootView = actionBarRoot;
            // sendBroadcastSync runs the matching receivers before onClick returns.
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    LocalBroadcastManager.getInstance(context)
                            .sendBroadcastSync(new Intent("com.wellaza.android.service.action_bar_clicked"));
                }
            });
            final View backButton = rootView.findViewById(R.id.back_button);
            final View menuButton = rootView.findViewById(R.id.menu_button);
            final View titleLogo = rootView.findViewById(R.id.actionbarLogo);
            final TextView title = (TextView)rootView.findViewById(R.id.actionbar_titlte);
            final View rightButtonBackground = rootView.findViewById(R.id.right_button_background);
            final ViewGroup customContainer = (ViewGroup)rootView.findViewById(R.id.action_bar_layout);
            // Kept in a field so setIsLoading and setRightButtonName can change it after bind.
            rightButton = (TextView) rootView.findViewById(R.id.right_button);

            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LocalBroadcastManager.getInstance(context).sendBroadcastSync(
                            new Intent("com.wellaza.android.service.action_bar_back_clicked"));
                }
            });

            // With search visible, a back stack shows the back button and no back stack shows the
            // menu button. With search hidden, neither button shows.
            if (configurer.isSearchVisible()) {
                if (configurer.hasBackStack()) {
                    menuButton.setVisibility(View.GONE);
                    backButton.setVisibility(View.VISIBLE);
                } else {
                    menuButton.setVisibility(View.VISIBLE);
                    backButton.setVisibility(View.GONE);
                }
            } else {
                menuButton.setVisibility(View.GONE);
                backButton.setVisibility(View.GONE);
            }

            String titleStr = configurer.getTitle();
            // A null or empty title falls back to the logo.
            if (!TextUtils.isEmpty(titleStr)) {
                title.setText(titleStr);
                title.setVisibility(View.VISIBLE);
                titleLogo.setVisibility(View.GONE);
            } else {
                title.setVisibility(View.GONE);
                titleLogo.setVisibility(View.VISIBLE);
            }

            // A custom view from the configurer replaces whatever the container held and skips the
            // right-button logic below.
            final View customView = configurer.createView(LayoutInflater.from(rootView.getContext()));

            if (customView != null) {
                customContainer.removeAllViews();
                customContainer.addView(customView);
                customContainer.setVisibility(View.VISIBLE);
            } else {
                boolean titleVisible =  configurer.isTitleVisible();
                // The button background shows only when isTitleVisible is true, while the text
                // below is set only when it is false, so the two never apply together.
                rightButtonBackground.setVisibility(titleVisible ? View.VISIBLE : View.GONE);

                String rightBarText = configurer.getRightBarText();
                if (!TextUtils.isEmpty(rightBarText) && !titleVisible && rightButton != null) {
                    rightButton.setText(rightBarText);
                    customContainer.setVisibility(View.VISIBLE);
                } else {
                    customContainer.setVisibility(View.GONE);
                }
            }
        }
    }

    public final void setConfigurer(ActionBarConfigurer config) {
        this.configurer = config;
        // Receivers run before this returns, and they already see the new configurer.
        LocalBroadcastManager.getInstance(context)
                .sendBroadcastSync(new Intent("com.wellaza.android.service.action_bar_updated"));
    }

    public void setIsLoading(boolean isLoading) {
        // Does nothing while loadingView is null. Otherwise the loading view and the right button
        // swap visibility, which needs rightButton to have been set by bind.
        if (loadingView != null) {
            if (isLoading) {
                rightButton.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
            } else {
                loadingView.setVisibility(View.GONE);
                rightButton.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setRightButtonName(String name) {
        // Ignored before bind has found a right button. Showing a name also hides any loading
        // view.
        if (rightButton != null) {
            rightButton.setText(name);
            rightButton.setVisibility(View.VISIBLE);
            if(loadingView!=null){
                loadingView.setVisibility(View.GONE);
            }
        }
    }

}
