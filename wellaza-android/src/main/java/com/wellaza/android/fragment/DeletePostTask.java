package com.wellaza.android.fragment;

import android.os.AsyncTask;
import android.text.TextUtils;

import ch.boye.httpclientandroidlib.HttpResponse;
import ch.boye.httpclientandroidlib.ParseException;
import ch.boye.httpclientandroidlib.util.EntityUtils;

import com.wellaza.android.AppContext;
import com.wellaza.android.R;
import com.wellaza.android.api.ApiResponseHelper;
import com.wellaza.android.api.ApiUrlHelper;
import com.wellaza.android.api.HttpResponseCode;
import com.wellaza.android.model.Meta;
import com.wellaza.android.service.CustomObjectMapper;
import com.wellaza.android.util.Log;
import com.wellaza.android.util.Toaster;

import java.io.IOException;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.JsonMappingException;

/**
 * Background task that deletes a post by id. The first String parameter is the post id, and the
 * activity closes on success.
 */
final class DeletePostTask extends AsyncTask {
    final BaseFeedDetailFragment fragment;

    DeletePostTask(BaseFeedDetailFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Returns the reply's "meta" object. It returns null on a non-success status, an unreadable or
     * empty body, or JSON that fails to parse. Only params[0] is used.
     */
    private Meta fetchMeta(String params[]) {
        Meta result = null;
        // The path is "post?postId=<id>", so id 42 gives "post?postId=42" before buildAndroidUrl
        // is applied.
        HttpResponse httpResponse = ApiResponseHelper
                .delete(ApiUrlHelper.buildAndroidUrl((new StringBuilder())
                        .append(String.format("%s?%s=%s", new Object[] {
                                "post", "postId", params[0]
                        })).toString()));
        if (ApiResponseHelper.isSuccessful(httpResponse)) {
            String content = null;
            try {
                // The body is read into a string before the entity is consumed. A read failure
                // leaves content null, and the method returns null.
                content = EntityUtils.toString(httpResponse.getEntity());
                EntityUtils.consume(httpResponse.getEntity());
            } catch (ParseException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (!TextUtils.isEmpty(content)) {
                JsonNode node = null;
                CustomObjectMapper objectMapper = CustomObjectMapper
                        .getInstance(AppContext.getContext());

                try {
                    node = objectMapper.readValue(content,
                            JsonNode.class);
                } catch (JsonParseException e) {
                    e.printStackTrace();
                } catch (JsonMappingException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                if (node != null) {
                    // Only the "meta" part of the reply is mapped; the rest of the body is
                    // ignored.
                    result = objectMapper.readValue(
                            node.get("meta"), Meta.class);
                    return result;
                }
            }
        } else {
            Log.e("BaseFeedDetailFragment",
                    (new StringBuilder()).append("Bad response from server。")
                            .append(httpResponse.getStatusLine()).toString());
        }

        return result;
    }

    @Override
    protected final Object doInBackground(Object params[]) {
        // The raw AsyncTask hands the parameters over as an Object array; they are copied into a
        // String array.
        return fetchMeta(java.util.Arrays.copyOf(params, params.length, String[].class));
    }

    @Override
    protected final void onPostExecute(Object result) {
        Meta meta = (Meta) result;
        // Deletion counts as done only when the meta status equals HTTP_OK. Otherwise a failure
        // message shows and the activity stays open. The screen may have been left meanwhile, so
        // the message uses the application context and only an attached activity is closed.
        if (meta != null && meta.getStatus() == HttpResponseCode.HTTP_OK) {
            Toaster.showShort(AppContext.getContext(), R.string.toast_delete_success);
            if (fragment.getActivity() != null) {
                fragment.getActivity().finish();
            }
        } else {
            Toaster.showShort(AppContext.getContext(), R.string.unknown_error_occured);
        }

        super.onPostExecute(result);
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
    }
}
