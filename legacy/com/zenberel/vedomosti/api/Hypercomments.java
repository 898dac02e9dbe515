/*
 * Talks to the Hypercomments REST API to list, post and vote on comments and to read an article's
 * comment count. Each public call builds a JSON body with the widget id, article link and xid and
 * hands it to sendRequest. sendRequest builds the endpoint from the Path enum and an action name,
 * then issues a GET that carries the body and its signature as URL parameters. Calls made on
 * behalf of the user also add an auth token built from the current user. Failures come back as
 * null, false or zero, except JSON build errors, which throw.
 */
package com.zenberel.vedomosti.api;

import android.util.Base64;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeType;
import com.zenberel.utils.Digest;
import com.zenberel.utils.Log;
import com.zenberel.vedomosti.model.AuthorizationManager;
import com.zenberel.vedomosti.model.Comment;
import com.zenberel.vedomosti.model.User;
import com.zenberel.vedomosti.utils.JSONUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.json.JSONException;
import org.json.JSONObject;

public class Hypercomments {

    private static final String BASE_URL = "https://c1api.hypercomments.com/1.0/";
    /**
     * Secret key that is appended to the body when signing requests and prepended when signing
     * auth tokens.
     */
    private static final String APP_KEY = "YOUR_HYPERCOMMENTS_SECRET_KEY";
    private static final int WIDGET_ID = 0;

    /**
     * The constant name is lowercased with Locale.US and sent as the sort field, e.g. POPULAR
     * becomes "popular".
     */
    public enum Sort { ALL, NEW, POPULAR }
    /**
     * The lowercased name forms the first path segment, e.g. STREAMS gives .../streams/get.
     */
    private enum Path { COMMENTS, STREAMS }

    /**
     * Returns the parsed data array, or null when there is no response, the response is
     * unsuccessful or the data field is missing. offset and limit are passed through unchanged for
     * paging.
     */
    public static List<Comment> listComments(Sort sort, String url, String xid, int offset, int limit) {
        JSONObject json = new JSONObject();
        try {
            json.put("widget_id", WIDGET_ID);
            json.put("link", url);
            json.put("xid", xid);
            json.put("sort", sort.name().toLowerCase(Locale.US));
            json.put("limit", limit);
            json.put("offset", offset);
        } catch (JSONException e) {
            throw new RuntimeException("Failed to create JSON", e);
        }

        API.ApiResponse response = sendRequest(json, Path.COMMENTS, "list");
        if (response != null && response.isSuccessful() && response.getJson() != null) {
            if (response.getJson().has("data")) {
                // data is cast to ArrayNode, so the response must carry an array in that field.
                return JSONUtils.parseList((ArrayNode) response.getJson().get("data"), Comment.class);
            }
        }

        return null;
    }

    /**
     * Отправка комментария или реплая
     * @param url ссылка на статью
     * @param xid номер статьи
     * @param comment текст комментария
     * @param title заголовок комментария
     * @param parentComme комментарий, на который отвечаем, или null
     * @return созданный комментарий или null
     */
    public static Comment createComment(String url, String xid, String comment, String title, Comment parentComme) {
        JSONObject json = new JSONObject();
        try {
            json.put("widget_id", WIDGET_ID);
            json.put("link", url);
            json.put("xid", xid);

            json.put("title", title);
            json.put("text", comment);

            // buildAuthToken returns null when nobody is logged in, and org.json's put with a null
            // value removes the key, so an anonymous post sends no auth field.
            json.put("auth", buildAuthToken());
            if (parentComme != null) {
                json.put("parent_id", parentComme.getId());
            }
        } catch (JSONException e) {
            throw new RuntimeException("Failed to create JSON", e);
        }

        API.ApiResponse response = sendRequest(json, Path.COMMENTS, "create");
        if (response != null && response.isSuccessful() && response.getJson() != null) {
            if (response.getJson().has("data")) {
                return JSONUtils.parse(response.getJson().get("data"), Comment.class);
            }
        }

        return null;
    }

    public static boolean voteComment(String url, String xid, Comment comment, boolean isUpvote) {
        JSONObject json = new JSONObject();
        try {
            json.put("widget_id", WIDGET_ID);
            json.put("link", url);
            json.put("xid", xid);

            json.put("id", comment.getId());
            // The vote direction is sent as "up" for an upvote and "dn" otherwise.
            json.put("vote", (isUpvote ? "up" : "dn"));

            json.put("auth", buildAuthToken());
        } catch (JSONException e) {
            throw new RuntimeException("Failed to create JSON", e);
        }

        // The method returns true only when the response's result field reads "success".
        API.ApiResponse response = sendRequest(json, Path.COMMENTS, "vote");
        if (response != null && response.isSuccessful() && response.getJson() != null) {
            String resultJson = response.getJson().get("result").asText();

            if (resultJson.equals("success")) return true;
        }

        return false;
    }

