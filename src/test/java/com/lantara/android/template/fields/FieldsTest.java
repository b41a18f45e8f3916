package com.lantara.android.template.fields;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.lantara.android.sdk.model.InputField;
import com.lantara.android.template.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FieldsTest {

    private AppCompatActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
    }

    static InputField field(String json) {
        return new Gson().fromJson(json, InputField.class);
    }

    @Test
    public void textFieldShowsDefaultAndRequiresAValue() {
        TextField field = new TextField(field("{title:'Name', defaultValue:'Ann', isRequired:true}"));
        View view = field.buildView(activity);
        assertEquals("Name", TextField.getTextLabel(field).getHint().toString());
        assertEquals("Ann", field.getStringForField());

        TextView input = view.findViewById(R.id.et_textfield_value);
        input.setText("");
        assertFalse(field.isValid());
        assertEquals(activity.getString(R.string.error_field_required), TextField.getTextLabel(field).getError());
        input.setText(" Bo ");
        assertNull(TextField.getTextLabel(field).getError());
        assertEquals(" Bo ", field.getStringForField());
    }
}
