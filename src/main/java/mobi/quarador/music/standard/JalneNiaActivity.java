/*
 * Shows a vertical list backed by JalneNiaAdapter and, if the network check passes, loads its
 * items off the main thread. JalneniaLoader's loadJalnenia runs on the RxJava io scheduler. Its
 * callback switches back to the UI thread to hide the progress bar and replace the adapter's
 * items.
 */
package mobi.quarador.music.standard;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.listeners.BaseHeaderActivity;

import quarador.android.a883.R;

import app.jalnenia.JalneniaLoader;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.jalnenia.JalneNiaAdapter;

public class JalneNiaActivity extends BaseHeaderActivity{

	public JalneNiaAdapter adapter;

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);  
		setContentView(R.layout.jalnenia_main);
		setHeaderTitle(R.string.menu_jalnenia);
		RecyclerView listView = (RecyclerView) findViewById(R.id.user_scroe_listView);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(JalneNiaActivity.this, RecyclerView.VERTICAL, false);
		listView.setLayoutManager(linearLayoutManager);
		adapter = new JalneNiaAdapter(this);
		listView.setAdapter(adapter);
    	// When the network check fails, no load starts, so the list stays empty and this code
    	// never hides the progress bar.
    	if (SysApplication.instance.checkNetworkWithToast(true))
    		Completable.fromAction((new JalneniaLoader(resultList -> runOnUiThread(() -> {
				findViewById(R.id.progressBar).setVisibility(View.GONE);
				// Clearing before addAll replaces the items instead of appending.
				// notifyDataSetChanged then redraws every row, since no finer change is reported.
				adapter.items.clear();
				adapter.items.addAll(resultList);
				adapter.notifyDataSetChanged();
				})))::loadJalnenia)
				.subscribeOn(Schedulers.io())
				.subscribe();
	}

}
