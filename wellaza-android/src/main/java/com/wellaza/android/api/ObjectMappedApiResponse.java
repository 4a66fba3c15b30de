package com.wellaza.android.api;

import android.content.Context;
import android.text.TextUtils;

import ch.boye.httpclientandroidlib.HttpEntity;
import ch.boye.httpclientandroidlib.HttpResponse;
import ch.boye.httpclientandroidlib.StatusLine;
import ch.boye.httpclientandroidlib.util.EntityUtils;

import com.wellaza.android.AppContext;
import com.wellaza.android.R;
import com.wellaza.android.service.CustomObjectMapper;

import java.io.IOException;

import org.codehaus.jackson.JsonNode;

public class ObjectMappedApiResponse extends ApiResponse {

    /**
     * Never returns null: a null response, an unreadable body or any other exception becomes the
     * default error response. The entity is read fully and consumed here, so callers cannot read
     * the body again.
     */
    public static ObjectMappedApiResponse fromHttpResponse(Context context, HttpResponse httpResponse) {
        try {
            HttpEntity entity = httpResponse.getEntity();
            StatusLine statusLine = httpResponse.getStatusLine();

            ObjectMappedApiResponse objectMappedApiResponse = new ObjectMappedApiResponse(context, EntityUtils.toString(entity));
            EntityUtils.consume(entity);
            objectMappedApiResponse.setStatusLine(statusLine);
            objectMappedApiResponse.setIsNetworkResponse(true);

            // A 500 reports meta msg when it is present, otherwise the default unexpected message.
            if (statusLine.getStatusCode() == HttpResponseCode.HTTP_SERVER_ERROR) {
                String statusMessage = objectMappedApiResponse.getStatusMessage();
                objectMappedApiResponse.setErrorMessage(TextUtils.isEmpty(statusMessage) ?
                        ApiResponse.ERROR_DEFAULT_UNEXPECTED_MESSAGE : statusMessage);
                String title = AppContext.getContext().getString(R.string.error_message_title);
                objectMappedApiResponse.setErrorTitle(title);
                return objectMappedApiResponse;
            } else if (statusLine.getStatusCode() == HttpResponseCode.HTTP_OK &&
                    objectMappedApiResponse.getStatus() == HttpResponseCode.HTTP_OK) {
                // Success needs both HTTP 200 and a meta status of 200. A body without a meta node
                // counts as status 200.
                return objectMappedApiResponse;
            } else {
                String errorMsg;
                // HTTP 200 with a different meta status reports meta msg, other HTTP codes the
                // error field; either gives way to the default unexpected message when empty.
                if (statusLine.getStatusCode() == HttpResponseCode.HTTP_OK) {
                    String statusMessage = objectMappedApiResponse.getStatusMessage();
                    errorMsg = TextUtils.isEmpty(statusMessage) ? ApiResponse.ERROR_DEFAULT_UNEXPECTED_MESSAGE : statusMessage;
                } else {
                    String error = objectMappedApiResponse.getError();
                    errorMsg = TextUtils.isEmpty(error) ? ApiResponse.ERROR_DEFAULT_UNEXPECTED_MESSAGE : error;
                }

                objectMappedApiResponse.setErrorMessage(errorMsg);
                String title = AppContext.getContext().getString(R.string.error_message_title);
                objectMappedApiResponse.setErrorTitle(title);
                return objectMappedApiResponse;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached only when an exception was thrown above.
        return fromErrorMessage(ApiResponse.ERROR_DEFAULT_MESSAGE);

    }

    public static ObjectMappedApiResponse fromErrorMessage(String errorMsg) {
        // A null message becomes the default error, so every response built here carries a message
        // and isSuccess is false.
        errorMsg = (errorMsg == null ? ApiResponse.ERROR_DEFAULT_MESSAGE : errorMsg);
        return new ObjectMappedApiResponse(errorMsg);
    }

    Object successObject;

    private boolean networkResponse;

    private String errorMessage;
    private String errorTitle;
    private CustomObjectMapper mapper;
    JsonNode rootNode;

    /**
     * Error-only response: it has no mapper and no root node, so the map methods cannot be used on
     * it.
     */
    private ObjectMappedApiResponse(String errorMsg) {
        this.errorMessage = errorMsg;
    }

    protected ObjectMappedApiResponse(Context context, String jsonString) throws IOException {
        mapper = CustomObjectMapper.getInstance(context);
        // Throws IOException on malformed JSON, which fromHttpResponse turns into the default
        // error response.
        rootNode = mapper.readValue(jsonString, JsonNode.class);
    }

    @Override
    public final Object mapTo(Class cls) {
        return getMapper().readValue(getRootNode(), cls);
    }

    @Override
    public final Object mapField(String key, Class cls) {
        JsonNode rootNode = getRootNode();
        return getMapper().readValue(rootNode.get(key), cls);
    }

    @Override
    public final Object mapNestedField(String key1, String key2, Class cls) {
        JsonNode rootNode = getRootNode();
        return getMapper().readValue(rootNode.get(key1).get(key2), cls);
    }

    /**
     * Fails whenever an error message is set, even an empty one. Otherwise it needs response code
     * 200 and a status of 200.
     */
    @Override
    public final boolean isSuccess() {
        boolean isSuccess = false;

        if (errorMessage != null) {
            return false;
        } else {
            Integer responseCode = getResponseCode();
            isSuccess = (responseCode != null &&
                    responseCode == HttpResponseCode.HTTP_OK &&
                    getStatus() == HttpResponseCode.HTTP_OK);
        }

        return isSuccess;
    }

    @Override
    public String getError() {
        // Returns an empty string, never null, when there is no root node or no error field.
        String errorMsg = "";
        JsonNode rootNode = getRootNode();

        JsonNode error = null;

        if (rootNode != null) {
            error = rootNode.get("error");
        }

        if (error != null) {
            errorMsg = error.asText();
        }

        return errorMsg;
    }

    @Override
    public String getErrorDescription() {
        // Returns an empty string, never null, when the field is absent.
        String errorDescription = "";
        JsonNode rootNode = getRootNode();

        JsonNode errorDesc = null;

        if (rootNode != null) {
            errorDesc = rootNode.get("error_description");
        }

        if (errorDesc != null) {
            errorDescription = errorDesc.asText();
        }

        return errorDescription;
    }

    @Override
    public String getErrorMessage() {
        return errorMessage;
    }

    public CustomObjectMapper getMapper() {
        return mapper;
    }

    @Override
    public JsonNode getRootNode() {
        return rootNode;
    }

    /**
     * Parses the root node for the response status. By default, this will parse the response field
     * under the "meta" key. For responses with no meta node, this will be considered status 200.
     * <p/>
     * Subclasses can override this method to extract and return the response status from another
     * field in their respective node types.
     *
     * @return An int representation of the response status.
     */
    @Override
    public int getStatus() {
        JsonNode rootNode = getRootNode();
        // The status stays 0 when there is no root node, so such a response never counts as a
        // success.
        int status = 0;

        if (rootNode != null) {
            JsonNode metaNode = rootNode.get("meta");

            if (metaNode != null) {
                status = metaNode.get("status").asInt();
            } else {
                status = HttpResponseCode.HTTP_OK;
            }
        }

        return status;
    }

    /**
     * Parses the root node for the response status message. By default, this will parse the response
     * field under the "meta" key.
     * <p/>
     * Subclasses can override this method to extract and return the response status message from
     * another field in their respective node types.
     *
     * @return A string containing a description of the response status.
     */
    @Override
    public String getStatusMessage() {
        // Null when there is no root node, no meta node or no msg in it.
        String statusMessage = null;
        JsonNode rootNode = getRootNode();

        if (rootNode != null) {
            JsonNode metaNode = rootNode.get("meta");

            if (metaNode != null) {
                JsonNode statusMsgNode = metaNode.get("msg");
                statusMessage = statusMsgNode != null ? statusMsgNode.asText() : null;
            }
        }

        return statusMessage;
    }

    @Override
    public Object getSuccessObject() {
        return successObject;
    }


    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    @Override
    public void setIsNetworkResponse(boolean isNetworkResponse) {
        this.networkResponse = isNetworkResponse;
    }

    public void setErrorTitle(String errorTitle) {
        this.errorTitle = errorTitle;
    }

    @Override
    public void setSuccessObject(Object successObject) {
        this.successObject = successObject;
    }

    @Override
    public String getErrorTitle() {
        return errorTitle;
    }

}
