/*
 * Wraps a message send from InboxThreadFragment: it shows a progress dialog at start and appends
 * the sent message locally on success. At finish it posts the dialog's dismissal.
 */
package com.wellaza.android.fragment;

import com.wellaza.android.api.AbstractApiCallbacks;
import com.wellaza.android.model.BlogInfo;
import com.wellaza.android.model.LetterInfo;

final class InboxThreadCallbacks extends AbstractApiCallbacks {
    final InboxThreadFragment fragment;

    InboxThreadCallbacks(InboxThreadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onStart() {
        // The tag must match the one DismissProgressRunnable looks up, or the dialog is never
        // dismissed.
        new InboxThreadFragment.SendingDialogFragment().show(fragment.getFragmentManager(), "ProgressDialog");
        super.onStart();
    }

    @Override
    protected final void onSuccess(Object result) {
        // Append the sent message locally and reset the input
        LetterInfo letterInfo = new LetterInfo();
        // The sent message is added to the thread locally. It carries the sender avatar when one
        // is known, the typed text and the current time.
        if (fragment.senderAvatar != null) {
            BlogInfo senderBlog = new BlogInfo();
            senderBlog.setAvatar(fragment.senderAvatar);
            letterInfo.setSender(senderBlog);
        }
        letterInfo.setContent(fragment.messageText);
        letterInfo.setCreateTime(System.currentTimeMillis());
        fragment.getAdapter().onBindItem(letterInfo);

        fragment.getAdapter().notifyDataSetChanged();

        // The text is cleared only after it has been copied into letterInfo, and the send button
        // is disabled.
        fragment.messageText = "";
        fragment.messageInput.setText(fragment.messageText);
        fragment.sendButton.setEnabled(false);
    }

    @Override
    public final void onFinish() {
        // Dismissal is posted to the fragment's handler instead of being done inline.
        fragment.mHandler.post(new DismissProgressRunnable(this));
        super.onFinish();
    }
}
