/*
 * Builds the two custom views straight on the app object from JobTestBase and checks what a user
 * sees or gets: EncryptTextView hides the middle of an 11-digit number, and PayPwdEditText reports
 * each full code exactly once to its finish listener.
 */
package com.lantavex.bike.view;

import static org.junit.Assert.assertEquals;

import com.lantavex.bike.JobTestBase;
import com.lantavex.bike.R;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** The app's own views: the masked phone number and the code boxes. */
public class ViewsTest extends JobTestBase {

    @Test
    public void phoneNumberShowsWithItsMiddleDigitsHidden() {
        EncryptTextView view = new EncryptTextView(app);
        view.setText("13812345678");
        assertEquals("138****5678", view.getText().toString());
        view.setText("1234567");
        assertEquals("1234567", view.getText().toString());
    }

    @Test
    public void codeBoxesReportTheCodeOnceEveryDigitIsEntered() {
        PayPwdEditText code = new PayPwdEditText(app);
        // The 4 matches the code length the test relies on: three digits fire nothing, the fourth
        // fires once, and a fifth is ignored.
        code.initStyle(R.drawable.edit_num_bg, 4, 2f, R.color.gey_7f, R.color.text_color, 20);
        List<String> finished = new ArrayList<>();
        code.setOnTextFinishListener(finished::add);
        for (String digit : new String[]{"1", "2", "3"}) {
            code.getText().append(digit);
        }
        assertEquals(0, finished.size());
        code.getText().append("4");
        code.getText().append("5");
        assertEquals(List.of("1234"), finished);
        assertEquals("1234", code.getPwdText());

        // After clearText the boxes fill and report again, even from a single four-character
        // append.
        code.clearText();
        code.getText().append("9876");
        assertEquals(List.of("1234", "9876"), finished);
    }
}
