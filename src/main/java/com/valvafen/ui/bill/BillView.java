/*
 * Base for the monthly bill panels: init fetches the statistics logic into service, and each
 * subclass calls super.init() before inflating its own layout so that loadData(year, month) can
 * query it.
 */
package com.valvafen.ui.bill;

import android.content.Context;
import android.util.AttributeSet;

import com.valvafen.logic.StatsLogic;
import com.valvafen.logic.impl.LogicProvider;
import com.valvafen.ui.base.BaseCustomView;

public abstract class BillView extends BaseCustomView {
    protected StatsLogic service;

    public BillView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public BillView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BillView(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        service = LogicProvider.getImportLogic(getContext());
    }

    public abstract void loadData(int year, int month);
}
