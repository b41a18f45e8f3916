/*
 * Presents a read-only text box that opens a dialog listing the field's allowed values and records
 * the chosen one. A tap on the box calls showValuesDialog, which builds an AlertDialog from
 * inputField.getValues(). The shared callback writes the picked entry into the box, sets isSet and
 * clears any error. Completeness depends on isSet rather than on the text, so only a pick made
 * through the dialog counts, and text from a default value alone does not.
 */
package com.lantara.android.template.fields;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;

import androidx.appcompat.app.AlertDialog;

import com.lantara.android.sdk.model.InputField;
import com.lantara.android.template.R;
import com.google.android.material.textfield.TextInputLayout;

public class PickerField extends BaseField implements IField
{
    private AutoCompleteTextView mValueView;
    private TextInputLayout pickerLabel;
    private Context mContext;
    /**
     * Becomes true only in the dialog callback and is never reset to false.
     */
    private boolean isSet = false;

    public PickerField(InputField inputField)
    {
        super(inputField);
    }

    @Override
    public View buildView(Context context)
    {
        mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.template_pickerfield,null,false);

        pickerLabel = view.findViewById(R.id.pickerfield_til_picker_label);
        mValueView = view.findViewById(R.id.pickerfield_textview_picker);
        pickerLabel.setHint(inputField.getTitle());

        if(!TextUtils.isEmpty(inputField.getDefaultValue()))
        {
             mValueView.setText(inputField.getDefaultValue());
        }

        // The text view is not edited directly; a tap opens the list of values instead.
        mValueView.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent)
            {
                // Acting only on ACTION_UP opens the dialog once per tap rather than once for each
                // event of the gesture.
                if(motionEvent.getActionMasked()==MotionEvent.ACTION_UP)
                {
                    showValuesDialog(context);
                }
                // Returning true consumes every touch event, so a tap never reaches the text
                // view's own handling.
                return true;
            }
        });

        return view;
    }

    /**
     * Returns the displayed text, or null when a required field has no value picked through the
     * dialog.
     */
    public String getStringForField()
    {
        if(isValid())
        {
            return getValue();
        }
        return null;
    }

    private DialogInterface.OnClickListener mValuesDialogCallback = new DialogInterface.OnClickListener()
    {
        @Override
        public void onClick(DialogInterface dialogInterface, int i)
        {
            // The index i points into the item array that showValuesDialog builds from this same
            // list in the same order, so it maps back to the chosen value.
            String title = inputField.getValues().get(i);
            mValueView.setText(title);
            isSet = true;
            pickerLabel.setError(null);
        }
    };

    private void showValuesDialog(Context context) {
        String[] valuesArray = inputField.getValues().toArray(new String[inputField.getValues().size()]);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // The field title is lowercased and inserted into the formatted choose-title string
        // resource.
        builder.setTitle(context.getString(R.string.input_choose_title, inputField.getTitle().toLowerCase()));
        builder.setItems(valuesArray, mValuesDialogCallback).show();
    }

    public String getValue()
    {
        return mValueView.getText().toString();
    }

    @Override
    public boolean isValid()
    {
        if(inputField.isRequired())
        {
            return isCompleted(true);
        }
        return true;
    }

    @Override
    public InputField getField()
    {
        return inputField;
    }

    @Override
    public boolean isCompleted(boolean displayError)
    {
        boolean result = true;
        // Optional fields also report false here until a pick is made; isValid only calls this for
        // required fields.
        if(!isSet)
        {
            if(displayError)
                pickerLabel.setError(mContext.getString(R.string.error_field_required));
            result = false;
        }
        return result;
    }
}
