package com.valvafen.logic.thirddata;

import android.content.Context;

import com.pelvavan.tools.supermoney.util.PackageUtils;
import com.valvafen.model.BillRecord;
import com.brivino.supermoney.api.AccountProvider;
import com.brivino.supermoney.api.Bill;
import com.brivino.supermoney.api.BillPage;

import java.util.List;

/**
 * Imports bills from an installed app through its provider API.
 */
public class CJLCDataHandler extends ThirdDataHandler<Bill> {
    private static final String PACKAGE_NAME = "com.example.tools.supermoney";
    private BillPage apiClient;
    private AccountProvider apiFactory;

    public CJLCDataHandler(Context context) {
        super(context);
        this.apiFactory = AccountProvider.getInstance(this.context);
        initApiClient();
    }

    private void initApiClient() {
        if (this.apiClient == null) {
            try {
                // All bills are fetched once, with zero arguments. A RuntimeException leaves
                // apiClient null, so nothing is imported and the count is 0.
                this.apiClient = this.apiFactory.queryRecords(0L, Integer.valueOf(0), Integer.valueOf(0), 0, 0);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected BillRecord convert(Bill recordEntity, Object... args) {
        BillRecord record = null;
        int sign = recordEntity.getType();
        // Type 9 entries return null. importRecord skips them but still counts them as processed.
        if (sign != 9) {
            String sourceId = recordEntity.getUuid();
            record = new BillRecord();
            record.setThirdDataId(sourceId);
            record.setDataType(1);
            // Type 10 gets the fixed transfer name and no tag. Other types use the mapped category
            // as the name and the source name as the tag.
            if (sign == 10) {
                record.setType(2);
                record.setName("转账");
            } else {
                record.setName(CategoryMapper.mapCategory(recordEntity.getName()));
                record.setTag(recordEntity.getName());
            }
            record.setState(3);
            // Other types keep the type of the source entry; its description (gain) is the remark.
            if (sign != 10) {
                record.setType(recordEntity.getType());
            }
            record.setRemark(recordEntity.getGain());
            record.setMoney(recordEntity.getMoney());
            record.setOccurTime(recordEntity.getOccurAt());
        }
        return record;
    }

    @Override
    protected void loadRecords() {
        if (this.apiClient != null) {
            List<Bill> bills = this.apiClient.getBills();
            // The API total becomes the divisor for import progress.
            this.totalCount = this.apiClient.getTotal();
            for (Bill record : bills) {
                importRecord(record);
            }
        }
    }

    @Override
    public boolean isAvailable() {
        // Available only while the source package is installed.
        return PackageUtils.getApplicationInfo(this.context, PACKAGE_NAME) != null;
    }

    @Override
    public int getRecordCount() {
        if (this.apiClient != null) {
            return this.apiClient.getTotal();
        }
        return 0;
    }
}
