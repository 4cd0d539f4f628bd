/*
 * Declares access to bills and chat messages: three paged loaders that take a user token, a page,
 * and a size or duration, plus the MessageAdapter and MsgListView to fill. Alongside them are
 * synchronous ChatMessage lookups and a fetch by id whose result arrives through a
 * RequestListener.
 */
package com.valvafen.logic;

import com.faimlymoney.xlistview.MsgListView;
import com.valvafen.logic.impl.request.RequestListener;
import com.valvafen.model.BillRecord;
import com.valvafen.model.ChatMessage;
import com.valvafen.model.PeriodSummary;
import com.valvafen.model.RecordQueryResult;
import com.valvafen.ui.adapter.MessageAdapter;

import java.util.List;

public interface BillLogic {

    void loadBillsPage(String userToken, long page, int pageSize, MessageAdapter messageAdapter, MsgListView msgListView);

    void loadBillsByName(String userToken, long page, int duration, MessageAdapter messageAdapter, MsgListView msgListView);

    boolean isBillSaved(ChatMessage chatMessage);

    void loadBillsByCategory(String userToken, PeriodSummary address2, long page, int duration, MessageAdapter messageAdapter, MsgListView msgListView);

    void setBillCategory(PeriodSummary address2, int updateFlag);

    /**
     * SoundLogicImpl and TicketLogicImpl pass the long stored under "from" in the "user"
     * preferences, or 0 when that key is absent.
     */
    void fetchBillById(long id, RequestListener<RecordQueryResult> listener);

    List<ChatMessage> getAllBills();

    void clearBills();

    List<ChatMessage> getBillsByType(int type);

    List<ChatMessage> getBillsByFilter(BillRecord billRecord);

}
