package app.dalbevia.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import quarador.android.a883.R;

import io.swagger.client.inbox.model.InboxMessage;

import java.util.List;

import mobi.quarador.music.standard.mainView.viewHolder.BoostHolder;

/**
 * Lists boost-history inbox messages in BoostHolder rows. The list is kept by reference, so the
 * caller must notify after changing it.
 */
public class BoostHistoryAdapter extends RecyclerView.Adapter {
    public List<InboxMessage> messages;
    public BoostHistoryAdapter(List<InboxMessage> messages) {
        this.messages=messages;
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent's context is used so the inflated views pick up the theme of the hosting
        // screen.
        return new BoostHolder(this, LayoutInflater.from(parent.getContext()).inflate(R.layout.boost_history_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BoostHolder.class.cast(holder).bindModel(messages.get(position),position);
    }
}
