/*
 * Serializable bean for a single money transaction: identity, owner, ledger, amount, name, tag,
 * type code, creation and occurrence times, remark and address. parseJson fills an object from
 * JSON, while updateFromJson overwrites only a subset of fields on an existing one. toJson writes
 * the fields back out without the ids. getDisplayTitle joins name, tag and remark into one line,
 * and toXmlString wraps name and amount in a fixed XML document.
 */
package com.valvafen.model;

import android.util.Xml;

import com.pelvavan.tools.supermoney.util.StringUtils;
import com.pelvavan.tools.supermoney.util.TextUtil;

import java.io.IOException;
import java.io.Serializable;
import java.io.StringWriter;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlSerializer;

public class Transaction2 implements Serializable {

    /**
     * Fixed stream version; changing it breaks deserialization of instances already serialized.
     */
    private static final long serialVersionUID = -7024049868274936226L;

    private long transactionId;
    private String userId;
    /**
     * No shown parser or writer reads or writes ledgerId; it changes only through setLedgerId.
     */
    private long ledgerId;
    /**
     * Stored as a binary double, so amounts such as 0.1 are approximations and print in
     * Double.toString form.
     */
    private double money;
    private String name;
    private String tag;
    private int type;
    private long createTime;
    private long occurTime;
    private String remark;
    private String address;

    public long getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(long transactionId) {
        this.transactionId = transactionId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public long getLedgerId() {
        return ledgerId;
    }

    public void setLedgerId(long ledgerId) {
        this.ledgerId = ledgerId;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getOccurTime() {
        return occurTime;
    }

    public void setOccurTime(long occurTime) {
        this.occurTime = occurTime;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Starts with the name, which shows as the text null when name is null. It then adds tag and
     * remark, each behind a separator, only when StringUtils.isNotEmpty accepts them. Name Lunch,
     * tag food and remark team, all passing the check, give Lunch | food | team; with the tag
     * rejected the result is Lunch | team.
     */
    public String getDisplayTitle() {
        String memo = getRemark();
        StringBuilder sb = new StringBuilder();
        sb.append(getName());
        String tag = getTag();
        if (StringUtils.isNotEmpty(tag)) {
            sb.append(" | ").append(tag);
        }
        if (StringUtils.isNotEmpty(memo)) {
            sb.append(" | ").append(memo);
        }
        return sb.toString();
    }

    /**
     * Reads type, createTime, money, occurTime, name and id as required keys and throws
     * JSONException on the first missing one, with earlier fields already set. tag, remark,
     * address and uid are optional and leave the current value when absent. Only name passes
     * through TextUtil.convert here, whereas updateFromJson also converts tag and remark.
     */
    public void parseJson(JSONObject jsonObj) throws JSONException {
        type = jsonObj.getInt("type");
        createTime = jsonObj.getLong("createTime");
        money = jsonObj.getDouble("money");
        if (jsonObj.has("tag")) {
            tag = jsonObj.getString("tag");
        }
        occurTime = jsonObj.getLong("occurTime");
        name = TextUtil.convert(jsonObj.getString("name"));
        transactionId = jsonObj.getLong("id");
        if (jsonObj.has("remark")) {
            remark = jsonObj.getString("remark");
        }
        if (jsonObj.has("address")) {
            address = jsonObj.getString("address");
        }
        if (jsonObj.has("uid")) {
            userId = jsonObj.getString("uid");
        }
    }

    /**
     * Refreshes only money, name, id and, when present, tag and remark on an existing object,
     * passing the text fields through TextUtil.convert. type, the two times, address and userId
     * keep their current values, and unlike parseJson no createTime or occurTime is needed in the
     * input.
     */
    public void updateFromJson(JSONObject jsonObj) throws JSONException {
        money = jsonObj.getDouble("money");
        if (jsonObj.has("tag")) {
            tag = TextUtil.convert(jsonObj.getString("tag"));
        }
        name = TextUtil.convert(jsonObj.getString("name"));
        transactionId = jsonObj.getLong("id");
        if (jsonObj.has("remark")) {
            remark = TextUtil.convert(jsonObj.getString("remark"));
        }
    }

    /**
     * Leaves out transactionId and ledgerId and writes userId under the key uid, as parseJson
     * reads it. Because id is not written, parseJson cannot read this output back. With org.json a
     * null value removes its key, so a null address, remark, tag or name is simply absent.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject jsonObj = new JSONObject();
        jsonObj.put("name", name);
        jsonObj.put("type", type);
        jsonObj.put("createTime", createTime);
        jsonObj.put("occurTime", occurTime);
        jsonObj.put("address", address);
        jsonObj.put("remark", remark);
        jsonObj.put("tag", tag);
        jsonObj.put("money", money);
        jsonObj.put("uid", userId);
        return jsonObj;
    }


    /**
     * Writes a standalone UTF-8 XML document whose root i holds fixed header elements and then one
     * d element in namespace p. That element holds name and money joined with no separator: name
     * Tea with money 3.5 gives Tea3.5, money 10 gives Tea10.0, and a null name gives null3.5.
     */
    public String toXmlString() {
        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        try {
            serializer.setOutput(writer);
            serializer.startDocument("utf-8", true);
            serializer.startTag("", "i");
            serializer.startTag("", "chatserver");
            serializer.text("chat.bilibili.com");
            serializer.endTag("", "chatserver");
            serializer.startTag("", "chatid");
            serializer.text("2962351");
            serializer.endTag("", "chatid");
            serializer.startTag("", "mission");
            serializer.text("0");
            serializer.endTag("", "mission");
            serializer.startTag("", "maxlimit");
            serializer.text("1500");
            serializer.endTag("", "maxlimit");
            serializer.startTag("", "source");
            serializer.text("k-v");
            serializer.endTag("", "source");
            serializer.startTag("p", "d");
            serializer.text(name + money);
            serializer.endTag("p", "d");
            serializer.endTag("", "i");
            serializer.endDocument();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return writer.toString();
    }
}
