/*
 * Shows one status message chosen by an integer passed as a string extra. start writes the status
 * with String.valueOf under "data", and onCreate parses it back: 0 shows the deleted text, 1 and
 * any other value show the check-network text, and a missing extra leaves the layout's own text.
 */
package com.valvafen.ui.task;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.valvafen.R;
import com.valvafen.ui.base.FrameActivity;

public class TaskStatusActivity extends FrameActivity {

    /**
     * Values meant for start; onCreate treats every value other than STATUS_DELETED as a network
     * error.
     */
    public static final int STATUS_DELETED = 0;
    public static final int STATUS_NETWORK_ERROR = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.task_status_detail_layout);
        Intent intent = getIntent();
        String data = intent.getStringExtra("data");
        if (data != null) {
            int status = Integer.valueOf(data);
            switch (status) {
                case STATUS_DELETED:
                    showDeleted();
                    break;
                case STATUS_NETWORK_ERROR:
                default:
                    showNetworkError();
                    break;
            }
        }

    }

    private void showNetworkError() {
        TextView statusText = (TextView) findViewById(R.id.status);
        statusText.setText("请检查网络");
    }

    private void showDeleted() {
        TextView statusText = (TextView) findViewById(R.id.status);
        statusText.setText("已删除");
    }

    public static void start(Activity context, int status) {
        Intent intent = new Intent(context, TaskStatusActivity.class);
        intent.putExtra("data", String.valueOf(status));
        context.startActivity(intent);
    }

}
