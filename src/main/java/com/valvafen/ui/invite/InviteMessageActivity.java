/*
 * Lists the invitations for the signed-in user in a draggable list, with an empty view when there
 * are none and pull-to-refresh that reloads them. loadInvites asks InviteService for the list
 * through InviteListCallback. InviteMessageAdapter draws each invite with the inviter's icon, name
 * and account, its creation time, and accept/reject buttons whose state follows the invite status.
 * Taps on those buttons go to an InviteActionListener that holds that row's invite.
 * respondToInvite sends the invite id and its current status to UserLogic.
 */
package com.valvafen.ui.invite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.TextView;

import com.pelvavan.tools.framework.adapter.BaseHolderAdapter;
import com.pelvavan.tools.supermoney.util.StringUtils;
import com.valvafen.R;
import com.valvafen.logic.InviteService;
import com.valvafen.logic.impl.LogicFactory;
import com.valvafen.logic.impl.request.InviteResponseRequest;
import com.valvafen.model.Invite;
import com.valvafen.model.User;
import com.valvafen.ui.DraggableListView;
import com.valvafen.ui.RegisterActivity;
import com.valvafen.ui.UserIconView;
import com.valvafen.ui.base.FrameActivity;

import java.util.List;

public class InviteMessageActivity extends FrameActivity {
    private InviteService inviteService;
    DraggableListView listView;
    InviteMessageAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.invite_list_layout);
        inviteService = LogicFactory.getInviteService(this);
        listView = ((DraggableListView) findViewById(R.id.list));
        // The list shows the empty view by itself while the adapter has no items.
        listView.setEmptyView(findViewById(R.id.empty));
        listView.setOnRefreshListener(new InviteRefreshListener(this));
        // The first load runs at once; later loads come from the refresh listener set above.
        loadInvites();
    }

    public static void launch(Activity activity) {
        // Same sign-in check as InviteActivity.launch, so this screen opens only for a signed-in
        // user.
        User currentUser = LogicFactory.getUserLogic(activity).getCurrentUser();
        if (currentUser == null) {
            RegisterActivity.start(activity);
            return;
        }
        Intent i = new Intent(activity, InviteMessageActivity.class);
        activity.startActivity(i);
    }

    final void loadInvites() {
        inviteService.loadInvites(new InviteListCallback(this));
    }

    /**
     * Caches a row's child views so bindView does not look them up again on each bind.
     */
    private class InviteViewHolder {
        TextView titleView;
        TextView acceptView;
        TextView rejectView;
        TextView createTimeView;
        UserIconView iconView;
    }

    class InviteMessageAdapter extends BaseHolderAdapter<Invite, InviteViewHolder> {
        public InviteMessageAdapter(List<Invite> list) {
            super(
                    InviteMessageActivity.this,
                    R.layout.invite_item_layout,
                    list);
        }

        @Override
        protected InviteViewHolder createHolder(View convertView) {
            InviteViewHolder holder = new InviteViewHolder();
            holder.titleView = findTextView(convertView, R.id.title);
            holder.acceptView = findTextView(convertView, R.id.accept);
            holder.rejectView = findTextView(convertView, R.id.reject);
            holder.createTimeView = findTextView(convertView, R.id.create_time);
            holder.iconView = (UserIconView) convertView
                    .findViewById(R.id.user_icon);
            return holder;
        }

        @Override
        protected void bindView(View convertView, final InviteViewHolder viewHolder,
                final int position) {
            final Invite invite = getItem(position);
            User inviter = invite.getInviter();
            String name = inviter.getName();
            String master = inviter.getAccount();
            // With name "Ann" and account "ann01" the title is "Ann<ann01>"; an empty or null
            // account leaves only the name.
            if (StringUtils.isNotEmpty(master)) {
                name = name + "<" + master + ">";
            }
            viewHolder.titleView.setText(name);
            // Status 0 enables both buttons, 1 disables accept and hides reject, 2 disables
            // reject; any other status changes neither button's state, text or visibility.
            switch (invite.getStatus()) {
                case 0:
                    viewHolder.acceptView.setEnabled(true);
                    viewHolder.rejectView.setEnabled(true);
                    viewHolder.rejectView.setText(R.string.invite_reject);
                    viewHolder.acceptView.setText(R.string.invite_accept);
                    viewHolder.rejectView.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    viewHolder.acceptView.setEnabled(false);
                    viewHolder.rejectView.setVisibility(View.GONE);
                    viewHolder.acceptView.setText(R.string.invite_accepted);
                    viewHolder.rejectView.setVisibility(View.GONE);
                    break;
                case 2:
                    // The accept text is set again here, since the view may hold the accepted
                    // label from an earlier bind.
                    viewHolder.acceptView.setText(R.string.invite_accept);
                    viewHolder.acceptView.setEnabled(true);
                    viewHolder.rejectView.setEnabled(false);
                    viewHolder.rejectView.setText(R.string.invite_rejected);
                    viewHolder.rejectView.setVisibility(View.VISIBLE);
                    break;
            }
            // A new listener is made on each bind, so it holds this row's invite rather than one
            // bound earlier; both buttons share it.
            View.OnClickListener clickListener = new InviteActionListener(this, invite);

            viewHolder.iconView.setUser(inviter);
            // Shows the creation time as year/month/day followed by hour and minute.
            viewHolder.createTimeView.setText(DateFormat.format("yyyy/MM/dd kk:mm", invite.getCreateTime()));
            viewHolder.rejectView.setOnClickListener(clickListener);
            viewHolder.acceptView.setOnClickListener(clickListener);
        }
    }

    private void respondToInvite(Invite invite) {
        // The Invite's current status is sent as the response value together with its id.
        LogicFactory.getUserLogic(this).respondToInvite(
                new InviteResponseRequest.Params(invite.getId(), invite
                        .getStatus()), new InviteResponseCallback(this, this));
    }
}
