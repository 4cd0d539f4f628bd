package com.valvafen.ui;

import static com.valvafen.ui.record.RecordScreensTest.save;
import static org.junit.Assert.*;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.valvafen.R;
import com.valvafen.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MonthActivityTest {

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void monthTotalsNewestFirst() {
        TestHost.server();
        save("餐饮", 0, 30, null, 2023, 2, 15);
        save("交通", 0, 20, null, 2023, 2, 16);
        save("工资", 1, 100, null, 2023, 2, 17);
        save("餐饮", 0, 7.5, null, 2023, 4, 15);
        MonthActivity a = Robolectric.buildActivity(MonthActivity.class).setup().get();
        ListView list = (ListView) a.findViewById(R.id.list);
        TestHost.until(() -> list.getAdapter() != null && list.getChildCount() == 2);
        assertEquals(List.of("05", "/2023", "7.50", "0.00", "03", "/2023", "50.00", "100.00"),
                TestHost.texts(a).subList(1, 9));
        // bars are scaled against the largest monthly total: 50 of 100 is half the width
        View march = list.getChildAt(1);
        assertEquals(text(march, R.id.payout), "50.00");
        int full = ((TextView) march.findViewById(R.id.income_pro)).getMinWidth();
        assertEquals(full / 2, ((TextView) march.findViewById(R.id.payout_pro)).getMinWidth());
    }
}
