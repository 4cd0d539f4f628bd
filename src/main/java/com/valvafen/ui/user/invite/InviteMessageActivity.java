/*
 * Lists the invitations the user has received, with pull-to-refresh, and lets each one be accepted
 * or rejected. onSuccess asks the setting logic for the list; it runs at creation and on every
 * pull, through MessageRefreshListener. MessagesCallback creates MessageAdapter on the first
 * result and replaces its items after that. A row button goes through AcceptRejectClickListener to
 * respond. AcceptInviteCallback then reloads the list and leaves the screen.
 */
package com.valvafen.ui.user.invite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.TextView;

import com.pelvavan.tools.framework.adapter.BaseItemAdapter;
import com.pelvavan.tools.supermoney.util.StringUtils;
import com.valvafen.R;
import com.valvafen.logic.ApiService;
import com.valvafen.logic.impl.LogicProvider;
import com.valvafen.logic.impl.request.HandleInviteRequest;
import com.valvafen.model.Invitation;
import com.valvafen.model.User2;
import com.valvafen.ui.DraggableListView;
import com.valvafen.ui.base.FrameActivity;
import com.valvafen.ui.user.RegisterEmailActivity;
import com.valvafen.ui.view.UserIconView;

import java.util.List;

public class InviteMessageActivity extends FrameActivity {
    /**
     * Package-private so MessagesCallback can end the refresh and attach the adapter.
     */
    DraggableListView listView;
    private ApiService messageLogic;
    /**
     * Stays null until the first successful load; MessagesCallback uses that to decide between
     * creating and reusing it.
     */
    MessageAdapter adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.invite_list_layout);
        messageLogic = LogicProvider.getSettingLogic(this);
        listView = (DraggableListView) findViewById(R.id.list);
        // The empty view shows while the list has no items, including before the first load
        // returns.
        listView.setEmptyView(findViewById(R.id.empty));
        listView.setOnRefreshListener(new MessageRefreshListener(this));
        onSuccess();
    }

    /**
     * Entry point that needs a logged-in user; without one it opens email registration.
     */
    public static void launch(Activity activity) {
        if (LogicProvider.getUserLogic(activity).getUser() != null) {
            activity.startActivity(new Intent(activity, InviteMessageActivity.class));
        } else {
            RegisterEmailActivity.start(activity);
        }
    }


    /**
     * Shared by the first load and every pull-to-refresh, each sending a new list request.
     */
    final void onSuccess() {
        messageLogic.listTasks(new MessagesCallback(this));
    }

    /**
     * Sends only the invitation id and its new state, 1 for accept or 2 for reject.
     */
    void respond(Invitation invitation) {
        LogicProvider.getUserLogic(this)
                .postProfileAction(
                        new HandleInviteRequest.HandleInviteParams(invitation.getInvitationId(), invitation.getState()),
                        new AcceptInviteCallback(this, this));
    }

    /**
     * Caches a row's views so bindView does not look them up again on every bind.
     */
    private class ViewHolder {
        TextView titleView;
        TextView acceptButton;
        TextView rejectButton;
        TextView timeView;
        UserIconView iconView;
    }

    /**
     * An inner class, so getInviteActivity can hand listeners the enclosing activity.
     */
    class MessageAdapter extends BaseItemAdapter<Invitation, ViewHolder> {

        public MessageAdapter(List<Invitation> invitations) {
            super(InviteMessageActivity.this, R.layout.invite_item_layout, invitations);
        }

        InviteMessageActivity getInviteActivity() {
            return InviteMessageActivity.this;
        }

        @Override
        protected ViewHolder createHolder(View contentView) {
            ViewHolder holder = new ViewHolder();
            holder.titleView = findTextView(contentView, R.id.title);
            holder.acceptButton = findTextView(contentView, R.id.accept);
            holder.rejectButton = findTextView(contentView, R.id.reject);
            holder.timeView = findTextView(contentView, R.id.create_time);
            holder.iconView = (UserIconView) contentView.findViewById(R.id.user_icon);
            return holder;
        }

        @Override
        protected void bindView(View view, ViewHolder holder, int position) {
            // The title is the sender's name, followed by the email in angle brackets when the
            // email is not empty; e.g. name N and email E give "N<E>".
            Invitation invitation = getItem(position);
            User2 sender = invitation.getSender();
            String name = sender.getDecodeName();
            String email = sender.getEmail();
            if (StringUtils.isNotEmpty(email)) {
                name += "<" + email + ">";
            }
            holder.titleView.setText(name);
            // Rows are recycled, so each state sets what it shows. 0 (pending) enables both
            // buttons. 1 (accepted) disables accept and hides reject. 2 (rejected) disables reject
            // but keeps accept enabled, so the invitation can still be accepted. Any other state
            // keeps the recycled row's previous settings.
            switch (invitation.getState()) {
                case 0:
                    holder.acceptButton.setEnabled(true);
                    holder.rejectButton.setEnabled(true);
                    holder.rejectButton.setText(R.string.invite_reject);
                    holder.acceptButton.setText(R.string.invite_accept);
                    holder.rejectButton.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    holder.acceptButton.setEnabled(false);
                    holder.rejectButton.setVisibility(View.GONE);
                    holder.acceptButton.setText(R.string.invite_accepted);
                    holder.rejectButton.setVisibility(View.GONE);
                    break;
                case 2:
                    holder.acceptButton.setText(R.string.invite_accept);
                    holder.acceptButton.setEnabled(true);
                    holder.rejectButton.setEnabled(false);
                    holder.rejectButton.setText(R.string.invite_rejected);
                    holder.rejectButton.setVisibility(View.VISIBLE);
                    break;
            }
            // A new listener is built on each bind, so a recycled row always acts on the
            // invitation it now shows.
            AcceptRejectClickListener onClickListener = new AcceptRejectClickListener(this,
                    invitation);
            holder.iconView.setUserIcon(sender);
            // Formats the creation time as year/month/day with a 24-hour hour and minutes.
            holder.timeView.setText(DateFormat.format("yyyy/MM/dd kk:mm", invitation.getCreateTime()));
            holder.rejectButton.setOnClickListener(onClickListener);
            holder.acceptButton.setOnClickListener(onClickListener);
        }
    }
}