    /**
     * The count defaults to 0 when there is no response, an error field is present, the result is
     * not "success", or data is not a non-empty array.
     */
    public static int getCommentCount(String url, String xid){
        JSONObject json = new JSONObject();
        int commentCount = 0;

        try {
            json.put("widget_id", WIDGET_ID);
            json.put("link", url);
            json.put("xid", xid);
        } catch (JSONException e) {
            throw new RuntimeException("Failed to create JSON", e);
        }

        API.ApiResponse response = sendRequest(json, Path.STREAMS, "get");
        if (response != null && response.isSuccessful() && response.getJson() != null) {
            if (!response.getJson().has("error")) {
                String resultJsonString = response.getJson().get("result").asText();

                if (resultJsonString.equals("success")) {
                    JsonNode dataNode = response.getJson().get("data");

                    // Only the first stream element is read, and its cm2 field supplies the count;
                    // e.g. data [{"cm2":12}] yields 12.
                    if (dataNode.getNodeType() == JsonNodeType.ARRAY && dataNode.size() > 0) {
                        dataNode = dataNode.get(0);

                        if(dataNode.has("cm2"))
                            commentCount = dataNode.get("cm2").asInt();
                    }
                }
            }

        }
        return commentCount;
    }

    private static API.ApiResponse sendRequest(JSONObject requestJson, Path path, String method) {
        // Example: Path.COMMENTS with "list" resolves to BASE_URL followed by "comments/list".
        String resolvedUrl = BASE_URL + path.name().toLowerCase(Locale.US)
                + "/" + method;
        // The serialized body and its signature are handed to API.buildSignedUrl as name/value
        // pairs, so the request carries everything in the URL of a GET.
        String url = API.buildSignedUrl(resolvedUrl, "body", requestJson.toString(),
                "signature", computeSignature(requestJson));

        Log.d("Executing " + method + " with url: " + url);
        Log.d("Body: " + requestJson.toString());

        API.ApiResponse parsedResponse = null;

        // An IOException is logged and yields null, which every caller treats as failure.
        HttpClient httpClient = API.getHttpClient();
        try {
            HttpResponse httpResponse = httpClient.execute(new HttpGet(url));
            parsedResponse = new API.ApiResponse(httpResponse);
        } catch (IOException e) {
            Log.e("Failed to load comments", e);
        }

        return parsedResponse;
    }

    private static String computeSignature(JSONObject requestJson) {
        // The signature hashes the exact serialized body followed by APP_KEY, and the same
        // toString output is sent as the body, so the two must match.
        return Digest.hash(requestJson.toString() + APP_KEY);
    }

    /**
     * Returns null when nobody is logged in. Otherwise the token is base64(user JSON) + "_" + Unix
     * seconds + "_" + Digest.sha(APP_KEY + base64 + seconds).
     */
    private static String buildAuthToken() {
        User currentUser = AuthorizationManager.getCurrentUser();
        String auth = null;

        if (currentUser != null) {
            JSONObject userInfo = new JSONObject();
            try {
                userInfo.put("nick", currentUser.getNickname());
                userInfo.put("id", Long.toString(currentUser.getUserId()));
                userInfo.put("email", currentUser.getEmail());

                Log.d(userInfo.toString());
            } catch (JSONException e) {
                Log.w("Failed to create user json", e);
            }

            // Integer division truncates the milliseconds, e.g. 1234567 ms gives "1234".
            String timestamp = Long.toString(System.currentTimeMillis() / 1000); // Get in seconds
            String userString;
            try {
                // Base64.DEFAULT wraps lines and ends with a newline, and that exact string is
                // both signed and placed in the token.
                userString = Base64.encodeToString(userInfo.toString().getBytes("UTF-8"), Base64.DEFAULT);
            } catch (UnsupportedEncodingException e) {
                throw new RuntimeException("UTF-8 not supported", e);
            }

            Log.d("User base64: " + userString);

            String signature = Digest.sha(APP_KEY + userString + timestamp);
            auth = userString + "_" + timestamp + "_" + signature;
        }

        return auth;
    }
}
