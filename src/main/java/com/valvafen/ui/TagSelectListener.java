/*
 * Connects tag view events to the tag page. Choosing a tag fills the text field and ends the
 * screen at once through onSuccess. onTagAdded deletes the category named by the tag through
 * tagService, then reloads the list so the view matches what is stored.
 */
package com.valvafen.ui;

import android.widget.EditText;

import com.valvafen.R;
import com.valvafen.ui.view.RecordTagView;

/**
 * Tag选择监听器
 *
 */
 class TagSelectListener implements RecordTagView.OnTagSelectListener {

    final RecordTagActivity.TagPageView parent;

    final RecordTagView tagView;

    TagSelectListener(RecordTagActivity.TagPageView parent, RecordTagView tagView) {
        this.parent = parent;
        this.tagView = tagView;
    }

    @Override
    public void onClick(String tag) {
        EditText editText = (EditText) parent.findViewById(R.id.record_tag_content);
        editText.setText(tag);
        // the page view is created with the activity as its context
        ((RecordTagActivity) parent.getContext()).onSuccess();
    }

    @Override
    public void onTagAdded(String tag) {
        parent.tagService.deleteByName(tag);
        tagView.setTags(parent.loadTags());
    }
}
