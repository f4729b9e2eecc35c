/*
 * Handles a translation response for one post's content. A JSON result replaces the content's
 * article and shows the translation through the holder. It also rebinds the translate button, so
 * later taps toggle with the same time and language. Any other result, or an error, only shows the
 * button again and hides the spinner.
 */
package app.dalbevia.callback;

import android.view.View;

import app.api.ApiCallback;

import io.swagger.client.dalbevia.model.DalbeViaContent;

import mobi.quarador.music.standard.mainView.viewHolder.DalbeViaHolder;

import org.json.JSONObject;

public class TranslateCallback implements ApiCallback {
	public final DalbeViaHolder holder;
	public final DalbeViaContent content;
	public final long time;
	public final String language;

	public TranslateCallback(DalbeViaHolder holder, DalbeViaContent content, long time, String language) {
		this.holder = holder;
		this.content = content;
		this.time = time;
		this.language = language;
	}

	@Override
	public void onSuccess(Object object) {
		// A non-JSON result leaves the content untouched but still restores the button below.
		if(object instanceof JSONObject) {
			JSONObject jso = (JSONObject) object;
			content.setArticle(jso.toString());
			DalbeViaHolder.toggleTranslationFromHolder(holder, time, content, language);
			holder.tvTranslate.setOnClickListener(view -> DalbeViaHolder.toggleTranslationFromHolder(holder, time, content, language));
		}
		holder.tvTranslate.setVisibility(View.VISIBLE);
		holder.pbTranslate.setVisibility(View.GONE);
	}

	@Override
	public void onError(Object error) {
		holder.tvTranslate.setVisibility(View.VISIBLE);
		holder.pbTranslate.setVisibility(View.GONE);
	}
}
