/*
 * Appends the pressed digit or decimal point to the board's input buffer and redraws it, after
 * checks that cap the entry at ten characters and two decimal places and replace a lone zero.
 */
package com.valvafen.ui;

import android.view.View;

import com.valvafen.R;

class NumberKeyListener implements View.OnClickListener {
    final NumberBoardView board;

    NumberKeyListener(NumberBoardView board) {
        this.board = board;
    }

    @Override
    public void onClick(View v) {
        // The length cap is checked before any key, so at ten characters even the point is
        // ignored.
        if (board.input.length() >= 10) {
            return;
        }

        // At most two digits after the decimal point
        int dotIndex = board.input.toString().indexOf(".");
        // A point three from the end means two decimals are already typed, e.g. "12.50" has the
        // point at 2 and length 5; every further key is then ignored.
        if (dotIndex >= 0 && dotIndex == board.input.toString().length() - 3) {
            return;
        }

        // A lone "0" is cleared so the next digit replaces it: "0" then 7 gives "7", and "0" then
        // 0 gives "0" again.
        if (board.input.toString().equals("0")) {
            board.input.setLength(0);
        }

        switch (v.getId()) {
            case R.id.one:
                board.input.append(1);
                break;
            case R.id.two:
                board.input.append(2);
                break;
            case R.id.three:
                board.input.append(3);
                break;
            case R.id.four:
                board.input.append(4);
                break;
            case R.id.five:
                board.input.append(5);
                break;
            case R.id.six:
                board.input.append(6);
                break;
            case R.id.seven:
                board.input.append(7);
                break;
            case R.id.eight:
                board.input.append(8);
                break;
            case R.id.nine:
                board.input.append(9);
                break;
            case R.id.zero:
                board.input.append(0);
                break;
            case R.id.dot:
                // Only one point is allowed; if the buffer is empty because the "0" was just
                // cleared, a 0 is put back first, so pressing the point on "0" yields "0.".
                if (board.input.indexOf(".") == -1) {
                    if (board.input.length() == 0) {
                        board.input.append(0);
                    }
                    board.input.append(".");
                }
                break;
        }

        board.refreshDisplay();
    }
}
