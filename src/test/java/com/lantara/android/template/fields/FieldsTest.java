/*
 * Builds each dynamic form field from an InputField parsed out of lenient JSON, then checks its
 * view, its value and its required-field error inside a bare AppCompatActivity. buildView inflates
 * and wires each field's view, and the getters read back what those views hold. Several checks
 * show that validation runs when the input changes or the value is read, not only when isValid is
 * called. The stepper checks trace how presses move the value within minValue and maxValue.
 */
package com.lantara.android.template.fields;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.lantara.android.sdk.model.InputField;
import com.lantara.android.template.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FieldsTest {

    private AppCompatActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The field layouts are inflated against the app's theme rather than the activity's
        // default one.
        activity.setTheme(R.style.AppTheme);
    }

    static InputField field(String json) {
        // Gson parses the single-quoted JSON leniently; any keys missing from it leave those
        // InputField members unset.
        return new Gson().fromJson(json, InputField.class);
    }

    @Test
    public void textFieldShowsDefaultAndRequiresAValue() {
        // defaultValue fills the input, so the value can be read back before any typing.
        TextField field = new TextField(field("{title:'Name', defaultValue:'Ann', isRequired:true}"));
        View view = field.buildView(activity);
        TextInputLayout label = view.findViewById(R.id.textfield_textinputlayout_textfield_label);
        assertEquals("Name", label.getHint().toString());
        assertEquals("Ann", field.getStringForField());

        TextView input = view.findViewById(R.id.et_textfield_value);
        input.setText("");
        assertFalse(field.isValid());
        assertEquals(activity.getString(R.string.error_field_required), label.getError());
        // The error clears as soon as the text is set, without a call to isValid; the value keeps
        // its spaces, unlike the coupon field's value.
        input.setText(" Bo ");
        assertNull(label.getError());
        assertEquals(" Bo ", field.getStringForField());
    }

    @Test
    public void couponFieldRunsItsListenerAndTrimsItsValue() {
        boolean[] clicked = {false};
        CouponField field = new CouponField(field("{title:'Coupon', isRequired:true}"), v -> clicked[0] = true);
        View view = field.buildView(activity);
        TextInputLayout label = view.findViewById(R.id.couponfield_til_coupon_label);
        assertEquals("Coupon", label.getHint().toString());
        // An empty required coupon reads as null and shows the required error.
        assertNull(field.getStringForField());
        assertEquals(activity.getString(R.string.error_field_required), label.getError());

        ((TextView) view.findViewById(R.id.couponfield_tiet_coupon)).setText("  AB1 ");
        assertNull(label.getError());
        // Surrounding spaces are trimmed from the coupon value.
        assertEquals("AB1", field.getStringForField());
        // The b_coupon button runs the listener passed to the constructor.
        view.findViewById(R.id.b_coupon).performClick();
        assertTrue(clicked[0]);
    }

    @Test
    public void requiredCheckboxMustBeChecked() {
        CheckboxField field = new CheckboxField(field("{title:'Accept terms', description:'Read them', isRequired:true}"));
        View view = field.buildView(activity);
        CheckBox box = view.findViewById(R.id.cb_checkboxfield_value);
        // The title goes on the box itself, and the description goes into a separate text view.
        assertEquals("Accept terms", box.getText().toString());
        assertEquals("Read them", ((TextView) view.findViewById(R.id.cb_checkboxfield_desc)).getText().toString());

        // An unchecked required box reads false and puts the required error on the box;
        // setIsChecked(true) clears that error.
        assertFalse(field.getBooleanForField());
        assertEquals(activity.getString(R.string.error_field_required), box.getError());
        field.setIsChecked(true);
        assertNull(box.getError());
        assertTrue(field.getBooleanForField());
        // Without isRequired, an unchecked box is valid.
        assertTrue(new CheckboxField(field("{title:'Optional'}")).isValid());
    }

    @Test
    public void pickerChoosesFromADialogOfValues() {
        PickerField field = new PickerField(field("{title:'Size', defaultValue:'S', isRequired:true, values:['S','M','L']}"));
        View view = field.buildView(activity);
        TextView value = view.findViewById(R.id.pickerfield_textview_picker);
        TextInputLayout label = view.findViewById(R.id.pickerfield_til_picker_label);
        // The default value is only displayed: the field's value stays null and the required error
        // shows until a value is picked.
        assertEquals("S", value.getText().toString());
        assertNull(field.getStringForField());
        assertEquals(activity.getString(R.string.error_field_required), label.getError());

        long now = SystemClock.uptimeMillis();
        // The choice dialog is opened by dispatching an ACTION_UP touch to the value view.
        value.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(3, dialog.getListView().getAdapter().getCount());
        // Picking index 2 of the three values sets L and clears the error.
        dialog.getListView().performItemClick(null, 2, 2);
        assertEquals("L", field.getStringForField());
        assertNull(label.getError());
    }

    @Test
    public void stepperStaysWithinMinAndMax() {
        StepperField field = new StepperField(field("{title:'Bags', defaultValue:'3', minValue:2, maxValue:4}"));
        View view = field.buildView(activity);
        View plus = view.findViewById(R.id.tv_stepperfield_plus);
        View minus = view.findViewById(R.id.tv_stepperfield_minus);
        assertEquals(Integer.valueOf(3), field.getIntegerForField());
        // Two presses on plus from 3 stop at the maximum, 4, and three presses on minus from 4
        // stop at the minimum, 2.
        plus.performClick();
        field.onClick(plus);
        assertEquals(Integer.valueOf(4), field.getValue());
        for (int i = 0; i < 3; i++) field.onClick(minus);
        assertEquals(Integer.valueOf(2), field.getValue());

        // With no defaultValue the value starts at minValue, and with no maxValue five presses on
        // plus reach 7.
        StepperField unbounded = new StepperField(field("{title:'Seats', minValue:2}"));
        View seats = unbounded.buildView(activity);
        assertEquals(Integer.valueOf(2), unbounded.getValue());
        for (int i = 0; i < 5; i++) unbounded.onClick(seats.findViewById(R.id.tv_stepperfield_plus));
        assertEquals(Integer.valueOf(7), unbounded.getValue());

        StepperField pair = new StepperField(field("{title:'Kids', defaultValue:'2', minValue:1, maxValue:2}"));
        View kids = pair.buildView(activity);
        // Going down to the minimum and back up must leave minus clickable again.
        kids.findViewById(R.id.tv_stepperfield_minus).performClick();
        kids.findViewById(R.id.tv_stepperfield_plus).performClick();
        assertTrue(kids.findViewById(R.id.tv_stepperfield_minus).isClickable());
    }
}
