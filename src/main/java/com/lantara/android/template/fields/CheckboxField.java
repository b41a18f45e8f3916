/*
 * Builds a labelled checkbox from an InputField and reports whether it is ticked. buildView must
 * run first, because it inflates the layout and stores the context and checkbox that getValue,
 * isCompleted and the error display later read. Validation flows from isValid to
 * isCompleted(true), which puts an error on the checkbox when a required box is unticked, and any
 * later toggle clears that error.
 */
package com.lantara.android.template.fields;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.lantara.android.sdk.model.InputField;
import com.lantara.android.template.R;

public class CheckboxField extends BaseField implements IField
{
    private CheckBox mCheckBoxView;
    private TextView mCheckBoxDescription;
    private Context mContext;

    public CheckboxField(InputField inputField)
    {
        super(inputField);
    }

    @Override
    public View buildView(Context context)
    {
        // Kept so that isCompleted can look up the error string after the view is built.
        mContext = context;
        View view = LayoutInflater.from(mContext).inflate(R.layout.template_checkboxfield,null,false);
        mCheckBoxView = view.findViewById(R.id.cb_checkboxfield_value);
        mCheckBoxView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b)
            {
                // Any change of state, ticking or unticking, removes a required-field error shown
                // earlier.
                mCheckBoxView.setError(null);
            }
        });
        mCheckBoxView.setText(inputField.getTitle());
        // The description view is looked up and filled only when a description exists; otherwise
        // it keeps whatever the layout gives it.
        if(inputField.getDescription()!=null)
        {
            mCheckBoxDescription = view.findViewById(R.id.cb_checkboxfield_desc);
            mCheckBoxDescription.setText(inputField.getDescription());
        }
        return view;
    }

    /**
     * Returns false both for an unticked box and for a required box that fails validation, so
     * callers cannot tell these apart; a failing check also shows the error.
     */
    public boolean getBooleanForField()
    {
        if(isValid())
        {
            return getValue();
        }
        return false;
    }

    public boolean getValue()
    {
        return mCheckBoxView.isChecked();
    }

    public void setIsChecked(boolean isChecked)
    {
        mCheckBoxView.setChecked(isChecked);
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
    public boolean isCompleted(boolean displayError)
    {
        boolean result = true;
        // Only a required, unticked box fails; an optional box is always complete.
        if(!mCheckBoxView.isChecked()&&inputField.isRequired())
        {
            if(displayError)
                mCheckBoxView.setError(mContext.getString(R.string.error_field_required));
            result=false;
        }
        return result;
    }
}
