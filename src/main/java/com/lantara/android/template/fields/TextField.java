/*
 * Builds a text input labelled with the field title and prefilled with a non-empty default.
 * buildView must run before the other methods, since it stores the context, label layout and edit
 * text that they read. Validation through isValid shows a required-field error on the label
 * layout, and any later edit clears it.
 */
package com.lantara.android.template.fields;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;

import com.lantara.android.sdk.model.InputField;
import com.lantara.android.template.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public class TextField extends BaseField implements IField
{
    private TextInputEditText mView;
    private Context mContext;
    private TextInputLayout textLabel;

    public TextField(InputField inputField)
    {
        super(inputField);
    }

    @Override
    public View buildView(Context context)
    {
        mContext = context;
        View view = LayoutInflater.from(mContext).inflate(R.layout.template_textfield, null, false);
        textLabel = view.findViewById(R.id.textfield_textinputlayout_textfield_label);
        mView = view.findViewById(R.id.et_textfield_value);
        mView.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2)
            {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2)
            {

            }

            @Override
            public void afterTextChanged(Editable editable)
            {
                textLabel.setError(null);
            }
        });

        textLabel.setHint(inputField.getTitle());
        // A null or empty default leaves the input blank.
        if((inputField.getDefaultValue())!=null&&inputField.getDefaultValue().length()>0)
        {
            mView.setText(inputField.getDefaultValue());
        }
        return view;
    }

    /**
     * Returns the text, or null when a required field is empty; an optional empty field gives an
     * empty string.
     */
    public String getStringForField()
    {
        if(isValid())
        {
            return getValue();
        }
        return null;
    }

    public String getValue()
    {
        // The text is returned untrimmed, so leading and trailing spaces are kept.
        return mView.getText().toString();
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
        // Emptiness is tested on the untrimmed text, so whitespace-only input counts as filled;
        // the check ignores whether the field is required, and isValid reaches it only for
        // required fields.
        if(TextUtils.isEmpty(mView.getText().toString()))
        {
            if(displayError)
                textLabel.setError(mContext.getString(R.string.error_field_required));
            result = false;
        }
        return result;
    }
}
