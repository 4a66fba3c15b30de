/*
 * Receives paged note-list results for NotesFragment and either replaces the list on a refresh or
 * appends the next page. The refreshing flag and previousPage tell this object which kind of
 * request is running, and on failure it adjusts the fragment's currentPage. Start and finish both
 * update the loading view, and finish also ends the pull-to-refresh state.
 */
package com.wellaza.android.fragment;

import android.widget.Toast;

import com.wellaza.android.R;
import com.wellaza.android.api.AbstractStreamingApiCallbacks;
import com.wellaza.android.api.ApiResponse;
import com.wellaza.android.model.NoteListResponse;

final class NoteListCallbacks extends AbstractStreamingApiCallbacks {

    protected NoteListCallbacks(NotesFragment fragment) {
        super();
        this.fragment=fragment;
    }
    final NotesFragment fragment;
    /**
     * True while the running request reloads from the top; reset to false after a success, so
     * later loads append.
     */
    boolean refreshing;
    /**
     * The page to restore if a refresh fails, so that currentPage matches the rows still on
     * screen.
     */
    int previousPage;
    @Override
    public final void onStart() {
        fragment.updateLoadingView();
    }

    @Override
    protected final void onError(ApiResponse errorResponse) {
        // A failed next-page load steps currentPage back, e.g. from 3 to 2; it never drops below 1
        // here. A failed refresh keeps the old rows, so their page comes back.
        if (!refreshing && fragment.currentPage > 1) {
        	fragment.currentPage--;
        } else if (refreshing) {
        	fragment.currentPage = previousPage;
        }
        Toast.makeText(fragment.getActivity(),
                R.string.refresh_error,
                Toast.LENGTH_SHORT).show();
        fragment.getAdapter().notifyDataSetChanged();
        super.onError(errorResponse);
    }

    @Override
    protected final void onSuccess(Object object) {
        final NoteListResponse response = (NoteListResponse) object;
		// Old rows are cleared only once new data has arrived, so a failed refresh still shows
		// them.
		if (refreshing) {
			fragment.getAdapter().clear();
		}
		refreshing = false;
		fragment.getAdapter().setTotalCount(response.getTotalCount());
		fragment.getAdapter().addAll(response.getItems());
		fragment.getAdapter().notifyDataSetChanged();
		// The footer is shown only while the fragment reports more data to load.
		fragment.refreshListView.showFooter(fragment.hasMoreData());
    }

    @Override
    public final void onFinish() {
        fragment.updateLoadingView();
        fragment.refreshListView.refreshComplete();
    }
}
