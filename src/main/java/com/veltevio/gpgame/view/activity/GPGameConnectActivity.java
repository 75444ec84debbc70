/*
 * Turns a page name and a JSON parameter string into the intent of an app screen. onCreate reads
 * the "page_name" and "page_params" extras, createTargetIntent maps the name onto one activity and
 * copies the parameters that screen needs into extras, and onCreate starts it. The activity then
 * finishes whether or not a screen was found. An unknown or missing name just closes it, and
 * createTargetIntent is also public for callers that only want the intent.
 */
package com.veltevio.gpgame.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.veltevio.gpgame.module.detail.DetailActivity;
import com.veltevio.gpgame.module.open.view.activity.OpenTestServerActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Opens an app page named by a web page or a game: "page_name" and its "page_params" (JSON)
 * become the page's intent. It shows nothing itself.
 */
public class GPGameConnectActivity extends BaseActivity {

    /**
     * The intent of the named page, or null for a name this app does not have. Params are a JSON
     * object string, possibly empty.
     */
    public static Intent createTargetIntent(Context context, String pageName, String pageData) {
        JSONObject params;
        try {
            // Null or empty data and malformed JSON all fall back to an empty object, so each
            // optString below yields "" and each optInt its default.
            params = TextUtils.isEmpty(pageData) ? new JSONObject() : new JSONObject(pageData);
        } catch (JSONException e) {
            params = new JSONObject();
        }
        // intent stays null when no branch matches, and the caller then starts nothing.
        Intent intent = null;
        // Names are compared case-sensitively, with the literal on the left so a null pageName
        // matches no branch instead of throwing.
        if ("game_detail".equals(pageName)) {
            intent = new Intent(context, DetailActivity.class);
            intent.putExtra("INTENT_KEY_DETAIL_PKG_NAME", params.optString("pkg_name"));
        } else if ("game_gift_list".equals(pageName)) {
            intent = new Intent(context, AGameGiftListActivity.class);
            intent.putExtra("A_GAME_GIFTS_PACKAGE_NAME", params.optString("pkg_name"));
            intent.putExtra("A_GAME_GIFTS_APP_NAME", params.optString("app_name"));
        } else if ("gift_center".equals(pageName)) {
            intent = new Intent(context, GiftCenterActivity.class);
        } else if ("my_gift".equals(pageName)) {
            intent = new Intent(context, MyGiftActivity.class);
        } else if ("search".equals(pageName)) {
            intent = new Intent(context, GPSearchMainActivity.class);
            intent.putExtra("search_key_word", params.optString("keyword"));
        } else if ("web".equals(pageName)) {
            intent = new Intent(context, SimpleWebViewActivity.class);
            intent.putExtra("webview_url", params.optString("url"));
            intent.putExtra("webview_title", params.optString("title"));
        } else if ("subject".equals(pageName)) {
            intent = new Intent(context, SubjectActivity.class);
            // A missing type gives 2. For example, {} yields 2 and {"type":5} yields 5.
            intent.putExtra("INTENT_KEY_SUBJECT_TYPE", params.optInt("type", 2));
        } else if ("action".equals(pageName)) {
            intent = new Intent(context, ActionActivity.class);
        } else if ("game_rank".equals(pageName)) {
            intent = new Intent(context, GPGameRankActivity.class);
        } else if ("open_server".equals(pageName)) {
            intent = new Intent(context, OpenTestServerActivity.class);
            // A missing open_type gives 0.
            intent.putExtra("open_type", params.optInt("open_type", 0));
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Either extra may be absent. A null name matches no branch, and null params become an
        // empty object.
        Intent target = createTargetIntent(this, getIntent().getStringExtra("page_name"), getIntent().getStringExtra("page_params"));
        if (target != null) {
            startActivity(target);
        }
        // finish runs on every path, so this activity does not stay in the back stack behind the
        // screen it opened.
        finish();
    }
}
