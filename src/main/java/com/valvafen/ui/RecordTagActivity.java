/*
 * Screen for choosing a record's tag and remark on two swipeable pages: page 0 is the tag page
 * with suggested tags, and page 1 is a remark editor. Both pages start from the intent's tag and
 * remark extras. On finish, the edited values go back to the caller as extras of a RESULT_OK
 * result. TagPageView and its helper listeners share the tag text field, the delete button and
 * tagService.
 */
package com.valvafen.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.pelvavan.tools.supermoney.util.CommonUtils;
import com.pelvavan.tools.supermoney.util.StringUtils;
import com.valvafen.R;
import com.valvafen.logic.StatsLogic;
import com.valvafen.logic.impl.LogicProvider;
import com.valvafen.model.Account2;
import com.valvafen.ui.adapter.ViewPagerAdapter;
import com.valvafen.ui.base.BaseCustomView;
import com.valvafen.ui.base.FrameActivity;
import com.valvafen.ui.view.NavView;
import com.valvafen.ui.view.RecordTagView;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录标签与备注
 */
public class RecordTagActivity extends FrameActivity implements View.OnClickListener {

    /**
     * Upper limit passed to listCategoriesByName when loading suggested tags.
     */
    public static final int MAX_TAG_COUNT = 40;

    private EditText remarkEdit;

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.finish) {
            onSuccess();
        }
    }

    /**
     * Reached from the finish button and from TagSelectListener when a tag is picked. Both extras
     * are put on every call, the remark possibly empty, and the soft keyboard is hidden before the
     * activity finishes.
     */
    final void onSuccess() {
        Intent intent = new Intent();
        String tag = getEditTextString(R.id.record_tag_content);
        String remark = (remarkEdit.getText().toString());
        intent.putExtra("tag", tag);
        intent.putExtra("remark", remark);
        setResult(Activity.RESULT_OK, intent);
        CommonUtils.hideSoftInput(this);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.record_tag_tab_layout);
        ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
        NavView navView = (NavView)findViewById(R.id.nav);
        navView.init(0, 2);
        List<View> views = new ArrayList<View>();
        // Built with the activity as its context, which lets TagSelectListener cast getContext()
        // back to RecordTagActivity.
        View tagView = new TagPageView(this);
        views.add(tagView);

        View remarkView = inflateView(R.layout.add_remark_layout);
        remarkEdit = (EditText) remarkView.findViewById(R.id.remark);
        String remark = getIntent().getStringExtra("remark");
        // Without a remark extra the field starts empty.
        if (remark != null) remarkEdit.setText(remark);

        views.add(remarkView);
        viewPager.setAdapter(new ViewPagerAdapter<View>(views));
        viewPager.setOnPageChangeListener(new TitlePageListener(this, navView));

        findViewById(R.id.finish).setOnClickListener(this);
    }

    /**
     * An inner class, so it reads the enclosing activity's intent for the tag and category extras.
     */
    final class TagPageView extends BaseCustomView {

        /**
         * 分类的服务
         */
        StatsLogic tagService;

        public TagPageView(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
        }

        public TagPageView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public TagPageView(Context context) {
            super(context);
        }

        /**
         * Needs tagService, which init assigns first. The category extra, possibly null, is passed
         * through with MAX_TAG_COUNT as the limit.
         */
        final List<Account2> loadTags() {
            String category = getIntent().getStringExtra("category");
            return tagService.listCategoriesByName(category, MAX_TAG_COUNT);
        }

        @Override
        protected void init() {
            addChildLayout(R.layout.record_tag_layout);
            tagService = LogicProvider.getImportLogic(getContext());
            String tag = RecordTagActivity.this.getIntent().getStringExtra("tag");
            EditText editText = (EditText) findViewById(R.id.record_tag_content);
            View deleteButton = findViewById(R.id.delete_tag);
            // Listeners are attached before the initial tag is appended, so the append passes
            // through TagTextWatcher and shows the delete button. With no tag no text change
            // fires, so the button is hidden here instead.
            deleteButton.setOnClickListener(new ClearTextListener(this, editText));
            editText.addTextChangedListener(new TagTextWatcher(this, deleteButton));
            if (StringUtils.isNotEmpty(tag)) {
                editText.getEditableText().append(tag);
            } else {
                deleteButton.setVisibility(View.GONE);
            }
            List<Account2> categories = loadTags();
            // A null or empty list hides the tip, and the tag view is still built with that list.
            if (categories == null || categories.isEmpty()) {
                findViewById(R.id.tip).setVisibility(View.GONE);
            }
            RecordTagView tagView = new RecordTagView(getContext(), categories);
            ScrollView scrollView = (ScrollView) findViewById(R.id.tag);

            scrollView.addView(tagView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            tagView.setListener(new TagSelectListener(this, tagView));

        }
    }
}
