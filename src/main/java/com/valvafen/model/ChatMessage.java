/*
 * Holds one chat message and rebuilds it from a JSON object. fromJson reads six required top-level
 * keys. When an "extraData" object carries a "modeType" of 0 or 1, it copies that object's fields
 * and its nested "storage" object into a MediaTask, parses any "recordList" entries as BillRecord
 * objects, and stores the MediaTask's toJsonString result back as the extraData string.
 * toJsonObject writes uid, type, content and createTime, and adds extraData only when it is set.
 * ownerId and rowId are never read from or written to JSON here, so they keep whatever the caller
 * set.
 */
package com.valvafen.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息
 */
public class ChatMessage implements Serializable {
    private static final long serialVersionUID = 5262527028446759981L;

    /**
     * Kinds for the type field; the numbering resumes at TYPE_RECORD (5), and no TYPE_ constant
     * uses 3 or 4.
     */
    public static final int TYPE_TEXT = 0;
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VOICE = 2;

    /**
     * Values for the status field; they reuse the numbers 0 to 2 of the TYPE_ constants, so a
     * status and a type can only be told apart by which field holds them.
     */
    public static final int STATUS_SENDING = 0;
    public static final int STATUS_SENT = 1;
    public static final int STATUS_FAILED = 2;
    public static final int STATUS_READ = 3;
    public static final int STATUS_DELETED = 4;

    public static final int TYPE_RECORD = 5;
    public static final int TYPE_BUDGET = 6;


    public static final int TYPE_NOTICE = 7;


    public static final int TYPE_SYSTEM = 8;

    public static final int TYPE_SHARE = 9;


    public static final int TYPE_REMINDER = 10;


    public static final int TYPE_SYNC = 11;


    public static final int TYPE_LOCK = 12;

    public static final int TYPE_GROUP = 13;

    public static final int TYPE_MEDIA = 14;

    public static final int TYPE_OTHER = 15;

    private String uid;
    private String content;
    private int type;
    private long createTime;// 消息发送时间
    private long senderId;
    private int status;
    /**
     * Kept as a JSON string; fromJson overwrites it with MediaTask.toJsonString output when the
     * incoming modeType is 0 or 1.
     */
    private String extraData;
    /**
     * ownerId and rowId are local-only: neither JSON method reads or writes them.
     */
    private long ownerId;
    private long rowId;
    /**
     * Filled from extraData's "waitTaskCount" in fromJson whatever the modeType; keeps its old
     * value when that key is absent.
     */
    private int waitTaskCount;

    public long getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(long ownerId) {
        this.ownerId = ownerId;
    }

    public int getWaitTaskCount() {
        return waitTaskCount;
    }

    public void setWaitTaskCount(int waitTaskCount) {
        this.waitTaskCount = waitTaskCount;
    }

    public long getRowId() {
        return rowId;
    }

