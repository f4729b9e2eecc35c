/*
 * Bound to one activity, one content object and one author name. On success with a JSONObject, it
 * writes the JSON text into the content's article and shows it through callSwitchTranslate. In
 * every case the translate button returns and its progress bar goes.
 */
package app.music.core.ui;

import android.view.View;

import app.api.ApiCallback;

import io.swagger.client.dalbevia.model.DalbeViaContent;

import mobi.quarador.music.standard.DalbeViaSingleActivity;

import org.json.JSONObject;

/**
 * Result of translating the open fan post: the translated article replaces the content and is
 * shown; later taps switch between original and translation without asking again.
 */
public class TranslateCallback implements ApiCallback {
    public final DalbeViaSingleActivity activity;
    public final DalbeViaContent content;
    public final String authorDisplayName;

    public TranslateCallback(DalbeViaSingleActivity activity, DalbeViaContent content, String authorDisplayName) {
        this.activity = activity;
        this.content = content;
        this.authorDisplayName = authorDisplayName;
    }

    @Override
    public void onSuccess(Object object) {
        if (object instanceof JSONObject) {
            // The whole JSON object, turned into text, becomes the article.
            content.setArticle(object.toString());
            DalbeViaSingleActivity.callSwitchTranslate(activity, content, authorDisplayName);
            // setOnClickListener replaces the listener that started the request, so later taps
            // call callSwitchTranslate instead of sending a new request.
            activity.tvTranslate.setOnClickListener(
                    view -> DalbeViaSingleActivity.callSwitchTranslate(activity, content, authorDisplayName));
        }
        // Also runs when a success carries no JSONObject, which then only restores the button.
        activity.tvTranslate.setVisibility(View.VISIBLE);
        activity.pbTranslate.setVisibility(View.GONE);
    }

    @Override
    public void onError(Object error) {
        activity.tvTranslate.setVisibility(View.VISIBLE);
        activity.pbTranslate.setVisibility(View.GONE);
    }
}
