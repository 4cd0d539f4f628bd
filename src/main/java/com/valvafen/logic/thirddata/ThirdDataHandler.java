package com.valvafen.logic.thirddata;

import android.content.Context;
import android.os.AsyncTask;

import com.pelvavan.tools.supermoney.util.StringUtils;
import com.valvafen.R;
import com.valvafen.dao.RecordDAO;
import com.valvafen.dao.impl.DAOManager;
import com.valvafen.dialog.BroadcastSender;
import com.valvafen.logic.StatsLogic;
import com.valvafen.logic.impl.LogicProvider;
import com.valvafen.model.BillRecord;
import com.valvafen.ui.ToastUtil;

/**
 * Base for importing records from other apps. A subclass reads source rows in loadRecords on a
 * background thread and passes each one to importRecord.
 */
public abstract class ThirdDataHandler<T> {
    private ImportTask importTask;
    protected ImportListener listener;
    protected Context context;
    private int processedCount = 0;
    protected int totalCount;
    private int addedCount = 0;
    private int updatedCount = 0;
    private RecordDAO recordDao;
    protected StatsLogic logic;

    public ThirdDataHandler(Context context) {
        this.context = context.getApplicationContext();
        this.recordDao = DAOManager.getRecordDAO(this.context);
        this.logic = LogicProvider.getImportLogic(this.context);
    }

    /**
     * Counters reset on every import. onSuccess fires before the background work starts.
     */
    public void startImport(ImportListener listener) {
        this.listener = listener;
        addedCount = 0;
        updatedCount = 0;
        processedCount = 0;
        if (this.listener != null) {
            this.listener.onSuccess();
        }
        importTask = new ImportTask();
        importTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,new Void[0]);
    }

    /**
     * Returning null skips a row, which is still counted as processed.
     */
    protected abstract BillRecord convert(T t, Object... args);

    protected abstract void loadRecords();

    public abstract boolean isAvailable();

    public interface ImportListener {
        void onFinish(int i, int i2);

        void onProgress(int i, String str);

        void onSuccess();
    }

    public abstract int getRecordCount();

    /**
     * Must be called from loadRecords, because it publishes progress through importTask.
     */
    protected final void importRecord(T entity, Object... args) {
        BillRecord tmp = convert(entity, args);
        if (tmp != null) {
            tmp.setState(3);
            String thirdDataId = tmp.getThirdDataId();
            int dataType = tmp.getDataType();
            boolean update = false;
            // Matches on third-party id and data type. A match keeps the local id and uid so the
            // save replaces that record.
            BillRecord record2 = this.recordDao.findByThirdData(thirdDataId, dataType);
            if (record2 != null) {
                tmp.setLocalId(record2.getLocalId());
                tmp.setUid(record2.getUid());
                update = true;
            }
            // Counters change only when saveRecord returns true. The record is published for
            // progress either way.
            if (this.logic.saveRecord(tmp)) {
                if (update) {
                    this.updatedCount++;
                } else {
                    addedCount++;
                }
            }
            this.importTask.publishRecord(tmp);
        }
        this.processedCount++;
    }

    private class ImportTask extends AsyncTask {
        private ImportTask() {
        }

        @Override protected Object doInBackground(Object[] voids) {
            loadRecords();
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            onImportFinished((Void) result);
        }

        @Override
        protected void onProgressUpdate(Object[] values) {
            reportProgress((BillRecord[]) values);
        }

        protected final void onImportFinished(Void result) {
            // The listener gets 100 and the counts. The broadcast and toast happen even without a
            // listener.
            if (listener != null) {
                listener.onProgress(100, "");
                listener.onFinish(addedCount, updatedCount);
            }
            BroadcastSender.sendImportDataFinish(context);
            ToastUtil.showToast(context, R.string.import_success);
        }

        protected final void reportProgress(BillRecord... values) {
            if (listener != null) {
                BillRecord record = values[0];
                String name = record.getName();
                String tag = record.getTag();
                String remark = record.getRemark();
                StringBuilder builder = new StringBuilder();
                builder.append(name);
                if (StringUtils.isNotEmpty(tag)) {
                    builder.append(" ").append(tag);
                }
                if (StringUtils.isNotEmpty(remark)) {
                    builder.append(" ").append(remark);
                }
                // Example: 30 of 120 gives 25. totalCount must be set before the first record is
                // published, because integer division by zero throws. processedCount is read at
                // delivery, so it may be ahead of the shown record.
                int progress = (processedCount * 100) / totalCount;
                listener.onProgress(progress, builder.toString());
            }
        }

        public void publishRecord(BillRecord record) {
            super.publishProgress(new BillRecord[]{record});
        }
    }
}
