package com.valvafen.ui.dlg;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.valvafen.R;
import com.valvafen.logic.impl.LogicProvider;
import com.valvafen.model.BillRecord;
import com.valvafen.model.Notification2;
import com.valvafen.ui.record.CategoryView;
import com.valvafen.ui.view.GroupButtonView;

import java.util.List;

/**
 * Dialog-styled screen that picks a category of t_category (payout or income), a tag and a
 * remark. It answers request 23 with the extras "category" (Notification2), "tag" and "remark"
 * (never null).
 */
public class SelectCategoryDialog extends Activity implements View.OnClickListener {

    private CategoryView categoryView;
    private EditText tagView;
    private EditText remarkView;

    /** Opens the picker on the record's type, category, tag and remark. */
    public static void show(Activity activity, BillRecord record) {
        Intent intent = new Intent(activity, SelectCategoryDialog.class);
        if (record != null) {
            intent.putExtra("type", record.getType());
            intent.putExtra("name", record.getName());
            intent.putExtra("tag", record.getTag());
            intent.putExtra("remark", record.getRemark());
        }
        activity.startActivityForResult(intent, 23);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dlg_select_category);
        Intent intent = getIntent();
        int type = intent.getIntExtra("type", 0);
        categoryView = (CategoryView) findViewById(R.id.dlg_category);
        categoryView.setCategoryActionListener(new CategoryListener(this));
        List<Notification2> categories = setType(type);
        String name = intent.getStringExtra("name");
        for (int i = 0; i < categories.size(); i++) {
            if (categories.get(i).getTitle().equals(name)) {
                categoryView.setCurrentItem(i);
                break;
            }
        }
        GroupButtonView typeButton = (GroupButtonView) findViewById(R.id.dlg_type);
        typeButton.setButtons(R.string.record_type_payout, R.string.record_type_income);
        typeButton.setCurrentView(type);
        typeButton.setListener(new GroupSelectListener(this));
        tagView = (EditText) findViewById(R.id.dlg_tag);
        tagView.setText(intent.getStringExtra("tag"));
        remarkView = (EditText) findViewById(R.id.dlg_remark);
        remarkView.setText(intent.getStringExtra("remark"));
        findViewById(R.id.dlg_ok).setOnClickListener(this);
    }

    /** Shows the categories of the type (0 payout, 1 income), the first one selected. */
    final List<Notification2> setType(int type) {
        List<Notification2> categories = LogicProvider.getBackupLogic(this).findAllByType(type);
        categoryView.setAdapter(categories);
        categoryView.setType(type);
        return categories;
    }

    @Override
    public void onClick(View v) {
        Intent data = new Intent();
        data.putExtra("category", categoryView.getCurrentItem());
        data.putExtra("tag", tagView.getText().toString().trim());
        data.putExtra("remark", remarkView.getText().toString().trim());
        setResult(RESULT_OK, data);
        finish();
    }
}
