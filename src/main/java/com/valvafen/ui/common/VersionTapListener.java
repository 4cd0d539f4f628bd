package com.valvafen.ui.common;

import android.view.View;

class VersionTapListener implements View.OnClickListener {
    final AboutActivity activity;
    VersionTapListener(AboutActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        // counts taps in the view's tag; after enough taps the hidden action runs and the count restarts
        Integer currentCount = (Integer) v.getTag();
        // The first tap only stores 0, so the action runs on the 12th tap: taps 2 to 11 raise the
        // count to 10, and tap 12 runs it. After a reset, every 11th tap runs it.
        if(currentCount == null) {
            v.setTag(0);
        } else if(currentCount >= 10) {
            activity.onSuccess();
            v.setTag(0);
        } else {
            v.setTag(currentCount + 1);
        }
    }
}
