/*
 * Robolectric tests of CrpAlertDialog's layouts, picked by the int passed to its constructor. Type
 * 1 has confirm and cancel buttons whose listeners receive the dialog itself. Type 2 hides cancel,
 * and its confirm button closes the dialog when no listener is set. Type 3 shows a progress view
 * and no button row.
 */
package com.caltenex.band.my.ui.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.caltenex.band.my.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CrpAlertDialogTest {

    /**
     * Each test method runs on a new instance, since JUnit builds one per method, so each test
     * gets its own set-up Activity as the dialog's window owner.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void confirmAndCancelCallTheirListenersWithTheDialog() {
        final CrpAlertDialog dialog = new CrpAlertDialog(activity, 1);
        // The title and confirm text are set after show(), so the asserts check that the setters
        // update a dialog already on screen.
        dialog.show();
        dialog.setCrpTitleText("Remove this band?");
        dialog.setConfirmText("Open");
        final List<String> calls = new ArrayList<>();
        dialog.setConfirmClickListener(new CrpAlertDialog.OnCrpClickListener() {
            @Override
            public void onClick(CrpAlertDialog d) {
                // A listener handed any object other than this dialog would record "other", so the
                // final list also checks the argument passed to onClick.
                calls.add(d == dialog ? "confirm" : "other");
            }
        });
        dialog.setCancelClickListener(new CrpAlertDialog.OnCrpClickListener() {
            @Override
            public void onClick(CrpAlertDialog d) {
                calls.add("cancel");
                d.dismiss();
            }
        });
        TextView confirm = dialog.findViewById(R.id.crp_dialog_confirm);
        assertEquals("Remove this band?",
                ((TextView) dialog.findViewById(R.id.crp_dialog_title)).getText().toString());
        assertEquals("Open", confirm.getText().toString());

        // The confirm listener only records the call, so the dialog must still be showing after
        // this click: a button with a listener does not close the dialog by itself.
        confirm.performClick();
        // the listener dismisses the dialog itself
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.crp_dialog_cancel).performClick();
        // The exact list proves that each click reached only its own listener, and only once.
        assertEquals(Arrays.asList("confirm", "cancel"), calls);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void messageTypeHasOnlyConfirmAndProgressTypeNoButtons() {
        CrpAlertDialog message = new CrpAlertDialog(activity, 2);
        message.show();
        // Type 2 keeps the cancel view but sets it GONE, so the lookup still returns a view rather
        // than null.
        assertEquals(View.GONE, message.findViewById(R.id.crp_dialog_cancel).getVisibility());
        // without a listener the button just closes the dialog
        message.findViewById(R.id.crp_dialog_confirm).performClick();
        assertFalse(message.isShowing());

        // Type 3 hides the whole button row at once, while the progress view is visible.
        CrpAlertDialog progress = new CrpAlertDialog(activity, 3);
        progress.show();
        assertEquals(View.VISIBLE, progress.findViewById(R.id.crp_dialog_progress).getVisibility());
        assertEquals(View.GONE, progress.findViewById(R.id.crp_dialog_buttons).getVisibility());
    }
}
