/*
 * Lists inbox messages with the action row layout, inflating rows through the given activity's
 * layout inflater and handing each ActionHolder this adapter. Binding passes the message and its
 * position to ActionHolder.bindModel, which does all the row work. The list is read by reference,
 * so changes to it need a notify call.
 */
package app.dalbevia.adapter;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import quarador.android.a883.R;

import io.swagger.client.inbox.model.InboxMessage;

import java.util.List;

import mobi.quarador.music.standard.mainView.viewHolder.ActionHolder;

public class InboxActionAdapter extends RecyclerView.Adapter {
    public List<InboxMessage> messages;
    public Activity activity;

    public InboxActionAdapter(Activity activity, List<InboxMessage> messages) {
        this.activity = activity;
        this.messages = messages;
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ActionHolder(this, activity.getLayoutInflater().inflate(R.layout.notzz_action_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ActionHolder.class.cast(holder).bindModel(messages.get(position), position);
    }
}