    public void setRowId(long rowId) {
        this.rowId = rowId;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getExtraData() {
        return extraData;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    public long getSenderId() {
        return senderId;
    }

    public void setSenderId(long senderId) {
        this.senderId = senderId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Writes uid, type, content and createTime; extraData is added only when non-null, so a
     * message without extra data produces an object with no "extraData" key.
     */
    public JSONObject toJsonObject() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("uid", uid);
        jsonObject.put("type", type);
        jsonObject.put("content", content);
        jsonObject.put("createTime", createTime);
        if (extraData != null) {
            jsonObject.put("extraData", extraData);
        }
        return jsonObject;
    }

    /**
     * All six top-level values are read into locals before any setter runs, so a missing required
     * key throws JSONException and leaves every field unchanged. A failure inside extraData
     * happens after those setters, leaving the top-level fields updated but extraData as it was.
     */
    public void fromJson(JSONObject jsonObject) throws JSONException {
        String uid = jsonObject.getString("uid");
        int type = jsonObject.getInt("type");
        long createTime = jsonObject.getLong("createTime");
        String content = jsonObject.getString("content");
        long senderId = jsonObject.getLong("senderId");
        int status = jsonObject.getInt("status");
        setUid(uid);
        setType(type);
        setSenderId(senderId);
        setContent(content);
        setCreateTime(createTime);
        setStatus(status);

        // extraData is optional; with no modeType, or a modeType other than 0 or 1, extraData
        // keeps its old value while waitTaskCount may still change.
        if (jsonObject.has("extraData")) {
            JSONObject extraData = jsonObject.getJSONObject("extraData");
            if(extraData.has("waitTaskCount")) {
                this.waitTaskCount = extraData.getInt("waitTaskCount");
            }
            if (extraData.has("modeType")) {
                int modeType = extraData.getInt("modeType");
                // For modeType 0, width and height are required along with uid, status, createTime
                // and storage; dealTime and waterMarkInfo are copied only when present.
                if (modeType == 0) {
                    MediaTask mediaTask = new MediaTask();
                    mediaTask.setUid(extraData.getString("uid"));
                    mediaTask.setModeType(extraData.getInt("modeType"));
                    mediaTask.setStatus(extraData.getInt("status"));
                    mediaTask.setCreateTime(extraData.getLong("createTime"));
                    if (extraData.has("dealTime")) {
                        mediaTask.setDealTime(extraData.getLong("dealTime"));
                    }
                    mediaTask.setWidth(extraData.getInt("width"));
                    mediaTask.setHeight(extraData.getInt("height"));
                    if (extraData.has("waterMarkInfo")) {
                        mediaTask.setWaterMarkInfo(extraData.getString("waterMarkInfo"));
                    }
                    // The storage object itself is required, but each of its five keys is copied
                    // only when present.
                    JSONObject storage = extraData.getJSONObject("storage");
                    if (storage.has("md5")) {
                        mediaTask.setMd5(storage.getString("md5"));
                    }
                    if (storage.has("path")) {
                        mediaTask.setPath(storage.getString("path"));
                    }
                    if (storage.has("hash")) {
                        mediaTask.setHash(storage.getString("hash"));
                    }
                    if (storage.has("fileKey")) {
                        mediaTask.setFileKey(storage.getString("fileKey"));
                    }
                    if (storage.has("fileSize")) {
                        mediaTask.setFileSize(storage.getLong("fileSize"));
                    }
                    // Each recordList entry becomes a new BillRecord filled by parseJson; an empty
                    // array still sets an empty list, while an absent key sets none.
                    if (extraData.has("recordList")) {
                        JSONArray jsonArray = extraData.getJSONArray("recordList");
                        List<BillRecord> taskResultList = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            BillRecord billRecord = new BillRecord();
                            billRecord.parseJson(jsonArray.getJSONObject(i));
                            taskResultList.add(billRecord);
                        }
                        mediaTask.setTaskResults(taskResultList);
                    }
                    // The rebuilt MediaTask replaces extraData as a string, so getExtraData after
                    // fromJson returns the MediaTask serialization rather than the incoming
                    // object's text.
                    setExtraData(mediaTask.toJsonString());
                } else if (modeType == 1) {
                    MediaTask mediaTask = new MediaTask();
                    mediaTask.setUid(extraData.getString("uid"));
                    mediaTask.setModeType(extraData.getInt("modeType"));
                    mediaTask.setStatus(extraData.getInt("status"));
                    mediaTask.setCreateTime(extraData.getLong("createTime"));
                    if (extraData.has("dealTime")) {
                        mediaTask.setDealTime(extraData.getLong("dealTime"));
                    }
                    mediaTask.setDurationSeconds(extraData.getLong("durationSeconds"));
                    JSONObject storage = extraData.getJSONObject("storage");
                    if (storage.has("md5")) {
                        mediaTask.setMd5(storage.getString("md5"));
                    }
                    if (storage.has("path")) {
                        mediaTask.setPath(storage.getString("path"));
                    }
                    if (storage.has("hash")) {
                        mediaTask.setHash(storage.getString("hash"));
                    }
                    if (storage.has("fileKey")) {
                        mediaTask.setFileKey(storage.getString("fileKey"));
                    }
                    if (storage.has("fileSize")) {
                        mediaTask.setFileSize(storage.getLong("fileSize"));
                    }
                    if (extraData.has("recordList")) {
                        JSONArray jsonArray = extraData.getJSONArray("recordList");
                        List<BillRecord> taskResultList = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            BillRecord billRecord = new BillRecord();
                            billRecord.parseJson(jsonArray.getJSONObject(i));
                            taskResultList.add(billRecord);
                        }
                        mediaTask.setTaskResults(taskResultList);
                    }
                    setExtraData(mediaTask.toJsonString());
                }
            }

        }
    }
}
