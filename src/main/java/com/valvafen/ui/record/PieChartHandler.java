/*
 * Drives the pie chart's fling animation. Message 0 is one animation step; it reschedules itself
 * after chart.sampleCount milliseconds until velocity crosses zero. Message 1 stops the fling.
 * Each step reads and writes the chart's velocity and lastTouchTime, so the chart and this handler
 * share that state.
 */
package com.valvafen.ui.record;

import android.os.Handler;
import android.os.Message;

class PieChartHandler extends Handler {
	final PieChartView chart;

	PieChartHandler(PieChartView chart) {
		this.chart = chart;
	}

	@Override
	public void handleMessage(Message msg) {
		// This is the time in milliseconds since the last step or touch; each step resets
		// lastTouchTime, so during a fling it is the gap between steps.
		double elapsedTime = System.currentTimeMillis() - chart.lastTouchTime;
		
		switch (msg.what) {
		case 1:
			// Zeroing velocity and dropping pending step messages ends the fling at once.
			chart.velocity = 0;
			chart.handler.removeMessages(0);
			break;
		case 0:
			// 速度逐步趋向零，到零后停在选中项
			if (chart.spinning) {
				// Friction pulls velocity toward zero from either side: with friction 0.001 and 10
				// ms elapsed, 0.5 drops to 0.49, or on the other branch -0.5 rises to -0.49.
				chart.velocity -= elapsedTime * chart.friction;
				
				// Once velocity reaches or passes zero, the chart snaps to the selected slice and
				// no further step is scheduled.
				if (chart.velocity <= 0) {
					chart.rotateToIndex(chart.selectedIndex);
					return;
				}	
				chart.handler.sendEmptyMessageDelayed(0, chart.sampleCount);
			} else {
				chart.velocity += elapsedTime * chart.friction;
				if (chart.velocity >= 0) {
					chart.rotateToIndex(chart.selectedIndex);
					return;
				}
				chart.handler.sendEmptyMessageDelayed(0, chart.sampleCount);
			}
			// For example, with 10 ms, velocity 0.49 and friction 0.001, the distance is 10 * 0.49
			// + 10 * 0.01 / 2 = 4.95.
			double distance = elapsedTime * chart.velocity + elapsedTime * (chart.friction * elapsedTime) / 2;
			chart.rotate((float) distance);
			chart.lastTouchTime = System.currentTimeMillis();
			chart.invalidate();
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}
}
