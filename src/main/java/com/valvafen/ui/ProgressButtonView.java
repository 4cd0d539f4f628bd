/*
 * LinearLayout that holds an inflated button, progress bar and progress label, and switches
 * between them. It starts with only the button shown. updateProgress shows the bar and label for
 * any percent below 100, and the button again from 100 up. Click listeners and the enabled state
 * are forwarded to the inner button.
 */
package com.valvafen.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelvavan.tools.supermoney.util.DensityUtils;
import com.valvafen.R;

public class ProgressButtonView extends LinearLayout {

    public ProgressButtonView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    public ProgressButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ProgressButtonView(Context context) {
        super(context);
        initViews();
    }
    private TextView button;
    private ProgressBar progressBar;
    private TextView progressText;
    private void initViews() {
        // Inflated with a null root, then added with explicit params: full width and 60 dp
        // converted to pixels, for example 120 px at density 2.
        View view = inflate(getContext(), R.layout.progress_button_layout, null);
        LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT,
                (int) (60 * DensityUtils.getDensity(getContext())));
        addView(view, lp);
        this.button = (TextView) findViewById(R.id.button);
        this.progressBar = (ProgressBar) findViewById(R.id.progress);
        progressText = (TextView) findViewById(R.id.progress_text);
        button.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        progressText.setVisibility(View.GONE);

        // A maximum of 100 lets the percent be passed to setProgress unchanged.
        progressBar.setMax(100);
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        // The listener goes on the inner button, so a click on the rest of the container does
        // nothing.
        this.button.setOnClickListener(listener);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Only the inner button's enabled state changes; super.setEnabled is not called.
        this.button.setEnabled(enabled);

    }

    public void setButtonText(String text) {
        this.button.setText(text);
    }

    public void setButtonText(int textId) {
        setButtonText(getContext().getString(textId));
    }

    public void setProgressPercent(int percent) {
        // Uses an empty status text, so the progress label shows nothing.
        updateProgress(percent, "");
    }
    
    
    public void updateProgress(int percent,String statusText){
        // Any percent below 100, negative values included, shows the bar and hides the button.
        // From 100 up the button comes back with white text.
        boolean textMode = percent < 100;
        if (textMode) {
            progressBar.setProgress(percent);
            progressBar.setVisibility(View.VISIBLE);
            progressText.setVisibility(View.VISIBLE);
            button.setVisibility(View.GONE);
            button.setTextColor(Color.BLACK);
        } else {
            progressBar.setVisibility(View.GONE);
            progressText.setVisibility(View.GONE);
            button.setVisibility(View.VISIBLE);
            button.setTextColor(Color.WHITE);
        }
        // The status text is set in both branches, even when the label is hidden.
        progressText.setText(statusText);
    }
    
    
}
