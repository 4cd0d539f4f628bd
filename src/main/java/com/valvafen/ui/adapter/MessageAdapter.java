/*
 * Feeds a chat list of ChatMessage items, choosing for each message one of nine row layouts and
 * filling it with text, an image, a voice entry or a table of bill records. getItemViewType picks
 * the layout from three things: the sender (the current user or anyone else), the message type
 * and, for type 1, a modeType value in the JSON extra data. getView calls it again and then binds
 * by message type. The two share the mode field, so type 1 binding relies on getItemViewType
 * having just run for the same position. Click listeners built while binding call back into the
 * adapter to open other screens or request ticket and sound details.
 */
package com.valvafen.ui.adapter;

import com.valvafen.logic.impl.ApiLogicImpl;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.pelvavan.tools.supermoney.util.MoneyFormat;
import com.pelvavan.tools.supermoney.util.StringUtils;
import com.pelvavan.tools.supermoney.util.DateUtils;
import com.valvafen.CustomApplication;
import com.valvafen.R;
import com.valvafen.AppLog;
import com.valvafen.logic.ApiService;
import com.valvafen.logic.ProfileLogic;
import com.valvafen.logic.impl.LogicProvider;
import com.valvafen.logic.impl.request.StorageCredentials;
import com.valvafen.model.BillRecord;
import com.valvafen.model.ChatMessage;
import com.valvafen.ui.HomeActivity;
import com.valvafen.ui.record.PieActivity;
import com.valvafen.ui.task.WriteRecordDetailActivity;
import com.valvafen.ui.view.AlignTextView;
import com.valvafen.utils.IconResolver;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageAdapter extends BaseAdapter {

    /**
     * Type ids returned by getItemViewType; -1 is the value a ListView treats as an item whose
     * view is never recycled, and the ids 0 to 8 must stay below VIEW_TYPE_COUNT.
     */
    public static final int TYPE_INVALID = -1;
    public static final int TYPE_SENT_MESSAGE = 0;
    public static final int TYPE_SENT_PICTURE = 1;
    public static final int TYPE_SENT_VOICE = 2;
    public static final int TYPE_RECEIVED_MESSAGE = 3;
    public static final int TYPE_RECEIVED_PICTURE = 4;
    public static final int TYPE_RECEIVED_VOICE = 5;

    /**
     * TYPE_SINGLE_BUTTON serves type 11 messages and TYPE_RECEIVED_SINGLE_BUTTON serves received
     * type 4 messages; both inflate the same layout but keep separate recycle pools.
     */
    private static final int TYPE_SINGLE_BUTTON = 6;

    // ============== 账单消息类型 ===============//
    private static final int TYPE_RECORD = 7;
    private static final int TYPE_RECEIVED_SINGLE_BUTTON = 8;
    /**
     * Must cover every id from 0 to 8, since a ListView keeps one recycle pool per view type,
     * indexed by the id.
     */
    private static final int VIEW_TYPE_COUNT = 9;
    private static final int VIEW_TYPE_LIMIT = 9;

    /**
     * Ten TableRow objects made by initRecordHolder, shared by the whole adapter and replaced each
     * time a record row is inflated; bindRecordListMessage reads one per shown record, so its
     * index must stay below ten.
     */
    private ArrayList<TableRow> tableRows;

    /**
     * Holds the modeType read by the last getItemViewType. A message without modeType gets 0.
     */
    private int mode;

    /**
     * Cast from the constructor argument, so passing any other Activity throws ClassCastException;
     * the listeners and callbacks in this package read it directly to start screens.
     */
    HomeActivity activity;
    /**
     * Held by reference: the mutators below change this list in place and then call
     * notifyDataSetChanged so the list view redraws.
     */
    private List<ChatMessage> messages;

    private ImageLoader imageLoader;

    private DisplayImageOptions displayOptions;
    /**
     * Read once in the constructor; a message whose sender id equals it is drawn as sent, any
     * other as received.
     */
    private long currentUserId;
    private LayoutInflater inflater;
    private ApiService requestLogic;
    private ProfileLogic dataLogic;

    @Override
    public Object getItem(int position) {
        return getMessage(position);
    }

    /**
     * Reads the default user id and the image loader up front, so the user logic must already have
     * a default user. The display options show the default ticket icon while loading, for an empty
     * URI and on failure, cache in memory and on disk, and round corners with radius 10.
     */
    public MessageAdapter(Activity activity, List<ChatMessage> messages) {
        super();
        this.activity = (HomeActivity) activity;
        this.messages = messages;
        dataLogic = LogicProvider.getUserLogic(this.activity);
        requestLogic = LogicProvider.getSettingLogic(this.activity);
        this.currentUserId = dataLogic.getDefaultUser().getUserId();
        inflater = LayoutInflater.from(this.activity);
        imageLoader = ((CustomApplication) this.activity
                .getApplicationContext()).getImageLoader();
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_ticket_icon)
                .showImageForEmptyUri(R.drawable.default_ticket_icon)
                .showImageOnFail(R.drawable.default_ticket_icon)
                .cacheInMemory(true).cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer(10)).build();
    }

    /**
     * Drops the ten oldest messages only when more than twenty are held: with 21 messages, 21 - 10
     * = 11 > 10, so ten are removed and eleven remain; with 20 nothing changes.
     */
    public void trimMessages() {
        if ((messages.size() - 10) > 10) {
            // drop the ten oldest messages
            for (int i = 0; i < 10; i++) {
                messages.remove(0);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * The held list is cleared before copying, so passing that same list as newMessages leaves it
     * empty; a null held list is replaced by a new one.
     */
    public void resetMessages(List<ChatMessage> newMessages) {
        if (messages != null) {
            messages.clear();
        } else {
            messages = new ArrayList<ChatMessage>();
        }

        messages.addAll(newMessages);
        notifyDataSetChanged();
    }

    public void addMessage(ChatMessage msg) {
        // New messages go to the end, so the highest position is the newest.
        messages.add(msg);
        notifyDataSetChanged();
    }

    /**
     * Accepts null or empty input, which leaves the list empty, but expects the held list to be
     * non-null.
     */
    public void replaceMessages(List<ChatMessage> newMessages) {
        messages.clear();
        if (newMessages != null && newMessages.size() > 0) {
            for (int i = 0; i < newMessages.size(); i++) {
                messages.add(newMessages.get(i));
            }
        }

        notifyDataSetChanged();
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the list, unlike getItemViewType,
     * which checks the bound first.
     */
    public ChatMessage getMessage(int position) {
        return this.messages.get(position);
    }

    /**
     * Ids are positions, so an id changes whenever messages are trimmed or replaced.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * A recycled convertView comes from the same type's pool, so its tagged ViewHolder already has
     * the fields that type's binding needs.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // This call also sets mode for this position, which the type 1 branches below depend on.
        int itemViewType = getItemViewType(position);
        // An ignored row gets an empty View with no timestamp and is never handed back for reuse.
        if (itemViewType == TYPE_INVALID) {
            return new View(activity);
        }
        ViewHolder viewHolder;
        // Each case inflates the type's layout, stores the new holder as its tag and lets the
        // matching init method look up only the views that layout has.
        if (convertView == null) {
            viewHolder = new ViewHolder();

            switch (itemViewType) {
                case TYPE_SENT_MESSAGE:
                    convertView = inflater.inflate(
                            R.layout.row_sent_message_layout, parent, false);
                    convertView.setTag(viewHolder);
                    initTextHolder(viewHolder, convertView);
                    break;
                case TYPE_SENT_PICTURE:
                    convertView = inflater.inflate(R.layout.row_sent_picture,
                            parent, false);
                    convertView.setTag(viewHolder);
                    initPictureHolder(viewHolder, convertView);
                    break;

                case TYPE_SENT_VOICE:
                    convertView = inflater.inflate(R.layout.row_sent_voice,
                            parent, false);
                    convertView.setTag(viewHolder);
                    initVoiceHolder(viewHolder, convertView);
                    break;

                case TYPE_RECEIVED_MESSAGE:
                    convertView = inflater.inflate(
                            R.layout.row_received_message_layout, parent, false);
                    convertView.setTag(viewHolder);
                    initTextHolder(viewHolder, convertView);
                    break;

                case TYPE_RECEIVED_PICTURE:
                    convertView = inflater.inflate(R.layout.row_received_picture,
                            parent, false);
                    convertView.setTag(viewHolder);
                    initPictureHolder(viewHolder, convertView);
                    break;

                case TYPE_RECEIVED_VOICE:
                    convertView = inflater.inflate(R.layout.row_received_voice,
                            parent, false);
                    convertView.setTag(viewHolder);
                    initVoiceHolder(viewHolder, convertView);
                    break;
                case TYPE_SINGLE_BUTTON:
                    convertView = inflater.inflate(
                            R.layout.row_received_singlebutton_message_layout,
                            parent, false);
                    convertView.setTag(viewHolder);
                    initSingleButtonHolder(viewHolder, convertView);
                    break;

                // ===================== 账单消息类型 ================================
                case TYPE_RECORD:
                    convertView = inflater.inflate(
                            R.layout.row_record_message_layout, parent, false);
                    convertView.setTag(viewHolder);
                    initRecordHolder(viewHolder, convertView);
                    break;

                case TYPE_RECEIVED_SINGLE_BUTTON:
                    convertView = inflater.inflate(
                            R.layout.row_received_singlebutton_message_layout,
                            parent, false);
                    convertView.setTag(viewHolder);
                    initSingleButtonHolder(viewHolder, convertView);
                    break;

                default:
                    break;
            }

            // Logged only when a row is inflated, not when one is reused.
            AppLog.info("create convertView type=" + itemViewType);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Binding goes by message type and mirrors getItemViewType: text types use the text
        // holder, 11 the single-button holder, 4 the received single-button holder and 5 and 10
        // the record holder. Type 1 splits on mode, 0 for a picture and 1 for voice.
        final ChatMessage message = getMessage(position);

        if (message != null) {
            int msgType = message.getType();

            if (msgType == 0) {

                // The text is logged before and after binding, showing what a recycled view held
                // and what it now shows.
                AppLog.info(viewHolder.messageText.getText().toString());
                bindTextMessage(viewHolder, message, parent);
                AppLog.info(viewHolder.messageText.getText().toString());

            } else if (msgType == 1 && mode == 0) {
                // 图片类型的消息
                bindPictureMessage(viewHolder, message, parent);

            } else if (msgType == 11) {
                // 用户发起的对账消息
                bindUserMessage(viewHolder, message, parent);

            } else if (msgType == 1 && mode == 1) {
                // 语音的消息
                bindVoiceMessage(viewHolder, message, parent);

            } else if (msgType == 9 || msgType == 6) {
                bindTextMessage(viewHolder, message, parent);

            } else if (msgType == 2) {
                bindTextMessage(viewHolder, message, parent);

            } else if (msgType == 4) {
                // 可查看账单时的回复信息
                bindTimeMessage(viewHolder, message, parent);

            } else if (msgType == 3) {
                bindTextMessage(viewHolder, message, parent);

            } else if (msgType == 5) {
                // 账单列表
                bindRecordListMessage(viewHolder, message, parent);

            } else if (msgType == 10) {
                // 账单列表
                bindRecordListMessage(viewHolder, message, parent);

            } else if (msgType == 15) {
                bindTextMessage(viewHolder, message, parent);
            }
            else if (msgType == 14) {
                bindTextMessage(viewHolder, message, parent);
            }

        }

        // Looked up on every call rather than kept in ViewHolder.
        final TextView timeview = (TextView) convertView
                .findViewById(R.id.timestamp);

        // The first row always shows its time. A later row hides it when
        // DateUtils.isWithinTolerance finds it close in time to the previous message, so a burst
        // of messages shares one timestamp. Both states are set explicitly because the view may be
        // recycled.
        if (position == 0) {
            timeview.setText(com.valvafen.utils.DateUtils.formatSmartDate(new Date(message
                    .getCreateTime())));
            timeview.setVisibility(View.VISIBLE);
        } else {
            // show time stamp only if not close in time to the previous message
            ChatMessage prevMessage = getMessage(position - 1);
            if ((prevMessage != null && com.valvafen.utils.DateUtils.isWithinTolerance(
                    message.getCreateTime(), prevMessage.getCreateTime()))) {
                timeview.setVisibility(View.GONE);
            } else {
                timeview.setText(com.valvafen.utils.DateUtils.formatSmartDate(new Date(message
                        .getCreateTime())));
                timeview.setVisibility(View.VISIBLE);
            }
        }

        return convertView;
    }

    /**
     * Binds a received type 4 message. The click listener is cleared first because the row may be
     * recycled from another message, and set again only when the JSON extra data has startTime; a
     * JSON error is logged and the content is still shown.
     */
    private void bindTimeMessage(final ViewHolder holder,
                                 ChatMessage message, ViewGroup parent) {
        String content;
        holder.messageContainer.setOnClickListener(null);
        if (message.getExtraData() != null) {
            String extraData = message.getExtraData();
            // A new Calendar for each bind, so each listener keeps its own date.
            final Calendar calendar = Calendar.getInstance();
            try {
                JSONObject data = new JSONObject(extraData);
                if (data.has("dateType")) {
                    int dateType = data.getInt("dateType");
                }
                if (data.has("startTime")) {
                    long startTime = data.getLong("startTime");
                    // The click opens the pie chart for the year and month of this startTime.
                    calendar.setTimeInMillis(startTime);
                    holder.messageContainer
                            .setOnClickListener(new YearMonthClickListener(this, calendar));
                }
            } catch (JSONException e) {
                AppLog.errorObject(e);
            }

            content = message.getContent();
            holder.messageText.setText(content);
        }

    }

    /**
     * Shows the content only; text rows have no listeners or extra views to reset.
     */
    private void bindTextMessage(ViewHolder holder,
                                 ChatMessage message, View parent) {
        String content;
        content = message.getContent();
        holder.messageText.setText(content);
    }

    // 用户发起的对账消息
    private void bindUserMessage(ViewHolder holder,
                                 ChatMessage message, View parent) {
        int msgType = message.getType();
        String content;
        String extraData = message.getExtraData();
        // Cleared for recycled rows, then set only when extraData has a uid, which
        // RecordDetailClickListener opens as a record detail; the content is shown either way.
        holder.messageContainer.setOnClickListener(null);
        if (extraData != null) {
            try {
                JSONObject data = new JSONObject(extraData);
                if (data.has("uid")) {
                    String uid = data.getString("uid");
                    holder.messageContainer.setOnClickListener(new RecordDetailClickListener(this, msgType, uid));
                }
            } catch (JSONException e) {
                AppLog.errorObject(e);
            }
        }
        // 显示该消息的内容(数据库对象中的消息内容)
        content = message.getContent();
        holder.messageText.setText(content);
    }

    /**
     * The play icon is set for every sender, but only rows from other senders get the relative
     * time in dateText. The click listener is attached on every bind.
     */
    private void bindVoiceMessage(ViewHolder holder,
                                  ChatMessage message, View parent) {
        if (message.getExtraData() != null) {
            // 显示该消息的内容（数据库对象中消息内容）
            String content = message.getContent();
            if (message.getSenderId() != currentUserId) {
                final String text = formatDuration(message.getCreateTime());
                holder.messageText.setText(content);
                holder.soundIcon.setImageResource(R.drawable.ico_play_send);
                holder.dateText.setText(text);
            } else {
                holder.messageText.setText(content);
                holder.soundIcon.setImageResource(R.drawable.ico_play_send);
            }
        }
        holder.soundContainer.setOnClickListener(new ReplyClickListener(this, message));
    }

    /**
     * Turns the time elapsed since postdate into relative text wrapped in the task_time_duration
     * string; a message created 90 seconds ago passes a diff of 90000 ms.
     */
    private String formatDuration(long postdate) {
        long diff = System.currentTimeMillis() - postdate;
        String time = DateUtils.formatRelativeTime(
                activity, diff);
        return activity
                .getString(R.string.task_time_duration, time);
    }

    /**
     * Sets the search click listener on every bind. With extraData, up to ten parsed records are
     * added as new item views to the cleared table and a summary replaces the content; without it
     * the table is hidden and the content shown as is.
     */
    private void bindRecordListMessage(ViewHolder viewHolder,
                                       ChatMessage message, ViewGroup parent) {
        String extraData = message.getExtraData();
        String content = message.getContent();

        viewHolder.detailView.setOnClickListener(new RecordSearchClickListener(this, activity, content, extraData));

        // Cleared first because a recycled row still holds the previous message's items.
        viewHolder.recordContainer.removeAllViews();
        if (extraData != null) {

            // A null content hides the text line, but the table stays visible.
            if (content == null) {
                viewHolder.messageText.setVisibility(View.GONE);
                viewHolder.recordContainer.setVisibility(View.VISIBLE);
            } else {
                viewHolder.messageText.setVisibility(View.VISIBLE);
                viewHolder.recordContainer.setVisibility(View.VISIBLE);
            }
            // Parse errors give a shorter or empty list rather than an exception.
            List<BillRecord> records = parseRecords(extraData, activity);
            for (int i1 = 0; i1 < records.size(); i1++) {
                BillRecord record = records.get(i1);
                // i1 is at most 9 because of the break below, matching the ten rows in tableRows.
                viewHolder.row = tableRows.get(i1);
                // Each record gets a newly inflated item view; the holder's item fields end up
                // pointing at the last one added.
                viewHolder.itemView = TableRow.inflate(activity, R.layout.record_message_item_layout, null);
                viewHolder.nameText = (TextView) viewHolder.itemView.findViewById(R.id.name);
                viewHolder.moneyText = (TextView) viewHolder.itemView.findViewById(R.id.money);
                viewHolder.icon = (ImageView) viewHolder.itemView.findViewById(R.id.icon);
                viewHolder.recordContainer.addView(viewHolder.itemView);

                // Type 0 and type 1 records get different money colours; other types keep the
                // layout's colour, since the item view is new.
                if (record.getType() == 0) {
                    viewHolder.moneyText.setTextColor(Color
                            .parseColor("#252423"));
                } else if (record.getType() == 1) {
                    viewHolder.moneyText.setTextColor(Color
                            .parseColor("#fe6807"));
                }
                viewHolder.moneyText.setText(MoneyFormat.format(record
                        .getMoney()));
                // A non-empty tag is shown in place of the name, but the icon below is still
                // chosen from the name.
                String itemName = record.getTag();
                if (StringUtils.isNotEmpty((CharSequence) itemName)) {
                    viewHolder.nameText.setText(itemName);
                } else {
                    viewHolder.nameText.setText(record.getName());
                }
                // Only the first resolved id is used.
                int[] iconIds = IconResolver.getIconIds(activity, record.getName());
                viewHolder.icon.setImageResource(iconIds[0]);

                // The break comes after the item is added, so items 0 to 9 are shown: ten at most.
                if (i1 >= 9) {
                    break;
                }
            }

            // The count uses the full records.size(), so 25 parsed records read as 25 even though
            // only ten items are shown; with none parsed the text becomes a no-results message
            // around the quoted content.
            StringBuilder builder = new StringBuilder();
            if (records.size() != 0) {
                builder.append("共");
                builder.append(records.size());
                builder.append("条记录包含");
                builder.append("\"" + content + "\"");
            }
            else {
                builder.append("没有搜索到关于");
                builder.append("\"" + content + "\"");
                builder.append("的记录！");
            }

            content = builder.toString();
            viewHolder.messageText.setText(content);

        } else {
            // Without extraData the row shows plain content, hides the table and shows the detail
            // view.
            viewHolder.messageText.setVisibility(View.VISIBLE);
            viewHolder.recordContainer.setVisibility(View.GONE);
            viewHolder.detailView.setVisibility(View.VISIBLE);
            viewHolder.messageText.setText(content);
        }
    }

    /**
     * Reads a JSON array of objects with name, money and type and an optional tag, which is
     * skipped when missing or JSON null. A required key that is missing or not convertible ends
     * parsing with the records read so far: an array whose third element lacks money gives two
     * records, and an unparsable string gives an empty list.
     */
    private List<BillRecord> parseRecords(String extraData,
                                          Context context) {

        ArrayList<BillRecord> recordList = new ArrayList<BillRecord>();
        try {
            JSONArray data = new JSONArray(extraData);
            for (int i = 0; i < data.length(); i++) {
                JSONObject obj = (JSONObject) data.get(i);
                BillRecord parse;
                parse = new BillRecord();
                parse.setName(obj.getString("name"));
                if (!obj.isNull("tag")) {
                    parse.setTag(obj.getString("tag"));
                }
                parse.setMoney(obj.getDouble("money"));
                parse.setType(obj.getInt("type"));
                recordList.add(parse);
            }
        } catch (JSONException e) {

            e.printStackTrace();
        }

        return recordList;
    }

    /**
     * The image URL is the host from ApiLogicImpl.host plus the path from extraData, loaded by the
     * shared ImageLoader with the rounded display options. The ticket container click always gets
     * a UserClickListener, which requests the ticket details by uid.
     */
    private void bindPictureMessage(ViewHolder holder,
                                    ChatMessage message, View parent) {
        String content;
        String path = null;
        if (message.getExtraData() != null) {
            // 显示该消息的内容（数据库对象中消息内容）
            content = message.getContent();
            String extraData = message.getExtraData();
            try {
                JSONObject data = new JSONObject(extraData);
                path = data.getString("path");
            } catch (JSONException e) {
                AppLog.errorObject(e);
            }
            if (message.getSenderId() == currentUserId) {

                final String url = ApiLogicImpl.host("http://server.example", "") + path;
                holder.messageText.setText(content);
                // The image view is set to fill its parent before the load starts.
                holder.picture.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT));
                imageLoader.displayImage(url, holder.picture, displayOptions);

            } else {

                final String url = ApiLogicImpl.host("http://server.example", "") + path;
                holder.messageText.setText(content);
                holder.picture.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT));
                imageLoader.displayImage(url, holder.picture, displayOptions);

            }

        }
        holder.ticketContainer.setOnClickListener(new UserClickListener(this, message));
    }

    /**
     * Text layouts only need the message view.
     */
    private void initTextHolder(ViewHolder holder, View view) {
        holder.messageText = (AlignTextView) view
                .findViewById(R.id.msg);

    }

    /**
     * Also finds the container that bindTimeMessage and bindUserMessage put their click listeners
     * on.
     */
    private void initSingleButtonHolder(ViewHolder holder,
                                        View view) {
        holder.messageText = (AlignTextView) view
                .findViewById(R.id.msg);
        holder.messageContainer = view.findViewById(R.id.msg_container);

    }

    /**
     * The casts run in order, so a failed cast is logged and leaves the later fields null.
     */
    private void initPictureHolder(ViewHolder holder, View view) {
        try {
            holder.picture = (ImageView) view
                    .findViewById(R.id.iv);
            holder.messageText = (AlignTextView) view
                    .findViewById(R.id.text);
            holder.ticketContainer = view.findViewById(R.id.ticket_container);
        } catch (Exception e) {
            AppLog.errorObject(e);
        }
    }


    /**
     * soundContainer is where bindVoiceMessage attaches the playback click.
     */
    private void initVoiceHolder(ViewHolder holder, View view) {
        holder.dateText = (TextView) view
                .findViewById(R.id.datetext);
        holder.soundIcon = (ImageView) view.findViewById(R.id.iv);
        holder.messageText = (AlignTextView) view.findViewById(R.id.text);
        holder.soundContainer = view.findViewById(R.id.sound_container);
    }

    /**
     * Also rebuilds the adapter-wide tableRows with ten new rows, replacing those of any earlier
     * record holder.
     */
    private void initRecordHolder(ViewHolder holder, View view) {
        holder.recordContainer = (TableLayout) view
                .findViewById(R.id.container);
        holder.detailView = view.findViewById(R.id.detail);
        holder.messageText = (AlignTextView) view.findViewById(R.id.text);
        tableRows = new ArrayList<TableRow>();
        for (int i = 0; i < 10; i++) {
            holder.row = new TableRow(activity);
            tableRows.add(holder.row);
        }
    }

    /**
     * Unknown types, type 7, positions past the end and any exception while parsing give
     * TYPE_INVALID. mode is reset to 0 on each call and set only for type 1 messages, so after
     * each call it describes this position.
     */
    @Override
    public int getItemViewType(int position) {
        int type;
        try {
            if (position >= messages.size()) {
                return TYPE_INVALID;
            }

            ChatMessage message = this.messages.get(position);
            this.mode = 0;
            long senderId = message.getSenderId();
            int msgType = message.getType();
            String extraData;
            if (senderId == this.currentUserId) {
                // 发送的消息
                switch (msgType) {
                    case 0:
                    case 2:
                    case 3:
                    case 6:
                    case 9:
                        return TYPE_SENT_MESSAGE;

                    case 11:
                        return TYPE_SINGLE_BUTTON;

                    // Type 1 splits on modeType: 0 or absent gives a picture row and any other
                    // value a voice row, so {"modeType":1} gives TYPE_SENT_VOICE.
                    case 1:
                        // modeType字段：0表示图片识别，1表示语音识别
                        extraData = message.getExtraData();
                        if (extraData != null) {
                            JSONObject data = new JSONObject(extraData);
                            if (data.has("modeType")) {
                                this.mode = data.getInt("modeType");
                            }

                        }
                        if (mode == 0) {
                            // 图片识别
                            return TYPE_SENT_PICTURE;
                        } else {
                            // 语音识别
                            return TYPE_SENT_VOICE;
                        }

                    default:
                        break;
                }
            } else {
                // 接收的消息
                switch (msgType) {
                    case 0:
                    case 2:
                    case 3:
                    case 9:
                    case 14:
                    case 15:
                        return TYPE_RECEIVED_MESSAGE;

                    case 1:
                        // modeType字段：0表示图片识别，1表示语音识别
                        extraData = message.getExtraData();
                        if (extraData != null) {
                            JSONObject data = new JSONObject(extraData);
                            if (data.has("modeType")) {
                                this.mode = data.getInt("modeType");
                            }

                        }
                        if (mode == 0) {
                            // 图片识别
                            return TYPE_RECEIVED_PICTURE;
                        } else {
                            // 语音识别
                            return TYPE_RECEIVED_VOICE;
                        }

                    case 4:
                        // Received type 4 uses the single-button layout that bindTimeMessage
                        // fills.
                        return TYPE_RECEIVED_SINGLE_BUTTON;

                    // Bill record list types use the record table layout.
                    case 5:
                    case 8:
                    case 10:
                        return TYPE_RECORD;

                    case 7:
                        return TYPE_INVALID;

                    case 11:
                        return TYPE_SINGLE_BUTTON;

                    default:
                        break;
                }
            }
            type = TYPE_INVALID;
        } catch (Exception e) {
            // Malformed extraData on a type 1 message lands here, so that row gets the ignored
            // type.
            Log.e("fff", e.getMessage());
            type = TYPE_INVALID;
        }

        return type;
    }

    private void openRecordDetail(String uid) {
        WriteRecordDetailActivity.start(activity, uid);
    }

    /**
     * Passes year and month as strings under the keys year and month; YearMonthClickListener takes
     * month from Calendar.MONTH, so it is zero-based.
     */
    void openPieChart(int year, int month) {
        Intent intent = new Intent(activity, PieActivity.class);
        intent.putExtra("year", String.valueOf(year));
        intent.putExtra("month", String.valueOf(month));
        activity.startActivity(intent);
    }
    
    /**
     * Requests a ticket's details by uid through requestLogic. TicketCallback opens the ticket
     * detail screen on a result or a status screen on a result code. fetchSoundDetail sends the
     * same request and differs only in its callback.
     */
    void fetchTicketDetail(String uid) {
    	  final StorageCredentials request = new StorageCredentials();
          request.key = uid;
          requestLogic.uploadTicketRequest(request, new TicketCallback(this)); 
    }
    
    /**
     * 请求语音详情并打开详情页
     *
     * @param uid 语音uid
     */
    final void fetchSoundDetail(String uid) {
        final StorageCredentials request = new StorageCredentials();
        request.key = uid;
        requestLogic.uploadTicketRequest(request, new SoundCallback(this));
    }
}
