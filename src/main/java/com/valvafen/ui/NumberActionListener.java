/*
 * Handles the number board's OK and delete keys, working on the board's shared input buffer and
 * then reporting the amount or redrawing.
 */
package com.valvafen.ui;

import android.view.View;

import com.pelvavan.tools.supermoney.util.MoneyFormat;
import com.valvafen.R;

class NumberActionListener implements View.OnClickListener {
    final NumberBoardView board;

    NumberActionListener(NumberBoardView board) {
        this.board = board;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ok:
                if (board.listener != null) {
                    // The buffer text, e.g. "12." or "3.5", is parsed as a double and rounded with
                    // MoneyFormat before the listener gets it; with no listener OK does nothing.
                    double amount = Double.valueOf(board.input.toString());
                    board.listener.onNumberChanged(MoneyFormat.round(amount));
                }
                break;
            case R.id.del:
                board.input.deleteCharAt(board.input.length() - 1);
                // Keeps the buffer from staying empty: deleting from "5" leaves "", which becomes
                // "0", so the next delete still has a character to remove.
                if (board.input.length() == 0) {
                    board.input.append("0");
                }
                board.refreshDisplay();
                break;
        }
    }
}
