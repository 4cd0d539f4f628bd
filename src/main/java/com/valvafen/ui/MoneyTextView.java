/*
 * Deprecated TextView that applies the Futura font in every constructor and shows amounts
 * formatted by MoneyFormat.formatMoney.
 */
package com.valvafen.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.pelvavan.tools.supermoney.util.MoneyFormat;
import com.valvafen.utils.FontUtils;

@Deprecated
public class MoneyTextView extends TextView {

    public MoneyTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyFont();
    }
    
    public MoneyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont();
    }
    
    public MoneyTextView(Context context) {
        super(context);
        applyFont();
    }
    
    @SuppressLint("NewApi")
    private void applyFont(){
    	FontUtils.applyFuturaFont(this);
    }
    
    /**
     * Replaces the whole text with the formatted amount; the number goes unchanged to
     * MoneyFormat.formatMoney.
     */
    public void setMoneyValue(double value){
        setText(MoneyFormat.formatMoney(value));
    }
}
