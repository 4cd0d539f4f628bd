/*
 * Numeric keypad view that keeps the typed amount as text in the input buffer and shows it through
 * MoneyFormat.formatInput. The init hook builds the views. The digit and dot keys share one
 * NumberKeyListener, and delete and OK share one NumberActionListener, each given this view. The
 * setValue overloads replace the buffer, and getValue parses and rounds it.
 */
package com.valvafen.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.pelvavan.tools.supermoney.util.MoneyFormat;
import com.valvafen.R;
import com.valvafen.ui.base.BaseCustomView;
import com.valvafen.utils.FontUtils;

@SuppressLint({
        "NewApi", "ViewConstructor"
})
public class NumberBoardView extends BaseCustomView {
    

    

    // Plain holder for a label and three ints; getSum adds only first and second.
    public static class NumberValue {
        private String label;
        private int first;
        private int second;
        private int third;
        public int getThird() {
            return third;
        }

        public void setThird(int third) {
            this.third = third;
        }

        public int getSum() {
            return first + second;
        }
        
        public int getFirst() {
            return first;
        }
        
        public void setFirst(int first) {
            this.first = first;
        }
        
        public int getSecond() {
            return second;
        }
        
        public void setSecond(int second) {
            this.second = second;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }
    }

    public static interface OnNumberChangeListener {
        void onNumberChanged(Double value);
    }

    // The typed amount as text; setupViews starts it at "0".
    StringBuilder input;

    public NumberBoardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public NumberBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NumberBoardView(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        setupViews();
    }

    OnNumberChangeListener listener;

    public void setNumberListener(OnNumberChangeListener listener) {
        this.listener = listener;
    }

    // Needs the views inflated, because it looks up the display by id.
    public void setDisplayTextColor(int color) {
        ((TextView) findViewById(R.id.single_display)).setTextColor(color);
    }

     private void setupViews() {
        inflate(getContext(), R.layout.num_board_layout, this);
        input = new StringBuilder("0");

        NumberKeyListener numberKeyListener = new NumberKeyListener(this);
        int[] ids = new int[] {
                R.id.one, R.id.two, R.id.three, R.id.four, R.id.five, R.id.six, R.id.seven,
                R.id.eight, R.id.nine, R.id.zero, R.id.dot
        };

        for (int id : ids) {
            TextView numView = (TextView) findViewById(id);
            numView.setOnClickListener(numberKeyListener);
            FontUtils.applyFont(numView, "arial.ttf");
        }

        NumberActionListener actionListener = new NumberActionListener(this);
        // Delete and OK have their own listener, separate from the digit keys.
        findViewById(R.id.del).setOnClickListener(actionListener);
        findViewById(R.id.ok).setOnClickListener(actionListener);
    }

    // Formats the whole buffer again on each call, rather than changing the display text piece by
    // piece.
    final void refreshDisplay() {
        TextView display = (TextView) findViewById(R.id.single_display);
        String text = MoneyFormat.formatInput(input);

        display.setText(text);
    }
    // Clears the buffer, then appends the value's own text form, so 3.0 becomes "3.0" while the
    // int overload below gives "3".
    public void setValue(double payinAmount) {
        input.setLength(0);
        input.append(payinAmount);
        refreshDisplay();
    }

    public void setValue(int payinAmount) {
        input.setLength(0);
        input.append(payinAmount);
        refreshDisplay();
    }

    // Parses the buffer with Double.valueOf, so it must hold a parseable number, or a
    // NumberFormatException is thrown. The result is rounded with MoneyFormat.roundMoney.
    public double getValue() {
        String str = input.toString();
        double v = Double.valueOf(str);
        return MoneyFormat.roundMoney(v);
    }
}
